package com.jetbrains.rdserver.ui.converters.utils

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.TrackOptions
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.beans.PropertyChangeListener
import javax.swing.JComponent

/** Keeps a converted control in step with its Swing component while the lifetime lasts (when the track options ask for it). */
object ComponentPropertiesTrackerUtil {
  /** Visibility, enabled state, focusability and tooltip. */
  fun trackComponentDefaultProperties(component: JComponent, trackOptions: TrackOptions, control: BeControl, lifetime: Lifetime) {
    fun update() {
      control.visible.set(if (component.isVisible) ControlVisibility.Visible else ControlVisibility.Hidden)
      control.enabled.set(component.isEnabled)
      control.focusable.set(component.isFocusable)
      control.tooltip.set(component.toolTipText)
    }
    update()
    if (!trackOptions.componentChangeTrack) return
    val propertyListener = PropertyChangeListener { update() }
    val visibilityListener = object : ComponentAdapter() {
      override fun componentShown(e: ComponentEvent?) = update()
      override fun componentHidden(e: ComponentEvent?) = update()
    }
    lifetime.bracketIfAlive({
      component.addPropertyChangeListener(propertyListener)
      component.addComponentListener(visibilityListener)
    }, {
      component.removePropertyChangeListener(propertyListener)
      component.removeComponentListener(visibilityListener)
    })
  }

  /** Calls [onChange] with the component's client property [name] now and, when tracked, on each change. */
  @Suppress("UNCHECKED_CAST")
  fun <T> trackComponentNamedProperty(component: JComponent, name: String, trackOptions: TrackOptions, lifetime: Lifetime, onChange: (T) -> Unit) {
    onChange(component.getClientProperty(name) as T)
    if (!trackOptions.componentChangeTrack) return
    val listener = PropertyChangeListener { event -> onChange(event.newValue as T) }
    lifetime.bracketIfAlive({ component.addPropertyChangeListener(name, listener) }, { component.removePropertyChangeListener(name, listener) })
  }
}
