// Stand-in for the host's inspection tool: its short name (the tool id) and the key of the group it shows under.
package com.intellij.codeInspection

open class InspectionProfileEntry(open val shortName: String, open val groupKey: String? = null)
