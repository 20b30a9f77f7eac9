/*
 * Gives callers ClientConfigSerializer as the kotlinx.serialization KSerializer for ClientConfig
 * values.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer

object ObjectSerializers {
  fun serializer(): KSerializer<ClientConfig> = ClientConfigSerializer
}
