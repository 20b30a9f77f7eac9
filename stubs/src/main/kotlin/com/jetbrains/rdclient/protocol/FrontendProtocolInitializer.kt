// Stand-in for the thin client framework's extension that sets up a new protocol of the frontend.
package com.jetbrains.rdclient.protocol

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.framework.Protocol

interface FrontendProtocolInitializer {
  fun initialize(protocol: Protocol)

  companion object {
    @JvmField val EP_NAME: ExtensionPointName<FrontendProtocolInitializer> = ExtensionPointName("com.intellij.frontendProtocolInitializer")
  }
}
