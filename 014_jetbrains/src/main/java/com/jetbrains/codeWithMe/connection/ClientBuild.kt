package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** A build that a connection names: the client's, its JRE's, a plugin's or the product's. */
@Serializable
data class ClientBuild(val name: String, val version: String, val url: String? = null)

object ClientBuildSerializer : KSerializer<ClientBuild> by ClientBuild.serializer()
