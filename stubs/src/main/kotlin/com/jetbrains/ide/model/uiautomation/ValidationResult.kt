// Stand-in for the host's protocol model of a control's validation: its state and message.
package com.jetbrains.ide.model.uiautomation

data class ValidationResult(val state: ValidationStates, val message: String? = null)
