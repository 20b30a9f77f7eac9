/*
 * Binds one checkbox to the enableLsp setting. createComponent builds the panel and loads the
 * value, with null counting as off; isModified compares the two; apply writes the checkbox back
 * and reset reloads it. Before createComponent, nothing reports a change and apply and reset do
 * nothing.
 */
package com.jetbrains.rider.noesis.settings

import com.intellij.openapi.options.Configurable
import com.jetbrains.rider.noesis.NoesisPluginBundle
import javax.swing.JComponent

/**
 * The settings page: its checkbox shows [NoesisPluginSettings.enableLsp] and applying sets it.
 */
class NoesisPluginSettingsPage : Configurable {
    private val settings = NoesisPluginSettings.getInstance()
    private var component: NoesisSettingsComponent? = null

    override fun getDisplayName(): String = NoesisPluginBundle.message("configurable.name.noesis")

    override fun createComponent(): JComponent =
        NoesisSettingsComponent().also { component = it; it.enableLsp.isSelected = settings.enableLsp.value == true }.panel

    /**
     * A null setting value equals an unchecked box, so it does not count as a change.
     */
    override fun isModified(): Boolean = component?.let { it.enableLsp.isSelected != (settings.enableLsp.value == true) } ?: false

    override fun apply() {
        component?.let { settings.enableLsp.set(it.enableLsp.isSelected) }
    }

    override fun reset() {
        component?.enableLsp?.isSelected = settings.enableLsp.value == true
    }
}
