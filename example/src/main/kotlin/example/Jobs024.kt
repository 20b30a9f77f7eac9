@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.internal.statistic.eventLog.FeatureUsageLogger
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.ideaInterop.fileTypes.xaml.XamlFileType
import com.jetbrains.rider.model.ErrorState
import com.jetbrains.rider.model.PreviewPlatformKind
import com.jetbrains.rider.model.WpfPreview
import com.jetbrains.rider.xaml.preview.fus.WpfPreviewCollector
import com.jetbrains.rider.xaml.preview.fus.WpfPreviewFusLogger
import com.jetbrains.rider.xaml.preview.previewEditor.WpfPreviewEditor
import com.jetbrains.rider.xaml.preview.previewEditor.ZoomPanelMouseListener
import com.jetbrains.rider.xaml.preview.ui.ImagePreview
import com.jetbrains.rider.xaml.preview.ui.PreviewRootPanel
import com.jetbrains.rider.xaml.preview.ui.ZoomableImagePanel
import com.jetbrains.rider.xaml.splitEditor.XamlSplitEditor
import java.awt.Rectangle
import java.awt.event.MouseEvent
import java.nio.file.Files
import java.util.function.Supplier
import javax.swing.JPanel

internal val jobs024: Map<String, (List<String>) -> Unit> = mapOf(
  "preview-click" to ::previewClick,
  "preview-click-error" to ::previewClickError,
  "preview-log" to ::previewLog,
)

/** An element of the rendered preview as the renderer reports it: its bounds on the unzoomed image and its offset in the markup. */
private class PreviewElement(val name: String, val bounds: Rectangle, val offset: Int)

/**
 * The host around a WPF preview: a XAML split editor over a small file, the preview image laid out at (20, 10), 400x200 on
 * screen at zoom 2, the preview model, and the mouse listener on the image.
 */
private class WpfPreviewHost(project: Project = openProject()) {
  val model = WpfPreview()
  val image = ImagePreview(PreviewRootPanel(ZoomableImagePanel(2.0))).apply { rectangle = Rectangle(20, 10, 400, 200) }
  val editor: WpfPreviewEditor
  val listener: ZoomPanelMouseListener

  init {
    FileTypeManager.getInstance().registerFileType(XamlFileType, "xaml")
    val file = VirtualFile(Files.writeString(Files.createTempFile(project.basePath?.let { java.nio.file.Path.of(it) }, "View", ".xaml"), "<Grid/>"))
    editor = WpfPreviewEditor(project, XamlSplitEditor(project, file, PreviewPlatformKind.WPF, emptyList()))
    listener = ZoomPanelMouseListener(Supplier { image }, Supplier { model }, editor)
  }

  fun click(x: Int, y: Int) = listener.mouseClicked(MouseEvent(JPanel(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false))
}

/** 024_preview: clicks the preview at the first argument's x,y; the elements follow as name:x,y,w,h:offset; prints where the click navigates. */
private fun previewClick(args: List<String>) {
  require(args.isNotEmpty()) { "give the click as x,y and the elements as name:x,y,w,h:offset" }
  val (x, y) = args[0].split(',').map { it.trim().toInt() }
  val elements = args.drop(1).map { spec ->
    val parts = spec.split(':')
    require(parts.size == 3) { "element spec '$spec' is not name:x,y,w,h:offset" }
    val (bx, by, bw, bh) = parts[1].split(',').map { it.trim().toInt() }
    PreviewElement(parts[0], Rectangle(bx, by, bw, bh), parts[2].toInt())
  }
  val host = WpfPreviewHost()
  // The backend's part: the innermost (last listed) element under the point is where the editor navigates.
  host.model.click.advise(Lifetime.Eternal) { point ->
    val hit = elements.lastOrNull { it.bounds.contains(point.x, point.y) }
    println("preview point (${point.x}, ${point.y}) -> " + (hit?.let { "go to ${it.name} at offset ${it.offset}" } ?: "no element"))
  }
  val before = FeatureUsageLogger.loggedEvents.size
  host.click(x, y)
  val logged = FeatureUsageLogger.loggedEvents.drop(before)
  println("click ($x, $y): ${if (logged.isEmpty()) "outside the image, nothing navigated" else "logged ${logged.joinToString { it.eventId }}"}")
}

/** 024_preview: clicks a preview whose markup has errors ("markup") or whose status is an error ("status <message>"); prints the error signal. */
private fun previewClickError(args: List<String>) {
  val host = WpfPreviewHost()
  when (args.firstOrNull()) {
    "markup" -> host.model.hasMarkupErrors.set(true)
    "status" -> host.model.status.set(ErrorState(args.drop(1).joinToString(" ").ifEmpty { "build failed" }))
    else -> error("give markup or status [message]")
  }
  host.model.click.advise(Lifetime.Eternal) { println("navigated to $it") }
  host.listener.attemptToClickWhenHaveMarkupErrors.advise(Lifetime.Eternal) { state ->
    println("error signal fired: ${state ?: "markup has errors"}")
  }
  host.click(120, 50)
}

/** 024_preview: logs a status change to each given status and one navigation for a preview editor; prints each logged event with its fields. */
private fun previewLog(statuses: List<String>) {
  val host = WpfPreviewHost()
  val editorId = host.editor.parent.uniqueId.toString()
  for (status in statuses) WpfPreviewFusLogger.logStatusChanged(host.editor.project, editorId, WpfPreviewCollector.Companion.PreviewStatusKind.valueOf(status))
  WpfPreviewFusLogger.logPreviewNavigationEvent(host.editor.project, editorId)
  val group = WpfPreviewCollector().getGroup()
  println("group ${group.id} v${group.version}: ${group.events.size} events registered")
  for (event in FeatureUsageLogger.loggedEvents) println("${event.groupId}/${event.eventId} ${event.data}")
}
