// Stand-in for the host's store of Swing components and the backend controls they were converted to, by a numeric id per session.
package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class ConverterStorage private constructor() {
  private val ids = AtomicInteger()
  private val components = ConcurrentHashMap<Int, Component>()
  private val idsByComponent = ConcurrentHashMap<Component, Int>()

  /** Stores [component] for [control] while [lifetime] lasts; the control's data id is the component's id. */
  fun storeComponent(component: Component, control: BeControl, lifetime: Lifetime): Int {
    val id = ids.incrementAndGet()
    if (!lifetime.onTerminationIfAlive { components.remove(id); idsByComponent.remove(component, id) }) return id
    components[id] = component
    idsByComponent[component] = id
    control.dataId.set(id)
    return id
  }

  fun tryGetComponentByDataId(id: Int): Component? = components[id]

  companion object {
    private val storages = ConcurrentHashMap<ClientAppSession, ConverterStorage>()

    @JvmStatic fun getInstance(session: ClientAppSession): ConverterStorage = storages.getOrPut(session) { ConverterStorage() }

    /** The id [component] is stored under for [session] (none when it is not stored). */
    @JvmStatic fun getComponentId(component: Component?, session: ClientAppSession): Int? =
      component?.let { getInstance(session).idsByComponent[it] }
  }
}
