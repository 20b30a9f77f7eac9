package com.intellij.cwm.plugin.options

// A lobby server's address, and whether the user may change it
data class LobbyUrl(val serverURL: String, val isEditable: Boolean)
