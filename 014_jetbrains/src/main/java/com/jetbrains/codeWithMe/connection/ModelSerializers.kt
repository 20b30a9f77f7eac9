/*
 * Gives callers ModelSerializer as the kotlinx.serialization KSerializer for Model values.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer

object ModelSerializers {
  fun serializer(): KSerializer<Model> = ModelSerializer
}
