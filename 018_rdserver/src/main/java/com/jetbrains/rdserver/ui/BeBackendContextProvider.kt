package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BeBalloonPosition
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupRelativePoint
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rdserver.editors.textControlId
import java.awt.Dimension
import java.awt.Point
import javax.swing.SwingUtilities

/** Where the client is to show a popup (or balloon) that the backend shows at a point of one of its components. */
object BeBackendContextProvider {
  /**
   * In a client's text control: at its caret; at a component the client shows: against it; at a showing component: at the point on
   * the screen. None for a point of a component that neither the client nor the screen shows.
   */
  fun getPointContext(session: ClientAppSession, point: RelativePoint, size: Dimension?, position: BeBalloonPosition? = null): BePopupPositionContext? {
    val component = point.component
    if (component is EditorComponentImpl) {
      component.editor.textControlId?.let { return BePopupPositionEditorContext(it, position) }
    }
    ConverterStorage.getComponentId(component, session)?.let { id ->
      return BePopupPositionComponentContext(BePopupRelativePoint(UIElementId(id.toString()), BeComponentAnchor.TOP_LEFT, BeComponentAnchor.TOP_LEFT))
    }
    if (!component.isShowing) return null
    val onScreen = Point(point.originalPoint).also { SwingUtilities.convertPointToScreen(it, component) }
    return BePopupPositionScreenPointContext(onScreen.x, onScreen.y)
  }
}
