// Stand-in for the host's protocol model of popups: a submenu: its items, the item the client executes, and whether it is ready.
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property

class RdPopupSubmenuModel(val title: String?, val showIcons: Boolean, val closeOnExecute: Boolean) {
  val items: Property<RdPopupMenuModelItems> = Property(RdPopupMenuModelItems(emptyList(), 0, 0))
  val executeItem: RdCall<Int, Boolean> = RdCall()
  val isPrepared: Property<Boolean> = Property(false)
}
