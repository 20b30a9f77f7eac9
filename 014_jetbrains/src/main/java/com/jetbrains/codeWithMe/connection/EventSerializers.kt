/*
 * Gives callers EventSerializer as the kotlinx.serialization KSerializer for Event values.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer

object EventSerializers {
  fun serializer(): KSerializer<Event> = EventSerializer
}
