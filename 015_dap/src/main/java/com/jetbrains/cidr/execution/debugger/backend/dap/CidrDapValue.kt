package com.jetbrains.cidr.execution.debugger.backend.dap

import com.jetbrains.cidr.execution.debugger.backend.LLValue
import com.jetbrains.cidr.execution.debugger.backend.LLValueData
import org.eclipse.lsp4j.debug.Variable

/**
 * A variable or register reported by the adapter. [parentReference] is the reference of the scope or group it was listed in;
 * [variablesReference] lists its children (0 when it has none).
 */
class CidrDapValue(
  val parentReference: Int,
  val variablesReference: Int,
  name: String,
  type: String?,
  val data: LLValueData,
) : LLValue(name, type) {
  override fun toString(): String = "$name = ${data.value}"

  companion object {
    fun createFromVariable(parentReference: Int, variable: Variable): CidrDapValue =
      CidrDapValue(parentReference, variable.variablesReference, variable.name, variable.type, LLValueData(variable.value))
  }
}
