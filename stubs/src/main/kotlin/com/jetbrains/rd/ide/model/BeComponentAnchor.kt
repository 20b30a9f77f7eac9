// Stand-in for the host's protocol model of the point of a component a popup is placed against.
package com.jetbrains.rd.ide.model

enum class BeComponentAnchor { TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER_LEFT, CENTER, CENTER_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT }
