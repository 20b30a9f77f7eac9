package com.intellij.cwm.plugin.options

import com.intellij.openapi.components.Service
import java.net.URL
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// The lobby server sessions are registered at: the public one at the address the settings keep
@Service(Service.Level.APP)
class CodeWithMeSystemSettings {
  private val config = MutableStateFlow<LobbyServerConfiguration>(LobbyServerConfiguration.Public(LobbyUrl(DEFAULT_LOBBY_URL, true)))

  val currentConfig: StateFlow<LobbyServerConfiguration> get() = config

  fun setLobbyUrlToPropertiesComponent(url: URL) {
    config.value = LobbyServerConfiguration.Public(LobbyUrl(url.toString(), true))
  }

  companion object {
    // The lobby server of this machine unless the system property names another
    val DEFAULT_LOBBY_URL: String get() = System.getProperty("cwm.lobby.url", "http://localhost:8080/")
  }
}
