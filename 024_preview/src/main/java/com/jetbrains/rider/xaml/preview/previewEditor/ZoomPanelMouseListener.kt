package com.jetbrains.rider.xaml.preview.previewEditor

import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rider.model.ErrorState
import com.jetbrains.rider.model.PreviewPoint
import com.jetbrains.rider.model.WpfPreview
import com.jetbrains.rider.xaml.preview.fus.WpfPreviewFusLogger
import com.jetbrains.rider.xaml.preview.ui.ImagePreview

import java.awt.Rectangle
import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import java.util.function.Supplier

/***
 * MouseListener, implemented to process clicks for go to definition
 * on the preview, if it is successful
 * @param imagePreviewGetter getter for current panel with image and border
 * @param markupPreviewGetter getter for model of the preview Xaml file
 */
class ZoomPanelMouseListener(
  private val imagePreviewGetter: Supplier<ImagePreview>,
  private val markupPreviewGetter: Supplier<WpfPreview>,
  private val editor: WpfPreviewEditor
) : MouseListener {

  /**
   * Signal, which will be fired when attempting to click on
   * the preview, while containing markup errors or being in an error state
   */
  val attemptToClickWhenHaveMarkupErrors = Signal<ErrorState?>()

  override fun mouseClicked(mouseEvent: MouseEvent) {
    // Focus is requested before any early return, so every click focuses the parent editor, even
    // when nothing navigates.
    editor.parentEditor?.requestFocus()
    val markupPreview = markupPreviewGetter.get()
    val imagePreview: ImagePreview = imagePreviewGetter.get()
    // No preview model means nothing to navigate to.
    if (markupPreview == null) return
    val currStatus = markupPreview.status.valueOrNull

    /* Cannot perform click when markup has errors */
    if (markupPreview.hasMarkupErrors.hasTrueValue) {
      // Null marks markup errors. Because this check runs first, a status ErrorState is reported
      // only when the markup itself is clean.
      attemptToClickWhenHaveMarkupErrors.fire(null)
      return
    }
    if (currStatus is ErrorState) {
      attemptToClickWhenHaveMarkupErrors.fire(currStatus)
      return
    }

    val rect = imagePreview.rectangle
    val zoomFactor = imagePreview.root.imagePanel.zoomFactor
    // No image rectangle yet means no image is laid out to hit.
    if (rect == null) return

    val imageX = mouseEvent.x
    val imageY = mouseEvent.y
    // Both bounds are inclusive, so clicks on the right and bottom edge count as inside.
    if (isClickInImage(imageX, imageY, rect)) {
      /*  We know that click wasn't performed on the border,
          so now we just need to find relative coordinates to
          image, considering position of image zoomed */
      val relativeX = (mouseEvent.x - rect.x) / zoomFactor
      val relativeY = (mouseEvent.y - rect.y) / zoomFactor

      // Unzoomed image coordinates, e.g. rect at (20,10), zoom 2, click (120,50) gives (50,20).
      val point = PreviewPoint(relativeX, relativeY)
      markupPreview.click.fire(point)
      WpfPreviewFusLogger.logPreviewNavigationEvent(editor.project, editor.parent.uniqueId.toString())
    }
  }

  /***
   * check if click was actually on image of preview or on border - inspect it using rectangle of image
   */
  private fun isClickInImage(mouseX: Int, mouseY: Int, rectangle: Rectangle) = mouseX >= rectangle.x
    && mouseY >= rectangle.y
    && mouseX <= rectangle.x + rectangle.width
    && mouseY <= rectangle.y + rectangle.height

  /**
   * Only complete clicks navigate, so the other mouse events do nothing.
   */
  override fun mousePressed(mouseEvent: MouseEvent) {}

  override fun mouseReleased(mouseEvent: MouseEvent) {}

  override fun mouseEntered(mouseEvent: MouseEvent) {}

  override fun mouseExited(mouseEvent: MouseEvent) {}
}
