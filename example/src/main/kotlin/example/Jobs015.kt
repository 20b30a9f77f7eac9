@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.execution.configurations.GeneralCommandLine
import com.jetbrains.cidr.ArchitectureType
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver.StopPlace
import com.jetbrains.cidr.execution.debugger.backend.LLFrame
import com.jetbrains.cidr.execution.debugger.backend.dap.CidrDapValue
import com.jetbrains.cidr.execution.debugger.backend.dap.DapDriver
import com.jetbrains.cidr.execution.debugger.backend.dap.DapDriverConfiguration
import com.jetbrains.cidr.execution.debugger.backend.dap.addWatchpointAndWait
import com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints.CidrDapBreakpoint
import com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints.CidrDapDataBreakpoint
import com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints.CidrDapFunctionBreakpoint
import com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints.CidrDapSourceBreakpoint
import com.jetbrains.cidr.execution.debugger.backend.dap.fetchRegisters
import com.jetbrains.cidr.execution.debugger.backend.dap.jumpToLine
import java.lang.reflect.InvocationTargetException
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.eclipse.lsp4j.debug.Breakpoint
import org.eclipse.lsp4j.debug.DataBreakpointAccessType
import org.eclipse.lsp4j.debug.DataBreakpointInfoArguments

internal val jobs015: Map<String, (List<String>) -> Unit> = mapOf("dap" to ::dapDebug)

/** The C program the DAP job debugs: `square` is called for 1, 2 and 3, and the sum (14) is the exit code. */
internal val demoProgram = """
  #include <stdio.h>

  int square(int x) {
    int y = x * x;
    return y;
  }

  int main(void) {
    int total = 0;
    for (int i = 1; i <= 3; i++)
      total += square(i);
    printf("total %d\n", total);
    return total;
  }
  /* end */
""".trimIndent() + "\n"

/** Writes [demoProgram] into a new temp folder as demo.c and builds it with gcc (debug info, no optimization); the executable's path. */
internal fun buildDemoProgram(): Path {
  val dir = Files.createTempDirectory("dap-demo")
  Files.writeString(dir.resolve("demo.c"), demoProgram)
  val gcc = ProcessBuilder("gcc", "-g", "-O0", "-o", "demo", "demo.c").directory(dir.toFile()).inheritIO().start()
  check(gcc.waitFor() == 0) { "gcc failed" }
  return dir.resolve("demo")
}

/** The debug adapter: `-Ddap.adapter=…`, else lldb-dap of the installed lldb 19. */
internal val dapAdapter get() = System.getProperty("dap.adapter") ?: "/usr/lib/llvm-19/bin/lldb-dap"

/** The host calls a plug-in's internal top-level function [name] of the file class [facade]; a suspend one runs in a coroutine. */
internal fun callInternal(facade: String, name: String, vararg args: Any?): Any? {
  val method = Class.forName(facade).declaredMethods.first { it.name == name }
  method.isAccessible = true
  try {
    return if (method.parameterTypes.last() == Continuation::class.java)
      runBlocking { suspendCoroutineUninterceptedOrReturn<Any?> { method.invoke(null, *args, it) } }
    else method.invoke(null, *args)
  } catch (e: InvocationTargetException) {
    throw e.targetException
  }
}

private const val DAP = "com.jetbrains.cidr.execution.debugger.backend.dap."

/**
 * 015_dap: debugs the demo program through the DAP driver and the real adapter. Each argument is a breakpoint: a number is a
 * line of demo.c, a name a function; `watch:<variable>` is a watchpoint on writes to the variable, set at the first stop after
 * the start (where the variable must be in scope). Prints the adapter's answer for each breakpoint and watchpoint, each stop
 * with its frame, variables and registers, the jump to the next line, the removal of the first argument's breakpoint or
 * watchpoint, each watched variable's old and new value where it changed, the exit code and the disconnect.
 */
private fun dapDebug(args: List<String>) {
  val program = buildDemoProgram()
  val source = program.resolveSibling("demo.c").toString()
  val events = LinkedBlockingQueue<String>()
  val stops = LinkedBlockingQueue<Pair<StopPlace, Int?>>()
  val handler = object : DebuggerDriver.Handler {
    override fun handleBreakpoint(stopPlace: StopPlace, breakpointNumber: Int) { stops.put(stopPlace to breakpointNumber) }
    override fun handleInterrupted(stopPlace: StopPlace) { stops.put(stopPlace to null) }
    override fun handleTargetTerminated(status: DebuggerDriver.ExitStatus) { events.put("target exited: $status") }
    override fun handleExited(exitCode: Int) { events.put("debugger exited: $exitCode") }
  }
  val configuration = object : DapDriverConfiguration(openProject(), "lldb", mapOf("program" to program.toString(), "stopOnEntry" to true)) {
    override fun createDriverCommandLine(driver: DebuggerDriver, architectureType: ArchitectureType) = GeneralCommandLine(dapAdapter)
  }
  val driver = configuration.createDriver(handler, ArchitectureType.X86_64)
  val capabilities = runBlocking { driver.capabilities.first() }
  println("adapter ${dapAdapter.substringAfterLast('/')}: function breakpoints ${capabilities.supportsFunctionBreakpoints == true}, goto targets ${capabilities.supportsGotoTargetsRequest == true}")

  fun nextStop(): Pair<StopPlace, Int?>? {
    while (true) {
      stops.poll(100, TimeUnit.MILLISECONDS)?.let { return it }
      events.poll()?.let { println(it); if (it.startsWith("target exited")) return null }
    }
  }
  fun disconnect() {
    callInternal(DAP + "DisconnectSubmitAndWaitKt", "disconnectSubmitAndWait", driver, true)
    events.poll(1, TimeUnit.SECONDS)?.let { println(it) }
    println("disconnected")
  }
  fun LLFrame.place() = "$function" + (file?.let { " at ${Path.of(it).fileName}:${line + 1}" } ?: "")
  fun printStop(stop: Pair<StopPlace, Int?>) {
    val (place, breakpoint) = stop
    println((if (breakpoint != null) "stopped at breakpoint $breakpoint" else "stopped") + " in ${place.thread}: ${place.frame.place()}")
  }

  callInternal(DAP + "StartImplSubmitAndWaitKt", "startImplSubmitAndWait", driver)
  printStop(nextStop() ?: return disconnect())

  val breakpoints = args.mapIndexed { index, spec ->
    val id = index + 1
    val line = spec.toIntOrNull()
    if (spec.startsWith("watch:")) return@mapIndexed null
    val (breakpoint, result) = if (line != null) {
      val breakpoint = CidrDapSourceBreakpoint(source, line, id)
      breakpoint to callInternal(DAP + "AddBreakpointWaitKt", "addBreakpointWait", driver, breakpoint) as Breakpoint?
    } else {
      val breakpoint = CidrDapFunctionBreakpoint(spec, id)
      breakpoint to callInternal(DAP + "AddSymbolicBreakpointWaitKt", "addSymbolicBreakpointWait", driver, breakpoint) as Breakpoint?
    }
    println("breakpoint $id ($spec): " + if (result?.isVerified == true) "verified at line ${result.line}" else "not verified")
    breakpoint
  }.toMutableList<CidrDapBreakpoint?>()

  driver.resume()
  var stop = nextStop() ?: return disconnect()
  printStop(stop)
  val place = stop.first
  @Suppress("UNCHECKED_CAST")
  val variables = callInternal(DAP + "DapDriverGetVariablesKt", "getVariables", driver, place.frame) as List<CidrDapValue>
  println("variables: " + variables.joinToString())
  // The adapter looks the variable up in the scope the frame lists it in; one not listed there (not in scope) it does not find.
  class Watch(val name: String, var value: String?)
  val watches = LinkedHashMap<CidrDapDataBreakpoint, Watch>()
  args.forEachIndexed { index, spec ->
    val name = spec.removePrefix("watch:").takeIf { it != spec } ?: return@forEachIndexed
    val variable = variables.firstOrNull { it.name == name }
    val info = driver.server.dataBreakpointInfo(DataBreakpointInfoArguments().also {
      it.name = name
      it.variablesReference = variable?.parentReference
    }).get()
    val watchpoint = info.dataId?.let { CidrDapDataBreakpoint(it, index + 1).apply { accessType = DataBreakpointAccessType.WRITE } }
    val result = watchpoint?.let { runBlocking { driver.addWatchpointAndWait(it) } }
    println("watchpoint ${index + 1} ($name): " + when {
      watchpoint == null -> "not set: ${info.description}"
      result?.isVerified == true -> "set on ${info.description}"
      else -> "not verified"
    })
    if (watchpoint != null) {
      breakpoints[index] = watchpoint
      watches[watchpoint] = Watch(name, variable?.data?.value)
    }
  }
  val registers = runBlocking { driver.fetchRegisters(place.frame) }
  println("registers: " + (registers?.joinToString { it.name } ?: "none"))

  // The host offers "jump to line" only where the adapter says it answers goto targets.
  val jumpLine = place.frame.line + 2
  if (capabilities.supportsGotoTargetsRequest == true) {
    println("jumped to ${driver.jumpToLine(place.thread, jumpLine, place.frame.file!!).frame.place()}")
  } else {
    println("jump to line $jumpLine: the adapter offers no goto targets")
  }

  breakpoints.firstOrNull()?.let {
    callInternal(DAP + "DapDriverRemoveCodepointsKt", "removeCodepoints", driver, listOf(it))
    println("removed ${if (it is CidrDapDataBreakpoint) "watchpoint" else "breakpoint"} ${it.codepointId}")
    watches.remove(it)
  }

  while (true) {
    driver.resume()
    stop = nextStop() ?: break
    printStop(stop)
    // The adapter reports a watchpoint's stop without its id, so the driver reports an interruption: the values tell the change.
    if (watches.isEmpty()) continue
    @Suppress("UNCHECKED_CAST")
    val values = callInternal(DAP + "DapDriverGetVariablesKt", "getVariables", driver, stop.first.frame) as List<CidrDapValue>
    for ((watchpoint, watch) in watches) {
      val value = values.firstOrNull { it.name == watch.name }?.data?.value ?: continue
      if (value != watch.value) println("watchpoint ${watchpoint.codepointId} (${watch.name}): old value ${watch.value}, new value $value")
      watch.value = value
    }
  }
  disconnect()
}
