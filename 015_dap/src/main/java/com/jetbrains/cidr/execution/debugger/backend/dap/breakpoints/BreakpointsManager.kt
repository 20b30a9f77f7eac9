/*
 * Keeps the client's breakpoints grouped by kind (source breakpoints per file path, plus data,
 * function and instruction lists) and pushes each changed group to a debug adapter server through
 * the list's sync call, which also refreshes a shared map from adapter ids to client breakpoints.
 * The add, remove and id lookup methods run under one coroutine mutex. Additions made before
 * configure finishes are only stored locally; configure then sends every group at once and sets a
 * flag so later additions are synced immediately. Temporary breakpoints are also kept in a side
 * list so removeTempBreakpoints can drop them together.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.eclipse.lsp4j.debug.Breakpoint
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer

/**
 * Represents client-side breakpoint manager
 * It stores and provides access to all client breakpoints.
 */

class BreakpointsManager(private val server: IDebugProtocolServer) {

    /**
     * Volatile so a value set by configure is seen by coroutines running on other threads.
     */
    @Volatile
    private var configurationDone = false
    /**
     * Filled by the lists' sync calls and read by getBreakpointByDapId to map an adapter-assigned
     * id back to the client breakpoint.
     */
    private val dapIdToBreakpoint = HashMap<Int, CidrDapBreakpoint>()
     /**
      * Null until the first temporary breakpoint is registered; removeTempBreakpoints resets it to
      * null.
      */
     private var temporaryBreakpoints: MutableList<CidrDapBreakpoint>? = null

    private val dapUpdateMutex = Mutex()

    /**
     * Keyed by file path; removeBreakpoints drops an entry once its list becomes empty.
     */
    private val sourceBreakpoints = HashMap<String, SourceBreakpointList>()
    private val dataBreakpoints = DataBreakpointList()
    private val functionBreakpoints = FunctionBreakpointList()
    private val instructionBreakpoints = InstructionBreakpointList()

    suspend fun configure(onSourceBreakpointAdded: (CidrDapSourceBreakpoint, Breakpoint) -> Unit) {
        try {
            dapUpdateMutex.withLock {
                for (breakpointList in sourceBreakpoints.values) {
                    // A null result skips the callback for this file; otherwise returned entries
                    // are paired with local breakpoints by index, so they must come back in list
                    // order.
                    val list = breakpointList.sync(server, dapIdToBreakpoint) ?: continue
                    breakpointList.forEachIndexed { index, breakpoint -> onSourceBreakpointAdded(breakpoint, list[index]) }
                }
                dataBreakpoints.sync(server, dapIdToBreakpoint)
                functionBreakpoints.sync(server, dapIdToBreakpoint)
                instructionBreakpoints.sync(server, dapIdToBreakpoint)
            }
        } finally {
            // Set in finally, so even if a sync throws, later additions are synced directly
            // instead of waiting.
            configurationDone = true
        }
    }

    suspend fun addSourceBreakpoint(
        sourceBreakpoint: CidrDapSourceBreakpoint,
        temporary: Boolean = false
    ): Breakpoint? {
        return dapUpdateMutex.withLock {
            // Creates the per-path list on first use.
            val list = sourceBreakpoints.getOrPut(sourceBreakpoint.path) { SourceBreakpointList(sourceBreakpoint.path) }
            registerBreakpoint(list, sourceBreakpoint, temporary)
        }
    }

    suspend fun addDataBreakpoint(dataBreakpoint: CidrDapDataBreakpoint): Breakpoint? {
        return dapUpdateMutex.withLock {
            registerBreakpoint(dataBreakpoints, dataBreakpoint, false)
        }
    }

    suspend fun addFunctionBreakpoint(
        functionBreakpoint: CidrDapFunctionBreakpoint,
    ): Breakpoint? {
        return dapUpdateMutex.withLock {
            registerBreakpoint(functionBreakpoints, functionBreakpoint, false)
        }
    }

    suspend fun addInstructionBreakpoint(
        instructionBreakpoint: CidrDapInstructionBreakpoint,
        temporary: Boolean = false
    ): Breakpoint? {
        return dapUpdateMutex.withLock {
            registerBreakpoint(instructionBreakpoints, instructionBreakpoint, temporary)
        }
    }

    suspend fun removeBreakpoints(breakpointsToRemove: List<CidrDapBreakpoint>) {
        dapUpdateMutex.withLock {
            // A linked set keeps each touched file's list once in insertion order, so a file is
            // synced a single time even when several of its breakpoints are removed.
            val sourceBreakpointsToRemove = linkedSetOf<SourceBreakpointList>()

            for (breakpoint in breakpointsToRemove) {
                when (breakpoint) {
                    is CidrDapSourceBreakpoint -> {
                        val sourceBreakpoints = sourceBreakpoints[breakpoint.path] ?: continue
                        sourceBreakpointsToRemove += sourceBreakpoints
                        sourceBreakpoints.remove(breakpoint)
                        if (sourceBreakpoints.isEmpty()) {
                            this.sourceBreakpoints.remove(breakpoint.path)
                        }
                    }
                    is CidrDapDataBreakpoint -> dataBreakpoints.remove(breakpoint)
                    is CidrDapFunctionBreakpoint -> functionBreakpoints.remove(breakpoint)
                    is CidrDapInstructionBreakpoint -> instructionBreakpoints.remove(breakpoint)
                }
            }

            // Lists whose map entry was just dropped for being empty are still synced here.
            for (sourceBreakpoints in sourceBreakpointsToRemove) {
                sourceBreakpoints.sync(server, dapIdToBreakpoint)
            }
            // The other kinds are synced on every call, even if none of that kind was removed.
            dataBreakpoints.sync(server, dapIdToBreakpoint)
            functionBreakpoints.sync(server, dapIdToBreakpoint)
            instructionBreakpoints.sync(server, dapIdToBreakpoint)
        }
    }

    suspend fun getBreakpointByDapId(dapId: Int): CidrDapBreakpoint? =
        dapUpdateMutex.withLock { dapIdToBreakpoint[dapId] }

    suspend fun removeTempBreakpoints() {
        val tempBreakpoints = temporaryBreakpoints ?: return
        // Cleared before removal so the same batch is not handed to removeBreakpoints twice.
        temporaryBreakpoints = null
        removeBreakpoints(tempBreakpoints)
    }

    private suspend inline fun <T : CidrDapBreakpoint> registerBreakpoint(
        breakpoints: BreakpointList<T>,
        breakpoint: T,
        temporary: Boolean = false
    ): Breakpoint? {
        if (temporary) {
            // Lazily creates the shared temporary list on the first temporary registration.
            val tempBreakpoints = temporaryBreakpoints ?: mutableListOf<CidrDapBreakpoint>().also {
                temporaryBreakpoints = it
            }
            tempBreakpoints.add(breakpoint)
        }
        breakpoints.add(breakpoint)
        // Before configure completes the breakpoint is only stored and null is returned; configure
        // sends it later.
        if (!configurationDone) {
            return null
        }
        val updatedRemoteBreakpoints = breakpoints.sync(server, dapIdToBreakpoint)
        // The new breakpoint was appended last, so the last returned entry is taken as its result:
        // with two existing breakpoints in a file, adding a third syncs all three and returns the
        // third entry.
        return updatedRemoteBreakpoints?.last()
    }
}
