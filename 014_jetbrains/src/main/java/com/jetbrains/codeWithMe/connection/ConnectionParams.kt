/*
 * Holds the parameters of one connection as a serializable data class: session id, host name, role
 * and the owner and guest builds are required, and the other properties default to null or false.
 * The internal constructor takes every value as nullable, with `requireNotNull` throwing
 * `IllegalArgumentException` when a required one is missing. The companion's write function pairs
 * each property with the serializer at the same index from
 * `ConnectionParamsSerializer.childSerializers()`.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

/**
 * The 17 properties' declaration order gives element indices 0 to 16, so `sessionId` is 0 and
 * `active` is 16.
 */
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
  /** The form [ConnectionParamsSerializer] reads into: the bits of [seen] tell which elements were read; the last argument is a marker. */
  internal constructor(
    seen: Int, sessionId: String?, hostName: String?, role: ParticipantRole?, token: String?, alias: String?,
    owner: ClientBuild?, guest: ClientBuild?, enabled: Boolean, items: List<ClientBuild>?, fallback: ClientBuild?,
    options: ConnectionOptions?, tags: Set<Capability>?, flag: Boolean?, label: String?, properties: Map<String, String>?,
    description: String?, active: Boolean?, @Suppress("UNUSED_PARAMETER") marker: Nothing?,
  ) : this(requireNotNull(sessionId), requireNotNull(hostName), requireNotNull(role), token, alias, requireNotNull(owner),
           requireNotNull(guest), enabled, items, fallback, options, tags, flag, label, properties, description, active)

  public companion object {
    /** Writes every element of [self] with the serializers that [ConnectionParamsSerializer] names for them. */
    @Suppress("UNCHECKED_CAST")
    internal fun `$write$self`(self: ConnectionParams, output: CompositeEncoder, serialDesc: SerialDescriptor) {
      // The order here must match the order of `childSerializers()`; `enabled` is boxed at index
      // 7.
      val values = listOf(self.sessionId, self.hostName, self.role, self.token, self.alias, self.owner, self.guest, self.enabled,
                          self.items, self.fallback, self.options, self.tags, self.flag, self.label, self.properties,
                          self.description, self.active)
      // Indexing `values` throws if the serializer list has more than 17 entries, and entries past
      // its length are never written.
      ConnectionParamsSerializer.childSerializers().forEachIndexed { index, serializer ->
        output.encodeNullableSerializableElement(serialDesc, index, serializer as KSerializer<Any>, values[index])
      }
    }
  }
}
