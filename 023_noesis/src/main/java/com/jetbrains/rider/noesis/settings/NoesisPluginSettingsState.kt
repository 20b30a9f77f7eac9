package com.jetbrains.rider.noesis.settings

/**
 * The stored settings of [NoesisPluginSettings]; LSP is on unless turned off.
 */
class NoesisPluginSettingsState {
    var enableLsp: Boolean = true
}
