// Stand-in for the host's Swing binding helper: whether a component is showing, as a property that follows hierarchy changes.
package com.jetbrains.rd.ui.bindable

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import java.awt.Component
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener

fun Component.showingProperty(): IPropertyView<Boolean> {
  val component = this
  val property = Property(isShowing)
  val listener = HierarchyListener { e ->
    if (e.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L) property.set(component.isShowing)
  }
  addHierarchyListener(listener)
  return object : IPropertyView<Boolean> by property {
    override fun advise(lifetime: Lifetime, handler: (Boolean) -> Unit) {
      lifetime.onTermination { component.removeHierarchyListener(listener) }
      property.advise(lifetime, handler)
    }
  }
}
