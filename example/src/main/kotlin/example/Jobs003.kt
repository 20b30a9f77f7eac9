/*
 * Sets up a project's highlight filters from the command line and prints how the filter manager
 * treats each highlight given, for the single job "pencils". The arguments are read in order:
 * keyed ones become tool or group registrations, filter lists or fields of a settings
 * Configuration, and any other argument is parsed as a highlight. Only once all arguments are read
 * are the backend filters published on the model, the frontend filter provider registered and the
 * settings service registered with the loaded state. The manager is requested after all of that,
 * so it is fetched over the complete setup.
 */
@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.codeInspection.InspectionEP
import com.intellij.codeInspection.InspectionProfileEntry
import com.intellij.codeInspection.ex.InspectionToolRegistrar
import com.intellij.codeInspection.ex.InspectionToolWrapper
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.pencilsModel
import com.jetbrains.rider.pencils.InspectionToolGroup
import com.jetbrains.rider.pencils.RiderPencilsManager
import com.jetbrains.rider.pencils.RiderSeverityFilters
import com.jetbrains.rider.pencils.filters.PencilsFilter
import com.jetbrains.rider.pencils.filters.PencilsFiltersProvider
import com.jetbrains.rider.pencils.settings.PencilsSettingsStorage
import com.jetbrains.rider.projectView.solution
import javax.swing.SwingUtilities

internal val jobs003: Map<String, (List<String>) -> Unit> = mapOf("pencils" to ::pencils)

/**
 * 003_com: the highlight filters of a project. The host loads what the input declares (`tool=<id>:<group>` an inspection tool,
 * `group=<group>:<kind>` an inspection group's kind, `filter=<id>:<kind>[:off]` a frontend filter, `backend=<id>:<kind>`
 * a backend filter, `threshold=<ALL|WEAK_WARNINGS|WARNINGS|ERRORS>` the stored severity threshold), hands the filter settings
 * their stored state, creates the filter manager, then asks the manager about each highlight `<SEVERITY>:<tool id|->:<text>`.
 */
private fun pencils(args: List<String>) {
  val project = openProject()
  val model = project.solution.pencilsModel
  val state = PencilsSettingsStorage.Configuration()
  val filters = mutableListOf<PencilsFilter>()
  val backendFilters = mutableListOf<com.jetbrains.rider.model.PencilsFilter>()
  val highlights = mutableListOf<HighlightInfo>()
  for (arg in args) {
    // An argument without '=' is kept whole here, and the empty default on the next line sends it
    // to the highlight branch. For example, "filter=f1:k:off" gives the key "filter" and parts
    // [f1, k, off].
    val value = arg.substringAfter('=')
    val parts = value.split(':')
    when (arg.substringBefore('=', "")) {
      "tool" -> InspectionToolRegistrar.getInstance().registerTool(InspectionToolWrapper(InspectionProfileEntry(parts[0], parts.getOrNull(1)), null as InspectionEP?))
      "group" -> InspectionToolGroup.inspectionToolGroupPoint.registerExtension(InspectionToolGroup(parts[0], parts.getOrNull(1)))
      "filter" -> {
        filters.add(PencilsFilter(parts[0], parts.getOrNull(1)))
        // A filter is stored as disabled only when its third part is exactly "off". Otherwise the
        // stored state has no entry for it.
        if (parts.getOrNull(2) == "off") state.filtersEnabled[parts[0]] = false
      }
      "backend" -> backendFilters.add(com.jetbrains.rider.model.PencilsFilter(parts[0], parts.getOrNull(1)))
      "threshold" -> state.severityFilter = RiderSeverityFilters.valueOf(value)
      else -> highlights.add(parseHighlight(arg))
    }
  }
  // The whole collected list replaces the model's value in one assignment, including when no
  // backend filter was given.
  model.backendFilters.value = backendFilters
  PencilsFiltersProvider.providersExtensionPoint.registerExtension(object : PencilsFiltersProvider {
    // Returns the same list object filled above, not a copy made at registration.
    override fun getFilters(lifetime: Lifetime, project: Project): List<PencilsFilter> = filters
  }, project)

  // The storage receives the Configuration before the manager is requested on the next line.
  project.registerService(PencilsSettingsStorage::class.java, PencilsSettingsStorage().apply { loadState(state) })
  val manager = project.getService(RiderPencilsManager::class.java)!!
  // An empty block still makes this call wait until the UI events queued before it have run.
  SwingUtilities.invokeAndWait { } // the manager initializes on the UI thread
  // Filtering counts as on only when both the global flag and the manager's initialized value are
  // true.
  val filtering = RiderPencilsManager.isEnabled && manager.isInitialized.value
  println("filtering on: $filtering")
  if (filtering) {
    println("filters: ${manager.filters.joinToString { "${it.id}(${it.kind}, ${if (it.isEnabled.value) "on" else "off"})" }}")
    println("offered to the backend: ${manager.pencilsModel.frontendFilters.value.joinToString()}")
  }
  // Both labels are seven characters wide, so the highlight texts line up.
  for (info in highlights) println("${if (manager.accept(info)) "kept   " else "dropped"} $info")
  println("highlighting restarts: ${project.getService(DaemonCodeAnalyzer::class.java)!!.restartCount}")
}

private fun parseHighlight(spec: String): HighlightInfo {
  // The limit of 3 lets the text hold colons: "WARNING:-:a:b" gives [WARNING, -, a:b].
  val parts = spec.split(':', limit = 3)
  // A severity name containing spaces is matched by its underscore form.
  val severity = listOf(HighlightSeverity.INFORMATION, HighlightSeverity.WEAK_WARNING, HighlightSeverity.WARNING, HighlightSeverity.ERROR)
    .firstOrNull { it.name.replace(' ', '_') == parts[0] }
  // An unknown severity, or fewer than three parts, fails with IllegalArgumentException.
  require(severity != null && parts.size == 3) { "highlight '$spec' is not <INFORMATION|WEAK_WARNING|WARNING|ERROR>:<tool id|->:<text>" }
  // "-" in the tool position becomes a null tool id.
  return HighlightInfo(severity, parts[1].takeIf { it != "-" }, parts[2])
}
