// Stand-in for the host's result of checking a control's input: its validation state and the message shown for it.
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.ValidationStates

data class ValidationCheckResult(val errorMessage: String? = null, val validationState: ValidationStates) {
  /** A failed check with [errorMessage]. */
  constructor(errorMessage: String) : this(errorMessage, ValidationStates.validationError)

  val states: ValidationStates get() = validationState
}
