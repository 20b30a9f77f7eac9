/*
 * Defines the usage-statistics counter group for the WPF preview and registers all of its events
 * once, in the companion object. Each event records an anonymized id, and the status event also
 * records an enum value restricted to PreviewStatusKind. WpfPreviewFusLogger reads these companion
 * fields and calls log on them, while getGroup gives the statistics platform the same group
 * instance.
 */
package com.jetbrains.rider.xaml.preview.fus

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.eventLog.events.EventId2
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

class WpfPreviewCollector : CounterUsagesCollector() {
  /**
   * Returns the companion's group, so the events registered below and the collector share one
   * group.
   */
  override fun getGroup(): EventLogGroup {
    return group
  }

  companion object {
    /**
     * The second argument is the group version handed to the event log.
     */
    internal val group: EventLogGroup = EventLogGroup("rider.wpf.preview", 2)
    /**
     * The field order is the id, then the enum field "status", so the log calls must pass the
     * editor id first and the kind second.
     */
    internal val statusChangedEvent: EventId2<String, PreviewStatusKind> =
      group.registerEvent("status.changed", EventFields.AnonymizedId, EventFields.Enum("status", PreviewStatusKind::class.java))
    internal val previewAutomaticallyOpenedEvent: EventId1<String> =
      group.registerEvent("preview.automatically.opened", EventFields.AnonymizedId)
    internal val zoomInEvent: EventId1<String> = group.registerEvent("zoom.in", EventFields.AnonymizedId)
    internal val zoomOutEvent: EventId1<String> = group.registerEvent("zoom.out", EventFields.AnonymizedId)
    internal val fitToWindowEvent: EventId1<String> = group.registerEvent("fit.to.window", EventFields.AnonymizedId)
    internal val actualSizeEvent: EventId1<String> = group.registerEvent("actual.size", EventFields.AnonymizedId)
    /**
     * The property keeps its spelling as written, and the logger imports it under this exact name.
     */
    internal val moveToSelectedElementEVent: EventId1<String> =
      group.registerEvent("move.to.selected.element", EventFields.AnonymizedId)
    internal val stacktraceOpenedEvent: EventId1<String> = group.registerEvent("stacktrace.opened", EventFields.AnonymizedId)
    internal val previewNavigationEvent: EventId1<String> =
      group.registerEvent("preview.navigation", EventFields.AnonymizedId)

    /**
     * The constant names become the reported values of the status field, so renaming a constant
     * changes what is recorded.
     */
    enum class PreviewStatusKind {
      Success,
      SuccessWithWarnings,
      ErrorWhenBuildingPreview,
      ErrorInMarkup,
      NotSupportedAppOrResourceDict,
      NotSupportedFramework,
      DisabledInSettings,
    }
  }
}
