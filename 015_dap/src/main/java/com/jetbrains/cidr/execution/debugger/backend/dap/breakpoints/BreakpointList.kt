/*
 * Keeps a local list of one kind of breakpoint and sends it to a debug adapter only after a
 * change, replacing the adapter's whole set in one request. Subclasses supply the request, and
 * sync rebinds the adapter's ids to local breakpoints in a map shared by the caller.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints

import com.intellij.util.containers.toArray
import org.eclipse.lsp4j.debug.Breakpoint
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer

sealed class BreakpointList<T : CidrDapBreakpoint>(private val emptyArray: Array<T>) : Iterable<T> {
  private val breakpoints = mutableListOf<T>()
  private var dirty = false
  // DAP ids bound to breakpoints by the previous sync
  private val lastBinding = mutableListOf<Int>()

  fun isEmpty(): Boolean {
    return breakpoints.isEmpty()
  }

  fun add(breakpoint: T) {
    breakpoints.add(breakpoint)
    dirty = true
  }

  fun remove(breakpoint: T) {
    if (breakpoints.remove(breakpoint)) {
      dirty = true
    }
  }

  abstract suspend fun setBreakpoints(server: IDebugProtocolServer, breakpointsArray: Array<T>): Array<Breakpoint>

  override operator fun iterator(): Iterator<T> {
    return breakpoints.iterator()
  }

  suspend fun sync(server: IDebugProtocolServer, dapIdToBreakpoint: MutableMap<Int, CidrDapBreakpoint>): Array<out Breakpoint>? {
    // Returns null when nothing changed since the last successful sync.
    if (!dirty) return null

    val breakpointsArray = breakpoints.toArray(emptyArray)
    val dapBreakpoints = setBreakpoints(server, breakpointsArray)

    // This runs only after the request succeeded, so a failure leaves dirty set and the old ids
    // mapped, and a later sync retries.
    lastBinding.forEach { dapIdToBreakpoint.remove(it) }
    lastBinding.clear()

    breakpointsArray.forEachIndexed { index, cidrBreakpoint ->
      val dapBP = dapBreakpoints[index]
      val dapId = dapBP.id
      if (dapId != null) {
        dapIdToBreakpoint[dapId] = cidrBreakpoint
        lastBinding.add(dapId)
      }
    }
    dirty = false
    return dapBreakpoints
  }
}
