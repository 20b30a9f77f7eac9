package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxMouseEvent
import com.jetbrains.rd.ide.model.LxMouseEventType
import java.awt.AWTEvent
import java.awt.Component
import java.awt.KeyboardFocusManager
import java.awt.Window
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import javax.swing.SwingUtilities

/** Turns the input events a client sends for a mirrored window into AWT events and dispatches them in the IDE. */
object UnattendedHostEventHelper {
  /**
   * Converts [event] into the AWT event for the component of [window] it is aimed at and dispatches it.
   * A drag goes to the component of [lastMousePressedEvent], where the drag began. Returns the event dispatched (none when nothing gets it).
   */
  fun convertAndDispatchLxEvent(session: ClientAppSession, event: LxEvent, window: Window, lastMousePressedEvent: MouseEvent?): AWTEvent? {
    val awtEvent = when (event) {
      is LxMouseEvent -> convertMouseEvent(event, window, lastMousePressedEvent)
      is LxKeyEvent -> convertKeyEvent(event, window)
      else -> null
    } ?: return null
    IdeEventQueue.getInstance().dispatchEvent(awtEvent)
    return awtEvent
  }

  private fun convertMouseEvent(event: LxMouseEvent, window: Window, lastMousePressedEvent: MouseEvent?): MouseEvent? {
    val id = when (event.type) {
      LxMouseEventType.Pressed -> MouseEvent.MOUSE_PRESSED
      LxMouseEventType.Released -> MouseEvent.MOUSE_RELEASED
      LxMouseEventType.Clicked -> MouseEvent.MOUSE_CLICKED
      LxMouseEventType.Moved -> MouseEvent.MOUSE_MOVED
      LxMouseEventType.Dragged -> MouseEvent.MOUSE_DRAGGED
      LxMouseEventType.Entered -> MouseEvent.MOUSE_ENTERED
      LxMouseEventType.Exited -> MouseEvent.MOUSE_EXITED
    }
    val target: Component = lastMousePressedEvent?.component
                            ?: SwingUtilities.getDeepestComponentAt(window, event.x, event.y)
                            ?: return null
    val point = SwingUtilities.convertPoint(window, event.x, event.y, target)
    return MouseEvent(target, id, System.currentTimeMillis(), event.modifiers, point.x, point.y, event.clickCount, false, event.button)
  }

  private fun convertKeyEvent(event: LxKeyEvent, window: Window): KeyEvent {
    val target = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner?.takeIf { window.isAncestorOf(it) } ?: window
    val id = when {
      event.typed -> KeyEvent.KEY_TYPED
      event.pressed -> KeyEvent.KEY_PRESSED
      else -> KeyEvent.KEY_RELEASED
    }
    val keyCode = if (event.typed) KeyEvent.VK_UNDEFINED else event.keyCode
    return KeyEvent(target, id, System.currentTimeMillis(), event.modifiers, keyCode, event.keyChar)
  }
}
