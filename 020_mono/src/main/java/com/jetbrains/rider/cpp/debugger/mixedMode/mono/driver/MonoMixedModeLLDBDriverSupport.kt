/*
 * Keeps an LLDB driver in step with a mixed-mode Mono process, tracking whether the target counts
 * as suspended and letting callers resume or interrupt it and block until the new state is
 * reported. The driver must call stateChanged on each transition, since that releases the
 * semaphores the waiting methods block on. Low-level values are refreshed and cached through a
 * shared data store.
 */
package com.jetbrains.rider.cpp.debugger.mixedMode.mono.driver

import com.intellij.xdebugger.impl.mixedmode.getLowLevelProcessOrThrow
import com.intellij.xdebugger.impl.mixedmode.isMixedModeHighProcessReady
import com.intellij.xdebugger.impl.util.adviseOnSettingsChanged
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.LLValue
import com.jetbrains.rider.cpp.debugger.mixedMode.mono.MixedModeMonoNativeDebugProcess
import java.util.concurrent.Semaphore

class MonoMixedModeLLDBDriverSupport(val process: MixedModeMonoNativeDebugProcess, val driver: MonoMixedMonoLLDBDriver) {
  val session = process.session
  val refresher = MixedModeLLDBDataStore(driver)

  @Volatile
  var swallowExceptionHandling: Boolean = false
    private set

  @Volatile
  var technicalResumeRequested: Boolean = false
    private set

  @Volatile // Also true while the process runs only because of a technical resume.
  var isProcessSemanticallySuspended = false
    private set

  private val runningSemaphore = Semaphore(0)
  private val suspendedSemaphore = Semaphore(0)

  init {
    // Cached low-level data is dropped on any settings change, so later refreshes reload it.
    session.adviseOnSettingsChanged {
      refresher.resetSavedLLData()
    }
  }

  fun refreshValueIfNeeded(value: LLValue): LLValue {
    // Values are refreshed only once the high-level process is ready; otherwise they come back
    // unchanged.
    if (session.isMixedModeHighProcessReady()) {
      return refresher.refreshValue(value)
    }

    return value
  }

  fun stateChanged(state: DebuggerDriver.TargetState) {
    // True when SUSPENDED, or when RUNNING during a technical resume.
    isProcessSemanticallySuspended = state == DebuggerDriver.TargetState.RUNNING && technicalResumeRequested || state == DebuggerDriver.TargetState.SUSPENDED

    if (state == DebuggerDriver.TargetState.RUNNING) {
      // Draining the opposite semaphore discards stale permits, so a waiter blocks until the next
      // real transition.
      suspendedSemaphore.drainPermits()
      runningSemaphore.release()
    }
    if (state == DebuggerDriver.TargetState.SUSPENDED) {
      runningSemaphore.drainPermits()
      suspendedSemaphore.release()
    }
  }

  fun loadScripts() {
    driver.executeInterpreterCommand("command script import mixed_mode.jb_mono_utils")
  }

  fun resumeAndWaitSilent() {
    technicalResumeRequested = true
    driver.resume()
    // Acquire then release waits for RUNNING but leaves the permit for other waiters.
    runningSemaphore.acquire()
    runningSemaphore.release()
    technicalResumeRequested = false
  }

  fun stopWhileProcess(swallowStop: Boolean): Boolean {
    try {
      // The finally block resets this flag even if interrupting or waiting throws.
      swallowExceptionHandling = swallowStop

      // Returns false without waiting when the interrupt request fails.
      if (!driver.interruptProcess()) return false

      suspendedSemaphore.acquire()
      suspendedSemaphore.release()

      // Unfreeze every thread except the helper thread
      for (thread in driver.threads) {
        val tid = thread.tid?.toLong()
        val hThread = (session.getLowLevelProcessOrThrow() as MixedModeMonoNativeDebugProcess).helperThreadNativeId
        if (tid == null || tid != hThread) {
          driver.unfreezeThread(thread)
        }
      }
    }
    finally {
      swallowExceptionHandling = false
    }
    return true
  }

  fun saveReturnValueIfNeeded(stopPlace: DebuggerDriver.StopPlace) {
    // Nothing is saved when the stop has no return value.
    val returnValue = stopPlace.returnValue ?: return
    val evaluatedExpression = returnValue.name
    (session.getLowLevelProcessOrThrow() as MixedModeMonoNativeDebugProcess).postCommand(CidrDebugProcess.VoidDebuggerCommand {
      refresher.saveFrame(stopPlace.frame, stopPlace.thread)
      refresher.saveEvaluatedValueAndLoadData(stopPlace.thread.id, evaluatedExpression, stopPlace.frame.index, returnValue)
    })
  }
}
