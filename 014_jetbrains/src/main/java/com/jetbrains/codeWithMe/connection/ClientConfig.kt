package com.jetbrains.codeWithMe.connection

import kotlin.DeprecationLevel
import kotlinx.serialization.Serializable

/**
 * Connection settings of a client. Only [compatibleClientUrl] and [compatibleJreUrl] identify
 * the client and its JRE uniquely; [clientUrl] and [jreUrl] must not be used for that.
 */
@Serializable
data class ClientConfig(
  val sessionId: String,
  val hostName: String,
  val clientBuild: ClientBuild? = null,
  val jreBuild: ClientBuild? = null,
  val compatibleClientUrl: String,
  @Deprecated(
    "Do not use, only compatibleClientUrl defines a unique ID for client",
    level = DeprecationLevel.ERROR)
  val clientUrl: String,
  val compatibleJreUrl: String?,
  @Deprecated(
    "Do not use, only compatibleJreUrl defines a unique ID for jre",
    level = DeprecationLevel.ERROR)
  val jreUrl: String?,
  val jreInfo: JreBuild? = null,
  val plugins: List<ClientBuild>,
  val productBuild: ClientBuild? = null,
  val productInfo: ConnectionOptions? = null,
  val capabilities: Set<Capability>,
  val token: String? = null,
  val secret: String? = null,
  val fallbackBuild: ClientBuild? = null
)
