// Stand-in for the JavaScript plug-in's types: a type known by its text, as the type checker prints it.
package com.intellij.lang.javascript.psi

import com.intellij.util.ProcessingContext

interface JSType {
  val typeText: String
  /** Whether a value of [type] may be passed where this type is expected (an unknown type may). */
  fun isDirectlyAssignableType(type: JSType?, context: ProcessingContext?): Boolean
  fun asRecordType(): JSRecordType
}
