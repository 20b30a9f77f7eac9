// Stand-in for the host's registrar of inspection tools: the tools the loaded plug-ins declare (registered by the host); listeners hear of tools added and removed until their disposable is disposed.
package com.intellij.codeInspection.ex

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.util.concurrent.CopyOnWriteArrayList

class InspectionToolRegistrar : InspectionToolsSupplier() {
  private val tools = CopyOnWriteArrayList<InspectionToolWrapper<*, *>>()
  private val listeners = CopyOnWriteArrayList<Listener>()

  fun createTools(): List<InspectionToolWrapper<*, *>> = tools.toList()

  fun addListener(listener: Listener, parentDisposable: Disposable) {
    listeners.add(listener)
    Disposer.register(parentDisposable, Disposable { listeners.remove(listener) })
  }

  /** The host loads a plug-in's inspection tool. */
  fun registerTool(tool: InspectionToolWrapper<*, *>) {
    tools.add(tool)
    listeners.forEach { it.toolAdded(tool) }
  }

  /** The host unloads a plug-in's inspection tool. */
  fun unregisterTool(tool: InspectionToolWrapper<*, *>) {
    if (tools.remove(tool)) listeners.forEach { it.toolRemoved(tool) }
  }

  companion object {
    private val instance = InspectionToolRegistrar()
    @JvmStatic fun getInstance(): InspectionToolRegistrar = instance
  }
}
