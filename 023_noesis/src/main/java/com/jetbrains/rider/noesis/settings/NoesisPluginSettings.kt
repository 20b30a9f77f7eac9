/*
 * Keeps the Noesis LSP enable flag as an application-wide setting, stored in
 * NoesisPluginSettings.xml with roaming disabled, and exposes it as a reactive property. When the
 * platform either loads saved state or reports that none exists, both callbacks copy
 * state.enableLsp into enableLsp. After that, non-null writes to the property flow back into the
 * state so they are saved. Until one of those callbacks runs, the property holds null.
 */
package com.jetbrains.rider.noesis.settings

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.SimplePersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseNotNull
import com.jetbrains.rider.noesis.NoesisPluginLifetimeService

@Service(Service.Level.APP)
@State(
    name = "com.jetbrains.rider.plugins.noesis.settings.NoesisPluginSettings",
    storages = [Storage("NoesisPluginSettings.xml", roamingType = RoamingType.DISABLED)]
)
class NoesisPluginSettings
    : SimplePersistentStateComponent<NoesisPluginSettingsState>(NoesisPluginSettingsState()) {

    companion object {
        fun getInstance(): NoesisPluginSettings =
            ApplicationManager.getApplication().getService(NoesisPluginSettings::class.java)
    }

    private val pluginLifetime = NoesisPluginLifetimeService.getLifetime()
    // Only non-null values are mirrored, so setting null leaves the stored flag unchanged. The
    // subscription ends with the plugin lifetime.
    val enableLsp = Property<Boolean?>(null).apply {
        // Mirror non-null changes into the persisted state
        change.adviseNotNull(pluginLifetime) {
            state.enableLsp = it
        }
    }

    override fun loadState(state: NoesisPluginSettingsState) {
        super.loadState(state)
        Logger.getInstance(NoesisPluginSettings::class.java).trace("NoesisLSP: Loading NoesisPluginSettingsState, enableLsp = ${state.enableLsp}")
        // Runs after super.loadState, so state already refers to the loaded object.
        enableLsp.set(state.enableLsp)
    }

    override fun noStateLoaded() {
        super.noStateLoaded()
        Logger.getInstance(NoesisPluginSettings::class.java).trace("NoesisLSP: noStateLoaded, enableLsp = ${state.enableLsp}")
        enableLsp.set(state.enableLsp)
    }
}
