// Stand-in for the host's protocol model of popups: the client asks for the submenu of an item; the backend answers with it.
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.util.reactive.Property

class RdExpandSubmenuRequest(val expandedItem: Int) {
  val submenu: Property<RdPopupSubmenuModel?> = Property(null)
}
