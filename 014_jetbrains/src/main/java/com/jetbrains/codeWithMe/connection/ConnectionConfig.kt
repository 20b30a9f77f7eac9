/*
 * Holds one serializable connection setup: a name, two URIs, capabilities and hosts, with optional
 * credentials, token, port and proxy.
 */
package com.jetbrains.codeWithMe.connection

import java.net.URI
import kotlinx.serialization.Serializable

/**
 * Properties without defaults must be present when decoding, while omitted optional ones become
 * null; UriSerializer handles java.net.URI, which kotlinx.serialization cannot serialize by
 * itself.
 */
@Serializable
internal data class ConnectionConfig(
  val name: String,
  val description: String? = null,
  @Serializable(with = UriSerializer::class)
  val primaryUri: URI,
  @Serializable(with = UriSerializer::class)
  val secondaryUri: URI,
  val credentials: Credentials? = null,
  val capabilities: Set<Capability>,
  val token: String? = null,
  val hosts: List<Host>,
  val port: Int? = null,
  val proxy: ClientBuild? = null
  )
