// Stand-in for the host's native debug process: it creates the configuration's driver when the session starts, runs the
// driver commands one at a time on its own thread, and turns the driver's stops into suspend contexts that the session shows.
package com.jetbrains.cidr.execution.debugger

import com.intellij.execution.filters.TextConsoleBuilder
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Expirable
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XSuspendContext
import com.intellij.xdebugger.impl.XDebugSessionImpl
import com.jetbrains.cidr.ArchitectureType
import com.jetbrains.cidr.execution.CidrDebuggerBundle
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandExpiredException
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration
import com.jetbrains.cidr.execution.debugger.backend.DebuggerSourceFileHash
import com.jetbrains.cidr.execution.debugger.backend.LLFrame
import com.jetbrains.cidr.execution.debugger.backend.LLThread
import com.jetbrains.cidr.execution.debugger.backend.LLValue
import com.jetbrains.cidr.execution.debugger.memory.Address
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

abstract class CidrDebugProcess(
  val driverConfiguration: DebuggerDriverConfiguration,
  session: XDebugSession,
  val consoleBuilder: TextConsoleBuilder,
) : XDebugProcess(session), DebuggerDriver.Handler {
  protected val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
  private val commands = Executors.newSingleThreadExecutor { Thread(it, "debugger commands").apply { isDaemon = true } }
  lateinit var driver: DebuggerDriver
    private set

  fun interface DebuggerCommand<T> {
    fun call(driver: DebuggerDriver): T
  }

  fun interface VoidDebuggerCommand : DebuggerCommand<Unit> {
    fun run(driver: DebuggerDriver)

    override fun call(driver: DebuggerDriver) = run(driver)
  }

  /** Creates the driver, then starts it (launch or attach) as the first command. */
  override fun sessionInitialized() {
    val architecture = if (System.getProperty("os.arch") == "aarch64") ArchitectureType.ARM64 else ArchitectureType.X86_64
    driver = driverConfiguration.createDriver(this, architecture)
    postCommand(VoidDebuggerCommand { startDriver(it) }).join()
  }

  protected abstract fun startDriver(driver: DebuggerDriver)

  fun <T> postCommand(command: DebuggerCommand<T>): CompletableFuture<T> = postCommand(null, command)

  /** Runs [command] after the commands posted before it, unless [expirable] has expired by then. */
  fun <T> postCommand(expirable: Expirable?, command: DebuggerCommand<T>): CompletableFuture<T> = CompletableFuture.supplyAsync({
    if (expirable?.isExpired == true) throw DebuggerCommandExpiredException("command")
    command.call(driver)
  }, commands)

  open fun createSuspendContext(stopPlace: DebuggerDriver.StopPlace, cause: CidrSuspensionCause): CompletableFuture<XSuspendContext>? =
    CompletableFuture.completedFuture(CidrSuspendContext(this, stopPlace, cause))

  private fun stopped(stopPlace: DebuggerDriver.StopPlace, cause: CidrSuspensionCause) {
    createSuspendContext(stopPlace, cause)?.thenAccept { session.positionReached(it) }
  }

  override fun handleBreakpoint(stopPlace: DebuggerDriver.StopPlace, breakpointNumber: Int) = stopped(stopPlace, CidrSuspensionCause.BREAKPOINT)

  override fun handleInterrupted(stopPlace: DebuggerDriver.StopPlace) = stopped(stopPlace, CidrSuspensionCause.INTERRUPT)

  override fun handleWatchpoint(stopPlace: DebuggerDriver.StopPlace, watchpointNumber: Int) = stopped(stopPlace, CidrSuspensionCause.WATCHPOINT)

  override fun handleSignal(stopPlace: DebuggerDriver.StopPlace, signal: String, meaning: String) = stopped(stopPlace, CidrSuspensionCause.SIGNAL)

  override fun handleException(
    stopPlace: DebuggerDriver.StopPlace,
    exceptionAddress: Address,
    exceptionFile: String?,
    exceptionHash: DebuggerSourceFileHash?,
    exceptionLine: Int,
    description: String,
  ) = stopped(stopPlace, CidrSuspensionCause.EXCEPTION)

  override fun handleAttached(pid: Int) {}

  open fun newExecutionStack(thread: LLThread, frame: LLFrame?, current: Boolean, cause: CidrSuspensionCause?, returnValue: LLValue?): CidrExecutionStack =
    CidrExecutionStack(this, thread, frame, current, cause, returnValue)

  open fun createDebugExecutor(driver: DebuggerDriver, parentDisposable: Disposable): CidrDebuggerCommandExecutor? =
    CidrDebuggerCommandExecutor(this, driver, parentDisposable)

  open fun createAlternativeSourceHandler(session: XDebugSessionImpl): CidrAlternativeSourceHandler? = null

  open fun beforeBackendConsoleCommandExecuting(driver: DebuggerDriver) {}

  open fun afterBackendConsoleCommandExecuting(driver: DebuggerDriver) {}

  open fun sessionResumed() {
    session.sessionResumed()
  }

  /** The thread of the current stop; -1 when the session does not stand still. */
  open fun getCurrentThreadId(): Long = (session.suspendContext as? CidrSuspendContext)?.currentExecutionStack?.thread?.id ?: -1

  open fun getCurrentFrameIndex(): Int = (session.currentStackFrame as? CidrStackFrame)?.frame?.index ?: 0

  open fun getMemoryViewTabName(): String = CidrDebuggerBundle.message("debug.memory.view.process")
}
