// Stand-in for the host's wrapper of an inspection tool and the extension that declared it; its id is the tool's short name.
package com.intellij.codeInspection.ex

import com.intellij.codeInspection.InspectionEP
import com.intellij.codeInspection.InspectionProfileEntry

open class InspectionToolWrapper<T : InspectionProfileEntry, E : InspectionEP>(val tool: T, val extension: E?) {
  val id: String get() = tool.shortName
  override fun toString(): String = id
}
