// Stand-in for the host's supplier of inspection tools: the listener told when tools come and go.
package com.intellij.codeInspection.ex

abstract class InspectionToolsSupplier {
  interface Listener {
    fun toolAdded(inspectionTool: InspectionToolWrapper<*, *>)
    fun toolRemoved(inspectionTool: InspectionToolWrapper<*, *>)
  }
}
