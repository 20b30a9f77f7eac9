// Stand-in for the host's protocol model of the external application window host: a window the process opens after its start.
package com.jetbrains.rd.ide.model

import java.io.Serializable
import java.util.UUID

class NewWindowMetaInfo(
  val id: UUID,
  val windowType: WindowType,
  val title: String,
  val icon: String?,
  val windowInputProtocolLink: String,
  val windowServerProtocolLink: String,
  val userData: Array<NewWindowUserData> = emptyArray(),
  val focusImmediately: Boolean = false,
  val initialResolution: InitialResolution? = null,
) : Serializable
