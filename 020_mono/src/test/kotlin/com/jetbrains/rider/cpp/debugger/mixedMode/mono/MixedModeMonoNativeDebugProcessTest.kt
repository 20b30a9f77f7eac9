/*
 * Integration tests that compile a small C loop with gcc, start it and attach a
 * MixedModeMonoNativeDebugProcess through an LLDB configuration that creates a
 * MonoMixedMonoLLDBDriver. A session listener queues the suspend context of each pause, so a test
 * resumes, pauses or steps and then takes the next stop from the queue, waiting at most 30
 * seconds. The tests cover pausing and stepping out and over, the mixed step into a native
 * function with its breakpoint removed afterwards, an attach to a missing process, and an initial
 * breakpoint hit that turns its thread into the helper thread without a visible stop.
 */
package com.jetbrains.rider.cpp.debugger.mixedMode.mono

import com.intellij.execution.filters.TextConsoleBuilder
import com.intellij.xdebugger.XDebugSessionListener
import com.intellij.xdebugger.frame.XSuspendContext
import com.intellij.xdebugger.impl.XDebugSessionImpl
import com.jetbrains.cidr.ArchitectureType
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import com.jetbrains.cidr.execution.debugger.CidrSuspendContext
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.lldb.LLDBDriverConfiguration
import com.jetbrains.rider.cpp.debugger.mixedMode.mono.driver.MonoMixedMonoLLDBDriver
import com.jetbrains.rider.debugger.DotNetDebugProcess
import com.jetbrains.rider.debugger.DotNetSuspendContext
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletionException
import java.util.concurrent.ExecutionException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir

/** The mixed-mode process on the Mono LLDB driver, attached with lldb to a running program built with gcc. */
class MixedModeMonoNativeDebugProcessTest {
  /**
   * JUnit gives each test a fresh temporary directory, which holds the C source and the built
   * binary.
   */
  @TempDir
  lateinit var dir: Path
  /**
   * Kept so end() can kill the loop, which never exits by itself; it stays null if the build never
   * got as far as starting it.
   */
  private var program: Process? = null
  private val session = XDebugSessionImpl()
  /**
   * Unbounded, so every pause stays queued until a test takes it.
   */
  private val stops = LinkedBlockingQueue<CidrSuspendContext>()
  private lateinit var process: MixedModeMonoNativeDebugProcess

  /** Builds and starts a program that calls [function] ten times a second, and attaches the process to it. */
  private fun attach(function: String = "work"): Int {
    // The function name is a parameter, so a test can call it INITIAL_BREAKPOINT_FUNCTION and make
    // the program hit the initial breakpoint itself.
    Files.writeString(dir.resolve("loop.c"), """
      #include <unistd.h>
      int $function(int n) { return n * 2; }
      int main(void) {
        for (;;) {
          $function(1);
          usleep(100000);
        }
      }
    """.trimIndent())
    // -g keeps debug info and -O0 keeps the call, so both the function and main show up as frames
    // by name.
    assertEquals(0, ProcessBuilder("gcc", "-g", "-O0", "-o", "loop", "loop.c").directory(dir.toFile()).start().waitFor())
    // The tests later compare thread tids with this pid, which holds where the main thread's tid
    // equals the process id.
    val pid = ProcessBuilder(dir.resolve("loop").toString()).start().also { program = it }.pid().toInt()
    start(pid)
    return pid
  }

  private fun start(pid: Int) {
    // The only change to the LLDB configuration: its driver is a MonoMixedMonoLLDBDriver.
    val configuration = object : LLDBDriverConfiguration() {
      override fun createDriver(handler: DebuggerDriver.Handler, architectureType: ArchitectureType) =
        MonoMixedMonoLLDBDriver(handler, this, architectureType, "")
    }
    process = MixedModeMonoNativeDebugProcess(configuration, pid, session, object : TextConsoleBuilder() {}, 1)
    session.lowLevelProcess = process
    session.addSessionListener(object : XDebugSessionListener {
      override fun sessionPaused() = stops.put(session.suspendContext as CidrSuspendContext)
    })
    process.sessionInitialized()
    // Waits until the process reports itself ready; waitFor fails the test after 30 seconds.
    waitFor { process.ready.value }
  }

  private fun waitFor(condition: () -> Boolean) {
    // Polls every 50 ms against a 30,000 ms deadline, so a condition is checked about 600 times at
    // most.
    val until = System.currentTimeMillis() + 30_000
    while (!condition()) {
      assertTrue(System.currentTimeMillis() < until)
      Thread.sleep(50)
    }
  }

  /**
   * poll returns null on timeout, and !! turns that null into an exception that fails the test.
   */
  private fun nextStop(): CidrSuspendContext = stops.poll(30, TimeUnit.SECONDS)!!

  private fun runAndPause(pid: Int): CidrSuspendContext {
    process.resume(null)
    // 300 ms lets the loop call the function about three times, once every 100 ms, before the
    // pause.
    Thread.sleep(300)
    process.pauseMixedModeSession(pid.toLong())
    return nextStop()
  }

  @AfterEach
  fun end() {
    program?.destroyForcibly()
  }

  @Test
  fun `attaches with the initial breakpoint, pauses, steps out to main and over`() {
    val pid = attach()
    assertNotNull(process.activeInitialBreakpointId)
    var context = runAndPause(pid)
    assertEquals(pid.toLong(), context.currentExecutionStack.thread.tid)
    // Steps out one frame at a time, from inside the function or usleep, until the top frame is
    // main.
    while (context.currentExecutionStack.frame?.function != "main") {
      process.startStepOut(context)
      context = nextStop()
    }
    process.startStepOver(context)
    val stepped = nextStop().currentExecutionStack
    assertEquals("main", stepped.frame?.function)
    // The top frame comes from MixedModeMonoNativeExecutionStack.createStackFrame.
    assertInstanceOf(MixedModeMonoNativeStackFrame::class.java, stepped.topFrame)
    process.stop()
  }

  @Test
  fun `the mixed step into stops in the native function on the stepping thread, and an attach to no process fails`() {
    val pid = attach()
    runAndPause(pid)
    var nativeCallee: String? = null
    // A stub managed process whose native step-into target is whatever nativeCallee holds at the
    // moment.
    session.highLevelProcess = object : DotNetDebugProcess(session) {
      override fun getNativeStepIntoTarget(suspendContext: DotNetSuspendContext, threadId: Long) = nativeCallee
      override fun sessionInitialized() {}
      override fun startPausing() {}
      override fun startStepOver(context: XSuspendContext?) {}
      override fun startStepOut(context: XSuspendContext?) {}
      override fun resume(context: XSuspendContext?) {}
      override fun stop() {}
    }
    session.highLevelProcessReady = true
    val managedContext = object : DotNetSuspendContext() {}
    // nativeCallee is still null, so there is no native target and the step into must fail with
    // DebuggerCommandException.
    assertThrows<DebuggerCommandException> { runBlocking { process.startMixedStepInto(pid.toLong(), managedContext) } }
    nativeCallee = "work"
    // Returns the id of the breakpoint on work, which is set for the stepping thread only.
    val breakpoint = runBlocking { process.startMixedStepInto(pid.toLong(), managedContext) }
    process.resume(null)
    val stack = nextStop().currentExecutionStack
    assertEquals(pid.toLong(), stack.thread.tid)
    assertEquals("work", stack.frame?.function)
    runBlocking { process.finishMixedStepInto() }
    val list = process.postCommand(CidrDebugProcess.DebuggerCommand { (it as MonoMixedMonoLLDBDriver).executeInterpreterCommand("breakpoint list $breakpoint") })
    // The breakpoint must be gone: listing its id fails, and the future wraps the
    // DebuggerCommandException in an ExecutionException.
    assertInstanceOf(DebuggerCommandException::class.java, assertThrows<ExecutionException> { list.get() }.cause)
    process.stop()

    // No process runs with pid Int.MAX_VALUE, so the attach fails with a DebuggerCommandException
    // inside a CompletionException.
    val error = assertThrows<CompletionException> { start(Int.MAX_VALUE) }
    assertInstanceOf(DebuggerCommandException::class.java, error.cause)
  }

  @Test
  fun `a hit of the initial breakpoint makes its thread the helper thread and is not shown`() {
    // The program's own function is named after INITIAL_BREAKPOINT_FUNCTION, so its main thread
    // hits the initial breakpoint and startThread makes that thread the helper thread.
    val pid = attach(INITIAL_BREAKPOINT_FUNCTION)
    process.resume(null)
    waitFor { process.helperThreadNativeId == pid.toLong() }
    assertNull(process.activeInitialBreakpointId)
    Thread.sleep(300)
    // The hit resumed silently, so no pause arrived in the queue within 300 ms.
    assertTrue(stops.isEmpty())
    process.pauseMixedModeSession(pid.toLong())
    nextStop()
    process.stop()
  }
}
