/*
 * Feeds the connection tracker loop two identical new-connection messages and then a disconnect,
 * and expects an ExceptionInInitializerError caused by a StringIndexOutOfBoundsException.
 */
package com.jetbrains.thinclient.link

import java.net.URI
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** The link loop, fed link messages, creates its collector, whose string table was shipped empty. */
class LinkConnectionLoopTest {
  @Test fun `the tracker loop ends in the collector's initializer error`() {
    val link = LinkConnectionLoop.NewConnection(URI("tcp://localhost:5990/a"))
    val loop = LinkConnectionLoop("guest") { _, _ -> }
    val error = assertThrows<ExceptionInInitializerError> {
      runBlocking { loop.runConnectionTrackerLoop(flowOf(link, link, LinkConnectionLoop.Disconnect)) }
    }
    // Checking the cause keeps any other initializer failure from passing.
    assertTrue(error.cause is StringIndexOutOfBoundsException, error.cause.toString())
  }
}
