package com.jetbrains.rider.cpp.debugger.mixedMode.mono

import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.rider.cpp.debugger.mixedMode.mono.driver.MonoMixedMonoLLDBDriver
import com.jetbrains.rider.cpp.debugger.mixedMode.mono.driver.resumeAndWaitSilent
import com.jetbrains.rider.debugger.DotNetDebugProcess
import com.jetbrains.rider.debugger.DotNetSuspendContext

/** The names of the Mono runtime's debugger service threads, which keep running while the mixed-mode session stands still. */
val monoDebugThreads: Set<String> = setOf("Debugger agent")

/** The runtime function the mixed-mode session waits in first: the runtime calls it to run managed code. */
internal const val INITIAL_BREAKPOINT_FUNCTION = "mono_runtime_invoke"

/** The id of the breakpoint that `breakpoint set` reports ("Breakpoint 3: …"). */
internal fun breakpointId(output: String): Int =
  Regex("Breakpoint (\\d+):").find(output)?.groupValues?.get(1)?.toInt() ?: throw DebuggerCommandException(output.trim())

/** Sets the initial breakpoint; its hit, before the managed process is ready, starts the helper thread (see [startThread]). */
internal suspend fun setInitialBreakpoint(process: MixedModeMonoNativeDebugProcess) {
  process.activeInitialBreakpointId = process.postMixedModeCommand { driver ->
    breakpointId(driver.executeInterpreterCommand("breakpoint set -n $INITIAL_BREAKPOINT_FUNCTION"))
  }
}

/**
 * The initial breakpoint was hit: it is removed, the thread that hit it, inside the runtime, becomes the helper thread (which
 * the session never stops on), and the process runs on without the session seeing the stop.
 */
internal fun startThread(process: MixedModeMonoNativeDebugProcess, driver: MonoMixedMonoLLDBDriver, stopPlace: DebuggerDriver.StopPlace) {
  process.activeInitialBreakpointId?.let { driver.executeInterpreterCommand("breakpoint delete $it") }
  process.activeInitialBreakpointId = null
  process.helperThreadNativeId = stopPlace.thread.tid ?: -1
  driver.resumeAndWaitSilent()
}

/** A breakpoint, for the stepping thread only, on the native function that the managed step goes into (until `finishMixedStepInto`); its id. */
internal fun MonoMixedMonoLLDBDriver.setBreakpointInFunctionWeStepIn(
  steppingThreadId: Long,
  highLevelDebugProcess: DotNetDebugProcess,
  process: MixedModeMonoNativeDebugProcess,
  suspendContext: DotNetSuspendContext,
): Int {
  val function = highLevelDebugProcess.getNativeStepIntoTarget(suspendContext, steppingThreadId)
                 ?: throw DebuggerCommandException("The managed step goes into no native function")
  return breakpointId(executeInterpreterCommand("breakpoint set -t $steppingThreadId -n $function"))
}

/** A stop on the helper thread or on a debugger service thread would stop the debugger itself. */
internal fun MonoMixedMonoLLDBDriver.stopHereMayBreakDebugger(stopPlace: DebuggerDriver.StopPlace): Boolean =
  stopPlace.thread.tid == driverSupport.process.helperThreadNativeId || stopPlace.thread.name in monoDebugThreads
