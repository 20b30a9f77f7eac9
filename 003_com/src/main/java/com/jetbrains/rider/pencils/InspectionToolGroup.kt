package com.jetbrains.rider.pencils

import com.intellij.openapi.extensions.ExtensionPointName

/**
 * A plug-in's declaration that the inspections of one group are of one filter kind.
 */
class InspectionToolGroup(var groupKey: String? = null, var kind: String? = null) {
  companion object {
    val inspectionToolGroupPoint: ExtensionPointName<InspectionToolGroup> = ExtensionPointName("com.jetbrains.rider.pencils.inspectionToolGroup")
  }
}
