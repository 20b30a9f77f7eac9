/*
 * Maps each of the nine popup anchors onto the protocol anchor for the same position, for example
 * TopLeft to TOP_LEFT. The when has no else branch, so it must name every PopupAnchor value.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.ui.popup.PopupAnchor
import com.jetbrains.rd.ide.model.BeComponentAnchor

/** The anchor as the protocol model has it. */
internal fun PopupAnchor.toBeComponentAnchor(): BeComponentAnchor = when (this) {
  PopupAnchor.TopLeft -> BeComponentAnchor.TOP_LEFT
  PopupAnchor.TopCenter -> BeComponentAnchor.TOP_CENTER
  PopupAnchor.TopRight -> BeComponentAnchor.TOP_RIGHT
  PopupAnchor.CenterLeft -> BeComponentAnchor.CENTER_LEFT
  PopupAnchor.Center -> BeComponentAnchor.CENTER
  PopupAnchor.CenterRight -> BeComponentAnchor.CENTER_RIGHT
  PopupAnchor.BottomLeft -> BeComponentAnchor.BOTTOM_LEFT
  PopupAnchor.BottomCenter -> BeComponentAnchor.BOTTOM_CENTER
  PopupAnchor.BottomRight -> BeComponentAnchor.BOTTOM_RIGHT
}
