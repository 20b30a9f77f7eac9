package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** The side that a participant of a session takes. */
@Serializable
enum class ParticipantRole {
  HOST, GUEST;

  companion object {
    fun enumSerializer(): KSerializer<ParticipantRole> = serializer()
  }
}
