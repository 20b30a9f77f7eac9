// Stand-in for the host's backend-control DSL: a label, a text, and a combo box over items whose selection calls back.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.rd.ide.model.RdRichAttributedText
import com.jetbrains.rd.util.lifetime.Lifetime

fun label(text: String): BeLabel = BeLabel(false).apply { this.text.set(text) }

fun text(text: String): BeRichText = BeRichText().apply { this.text.set(RdRichAttributedText(text)) }

/**
 * A combo box over [items] with [value] selected; each item is shown by [itemView]. When the client selects another item,
 * [onSelected] is called with it (while [lifetime] lasts).
 */
fun combobox(lifetime: Lifetime, items: List<BeControl>, value: BeControl, title: String, onSelected: (BeControl) -> Unit,
             itemView: (BeControl) -> BeControl): BeComboBox = BeComboBox(title).apply {
  this.items.addAll(items.map(itemView))
  selected.set(value)
  selected.change.advise(lifetime) { if (it != null) onSelected(it) }
}
