// Stand-in for the host's protocol model of popups: the priority of a menu item.
package com.jetbrains.ide.model.popups

enum class RdPopupMenuItemPriority { TOP, HIGH, NORMAL, LOW, BOTTOM }
