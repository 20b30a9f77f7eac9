/*
 * Gives callers RecordSerializer as the kotlinx.serialization KSerializer for Record values.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer

object RecordSerializers {
  fun serializer(): KSerializer<Record> = RecordSerializer
}
