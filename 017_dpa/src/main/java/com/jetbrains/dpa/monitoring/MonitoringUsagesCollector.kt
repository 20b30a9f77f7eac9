/*
 * Registers three counter events in the dpa.monitoring statistics group, each carrying one integer
 * named count; callers log a panel's show count through the matching field.
 */
package com.jetbrains.dpa.monitoring

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

/**
 * How often a monitoring session showed its panels, logged when the session stops.
 */
object MonitoringUsagesCollector : CounterUsagesCollector() {
  private val GROUP = EventLogGroup("dpa.monitoring", 1)

  val CPU_PANEL_SHOW_COUNT = GROUP.registerEvent("cpu.panel.shown", EventFields.Int("count"))
  val MEMORY_PANEL_SHOW_COUNT = GROUP.registerEvent("memory.panel.shown", EventFields.Int("count"))
  val COUNTERS_SHOW_COUNT = GROUP.registerEvent("counters.shown", EventFields.Int("count"))

  /**
   * Returns the same group the events above were registered in, so the statistics service finds
   * them.
   */
  override fun getGroup(): EventLogGroup = GROUP
}
