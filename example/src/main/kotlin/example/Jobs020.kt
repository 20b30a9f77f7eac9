@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.execution.filters.TextConsoleBuilder
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebugSessionListener
import com.intellij.xdebugger.frame.XSuspendContext
import com.intellij.xdebugger.impl.XDebugSessionImpl
import com.jetbrains.cidr.ArchitectureType
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import com.jetbrains.cidr.execution.debugger.CidrSuspendContext
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.lldb.LLDBDriverConfiguration
import com.jetbrains.rider.cpp.debugger.mixedMode.mono.MixedModeMonoNativeDebugProcess
import com.jetbrains.rider.cpp.debugger.mixedMode.mono.driver.MonoMixedMonoLLDBDriver
import com.jetbrains.rider.debugger.DotNetDebugProcess
import com.jetbrains.rider.debugger.DotNetSuspendContext
import java.nio.file.Files
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking

internal val jobs020: Map<String, (List<String>) -> Unit> = mapOf("mono-attach" to ::monoAttach, "mono-step-into" to ::monoStepInto)

/** A native program that runs until it is stopped: `work` is called ten times a second. */
internal val loopProgram = """
  #include <unistd.h>

  int work(int n) {
    return n * 2;
  }

  int main(void) {
    int total = 0;
    for (;;) {
      total += work(1);
      usleep(100000);
    }
  }
""".trimIndent() + "\n"

/** Writes [loopProgram] into a new temp folder, builds it with gcc and starts it (it ends with the job). */
internal fun startLoopProgram(): Process {
  val dir = Files.createTempDirectory("mono-demo")
  Files.writeString(dir.resolve("loop.c"), loopProgram)
  check(ProcessBuilder("gcc", "-g", "-O0", "-o", "loop", "loop.c").directory(dir.toFile()).inheritIO().start().waitFor() == 0) { "gcc failed" }
  return ProcessBuilder(dir.resolve("loop").toString()).start().also { Runtime.getRuntime().addShutdownHook(Thread(it::destroyForcibly)) }
}

/** The host's part of a mixed-mode session: the session, and the native process on the Mono LLDB driver attached to [pid]. */
private class MonoSession(pid: Int) {
  val session = XDebugSessionImpl()
  private val configuration = object : LLDBDriverConfiguration() {
    override fun createDriver(handler: DebuggerDriver.Handler, architectureType: ArchitectureType) =
      MonoMixedMonoLLDBDriver(handler, this, architectureType, "")
  }
  val process = MixedModeMonoNativeDebugProcess(configuration, pid, session, object : TextConsoleBuilder() {}, 1)
  private val stops = LinkedBlockingQueue<XSuspendContext>()

  init {
    session.lowLevelProcess = process
    session.addSessionListener(object : XDebugSessionListener {
      override fun sessionPaused() = stops.put(session.suspendContext!!)
      override fun sessionResumed() = println("session resumed")
    })
    process.sessionInitialized()
    println("attached to $pid")
    val until = System.currentTimeMillis() + 30_000
    while (!process.ready.value && System.currentTimeMillis() < until) Thread.sleep(50)
    println("initial breakpoint " + interpreter("breakpoint list ${process.activeInitialBreakpointId}").lines().first().trim() + ", ready: ${process.ready.value}")
  }

  /** Runs an lldb [command] as a driver command; its output. */
  fun interpreter(command: String): String =
    process.postCommand(CidrDebugProcess.DebuggerCommand { (it as MonoMixedMonoLLDBDriver).executeInterpreterCommand(command) }).get()

  /** Waits for the next stop that the session shows; prints it with [what]. */
  fun nextStop(what: String): CidrSuspendContext {
    val context = stops.poll(30, TimeUnit.SECONDS) as CidrSuspendContext? ?: error("no stop")
    println("$what: ${context.currentExecutionStack.thread} ${context.currentExecutionStack.topFrame}")
    return context
  }

  /** Lets the process run a moment, then pauses it through the mixed-mode pause on thread [tid]. */
  fun runAndPause(tid: Long): CidrSuspendContext {
    process.resume(null)
    Thread.sleep(300)
    process.pauseMixedModeSession(tid)
    return nextStop("paused")
  }
}

/**
 * 020_mono: attaches the mixed-mode process to a running native process (the pid given, else a loop program it builds and
 * starts), places the initial breakpoint, runs, pauses, steps out until `main`, steps over, detaches.
 */
private fun monoAttach(args: List<String>) {
  val pid = args.firstOrNull()?.toInt() ?: startLoopProgram().pid().toInt()
  val mono = MonoSession(pid)
  try {
    var context = mono.runAndPause(pid.toLong())
    repeat(4) {
      if (context.currentExecutionStack.frame?.function == "main") return@repeat
      mono.process.startStepOut(context)
      context = mono.nextStop("stepped out")
    }
    mono.process.startStepOver(context)
    mono.nextStop("stepped over")
  }
  finally {
    mono.process.stop()
    println("detached")
  }
}

/** The host's managed (.NET) debug process of the session: a managed step into a call of [nativeCallee] ("": no native function). */
private class ManagedDebugProcess(session: XDebugSession, private val nativeCallee: String) : DotNetDebugProcess(session) {
  override fun getNativeStepIntoTarget(suspendContext: DotNetSuspendContext, threadId: Long) = nativeCallee.ifEmpty { null }
  override fun sessionInitialized() {}
  override fun startPausing() {}
  override fun startStepOver(context: XSuspendContext?) {}
  override fun startStepOut(context: XSuspendContext?) {}
  override fun resume(context: XSuspendContext?) {}
  override fun stop() {}
}

/**
 * 020_mono: the mixed step into (from managed into native code) on a paused native process; the example plays the host's managed
 * process, whose step goes into the native function given (default `work`), and its suspend context of the paused thread.
 */
private fun monoStepInto(args: List<String>) {
  val pid = args.getOrNull(1)?.toInt() ?: startLoopProgram().pid().toInt()
  val mono = MonoSession(pid)
  mono.runAndPause(pid.toLong())
  mono.session.highLevelProcess = ManagedDebugProcess(mono.session, args.getOrElse(0) { "work" })
  mono.session.highLevelProcessReady = true
  try {
    val breakpoint = runBlocking { mono.process.startMixedStepInto(pid.toLong(), object : DotNetSuspendContext() {}) }
    println("mixed step into: breakpoint $breakpoint")
    mono.process.resume(null)
    mono.nextStop("stepped into")
    runBlocking { mono.process.finishMixedStepInto() }
    val listed = runCatching { mono.interpreter("breakpoint list $breakpoint") }.fold({ it }, { (it.cause ?: it).message!! })
    println("breakpoint list $breakpoint: " + listed.lines().first().trim())
  }
  finally {
    mono.process.stop()
    println("detached")
  }
}
