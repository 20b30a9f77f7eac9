/*
 * Checks RiderPencilsManager in a test project. The backend offers the filters typos and naming, a
 * provider adds the frontend typos filter and the settings-only local filter, and the settings
 * storage is loaded with the given state before the manager is created. Filtering depends on the
 * system property rider.pencils.enabled. Each test reads the manager's accept decisions, its
 * merged filters and the number of times the daemon restarted.
 */
package com.jetbrains.rider.pencils

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.codeInspection.InspectionEP
import com.intellij.codeInspection.InspectionProfileEntry
import com.intellij.codeInspection.ex.InspectionToolRegistrar
import com.intellij.codeInspection.ex.InspectionToolWrapper
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.pencilsModel
import com.jetbrains.rider.pencils.filters.PencilsFilter
import com.jetbrains.rider.pencils.filters.PencilsFilterSettingsBase
import com.jetbrains.rider.pencils.filters.PencilsFiltersProvider
import com.jetbrains.rider.pencils.settings.PencilsSettingsStorage
import com.jetbrains.rider.projectView.solution
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import javax.swing.SwingUtilities

class RiderPencilsManagerTest {
  private val frontend = PencilsFilter("typos", "spelling")
  private val settingsOnly = PencilsFilterSettingsBase("local", "style")

  init {
    // The SpellCheck tool is put in the group proofreading, and that group is declared to be of
    // kind spelling. Highlights from SpellCheck therefore fall under the typos filter.
    InspectionToolRegistrar.getInstance().registerTool(InspectionToolWrapper(InspectionProfileEntry("SpellCheck", "proofreading"), null as InspectionEP?))
    InspectionToolGroup.inspectionToolGroupPoint.registerExtension(InspectionToolGroup("proofreading", "spelling"))
  }

  private fun manager(state: PencilsSettingsStorage.Configuration): Pair<Project, RiderPencilsManager> {
    val project = ProjectManager.getInstance().openProject(Project("pencils", null))
    project.solution.pencilsModel.backendFilters.value =
      listOf(com.jetbrains.rider.model.PencilsFilter("typos", "spelling"), com.jetbrains.rider.model.PencilsFilter("naming", "style"))
    PencilsFiltersProvider.providersExtensionPoint.registerExtension(object : PencilsFiltersProvider {
      override fun getFilters(lifetime: Lifetime, project: Project) = listOf(frontend, settingsOnly)
    }, project)
    // The storage is registered with its state already loaded, so the manager finds stored
    // settings when it is created.
    project.registerService(PencilsSettingsStorage::class.java, PencilsSettingsStorage().apply { loadState(state) })
    val manager = project.getService(RiderPencilsManager::class.java)!!
    // invokeAndWait with an empty body returns only after any work already queued on the event
    // dispatch thread has run.
    SwingUtilities.invokeAndWait { }
    return project to manager
  }

  private fun info(severity: HighlightSeverity, tool: String?) = HighlightInfo(severity, tool, "")

  @AfterEach
  fun clearFlag() {
    // The flag is a JVM-wide system property, so it is cleared after each test.
    System.clearProperty("rider.pencils.enabled")
  }

  @Test
  fun `kind filters, then the severity threshold decide`() {
    System.setProperty("rider.pencils.enabled", "true")
    val (project, manager) = manager(PencilsSettingsStorage.Configuration().apply {
      filtersEnabled["typos"] = false
      severityFilter = RiderSeverityFilters.WARNINGS
    })
    assertTrue(manager.isInitialized.value)
    assertTrue(manager.accept(info(HighlightSeverity.INFORMATION, "SpellCheck")))
    // typos is disabled, so a SpellCheck error is hidden even though it is above the WARNINGS
    // threshold.
    assertFalse(manager.accept(info(HighlightSeverity.ERROR, "SpellCheck")))
    assertFalse(manager.accept(info(HighlightSeverity.WEAK_WARNING, "Unused")))
    // Unused belongs to no filtered kind, so only the threshold decides: a weak warning is dropped
    // and a warning is kept.
    assertTrue(manager.accept(info(HighlightSeverity.WARNING, "Unused")))
    // the frontend filter wins over the backend one of the same id; settings-only filters stay on the frontend
    assertEquals(setOf("typos", "local", "naming"), manager.filters.map { it.id }.toSet())
    assertEquals(listOf("typos"), manager.pencilsModel.frontendFilters.value.map { it.filterId })
    val daemon = project.getService(DaemonCodeAnalyzer::class.java)!!
    // Setting up with the flag on restarts the daemon once. Re-enabling typos through the stored
    // settings restarts it once more.
    assertEquals(1, daemon.restartCount)
    frontend.isEnabled.set(true)
    assertEquals(2, daemon.restartCount)
    assertTrue(manager.accept(info(HighlightSeverity.ERROR, "SpellCheck")))
  }

  @Test
  fun `with the registry flag off every highlight is kept`() {
    val (project, manager) = manager(PencilsSettingsStorage.Configuration().apply { severityFilter = RiderSeverityFilters.ERRORS })
    assertTrue(manager.isInitialized.value)
    assertTrue(manager.accept(info(HighlightSeverity.WEAK_WARNING, "SpellCheck")))
    // With the flag off, a weak warning passes the ERRORS threshold and the daemon is never
    // restarted.
    assertEquals(0, project.getService(DaemonCodeAnalyzer::class.java)!!.restartCount)
  }
}
