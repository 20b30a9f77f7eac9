/*
 * Runs the DAP driver end to end against lldb-dap on a small C program compiled with gcc. Each
 * test builds and launches the program stopped at entry, sets breakpoints or a watchpoint,
 * resumes, and checks the stop places, the variables there and the exit code. The handler pushes
 * every stop and exit code into blocking queues, which the tests poll with a 30-second limit, so
 * resumes and polls must follow the order of events. The driver is disconnected after each test.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.ArchitectureType
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver.StopPlace
import com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints.CidrDapDataBreakpoint
import com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints.CidrDapFunctionBreakpoint
import com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints.CidrDapSourceBreakpoint
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.eclipse.lsp4j.debug.DataBreakpointAccessType
import org.eclipse.lsp4j.debug.DataBreakpointInfoArguments
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The driver against the real adapter (lldb-dap) on a small C program built with gcc. */
class DapDriverTest {
  @TempDir
  lateinit var dir: Path
  /**
   * Each stop with its breakpoint number, or null when the stop came through handleInterrupted.
   */
  private val stops = LinkedBlockingQueue<Pair<StopPlace, Int?>>()
  private val exitCodes = LinkedBlockingQueue<Int>()
  private lateinit var driver: DapDriver

  private val source = """
    int square(int x) {
      int y = x * x;
      return y;
    }

    int main(void) {
      int total = 0;
      for (int i = 1; i <= 3; i++)
        total += square(i);
      return total;
    }
    /* no code */
  """.trimIndent()

  /** Builds the program and starts the driver on it, stopped at its entry. */
  private fun start() {
    Files.writeString(dir.resolve("demo.c"), source)
    // -g keeps debug info and -O0 keeps total and i in memory, so their values can be read and
    // each store to total is a real write for the watchpoint.
    assertEquals(0, ProcessBuilder("gcc", "-g", "-O0", "-o", "demo", "demo.c").directory(dir.toFile()).start().waitFor())
    val handler = object : DebuggerDriver.Handler {
      override fun handleBreakpoint(stopPlace: StopPlace, breakpointNumber: Int) = stops.put(stopPlace to breakpointNumber)
      override fun handleInterrupted(stopPlace: StopPlace) = stops.put(stopPlace to null)
      override fun handleTargetTerminated(status: DebuggerDriver.ExitStatus) = exitCodes.put(status.exitCode)
    }
    // stopOnEntry halts the program before it runs any code, which gives the tests a fixed point
    // to set breakpoints.
    val launch = mapOf("program" to dir.resolve("demo").toString(), "stopOnEntry" to true)
    val configuration = object : DapDriverConfiguration(Project("test", dir.toString()), "lldb", launch) {
      // The dap.adapter system property overrides the default adapter path.
      override fun createDriverCommandLine(driver: DebuggerDriver, architectureType: ArchitectureType) =
        GeneralCommandLine(System.getProperty("dap.adapter") ?: ADAPTER)
    }
    driver = configuration.createDriver(handler, ArchitectureType.X86_64)
    runBlocking { driver.startImplSubmitAndWait() }
    // The entry stop is taken off the queue here, so each test's nextStop sees only the stops it
    // caused.
    nextStop()
  }

  /**
   * Null after 30 seconds without a stop, which the !! turns into a NullPointerException that
   * fails the test.
   */
  private fun nextStop(): Pair<StopPlace, Int?> = stops.poll(30, TimeUnit.SECONDS)!!

  @AfterEach
  fun disconnect() = runBlocking { driver.disconnectSubmitAndWait(true) }

  @Test
  fun `stops at a line and a function, shows variables and registers, runs to the exit code`() {
    start()
    val path = dir.resolve("demo.c").toString()
    val lineBreakpoint = CidrDapSourceBreakpoint(path, 9, 1)
    assertTrue(runBlocking { driver.addBreakpointWait(lineBreakpoint) }!!.isVerified)
    assertTrue(runBlocking { driver.addSymbolicBreakpointWait(CidrDapFunctionBreakpoint("square", 2)) }!!.isVerified)

    driver.resume()
    val (stop, breakpointNumber) = nextStop()
    assertEquals(1, breakpointNumber)
    assertEquals("main" to 8, stop.frame.function to stop.frame.line)
    assertEquals(listOf("total = 0", "i = 1"), driver.getVariables(stop.frame).map { it.toString() })
    assertFalse(runBlocking { driver.fetchRegisters(stop.frame) }.isNullOrEmpty())

    driver.removeCodepoints(listOf(lineBreakpoint))
    // With the line breakpoint removed, only the function breakpoint with id 2 fires, once per
    // call to square for i = 1, 2, 3.
    repeat(3) {
      driver.resume()
      val (place, number) = nextStop()
      assertEquals("square" to 2, place.frame.function to number)
    }
    driver.resume()
    // The exit code is main's result, 1 + 4 + 9 = 14.
    assertEquals(14, exitCodes.poll(30, TimeUnit.SECONDS))
  }

  @Test
  fun `a watchpoint set where its variable is in scope stops at each change until removed`() {
    start()
    val lineBreakpoint = CidrDapSourceBreakpoint(dir.resolve("demo.c").toString(), 9, 1)
    runBlocking { driver.addBreakpointWait(lineBreakpoint) }
    driver.resume()
    // The scope reference that listed total is what dataBreakpointInfo needs, together with the
    // name, to return the variable's data id.
    val total = driver.getVariables(nextStop().first.frame).first { it.name == "total" } as CidrDapValue
    val info = driver.server.dataBreakpointInfo(DataBreakpointInfoArguments().also {
      it.name = "total"
      it.variablesReference = total.parentReference
    }).get()
    // WRITE access stops after each store to total.
    val watchpoint = CidrDapDataBreakpoint(info.dataId, 2).apply { accessType = DataBreakpointAccessType.WRITE }
    assertTrue(runBlocking { driver.addWatchpointAndWait(watchpoint) }!!.isVerified)
    driver.removeCodepoints(listOf(lineBreakpoint))

    val values = List(3) {
      driver.resume()
      driver.getVariables(nextStop().first.frame).first { it.name == "total" }.toString()
    }
    // The values after each store: 0 + 1, 1 + 4, 5 + 9.
    assertEquals(listOf("total = 1", "total = 5", "total = 14"), values)
    // Removed, it no longer stops where the exit handlers reuse the variable's stack slot.
    driver.removeCodepoints(listOf(watchpoint))
    driver.resume()
    assertEquals(14, exitCodes.poll(30, TimeUnit.SECONDS))
  }

  @Test
  fun `a breakpoint on a line with no code is not verified`() {
    start()
    val breakpoint = runBlocking { driver.addBreakpointWait(CidrDapSourceBreakpoint(dir.resolve("demo.c").toString(), 12, 1)) }
    assertFalse(breakpoint!!.isVerified)
  }

  companion object {
    /**
     * The default adapter path, used when the dap.adapter property is not set.
     */
    const val ADAPTER = "/usr/lib/llvm-19/bin/lldb-dap"
  }
}
