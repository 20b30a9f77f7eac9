/*
 * Tests JSON round trips of the connection configuration types with kotlinx.serialization. A
 * client config and a connection config must read back equal to what was written. A client config
 * without its fields must fail and name the missing ones. Encoding connection parameters must end
 * in an ExceptionInInitializerError.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.net.URI

class ConnectionSerializersTest {
  @Test fun `a client config and a connection config are written as JSON and read back equal`() {
    val config = ClientConfig("s1", "host", compatibleClientUrl = "https://host/client/s1", clientUrl = "https://host/client",
                              compatibleJreUrl = null, jreUrl = null, plugins = listOf(ClientBuild("p", "1")), capabilities = setOf(Capability.RUN))
    val text = Json.encodeToString(ObjectSerializers.serializer(), config)
    assertEquals(config, Json.decodeFromString(ObjectSerializers.serializer(), text))
    // The connection is decoded from literal JSON first, so the URI fields are checked as parsed
    // from strings before the round trip.
    val connection = Json.decodeFromString(ConnectionConfig.serializer(),
      """{"name":"s1","primaryUri":"tcp://host:5990","secondaryUri":"wss://host/s1","capabilities":["READ"],"hosts":[{"address":"host"}]}""")
    assertEquals(URI("tcp://host:5990"), connection.primaryUri)
    assertEquals(connection, Json.decodeFromString(ConnectionConfig.serializer(), Json.encodeToString(ConnectionConfig.serializer(), connection)))
  }

  @Test fun `a client config without its required fields is refused, naming them`() {
    val error = assertThrows<MissingFieldException> { Json.decodeFromString(ObjectSerializers.serializer(), """{"sessionId":"s1","hostName":"h"}""") }
    // Only sessionId and hostName were given, and the rest are listed in constructor order. The
    // nullable URLs appear too, so null must be written explicitly.
    assertEquals(listOf("compatibleClientUrl", "clientUrl", "compatibleJreUrl", "jreUrl", "plugins", "capabilities"), error.missingFields)
  }

  @Test fun `the connection parameters serializer ends in its hidden string table's initializer error`() {
    val params = ConnectionParams("s1", "host", ParticipantRole.GUEST, owner = ClientBuild("host", "1"), guest = ClientBuild("client", "1"))
    assertThrows<ExceptionInInitializerError> { Json.encodeToString(ConnectionParamsSerializer, params) }
  }
}
