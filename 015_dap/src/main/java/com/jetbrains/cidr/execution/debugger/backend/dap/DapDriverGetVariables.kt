package com.jetbrains.cidr.execution.debugger.backend.dap

import com.jetbrains.cidr.execution.debugger.backend.LLFrame
import com.jetbrains.cidr.execution.debugger.backend.LLValue
import kotlinx.coroutines.future.await

/**
 * Collects the variables of all scopes of [frame] except the register scope.
 * Also see [CidrDapValue].
 */
internal fun DapDriver.getVariables(frame: LLFrame): List<LLValue> = submitAndWait {
  getScopes(frame).filter { it.presentationHint != "registers" }.map {
    // Every scope's variables request is sent before any response is awaited, so the queries
    // overlap rather than run one after another.
    Pair(it.variablesReference, queryVariables(it.variablesReference))
  }
    .flatMap { (reference, response) ->
      response.await().variables.map {
        // Each value keeps the reference of the scope it came from.
        CidrDapValue.createFromVariable(reference, it)
      }
    }
}
