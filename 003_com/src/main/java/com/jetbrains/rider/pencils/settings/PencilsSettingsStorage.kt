package com.jetbrains.rider.pencils.settings

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rider.pencils.RiderSeverityFilters
import com.jetbrains.rider.pencils.filters.PencilsFilter

/**
 * The stored highlight filter settings of a project: which filters are enabled and the severity threshold.
 * Initialized once the host has handed it the stored state (or told it there is none).
 */
@Service(Service.Level.PROJECT)
class PencilsSettingsStorage : PersistentStateComponent<PencilsSettingsStorage.Configuration>, Disposable {
  class Configuration {
    var filtersEnabled: MutableMap<String, Boolean> = mutableMapOf()
    var severityFilter: RiderSeverityFilters = RiderSeverityFilters.ALL
  }

  private val lifetime = LifetimeDefinition()

  var configuration: Configuration = Configuration()
    private set

  val isInitialized: IProperty<Boolean> = Property(false)
  val actualSeverityFilter: IProperty<RiderSeverityFilters> = Property(RiderSeverityFilters.ALL)

  /**
   * Fires when the threshold or a bound filter's enabled state changes.
   */
  val changed: Signal<Unit> = Signal()

  init {
    actualSeverityFilter.change.advise(lifetime) {
      configuration.severityFilter = it
      changed.fire(Unit)
    }
  }

  /**
   * A stored setting decides whether [filter] is enabled; a filter with none stores its own state.
   */
  fun bindFilter(filter: PencilsFilter) {
    val stored = configuration.filtersEnabled[filter.id]
    if (stored != null) filter.isEnabled.set(stored) else configuration.filtersEnabled[filter.id] = filter.isEnabled.value
    filter.isEnabled.change.advise(lifetime) {
      configuration.filtersEnabled[filter.id] = it
      changed.fire(Unit)
    }
  }

  override fun getState(): Configuration = configuration

  override fun loadState(state: Configuration) {
    configuration = state
    actualSeverityFilter.set(state.severityFilter)
    isInitialized.set(true)
  }

  override fun noStateLoaded() {
    isInitialized.set(true)
  }

  override fun dispose() {
    lifetime.terminate()
  }
}
