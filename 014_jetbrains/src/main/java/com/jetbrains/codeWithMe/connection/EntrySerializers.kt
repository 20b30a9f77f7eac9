/*
 * Gives callers EntrySerializer as the kotlinx.serialization KSerializer for Entry values.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer

object EntrySerializers {
  fun serializer(): KSerializer<Entry> = EntrySerializer
}
