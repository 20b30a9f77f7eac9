// Stand-in for the host's protocol model of the external application window host: one startup window: its id, where its input and render models are bound, its user data.
package com.jetbrains.rd.ide.model

import java.io.Serializable
import java.util.UUID

data class StartupWindowInfo(
  val windowId: UUID,
  val inputProtocolLink: String,
  val serverProtocolLink: String,
  val userData: List<NewWindowUserData> = emptyList(),
) : Serializable
