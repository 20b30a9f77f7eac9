/*
 * Gives callers PlatformSerializer as the kotlinx.serialization KSerializer for ClientBundle
 * values.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer

object ValueSerializers {
  fun serializer(): KSerializer<ClientBundle> = PlatformSerializer
}
