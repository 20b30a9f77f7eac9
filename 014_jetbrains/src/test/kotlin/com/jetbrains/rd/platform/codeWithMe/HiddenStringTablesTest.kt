/*
 * Checks that constructing a TransportCreatorHub ends in an ExceptionInInitializerError, and
 * terminates the lifetime it was given afterwards.
 */
package com.jetbrains.rd.platform.codeWithMe

import com.jetbrains.rd.platform.codeWithMe.creators.TransportCreatorHub
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class HiddenStringTablesTest {
  @Test fun `the transport creator hub ends in its hidden string table's initializer error`() {
    val lifetime = LifetimeDefinition()
    assertThrows<ExceptionInInitializerError> { TransportCreatorHub(lifetime) }
    // This runs only after the assertion passes.
    lifetime.terminate()
  }
}
