// Stand-in for the thin client framework's extension that registers serializers on a new protocol before it starts.
package com.jetbrains.rdclient.protocol

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.framework.Serializers

interface RdStartUpSerializerRegistrar {
  fun register(serializers: Serializers)

  companion object {
    @JvmField val EP_NAME: ExtensionPointName<RdStartUpSerializerRegistrar> = ExtensionPointName("com.intellij.rdStartUpSerializerRegistrar")
  }
}
