package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** What a side of a connection can do. */
@Serializable
enum class Capability {
  READ, EDIT, RUN, FORWARD_PORTS;

  companion object {
    fun enumSerializer(): KSerializer<Capability> = serializer()
  }
}
