/*
 * Gives callers MessageSerializer as the kotlinx.serialization KSerializer for Message values.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer

object MessageSerializers {
  fun serializer(): KSerializer<Message> = MessageSerializer
}
