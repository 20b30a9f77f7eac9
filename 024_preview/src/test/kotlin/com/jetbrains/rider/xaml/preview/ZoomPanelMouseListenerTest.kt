/*
 * Tests how ZoomPanelMouseListener turns a mouse click on a zoomed WPF preview image into a
 * navigation point or into an error signal, and what the preview's usage logger records. Each test
 * builds the listener through listener(), which wires it to a stub image, the shared WpfPreview
 * model and a real editor. Clicks and error signals are caught in plain lists.
 * FeatureUsageLogger.loggedEvents is global, so each test notes its size first and checks only the
 * events added after that.
 */
package com.jetbrains.rider.xaml.preview

import com.intellij.internal.statistic.eventLog.FeatureUsageLogger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.ErrorState
import com.jetbrains.rider.model.PreviewPlatformKind
import com.jetbrains.rider.model.PreviewPoint
import com.jetbrains.rider.model.WpfPreview
import com.jetbrains.rider.xaml.preview.fus.WpfPreviewCollector.Companion.PreviewStatusKind
import com.jetbrains.rider.xaml.preview.fus.WpfPreviewFusLogger
import com.jetbrains.rider.xaml.preview.previewEditor.WpfPreviewEditor
import com.jetbrains.rider.xaml.preview.previewEditor.ZoomPanelMouseListener
import com.jetbrains.rider.xaml.preview.ui.ImagePreview
import com.jetbrains.rider.xaml.preview.ui.PreviewRootPanel
import com.jetbrains.rider.xaml.preview.ui.ZoomableImagePanel
import com.jetbrains.rider.xaml.splitEditor.XamlSplitEditor
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Rectangle
import java.awt.event.MouseEvent
import java.nio.file.Files
import java.nio.file.Path
import java.util.function.Supplier
import javax.swing.JPanel

class ZoomPanelMouseListenerTest {
  /**
   * JUnit fills this per test, and listener() writes the V.xaml file there.
   */
  @TempDir lateinit var dir: Path
  private val model = WpfPreview()
  /**
   * The image sits at (20, 10) and is 400 by 200 inside a panel zoomed by 2.0, so a click at (x,
   * y) maps to ((x - 20) / 2, (y - 10) / 2).
   */
  private val image = ImagePreview(PreviewRootPanel(ZoomableImagePanel(2.0))).apply { rectangle = Rectangle(20, 10, 400, 200) }
  private val clicks = ArrayList<PreviewPoint>()
  private val errors = ArrayList<ErrorState?>()

  /**
   * Call this once per test, because each call subscribes to model.click again with an eternal
   * lifetime, and every click would then be recorded twice.
   */
  private fun listener(): Pair<ZoomPanelMouseListener, WpfPreviewEditor> {
    val project = Project("p", dir.toString())
    val file = VirtualFile(Files.writeString(dir.resolve("V.xaml"), "<Grid/>"))
    val editor = WpfPreviewEditor(project, XamlSplitEditor(project, file, PreviewPlatformKind.WPF, emptyList()))
    model.click.advise(Lifetime.Eternal) { clicks.add(it) }
    return ZoomPanelMouseListener(Supplier { image }, Supplier { model }, editor).also {
      it.attemptToClickWhenHaveMarkupErrors.advise(Lifetime.Eternal) { e -> errors.add(e) }
    } to editor
  }

  /**
   * The event's x and y stand for view coordinates, and its source panel is not used for anything.
   */
  private fun ZoomPanelMouseListener.click(x: Int, y: Int) = mouseClicked(MouseEvent(JPanel(), MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false))

  @Test fun `a click inside the image navigates to the unzoomed point and is logged`() {
    val (listener, editor) = listener()
    val before = FeatureUsageLogger.loggedEvents.size
    listener.click(120, 50)
    // (120 - 20) / 2 = 50 and (50 - 10) / 2 = 20.
    assertEquals(listOf(PreviewPoint(50.0, 20.0)), clicks)
    val event = FeatureUsageLogger.loggedEvents.drop(before).single()
    assertEquals("preview.navigation", event.eventId)
    assertEquals(setOf("anonymous_id"), event.data.keys)
    // 420 = 20 + 400 and 210 = 10 + 200, so this counts as a click, while 421 and 19 each fall one
    // pixel outside and add nothing.
    listener.click(420, 210) // the right and bottom edges count as inside
    listener.click(421, 50)
    listener.click(19, 50)
    assertEquals(2, clicks.size)
    // The editor's unique id prints in the 36-character UUID form.
    assertEquals(editor.parent.uniqueId.toString().length, 36)
  }

  @Test fun `a click on a preview with markup errors or an error status fires the error signal`() {
    val (listener, _) = listener()
    model.hasMarkupErrors.set(true)
    model.status.set(ErrorState("build failed"))
    listener.click(120, 50)
    // Markup errors are checked before the status, so the first click signals null instead of the
    // status error.
    assertEquals(listOf<ErrorState?>(null), errors)
    model.hasMarkupErrors.set(false)
    listener.click(120, 50)
    // Once markup errors are cleared, the error status itself is signalled.
    assertEquals("build failed", errors[1]!!.message)
    assertEquals(emptyList<PreviewPoint>(), clicks)
  }

  @Test fun `a status change is logged with the anonymized editor id and the status`() {
    val before = FeatureUsageLogger.loggedEvents.size
    WpfPreviewFusLogger.logStatusChanged(null, "editor-1", PreviewStatusKind.ErrorInMarkup)
    val event = FeatureUsageLogger.loggedEvents.drop(before).single()
    assertEquals("rider.wpf.preview", event.groupId)
    assertEquals("status.changed", event.eventId)
    assertEquals("ErrorInMarkup", event.data["status"])
    // The anonymous id is logged as 16 characters, not as the raw "editor-1".
    assertEquals(16, (event.data["anonymous_id"] as String).length)
  }
}
