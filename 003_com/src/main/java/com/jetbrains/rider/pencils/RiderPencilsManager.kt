/*
 * Decides, for a project, which highlighting results pass the pencils filters, and sets that state
 * up once. Construction queues initialization on the UI thread, and initialization fetches the
 * settings storage and protocol model. It then waits for the storage to report ready before
 * building three lookup maps: inspection tool id to group key, group key to kind, and kind to
 * filters. accept walks those maps for each highlight, and any storage change restarts the daemon
 * so highlights are recomputed.
 */
package com.jetbrains.rider.pencils

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.codeInspection.ex.InspectionToolRegistrar
import com.intellij.codeInspection.ex.InspectionToolWrapper
import com.intellij.codeInspection.ex.InspectionToolsSupplier
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.application
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.valueOrThrow
import com.jetbrains.rdclient.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.model.PencilsModel
import com.jetbrains.rider.model.pencilsModel
import com.jetbrains.rider.pencils.filters.PencilsFilter
import com.jetbrains.rider.pencils.filters.PencilsFilterSettingsBase
import com.jetbrains.rider.pencils.filters.PencilsFiltersProvider
import com.jetbrains.rider.pencils.filters.ProtocolPencilsFilter
import com.jetbrains.rider.pencils.settings.PencilsSettingsStorage
import com.jetbrains.rider.projectView.solution

@Service(Service.Level.PROJECT)
class RiderPencilsManager(project: Project) : LifetimedProjectComponent(project) {
  /**
   * Maps an inspection tool id to its group key. It is filled at init and kept current by the
   * registrar listener.
   */
  private val toolGroup = mutableMapOf<String, String>()
  /**
   * Maps a group key to its kind, taken from InspectionToolGroup extensions.
   */
  private val groupKind = mutableMapOf<String, String>()

  /**
   * Holds every known filter by id, both from providers and from the backend.
   */
  private var allFilters = mutableMapOf<String, PencilsFilter>()
  val isReady = Property(false)
  /**
   * Maps a kind to the filters of that kind; accept uses it to find candidate filters for a
   * highlight.
   */
  private val invertedIndex = mutableMapOf<String, MutableList<PencilsFilter>>()

  private val daemon = project.service<DaemonCodeAnalyzer>()

  /**
   * Stays false until onInitStateChanged finishes, or is set at once when the registry flag is
   * off; until then accept keeps every highlight.
   */
  val isInitialized: IProperty<Boolean> = Property(false)

  init {
    val lifetime = project.lifetime
    // Deferred with invokeLater, so storage and pencilsModel throw if read before this runs.
    application.invokeLater { initialize(project, this, lifetime) }
  }

  val filters: Collection<PencilsFilter>
    get() = allFilters.values

  /**
   * Returns true to keep a highlight. Example: tool T is in group G of kind K, and one filter of
   * kind K accepts the info, so the result is that filter's enabled flag, with an absent flag
   * counting as false. With no matching filter, the highlight is kept only if its severity is at
   * least the chosen threshold.
   */
  fun accept(info: HighlightInfo): Boolean {
    if (isInitialized.value && isEnabled) {
      if (info.severity == HighlightSeverity.INFORMATION) {
        return true
      }

      // Tools with no mapped group skip the filter check and go straight to the severity
      // threshold.
      toolGroup[info.inspectionToolId]?.let { groupName ->
        val group = groupKind[groupName]

        // A group with no known kind looks up the empty-string key.
        invertedIndex[group ?: ""]
          ?.filter { it.accept(info) }
          ?.also {
            if (it.isNotEmpty()) {
              // This return leaves accept itself, and every matching filter must be enabled for
              // the highlight to pass.
              return it.all {
                storage.configuration.filtersEnabled[it.id] ?: false
              }
            }
          }
      }

      return info.severity >= storage.actualSeverityFilter.value.severity
    }

    return true
  }

  private var myStorage: PencilsSettingsStorage? = null
  /**
   * Both this and pencilsModel throw until initialize has assigned them.
   */
  val storage: PencilsSettingsStorage
    get() = myStorage ?: error("Manager is not initialized")

  private var myPencilsModel: PencilsModel? = null
  val pencilsModel: PencilsModel
    get() = myPencilsModel ?: error("Manager is not initialized")

  private fun mapInspectionGroups() {
    val inspectionToolRegistrar: InspectionToolRegistrar = InspectionToolRegistrar.getInstance()

    inspectionToolRegistrar.createTools().forEach {
      val wrapper = it as InspectionToolWrapper<*, *>

      // Uses the extension's group key when the tool has an extension, otherwise the tool's own;
      // tools with a null group are left unmapped.
      wrapper.extension.let { extension -> if (extension == null) wrapper.tool.groupKey else extension.groupKey }?.let { group ->
        toolGroup[wrapper.id] = group
      }
    }


    // Keeps toolGroup in step with tools added or removed later; the nested disposable drops the
    // listener when the project lifetime ends.
    inspectionToolRegistrar.addListener(object : InspectionToolsSupplier.Listener {
      override fun toolRemoved(inspectionTool: InspectionToolWrapper<*, *>) {
        toolGroup.remove(inspectionTool.id)
      }

      override fun toolAdded(inspectionTool: InspectionToolWrapper<*, *>) {
        inspectionTool.extension.let { extension -> if (extension == null) inspectionTool.tool.groupKey else extension.groupKey }?.let { group ->
          toolGroup[inspectionTool.id] = group
        }
      }
    }, project.lifetime.createNestedDisposable())
  }

  /**
   * True when pencils is enabled and either the threshold is not ALL or at least one filter is
   * disabled. It reads storage, so it needs initialize to have run.
   */
  private fun hasActiveFilters() = isEnabled && storage.run {
    actualSeverityFilter.value.severity != RiderSeverityFilters.ALL.severity || !configuration.filtersEnabled.values.all { it }
  }

  /**
   * Each protocol copy follows its source filter's visibility for as long as the lifetime lasts.
   */
  fun convertFilters(lifetime: Lifetime, values: Collection<PencilsFilter>): Array<com.jetbrains.rider.model.PencilsFilter> {
    return values.map { filter ->
      filter.toProtocolFilter().also {
        filter.isVisible.advise(lifetime) { visible -> it.isVisible.set(visible) }
      }
    }.toTypedArray()
  }

  /**
   * Filters with a null kind are stored and bound, but accept never reaches them through
   * invertedIndex.
   */
  private fun addFilter(filter: PencilsFilter) {
    allFilters[filter.id] = filter
    filter.kind?.also {
      invertedIndex.getOrPut(it) { mutableListOf() }.add(filter)
    }
    storage.bindFilter(filter)
  }

  private fun restartDaemon() {
    logger.info("Restart frontend daemon")
    daemon.restart()
  }

  companion object {
    private val logger = Logger.getInstance(RiderPencilsManager::class.java)
    val isEnabled: Boolean
      get() = Registry.`is`("rider.pencils.enabled")

    private fun onInitStateChanged(manager: RiderPencilsManager, project: Project, lifetime: Lifetime, state: Boolean) {
      // Acts only when the storage becomes initialized; a false value is ignored.
      if (!state) return

      manager.mapInspectionGroups()

      InspectionToolGroup.inspectionToolGroupPoint.getExtensions(null).forEach {
        val group = it.groupKey
        val kind = it.kind
        if (group != null && kind != null) {
          manager.groupKind[group] = kind
        }
      }

      PencilsFiltersProvider.providersExtensionPoint.getExtensions(project).forEach { provider ->
        provider.getFilters(lifetime, project).forEach {
          manager.addFilter(it)
        }
      }

      // Only frontend filters that are not settings-based are sent. This runs before backend
      // filters are added, so the backend's own filters are not sent back to it.
      manager.pencilsModel.frontendFilters.set(manager.convertFilters(lifetime, manager.filters.filterNot { it is PencilsFilterSettingsBase }))

      // Backend filters whose id is already known from a provider are skipped; the rest are
      // wrapped so accept can use them. valueOrThrow needs the backend list to be set already.
      manager.pencilsModel.backendFilters.valueOrThrow.forEach {
        if (!manager.allFilters.containsKey(it.filterId)) {
          manager.addFilter(ProtocolPencilsFilter(lifetime, it))
        }
      }

      // Any settings change restarts the daemon so highlights are filtered again.
      manager.storage.changed.advise(lifetime) { manager.restartDaemon() }

      // Highlights computed so far passed accept unfiltered, so they are redone only if some
      // filter actually hides something.
      if (manager.hasActiveFilters()) {
        manager.restartDaemon()
      }

      manager.isInitialized.value = true
    }

    private fun initialize(project: Project, manager: RiderPencilsManager, lifetime: Lifetime) {
      if (project.isDisposed) return
      manager.myStorage = project.getService(PencilsSettingsStorage::class.java)
      manager.myPencilsModel = project.solution.pencilsModel

      // With the registry flag off, accept keeps everything, so the manager counts as ready
      // without waiting for storage.
      if (!isEnabled) {
        manager.isInitialized.set(true)
      }

      // The handler runs on each change of storage readiness for the project lifetime.
      manager.storage.isInitialized.advise(lifetime) { initialized ->
        onInitStateChanged(manager, project, lifetime, initialized)
      }
    }
  }
}
