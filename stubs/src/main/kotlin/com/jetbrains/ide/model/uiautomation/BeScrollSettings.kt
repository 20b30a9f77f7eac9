// Stand-in for the host's protocol model of how a list scrolls by itself.
package com.jetbrains.ide.model.uiautomation

enum class BeScrollSettings { NONE, AUTOSCROLL_TO_SELECTION }
