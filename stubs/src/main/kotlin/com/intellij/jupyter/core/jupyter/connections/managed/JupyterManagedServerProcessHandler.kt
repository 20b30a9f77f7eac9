// Stand-in for the notebook plugin's handler of a server process it started: starts the command line, watches its output
// for the address the server prints once it is up (URL, token, root folder), keeps the error output and reports start, end and read errors.
package com.intellij.jupyter.core.jupyter.connections.managed

import com.intellij.execution.process.KillableProcessHandler
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.execution.target.TargetEnvironment
import com.intellij.execution.target.TargetedCommandLine
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.util.Key

class JupyterManagedServerProcessHandler(
  targetEnvironment: TargetEnvironment,
  targetCommandLine: TargetedCommandLine,
  indicator: ProgressIndicator,
  private val onServerInit: (JupyterManagedServerProcessHandler) -> Unit,
  private val onServerTerminated: (JupyterManagedServerProcessHandler, Int) -> Unit,
  private val onServerError: (Exception, JupyterManagedServerProcessHandler) -> Unit,
) : KillableProcessHandler(targetEnvironment.createProcess(targetCommandLine, indicator), targetCommandLine.getCommandPresentation()) {
  /** The server's address without the token, once it printed one. */
  @Volatile var location: String? = null
    private set
  /** The token in the printed address; none when the server masks it (as it does with a token it was given). */
  @Volatile var token: String? = null
    private set
  /** The folder the server serves, as it printed it. */
  @Volatile var serverPath: String? = null
    private set
  private val errorData = StringBuffer()

  init {
    addProcessListener(object : ProcessListener {
      override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
        val text = event.text ?: return
        if (outputType == ProcessOutputTypes.STDERR) errorData.append(text)
        val started = synchronized(this) {
          SERVING.find(text)?.let { serverPath = it.groupValues[1].trim() }
          val url = (if (location == null) URL.find(text) else null) ?: return@synchronized false
          token = url.groupValues[2].ifEmpty { null }
          location = url.groupValues[1]
          true
        }
        if (started) onServerInit(this@JupyterManagedServerProcessHandler)
      }

      override fun processTerminated(event: ProcessEvent) = onServerTerminated(this@JupyterManagedServerProcessHandler, event.exitCode)
    })
  }

  override fun onReadFailed(e: java.io.IOException) = onServerError(e, this)

  /** What the server wrote to its error output so far. */
  fun collectErrorData(): String = errorData.toString()

  private companion object {
    val URL = Regex("""(https?://[^\s/?]+/[^\s?]*)(?:\?token=([\w-]*))?""")
    val SERVING = Regex("""Serving notebooks from local directory: (.+)""")
  }
}
