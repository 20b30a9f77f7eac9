// Stand-in for the host's inspection extension bean: a plug-in's declaration of an inspection, which may name its group key.
package com.intellij.codeInspection

open class InspectionEP(var shortName: String? = null, var groupKey: String? = null)
