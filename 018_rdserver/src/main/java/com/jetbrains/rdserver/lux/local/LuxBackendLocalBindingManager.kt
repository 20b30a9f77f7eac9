/*
 * Walks a mirrored window's component tree depth-first and asks the binders, in order, about each
 * Swing component. When a component is bound, its id is collected and its subtree is skipped. The
 * ids come back in tree order, or empty when nothing is bound.
 */
package com.jetbrains.rdserver.lux.local

import com.jetbrains.rd.ide.model.LxLocalComponentId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import java.awt.Component
import java.awt.Container
import javax.swing.JComponent

/** Binds the components of a mirrored window that the binders accept as local components of its panel. */
internal object LuxBackendLocalBindingManager {
  private val binders: List<LuxBackendLocalBinder> = listOf(LuxBackendLocalBeControlBinder())

  fun bindLocalComponentsIfNeeded(lifetime: Lifetime, adapter: LuxComponentAdapter): List<LxLocalComponentId> {
    val ids = mutableListOf<LxLocalComponentId>()
    bindTree(lifetime, adapter.window, adapter, ids)
    return ids
  }

  private fun bindTree(lifetime: Lifetime, component: Component, adapter: LuxComponentAdapter, ids: MutableList<LxLocalComponentId>) {
    if (component is JComponent) {
      for (binder in binders) {
        if (binder.accept(component, adapter) == AcceptBehavior.ACCEPT_SKIP_SUBTREE) {
          // If the accepting binder fails to bind, the subtree is still skipped and no later
          // binder is asked.
          val info = binder.bind(lifetime, component, adapter) ?: return
          ids += adapter.addLocalComponent(lifetime, info.localComponent)
          return
        }
      }
    }
    // Reached for non-Swing components and for Swing ones that no binder accepted, so their
    // children are searched.
    if (component is Container) {
      for (child in component.components) bindTree(lifetime, child, adapter, ids)
    }
  }
}
