// Stand-in for the host's protocol model of popups: a popup menu (as the Alt+Enter menu): its items, the item the client executes or previews,
// the submenu it asks for, and whether it is ready.
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property

class RdPopupMenuModel(
  val headerItems: List<RdPopupMenuModelItem>,
  val windowContext: RdPopupWindowContext,
  val title: String?,
  val showIcons: Boolean,
  val closeOnExecute: Boolean,
) {
  val items: Property<RdPopupMenuModelItems> = Property(RdPopupMenuModelItems(emptyList(), 0, 0))
  val executeItem: RdCall<Int, Boolean> = RdCall()
  val previewItem: RdCall<Int, RdIntentionPreviewInfo?> = RdCall()
  val expandSubmenu: Property<RdExpandSubmenuRequest?> = Property(null)
  val isPrepared: Property<Boolean> = Property(false)
}
