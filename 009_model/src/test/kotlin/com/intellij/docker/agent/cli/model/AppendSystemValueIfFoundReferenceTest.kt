/*
 * Checks the reference built on the parser's companion against system properties.
 */
package com.intellij.docker.agent.cli.model

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class AppendSystemValueIfFoundReferenceTest {
  private val reference = AppendSystemValueIfFoundReference(DockerRunCliParser.Companion)

  @Test
  fun `a bare name found on this machine takes its value, others stay as given`() {
    // The name is found as a property only if no environment variable has that name, since the
    // environment is looked up first.
    System.setProperty("APPEND_TEST_NAME", "v1")
    assertEquals("APPEND_TEST_NAME=v1", reference("APPEND_TEST_NAME"))
    assertEquals("APPEND_TEST_MISSING", reference("APPEND_TEST_MISSING"))
    assertEquals("APPEND_TEST_NAME=given", reference("APPEND_TEST_NAME=given"))
    assertEquals("", reference(""))
  }
}
