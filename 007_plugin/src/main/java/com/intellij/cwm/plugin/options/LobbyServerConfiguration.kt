package com.intellij.cwm.plugin.options

// Which lobby server sessions are registered at: none yet known (loading), none (disabled), the public one or an enterprise one
sealed class LobbyServerConfiguration(val url: LobbyUrl) {
  object Loading : LobbyServerConfiguration(LobbyUrl(CodeWithMeSystemSettings.DEFAULT_LOBBY_URL, true))
  object Disabled : LobbyServerConfiguration(LobbyUrl(CodeWithMeSystemSettings.DEFAULT_LOBBY_URL, true))
  class Public(url: LobbyUrl) : LobbyServerConfiguration(url)
  class Enterprise(url: LobbyUrl) : LobbyServerConfiguration(url)
}
