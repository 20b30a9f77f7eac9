package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer

/** The serializers the plugin generates for [ClientConfig] and [ClientBundle], under the names [ObjectSerializers] and [ValueSerializers] expose. */
object ClientConfigSerializer : KSerializer<ClientConfig> by ClientConfig.serializer()

object PlatformSerializer : KSerializer<ClientBundle> by ClientBundle.serializer()
