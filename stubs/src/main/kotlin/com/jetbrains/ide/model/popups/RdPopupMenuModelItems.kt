// Stand-in for the host's protocol model of popups: the items of a popup menu, the selected one and the first one shown.
package com.jetbrains.ide.model.popups

data class RdPopupMenuModelItems(val items: List<RdPopupMenuModelItem>, val selectedIndex: Int, val firstVisibleIndex: Int)
