package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import com.intellij.ide.ui.newItemPopup.NewItemSimplePopupPanel
import com.jetbrains.rdserver.ui.converters.custom.NewItemSimplePopupPanelConverter
import javax.swing.JComboBox

/** The converters by the component class they take; a component takes the converter of its nearest class. */
private val converters: Map<Class<*>, RdConverter<*>> = mapOf(
  JComboBox::class.java to JComboBoxConverter<Any?>(),
  NewItemSimplePopupPanel::class.java to NewItemSimplePopupPanelConverter(),
)

/** The backend control for [component], from the converter of its class (a plain control when none takes it). */
fun toBeModel(component: Component, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
  @Suppress("UNCHECKED_CAST")
  val converter = generateSequence<Class<*>>(component.javaClass) { it.superclass }
    .firstNotNullOfOrNull { converters[it] } as RdConverter<Component>?
  return converter?.convert(component, trackOptions, lifetime) ?: BeControl()
}

@JvmName("componentToBeModel")
fun Component.toBeModel(trackOptions: TrackOptions, lifetime: Lifetime): BeControl = toBeModel(this, trackOptions, lifetime)
