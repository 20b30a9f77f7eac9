package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

@Serializable
public data class ConnectionParams(
  public val sessionId: String,
  public val hostName: String,
  public val role: ParticipantRole,
  public val token: String? = null,
  public val alias: String? = null,
  public val owner: ClientBuild,
  public val guest: ClientBuild,
  public val enabled: Boolean = false,
  public val items: List<ClientBuild>? = null,
  public val fallback: ClientBuild? = null,
  public val options: ConnectionOptions? = null,
  public val tags: Set<Capability>? = null,
  public val flag: Boolean? = null,
  public val label: String? = null,
  public val properties: Map<String, String>? = null,
  public val description: String? = null,
  public val active: Boolean? = null,
) {
  public companion object
}
