/*
 * Creates the project view pane with drag and drop enabled, over a project rooted in a fresh
 * temporary directory, and expects an ExceptionInInitializerError caused by a
 * StringIndexOutOfBoundsException.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** The pane that holds the drop target, created over the backend's pane model as the host creates it. */
class ThinClientProjectViewPaneTest {
  /**
   * dndEnabled is true, the case in which the pane holds a drop target.
   */
  private val model = ThinClientProjectViewPaneModel("ProjectPane", "Project", 0, null, DefaultActionGroup(), dndEnabled = true)

  @Test fun `the pane that holds the drop target ends in its initializer error`() {
    val dir = Files.createTempDirectory("drop")
    val error = assertThrows<ExceptionInInitializerError> {
      ThinClientProjectViewPane(ThinClientProjectViewPaneBinding(Project("drop", dir.toString()), model, LifetimeDefinition()))
    }
    assertTrue(error.cause is StringIndexOutOfBoundsException, error.cause.toString())
  }
}

