/*
 * Encodes a URI as its toString text and decodes it by passing that text to the URI constructor.
 */
package com.jetbrains.codeWithMe.connection

import java.net.URI
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A [URI] as its string. */
object UriSerializer : KSerializer<URI> {
  override val descriptor = PrimitiveSerialDescriptor("java.net.URI", PrimitiveKind.STRING)
  override fun serialize(encoder: Encoder, value: URI) = encoder.encodeString(value.toString())
  /**
   * Text that is not valid URI syntax makes the constructor throw URISyntaxException, so decoding
   * fails.
   */
  override fun deserialize(decoder: Decoder): URI = URI(decoder.decodeString())
}
