/*
 * Wraps each event registered on WpfPreviewCollector in a function that takes one call. Callers
 * pass a project, which may be null, and an editor id string that fills the anonymized-id field.
 * Each wrapper goes straight to log, with no filtering and no state of its own. The status variant
 * also takes a PreviewStatusKind, and some wrappers are internal, so they can be used only from
 * this module.
 */
package com.jetbrains.rider.xaml.preview.fus

import com.intellij.openapi.project.Project
import com.jetbrains.rider.xaml.preview.fus.WpfPreviewCollector.Companion.PreviewStatusKind
import com.jetbrains.rider.xaml.preview.fus.WpfPreviewCollector.Companion.actualSizeEvent
import com.jetbrains.rider.xaml.preview.fus.WpfPreviewCollector.Companion.fitToWindowEvent
import com.jetbrains.rider.xaml.preview.fus.WpfPreviewCollector.Companion.moveToSelectedElementEVent
import com.jetbrains.rider.xaml.preview.fus.WpfPreviewCollector.Companion.previewAutomaticallyOpenedEvent
import com.jetbrains.rider.xaml.preview.fus.WpfPreviewCollector.Companion.previewNavigationEvent
import com.jetbrains.rider.xaml.preview.fus.WpfPreviewCollector.Companion.stacktraceOpenedEvent
import com.jetbrains.rider.xaml.preview.fus.WpfPreviewCollector.Companion.statusChangedEvent
import com.jetbrains.rider.xaml.preview.fus.WpfPreviewCollector.Companion.zoomInEvent
import com.jetbrains.rider.xaml.preview.fus.WpfPreviewCollector.Companion.zoomOutEvent

object WpfPreviewFusLogger {
  /**
   * The arguments follow the registration order, which is the editor id and then the status kind.
   */
  fun logStatusChanged(project: Project?, editorId: String, statusKind: PreviewStatusKind) {
    statusChangedEvent.log(project, editorId, statusKind)
  }
  fun logZoomInEvent(project: Project?, editorId: String) {
    zoomInEvent.log(project, editorId)
  }

  fun logZoomOutEvent(project: Project?, editorId: String) {
    zoomOutEvent.log(project, editorId)
  }

  /**
   * This wrapper is internal, like the fit-to-window and move-to-selected-element wrappers, so
   * only code in this module can record those events.
   */
  internal fun logActualSizeEvent(project: Project?, editorId: String) {
    actualSizeEvent.log(project, editorId)
  }

  internal fun logFitToWindowEvent(project: Project?, editorId: String) {
    fitToWindowEvent.log(project, editorId)
  }

  internal fun logMoveToSelectedElementEvent(project: Project?, editorId: String) {
    moveToSelectedElementEVent.log(project, editorId)
  }

  fun logPreviewAutomaticallyOpenedEvent(project: Project?, editorId: String) {
    previewAutomaticallyOpenedEvent.log(project, editorId)
  }

  /**
   * ZoomPanelMouseListener calls this only after a click that falls inside the image rectangle has
   * been forwarded as a preview point, and not for clicks that are refused because of errors.
   */
  fun logPreviewNavigationEvent(project: Project?, editorId: String) {
    previewNavigationEvent.log(project, editorId)
  }

  fun logStacktraceOpenedEvent(project: Project?, editorId: String) {
    stacktraceOpenedEvent.log(project, editorId)
  }
}
