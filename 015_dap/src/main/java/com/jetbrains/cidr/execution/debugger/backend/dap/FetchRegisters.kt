/*
 * Collects a frame's register values breadth-first on the driver's single-thread dispatcher: the
 * registers scope is queried, virtual children named CPU are queued for their own query, other
 * virtual entries are dropped, and each non-virtual variable becomes a CidrDapValue tagged with
 * its parent's variables reference.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap

import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandExpiredException
import com.jetbrains.cidr.execution.debugger.backend.LLFrame
import kotlinx.coroutines.async
import kotlinx.coroutines.future.await
import org.eclipse.lsp4j.debug.VariablesResponse
import java.util.concurrent.CompletableFuture

suspend fun DapDriver.fetchRegisters(frame: LLFrame): List<CidrDapValue>? {
  return scope.async(singleThreadDispatcher) {
    // A frame with no scope hinted as registers yields null, which callers can tell apart from an
    // empty list.
    val registers = getScopes(frame).firstOrNull { it.presentationHint == "registers" } ?: return@async null

    val queries = ArrayDeque<Pair<Int, CompletableFuture<VariablesResponse>>>().apply {
      addLast(registers.variablesReference to queryVariables(registers.variablesReference))
    }
    val result = mutableListOf<CidrDapValue>()
    try {
      while (queries.isNotEmpty()) {
        // Checked before each await; on expiry the pending queries are cancelled where allowed,
        // and the catch below returns the values collected so far.
        if (expirable?.isExpired == true) {
          queries.forEach { (_, variablesFuture) -> cancelFutureIfAllowed(variablesFuture) }
          throw DebuggerCommandExpiredException("getRegisters")
        }
        val (variablesReference, query) = queries.removeFirst()
        query.await().variables.forEach { variable ->
          if (variable.presentationHint?.kind == "virtual") {
            if (variable.name == "CPU") {
              queries.addLast(variable.variablesReference to queryVariables(variable.variablesReference))
            }
            // skip other virtual variables
            return@forEach
          }
          result += CidrDapValue.createFromVariable(variablesReference, variable)
        }
      }
    } catch (_: DebuggerCommandExpiredException) {
      // return the registers collected so far
    }
    result
  }.await()
}
