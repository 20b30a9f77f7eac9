/*
 * Wraps the LLDB driver for mixed native and Mono debugging so that LLDB queries, steps and run-to
 * commands go through withSuspendedForLLDBBackendQueryProcess. Many query overrides call the base
 * driver and pass the results to driverSupport.refresher. getData checks that refresher first, and
 * handleRunning clears it on a real resume. Stop handlers first let driverSupport save a return
 * value, and setState forwards every state change to driverSupport. interrupt stops the whole
 * process, then lets the Mono debugger service threads run again while the other threads stay
 * frozen.
 */
package com.jetbrains.rider.cpp.debugger.mixedMode.mono.driver

import com.intellij.openapi.diagnostic.Logger
import com.intellij.xdebugger.impl.mixedmode.getLowLevelProcessOrThrow
import com.intellij.xdebugger.impl.mixedmode.isMixedModeHighProcessReady
import com.jetbrains.cidr.ArchitectureType
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.DebuggerSourceFileHash
import com.jetbrains.cidr.execution.debugger.backend.LLFrame
import com.jetbrains.cidr.execution.debugger.backend.LLThread
import com.jetbrains.cidr.execution.debugger.backend.LLValue
import com.jetbrains.cidr.execution.debugger.backend.LLValueData
import com.jetbrains.cidr.execution.debugger.backend.lldb.LLDBDriver
import com.jetbrains.cidr.execution.debugger.backend.lldb.LLDBDriverConfiguration
import com.jetbrains.cidr.execution.debugger.memory.Address
import com.jetbrains.rider.cpp.debugger.mixedMode.mono.MixedModeMonoNativeDebugProcess
import com.jetbrains.rider.cpp.debugger.mixedMode.mono.monoDebugThreads

private val logger = Logger.getInstance(MonoMixedMonoLLDBDriver::class.java)

class MonoMixedMonoLLDBDriver (
  handler: DebuggerDriver.Handler,
  starter: LLDBDriverConfiguration,
  architectureType: ArchitectureType,
  val injectedThreadAssemblyPath: String
) : LLDBDriver(handler, starter, architectureType) {

  // The handler must be a MixedModeMonoNativeDebugProcess. Any other handler makes this cast throw
  // while the driver is being constructed.
  val driverSupport: MonoMixedModeLLDBDriverSupport = MonoMixedModeLLDBDriverSupport(handler as MixedModeMonoNativeDebugProcess, this)

  // Each thread the base driver reports is recorded in the refresher before the list is returned.
  override fun getThreads(): MutableList<LLThread> {
    return withSuspendedForLLDBBackendQueryProcess {
      val threads = super.getThreads()
      threads.forEach { driverSupport.refresher.saveThread(it) }
      threads
    }
  }

  // Every returned frame is recorded together with the thread it was requested for.
  override fun getFrames(thread: LLThread, from: Int, count: Int): ResultList<LLFrame> {
    return withSuspendedForLLDBBackendQueryProcess {
      val frames = super.getFrames(thread, from, count)
      frames.list.forEach { driverSupport.refresher.saveFrame(it, thread) }
      frames
    }
  }

  override fun getFrames(
    thread: LLThread,
    from: Int,
    count: Int,
    untilFirstLineWithCode: Boolean
  ): ResultList<LLFrame> {
    return withSuspendedForLLDBBackendQueryProcess {
      val frames = super.getFrames(thread, from, count, untilFirstLineWithCode)
      frames.list.forEach { driverSupport.refresher.saveFrame(it, thread) }
      frames
    }
  }

  // The variables are saved and their data loaded while the process is still held by the wrapper.
  override fun getFrameVariables(thread: LLThread, frame: LLFrame): FrameVariables {
    return withSuspendedForLLDBBackendQueryProcess {
      val frameVariables = super.getFrameVariables(thread, frame)
      driverSupport.refresher.saveFrameVariablesAndLoadData(thread, frame, frameVariables.variables)
      frameVariables
    }
  }

  // On a cache hit no suspension happens. On a miss the value is refreshed if needed and then
  // queried from the base driver inside the wrapper.
  override fun getData(value: LLValue): LLValueData {
    return driverSupport.refresher.tryGetCachedValueData(value)
           ?: withSuspendedForLLDBBackendQueryProcess {
             super.getData(driverSupport.refreshValueIfNeeded(value))
           }
  }

  // Skips the cache lookup, the value refresh and the suspension wrapper that getData applies.
  internal fun getDataNoSuspendAndRefresh(value: LLValue): LLValueData {
    val data = super.getData(value)
    return data
  }

  // Description and child count are read from the refreshed value, not the one passed in.
  override fun getDescription(value: LLValue, maxLength: Int): String? {
    return withSuspendedForLLDBBackendQueryProcess {
      super.getDescription(driverSupport.refreshValueIfNeeded(value), maxLength)
    }
  }

  override fun getChildrenCount(value: LLValue): Int {
    return withSuspendedForLLDBBackendQueryProcess {
      super.getChildrenCount(driverSupport.refreshValueIfNeeded(value))
    }
  }

  // Step commands pass resumeDebuggerThreads = false, while the query overrides use the default
  // true.
  override fun stepInto(thread: LLThread, forceStepIntoFramesWithNoDebugInfo: Boolean, stepByInstruction: Boolean) {
    withSuspendedForLLDBBackendQueryProcess(false) {
      super.stepInto(thread, forceStepIntoFramesWithNoDebugInfo, stepByInstruction)
    }
  }

  // Calls the base interrupt directly, without the whole-process stop and service-thread resume
  // done by interrupt.
  fun interruptProcess(): Boolean {
    return super.interrupt()
  }

  // Service threads are resumed whether or not the stop succeeded, and the stop result is returned
  // unchanged.
  override fun interrupt(): Boolean {
    val succeded = stopWholeProcess(this, false)

    resumeManagedDebuggerServiceThreadsSilent()
    return succeded
  }

  override fun handleException(
    stopPlace: StopPlace,
    exceptionAddress: Address,
    exceptionFile: String?,
    exceptionHash: DebuggerSourceFileHash?,
    exceptionLine: Int,
    description: String
  ) {
    // The return value is saved before either branch, so it is kept even when exception handling
    // is swallowed.
    driverSupport.saveReturnValueIfNeeded(stopPlace)
    if (driverSupport.swallowExceptionHandling) {
      // When swallowing, only the state becomes SUSPENDED and the base exception handling is
      // skipped.
      setState(TargetState.SUSPENDED)
      return
    }
    super.handleException(stopPlace, exceptionAddress, exceptionFile, exceptionHash, exceptionLine, description)
  }

  override fun handleWatchpoint(stopPlace: StopPlace, watchpointNumber: Int) {
    driverSupport.saveReturnValueIfNeeded(stopPlace)
    super.handleWatchpoint(stopPlace, watchpointNumber)
  }

  override fun handleInterrupted(stopPlace: StopPlace) {
    driverSupport.saveReturnValueIfNeeded(stopPlace)
    super.handleInterrupted(stopPlace)
  }

  override fun handleSignal(stopPlace: StopPlace, signal: String, meaning: String) {
    driverSupport.saveReturnValueIfNeeded(stopPlace)
    super.handleSignal(stopPlace, signal, meaning)
  }

  override fun handleRunning() {
    // A technical resume only marks the state RUNNING; the refresher cache is kept and base
    // handleRunning is not called.
    if (driverSupport.technicalResumeRequested) {
      setState(TargetState.RUNNING)
      return
    }

    // A real resume drops the cached data, since values read while stopped may change once the
    // target runs.
    driverSupport.refresher.resetCache()
    super.handleRunning()
  }

  override fun stepOver(thread: LLThread, stepByInstruction: Boolean) {
    withSuspendedForLLDBBackendQueryProcess(false) {
      super.stepOver(thread, stepByInstruction)
    }
  }

  override fun stepOut(thread: LLThread, stopInFramesWithNoDebugInfo: Boolean) {
    withSuspendedForLLDBBackendQueryProcess(false) {
      super.stepOut(thread, stopInFramesWithNoDebugInfo)
    }
  }

  override fun handleBreakpoint(stopPlace: StopPlace, breakpointNumber: Int) {
    logger.info("Breakpoint hit: thread " + stopPlace.thread.tid + ", " + stopPlace.frame.function)
    super.handleBreakpoint(stopPlace, breakpointNumber)
  }

  override fun getArchitecture(): String? {
    return withSuspendedForLLDBBackendQueryProcess {
      super.getArchitecture()
    }
  }

  // The evaluation runs inside the wrapper, but the result is saved only after it, and only once
  // the high-level process is ready.
  override fun evaluate(
    threadId: Long,
    frameIndex: Int,
    expression: String,
    language: DebuggerLanguage?
  ): LLValue {
    val value = withSuspendedForLLDBBackendQueryProcess {
      super.evaluate(threadId, frameIndex, expression, language)
    }
    if (isMixedModeHighProcessReady(driverSupport.session)) {
      driverSupport.refresher.saveEvaluatedValueAndLoadData(threadId, expression, frameIndex, value)
    }
    return value
  }

  override fun getVariableChildren(value: LLValue, from: Int, count: Int): ResultList<LLValue> {
    return withSuspendedForLLDBBackendQueryProcess {
      // Children are fetched for the refreshed value but saved under the original value passed in.
      val list = super.getVariableChildren(driverSupport.refreshValueIfNeeded(value), from, count)
      driverSupport.refresher.saveValueMembers(value, list)
      list
    }
  }

  override fun getRegisters(thread: LLThread, frame: LLFrame, registerNames: MutableSet<String>): MutableList<LLValue> {
    return withSuspendedForLLDBBackendQueryProcess {
      val result = super.getRegisters(thread, frame, registerNames)
      driverSupport.refresher.saveRegistersAndLoadData(thread, frame, result)
      result
    }
  }

  override fun runTo(path: String, line: Int) {
    // The empty block is run only for the wrapper's effect on the process before the base runTo is
    // issued.
    withSuspendedForLLDBBackendQueryProcess(false) {  }
    super.runTo(path, line)
  }

  override fun runTo(address: Address) {
    withSuspendedForLLDBBackendQueryProcess(false) {  }
    super.runTo(address)
  }

  // driverSupport is told after the base driver applies the state, including the calls made from
  // handleException and handleRunning.
  override fun setState(state: TargetState) {
    super.setState(state)

    driverSupport.stateChanged(state)
  }

  fun isProcessSuspended(): Boolean {
    return stateTransition.currentState == TargetState.SUSPENDED
  }

  // Does nothing until the high-level process is ready. Example: with tids = [42], thread 42 and
  // every Mono debugger thread except the helper are unfrozen; the helper and all other threads
  // are frozen.
  fun resumeManagedDebuggerServiceThreadsSilent(tids: List<Long> = emptyList()) {
    if (!isMixedModeHighProcessReady(driverSupport.session)) {
      return
    }

    // Threads from tids and mono debugger threads (except the helper thread) keep running, all others are frozen
    super.getThreads().forEach {
      // Threads without a tid are skipped, left neither frozen nor unfrozen.
      val tid = it.tid ?: return@forEach
      val longTid = tid.toLong()
      if (!tids.contains(longTid)) {
        if (!monoDebugThreads.contains(it.name) ||
            longTid == (getLowLevelProcessOrThrow(driverSupport.session) as MixedModeMonoNativeDebugProcess).helperThreadNativeId) {
          freezeThread(it)
          return@forEach
        }
      }
      unfreezeThread(it)
    }

    resumeAndWaitSilent(this)
    // With empty tids the message reads "except debugger service threads"; with [5, 7] it reads
    // "except 5, 7 and debugger service threads".
    logger.info("Process resumed. All threads except${if (tids.isEmpty()) "" else " " + tids.joinToString { it.toString() } + " and"} debugger service threads are stopped")
  }

  // Always passes useLLDBBackendQueryKind = false; only resumeDebuggerThreads varies between
  // callers.
  private fun <R> withSuspendedForLLDBBackendQueryProcess(resumeDebuggerThreads: Boolean = true, f: () -> R) =
    withSuspendedProcessInternal(this, resumeDebuggerThreads = resumeDebuggerThreads, useLLDBBackendQueryKind = false, f = f)
}
