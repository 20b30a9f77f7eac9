/*
 * Moves a thread's execution point to a source line, all inside submitAndWait. It asks the adapter
 * for goto targets at the given path and line, takes the first target, and sends a goto for the
 * thread. It then reports the thread's top frame as the new stop place.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap

import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.LLThread
import kotlinx.coroutines.future.await
import org.eclipse.lsp4j.debug.GotoArguments
import org.eclipse.lsp4j.debug.GotoTargetsArguments
import org.eclipse.lsp4j.debug.Source

fun DapDriver.jumpToLine(
  thread: LLThread,
  line: Int,
  path: String,
): DebuggerDriver.StopPlace = submitAndWait {
  val targetsArguments = GotoTargetsArguments()
  targetsArguments.source = Source().also { it.path = path }
  targetsArguments.line = line
  val targets = server.gotoTargets(targetsArguments).await().targets
  // If the adapter offers no targets, the command fails with a DebuggerCommandException and no
  // jump is made.
  val target = targets.firstOrNull() ?: throw DebuggerCommandException(CidrDapBundle.message("error.no.jump.target.available"))
  val threadId = thread.id.toInt()

  val gotoArguments = GotoArguments()
  gotoArguments.targetId = target.id
  gotoArguments.threadId = threadId

  server.goto_(gotoArguments).await()
  val threadAndFrame = getThreadAndFrame(threadId, 0)
  DebuggerDriver.StopPlace(threadAndFrame.first, threadAndFrame.second)
}
