// Stand-in for the host's backend-control DSL: a label, a text, and a combo box over items whose selection calls back; an icon, a text box
// bound to a property, rich text and a text box's validation rule.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.rd.ide.model.RdRichAttributedText
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.ui.icons.toModel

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

/** An icon that follows [icon] as long as [lifetime] lasts. */
fun icon(lifetime: Lifetime, icon: com.jetbrains.rd.util.reactive.IPropertyView<javax.swing.Icon?>): com.jetbrains.ide.model.uiautomation.BeIcon =
  com.jetbrains.ide.model.uiautomation.BeIcon().also { control -> icon.advise(lifetime) { control.icon.set(it?.toModel()) } }

/** A text box whose text and [property] follow each other as long as [lifetime] lasts. */
fun textBox(property: com.jetbrains.rd.util.reactive.IProperty<String>, lifetime: Lifetime): com.jetbrains.ide.model.uiautomation.BeTextBox =
  com.jetbrains.ide.model.uiautomation.BeTextBox().also { box ->
    property.advise(lifetime) { if (box.text.value != it) box.text.set(it) }
    box.text.advise(lifetime) { if (property.value != it) property.set(it) }
  }

fun richText(text: RdRichAttributedText): BeRichText = BeRichText().apply { this.text.set(text) }

/** The text box's validation result follows [validator]'s check of its text as long as [lifetime] lasts. */
fun withValidationRule(box: com.jetbrains.ide.model.uiautomation.BeTextBox, lifetime: Lifetime,
                       validator: (String) -> com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult): com.jetbrains.ide.model.uiautomation.BeTextBox =
  box.apply {
    text.advise(lifetime) { validator(it).let { result -> validationResult.set(com.jetbrains.ide.model.uiautomation.ValidationResult(result.states, result.errorMessage)) } }
  }

/** A label whose text follows [text] as long as [lifetime] lasts. */
fun label(text: com.jetbrains.rd.util.reactive.IPropertyView<String>, lifetime: Lifetime): BeLabel =
  BeLabel(false).also { control -> text.advise(lifetime) { control.text.set(it) } }

/** A check box whose state and [property] follow each other as long as [lifetime] lasts. */
fun checkbox(text: String, property: com.jetbrains.rd.util.reactive.IProperty<Boolean>, lifetime: Lifetime): com.jetbrains.ide.model.uiautomation.BeCheckbox =
  com.jetbrains.ide.model.uiautomation.BeCheckbox().also { box ->
    box.text.set(text)
    property.advise(lifetime) { box.isChecked.set(it) }
    box.isChecked.advise(lifetime) { property.set(it) }
  }

/** A combo box over [items], each shown by [itemView], whose selection and [property] follow each other as long as [lifetime] lasts. */
fun <T> combobox(property: com.jetbrains.rd.util.reactive.IProperty<T>, lifetime: Lifetime, items: List<T>, itemView: (T) -> BeControl): BeComboBox =
  BeComboBox("").apply {
    val views = items.map(itemView)
    this.items.addAll(views)
    property.advise(lifetime) { selected.set(views.getOrNull(items.indexOf(it))) }
    selected.change.advise(lifetime) { view -> views.indexOf(view).takeIf { it >= 0 }?.let { property.set(items[it]) } }
  }

/** A panel that scrolls the control [content] gives. */
fun scrollablePanel(scrollbarPolicy: com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy, content: () -> BeControl): com.jetbrains.ide.model.uiautomation.BeScrollablePanel =
  com.jetbrains.ide.model.uiautomation.BeScrollablePanel(content(), scrollbarPolicy)

/** The text box's validation result follows [validator]'s check of its text as long as [lifetime] lasts. */
@JvmName("withValidationRuleOn")
fun com.jetbrains.ide.model.uiautomation.BeTextBox.withValidationRule(lifetime: Lifetime,
                                                                       validator: (String) -> com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult) =
  withValidationRule(this, lifetime, validator)
