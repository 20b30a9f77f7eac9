/*
 * Implements the native (LLDB) half of a mixed-mode debug session attached to a Mono process by
 * pid, cooperating with a separate high-level .NET debug process. Attaching sets an initial
 * breakpoint in a coroutine and flips `ready` once it is placed. Until the high-level process
 * reports ready, stops, thread ids and frame indexes fall through to the plain attached-process
 * behaviour; afterwards, breakpoint and interrupt stops first go to the transitioned step-out
 * handler, and pauses can redirect the suspend context to another thread. Several mutable fields
 * carry state between paired calls: pause request and next suspend context, step-into start and
 * finish, and before and after console commands.
 */
package com.jetbrains.rider.cpp.debugger.mixedMode.mono

import com.intellij.execution.filters.TextConsoleBuilder
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Expirable
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XSuspendContext
import com.intellij.xdebugger.impl.XDebugSessionImpl
import com.intellij.xdebugger.impl.mixedmode.XMixedModeSuspendContext
import com.intellij.xdebugger.impl.mixedmode.getHighLevelMixedModeExtension
import com.intellij.xdebugger.impl.mixedmode.isMixedModeHighProcessReady
import com.intellij.xdebugger.impl.mixedmode.mixedActiveStack
import com.intellij.xdebugger.impl.mixedmode.mixedModeSessionResumed
import com.intellij.xdebugger.mixedMode.MixedModeStackBuilder
import com.intellij.xdebugger.mixedMode.XMixedModeDebugProcessExtension
import com.intellij.xdebugger.mixedMode.XMixedModeLowLevelDebugProcessExtension
import com.intellij.xdebugger.mixedMode.XMixedModeSuspendContextBase
import com.jetbrains.cidr.execution.CidrDebuggerBundle
import com.jetbrains.cidr.execution.debugger.CidrAlternativeSourceHandler
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import com.jetbrains.cidr.execution.debugger.CidrDebuggerCommandExecutor
import com.jetbrains.cidr.execution.debugger.CidrExecutionStack
import com.jetbrains.cidr.execution.debugger.CidrSuspendContext
import com.jetbrains.cidr.execution.debugger.CidrSuspensionCause
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration
import com.jetbrains.cidr.execution.debugger.backend.DebuggerSourceFileHash
import com.jetbrains.cidr.execution.debugger.backend.LLFrame
import com.jetbrains.cidr.execution.debugger.backend.LLThread
import com.jetbrains.cidr.execution.debugger.backend.LLValue
import com.jetbrains.cidr.execution.debugger.memory.Address
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rider.cpp.debugger.RiderCppLocalAttachedDebugProcess
import com.jetbrains.rider.cpp.debugger.mixedMode.mono.driver.MonoMixedModeLLDBDriverCommand
import com.jetbrains.rider.cpp.debugger.mixedMode.mono.driver.MonoMixedMonoLLDBDriver
import com.jetbrains.rider.cpp.debugger.mixedMode.mono.driver.continueAllThreads
import com.jetbrains.rider.cpp.debugger.mixedMode.mono.driver.resumeAndWaitSilent
import com.jetbrains.rider.cpp.debugger.mixedMode.mono.driver.withSuspendedProcess
import com.jetbrains.rider.debugger.DotNetSuspendContext
import com.jetbrains.rider.debugger.getDotnetDebugProcessOrThrow
import com.jetbrains.rider.debugger.mixed.mode.ReportsWhenReady
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.future.asCompletableFuture
import kotlinx.coroutines.future.await

/**
 * Shared by every instance of the class for info-level tracing of thread switching and breakpoint
 * handling.
 */
private val logger = Logger.getInstance(MixedModeMonoNativeDebugProcess::class.java)

class MixedModeMonoNativeDebugProcess @Throws(ExecutionException::class) constructor(
  driverConfiguration: DebuggerDriverConfiguration,
  pid: Int,
  session: XDebugSession,
  consoleBuilder: TextConsoleBuilder,
  sessionId: Long
) : RiderCppLocalAttachedDebugProcess(driverConfiguration, pid, session, consoleBuilder, sessionId),
    XMixedModeLowLevelDebugProcessExtension,
    ReportsWhenReady {
  val nativeFrameDescriptionProvider = MonoFramesDescriptionProvider()
  // Compared against incoming breakpoint numbers only while the high-level process is not ready; a
  // match sends the stop to `startThread` instead of normal breakpoint handling, and null matches
  // nothing.
  var activeInitialBreakpointId: Int? = null
  // Starts at -1; `handleException` compares the stopping thread's tid with this value and, on a
  // match, silently continues all threads instead of reporting the exception.
  var helperThreadNativeId : Long = -1

  // One-shot request: written by `pauseMixedModeSession` and read then cleared by the next
  // `createSuspendContext`.
  private var switchToThreadId: Long? = null
  // Set only when `beforeBackendConsoleCommandExecuting` had to suspend a running process, so that
  // `afterBackendConsoleCommandExecuting` knows to resume it; always reset afterwards.
  private var resumeAfterBackendConsoleCommandExecuting = false
  // Distinguishes the very first resume, reported through the ordinary session callback, from
  // later ones, which go through the mixed-mode resume path.
  private var firstResumeHappened = false
  private val transitionedStepOutHandler = MixedModeMonoTransitionedStepOutHandler(session, this)

  // Lazily filled cache of the interpreter command's first output line; see `getMonoModuleName`.
  private var monoModuleName: String? = null
  // Id of the temporary breakpoint placed by `startMixedStepInto`; `finishMixedStepInto` deletes
  // it and sets this back to null.
  private var activeBreakpointId: Int? = null

  override val ready = Property(false)

  init {
    getMyProcessId().set(pid.toLong())
  }

  // The coroutine runs concurrently, so `super.handleAttached` does not wait for the initial
  // breakpoint, and `ready` becomes true only after `setInitialBreakpoint` returns.
  override fun handleAttached(pid: Int) {
    coroutineScope.launch {
      setInitialBreakpoint(this@MixedModeMonoNativeDebugProcess)
      ready.set(true)
    }
    super.handleAttached(pid)
  }

  override fun getMixedModeDebugProcessExtension(): XMixedModeDebugProcessExtension? {
    return this
  }

  override val mixedStackBuilder: MixedModeStackBuilder = MixedModeMonoFramesMatcherImpl(session)

  /** Remembers the thread the native part of xdebugger should switch to and starts pausing. */
  override fun pauseMixedModeSession(stopEventThreadId: Long) {
    switchToThreadId = stopEventThreadId
    logger.info("Asked to switch to $stopEventThreadId thread")
    super.startPausing()
  }

  // Runs through `postMixedModeCommand`, so the command expires if the calling coroutine is
  // cancelled; the returned breakpoint id is also stored for `finishMixedStepInto`.
  override suspend fun startMixedStepInto(steppingThreadId: Long, suspendContext: XSuspendContext): Int =
    postMixedModeCommand { driver ->
      val highLevelDebugProcess = session.getDotnetDebugProcessOrThrow()
      val breakpointId = driver.setBreakpointInFunctionWeStepIn(
        steppingThreadId,
        highLevelDebugProcess,
        this@MixedModeMonoNativeDebugProcess,
        suspendContext as DotNetSuspendContext
      )
      activeBreakpointId = breakpointId
      breakpointId
    }

  // Removes the step-into breakpoint with an LLDB `br delete` interpreter command and waits for
  // it; the assert only fires when JVM assertions are enabled.
  override suspend fun finishMixedStepInto() {
    assert(activeBreakpointId != null)
    postCommand(CidrDebugProcess.VoidDebuggerCommand { driver ->
      (driver as MonoMixedMonoLLDBDriver).executeInterpreterCommand("br delete $activeBreakpointId")
      activeBreakpointId = null
    }).await()
  }

  // Takes the tid of the context's current execution stack and fails if the backend reported none.
  override fun getStoppedThreadId(context : XSuspendContext) : Long{
    val currentThreadId = (context as CidrSuspendContext).currentExecutionStack.thread.tid
    return currentThreadId?.toLong() ?: throw IllegalStateException("Couldn't find tid of action thread")
  }

  override fun belongsToMe(frame: XStackFrame): Boolean {
    return frame is MixedModeMonoNativeStackFrame
  }

  // Any file the high-level extension does not claim is treated as native.
  override fun belongsToMe(file: VirtualFile): Boolean {
    return !session.getHighLevelMixedModeExtension().belongsToMe(file)
  }

  override fun newExecutionStack(thread: LLThread, frame: LLFrame?, current: Boolean, cause: CidrSuspensionCause?, returnValue: LLValue?): CidrExecutionStack {
    return MixedModeMonoNativeExecutionStack(this, thread, frame, current, cause, returnValue)
  }

  override fun createDebugExecutor(driver: DebuggerDriver, parentDisposable: Disposable): CidrDebuggerCommandExecutor? {
    return MixedModeMonoDebuggerCommandExecutor(this, driver, parentDisposable)
  }

  // Awaits the posted command, so the caller resumes only after the driver has processed the
  // continue.
  override suspend fun continueAllThreads(exceptThreads: Set<Long>, silent: Boolean) {
    postCommand(CidrDebugProcess.VoidDebuggerCommand { driver ->
      (driver as MonoMixedMonoLLDBDriver).continueAllThreads(exceptThreads, silent)
    }).await()
  }

  // Posts without awaiting: the service threads are resumed after this function has already
  // returned.
  override suspend fun handleBreakpointDuringStep() {
    postCommand(CidrDebugProcess.VoidDebuggerCommand { driver ->
      (driver as MonoMixedMonoLLDBDriver).resumeManagedDebuggerServiceThreadsSilent()
    })
  }

  // Example: the first call uses `session.sessionResumed()` and sets the flag; every later call
  // goes to `mixedModeSessionResumed(true)`.
  override fun sessionResumed() {
    if (firstResumeHappened)
      session.mixedModeSessionResumed(true)
    else {
      session.sessionResumed()
      firstResumeHappened = true
    }
  }

  // Example: if a pause asked for thread 7 but the stop arrived on thread 3, a new context is
  // built on thread 7's top frame; a stop on thread 7 itself, or no pending request, uses the
  // normal path.
  override fun createSuspendContext(
    stopPlace: DebuggerDriver.StopPlace,
    cause: CidrSuspensionCause
  ): CompletableFuture<XSuspendContext>? {
    if (!session.isMixedModeHighProcessReady()) {
      return super.createSuspendContext(stopPlace, cause)
    }

    // Reading and clearing before any branch keeps a request from leaking into a later, unrelated
    // stop.
    val switchTo = switchToThreadId
    switchToThreadId = null
    // No switch is needed when the stop already happened on the requested thread.
    if (switchTo != null && stopPlace.thread.tid?.toLong() != switchTo) {
      logger.info("Switching to $switchTo thread")
      return coroutineScope.async<XSuspendContext> {
        val (thread, topFrame) = postCommand(CidrDebugProcess.DebuggerCommand { driver ->
          (driver as MonoMixedMonoLLDBDriver).withSuspendedProcess {
            // Thread lookup and the frame fetch run inside `withSuspendedProcess`, so the thread
            // list and its frames are read from a stopped process.
            val thread = driver.threads.first { it?.tid?.toLong() == switchTo }
                         ?: throw IllegalStateException("Couldn't find the thread with $switchToThreadId tid")
            // Requests only the single top frame (start 0, count 1), which is all the new stop
            // place needs.
            val topFrame = driver.getFrames(thread, 0, 1).list.single()
                           ?: throw IllegalStateException("There is no frames on $switchToThreadId thread")
            thread to topFrame
          }
        }).await()
        logger.info("Have switched to $switchTo thread")
        CidrSuspendContext(this@MixedModeMonoNativeDebugProcess, DebuggerDriver.StopPlace(thread, topFrame), cause)
      }.asCompletableFuture()
    }

    return super.createSuspendContext(stopPlace, cause)
  }

  // Before readiness, console commands run with no extra suspension handling.
  override fun beforeBackendConsoleCommandExecuting(driver: DebuggerDriver) {
    if (!session.isMixedModeHighProcessReady())
      return

    val driverAsMonoLLDBDriver = driver as MonoMixedMonoLLDBDriver
    if (!driverAsMonoLLDBDriver.isProcessSuspended()) {
      // Suspend the process for the console command and resume it once the command has been executed.
      resumeAfterBackendConsoleCommandExecuting = true
      driverAsMonoLLDBDriver.withSuspendedProcess(false) { }
    }
  }

  // Resumes only the managed debugger service threads, silently, mirroring the suspension done
  // before the command.
  override fun afterBackendConsoleCommandExecuting(driver: DebuggerDriver) {
    if (!session.isMixedModeHighProcessReady())
      return

    if (resumeAfterBackendConsoleCommandExecuting)
      (driver as MonoMixedMonoLLDBDriver).resumeManagedDebuggerServiceThreadsSilent()
    resumeAfterBackendConsoleCommandExecuting = false
  }

  // Uses the thread of the low-level stack in the mixed active stack; -1 means there is no suspend
  // context.
  override fun getCurrentThreadId(): Long {
    if (!session.isMixedModeHighProcessReady())
      return super.getCurrentThreadId()
    return session.suspendContext?.let {
      (it.mixedActiveStack().lowLevelExecutionStack as CidrExecutionStack).thread.id
    } ?: -1
  }

  // Returns -1 when there is no current frame or the mixed frames map is not finished yet; throws
  // when the map was never started or the frame is absent.
  override fun getCurrentFrameIndex(): Int {
    if (!session.isMixedModeHighProcessReady()) {
      return super.getCurrentFrameIndex()
    }

    val currentFrame = session.currentStackFrame ?: return -1
    return session.suspendContext?.let {
      val stack = it.mixedActiveStack() ?: throw IllegalStateException("We expect mixed frames map to be computed at this point")
      val framesMapDeferred = stack.computedFramesMap ?: throw IllegalStateException("We expect mixed frames map to be computed at this point")
      if (!framesMapDeferred.isCompleted) return -1
      val frames = framesMapDeferred.getCompleted()
      val keys = frames.keys
      val values = frames.values

      // Searches keys first, then values, in the map's iteration order; for example, with keys [a,
      // b, c] and current frame b the result is 1.
      keys.indexOf(currentFrame).takeIf { it >= 0 }
      ?: values.indexOf(currentFrame).takeIf { it >= 0 }
        ?: throw IllegalStateException("Couldn't find frame")
    } ?: throw IllegalStateException("We expect mixed frames map to be computed at this point")
  }

  override fun createAlternativeSourceHandler(session: XDebugSessionImpl): CidrAlternativeSourceHandler {
    return MixedModeMonoAlternativeSourceHandler(session, coroutineScope)
  }

  // Captures the caller's coroutine context so the driver treats the command as expired once that
  // coroutine is no longer active.
  suspend fun <T> postMixedModeCommand(command: MonoMixedModeLLDBDriverCommand<T>): T {
    val coroutineContext = currentCoroutineContext()
    return super.postCommand(Expirable { !coroutineContext.isActive }, command).await()
  }

  // Before readiness, only the initial breakpoint is intercepted; afterwards, every breakpoint
  // stop is examined on the driver thread before it reaches the user.
  override fun handleBreakpoint(stopPlace: DebuggerDriver.StopPlace, breakpointNumber: Int) {
    if (!session.isMixedModeHighProcessReady()) {
      if (activeInitialBreakpointId != null && activeInitialBreakpointId == breakpointNumber) {
        // The initial breakpoint is handled separately from user breakpoints.
        postCommand(CidrDebugProcess.VoidDebuggerCommand { driver ->
          startThread(this@MixedModeMonoNativeDebugProcess, driver as MonoMixedMonoLLDBDriver, stopPlace)
        })
      }
      else super.handleBreakpoint(stopPlace, breakpointNumber)
    }
    else {
      postCommand(CidrDebugProcess.VoidDebuggerCommand { driver ->
        driver as MonoMixedMonoLLDBDriver
        // A stop consumed by the transitioned step-out handler ends here without suspending the
        // session.
        if (transitionedStepOutHandler.tryHandle(driver, stopPlace)) return@VoidDebuggerCommand
        // Such stops are skipped by silently resuming and waiting, never shown to the user.
        if (driver.stopHereMayBreakDebugger(stopPlace)) {
          logger.info("Breakpoint will be skipped because it may break debugger")
          driver.resumeAndWaitSilent()
        }
        else {
          logger.info("Stopping at breakpoint ...")
          super.handleBreakpoint(stopPlace, breakpointNumber)
        }
      })
    }
  }

  // `tryHandle` is evaluated before the active stepping is unregistered, so it still sees the
  // stepping state for this stop.
  override fun handleInterrupted(stopPlace: DebuggerDriver.StopPlace) {
    postCommand(CidrDebugProcess.VoidDebuggerCommand { driver ->
      val doNotStop = transitionedStepOutHandler.tryHandle(driver as MonoMixedMonoLLDBDriver, stopPlace)
      transitionedStepOutHandler.unregisterActiveSteppingIfNeeded(stopPlace)
      if (doNotStop)
        return@VoidDebuggerCommand
      super.handleInterrupted(stopPlace)
    })
  }

  // Exceptions on the helper thread are swallowed by silently continuing all threads; other
  // threads clear any active stepping before normal reporting.
  override fun handleException(stopPlace: DebuggerDriver.StopPlace, exceptionAddress: Address, exceptionFile: String?, exceptionHash: DebuggerSourceFileHash?, exceptionLine: Int, description: String) {
    if (stopPlace.thread.tid != null && stopPlace.thread.tid!!.toLong() == helperThreadNativeId) {
      postCommand(CidrDebugProcess.VoidDebuggerCommand { driver ->
        (driver as MonoMixedMonoLLDBDriver).continueAllThreads(emptySet(), true)
      })
      return
    }

    transitionedStepOutHandler.unregisterActiveSteppingIfNeeded(stopPlace)
    super.handleException(stopPlace, exceptionAddress, exceptionFile, exceptionHash, exceptionLine, description)
  }

  // Like watchpoints and exceptions, a signal ends any active transitioned stepping before the
  // standard handling.
  override fun handleSignal(stopPlace: DebuggerDriver.StopPlace, signal: String, meaning: String) {
    transitionedStepOutHandler.unregisterActiveSteppingIfNeeded(stopPlace)
    super.handleSignal(stopPlace, signal, meaning)
  }

  override fun handleWatchpoint(stopPlace: DebuggerDriver.StopPlace, watchpointNumber: Int) {
    transitionedStepOutHandler.unregisterActiveSteppingIfNeeded(stopPlace)
    super.handleWatchpoint(stopPlace, watchpointNumber)
  }

  // Only the first call runs the interpreter command; later calls return the cached first line of
  // its output and ignore the driver passed in.
  fun getMonoModuleName(driver: MonoMixedMonoLLDBDriver): String? {
    if (monoModuleName == null)
      monoModuleName = driver.executeInterpreterCommand("jb_get_mono_module_name").split('\n')[0]
    return monoModuleName!!
  }

  // Reports whether the transitioned step-out handler saw a completed low-to-high interrupt during
  // the last step.
  override fun lowToHighTransitionDuringLastStepHappened(): Boolean {
    return transitionedStepOutHandler.mixedModeInterruptSuccessfullyFinished()
  }

  // Casts to the concrete mixed suspend context, so callers must pass that type.
  override suspend fun beforeStep(mixedSuspendContext: XMixedModeSuspendContextBase) {
    transitionedStepOutHandler.registerActiveSteppingIfNeeded(mixedSuspendContext as XMixedModeSuspendContext)
  }

  override fun belongsToMe(context: XSuspendContext): Boolean {
    return context is CidrSuspendContext
  }

  // Posted without awaiting; the scripts load later on the driver thread.
  fun loadScripts() {
    postCommand(CidrDebugProcess.VoidDebuggerCommand { driver ->
      (driver as MonoMixedMonoLLDBDriver).driverSupport.loadScripts()
    })
  }

  // Appends `tabPostfix` to the standard memory view title, for example producing "... (LLDB)".
  override fun getMemoryViewTabName(): String {
    return CidrDebuggerBundle.message("debug.memory.view.process") + this.tabPostfix
  }

  @get:NlsSafe
  val tabPostfix: String
    get() = " (LLDB)"
}
