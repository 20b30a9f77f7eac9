package com.jetbrains.rdserver.options

/**
 * Hosts the settings windows shown to remote clients; their root panes carry [SETTINGS_HOST_WINDOW_KEY] so that UI mirroring leaves their editors alone.
 */
class BackendRemoteSettingsHost {
  companion object {
    const val SETTINGS_HOST_WINDOW_KEY: String = "BackendRemoteSettingsHost.settingsHostWindow"
  }
}
