/*
 * Serializable string options of a connection, empty by default, with a serializer object that
 * delegates to the generated one.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Named options of a connection. */
@Serializable
data class ConnectionOptions(val values: Map<String, String> = emptyMap())

object ConnectionOptionsSerializers : KSerializer<ConnectionOptions> by ConnectionOptions.serializer()
