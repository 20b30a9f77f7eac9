// Stand-in for the backend's part in an external application (the backend is a host program; the host plays it here): it binds
// the application's process control model on the backend's end of the project protocol, says it is ready, starts the stand-in
// process (ExternalAppProcess, on this process's class path) each time the IDE asks, reports its startup window when it prints
// "ready …" and its end when it exits. The other lines the process prints are kept in [output].
package externalapp

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.ExternalAppReadyInfo
import com.jetbrains.rd.ide.model.NewProcessParams
import com.jetbrains.rd.ide.model.ProcessControlFlowModel
import com.jetbrains.rd.ide.model.StartupWindowInfo
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.protocol.backendProtocol
import java.io.File
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

class ExternalAppBackend(project: Project, private val appName: String, lifetime: Lifetime = project.lifetime) {
  val model = ProcessControlFlowModel()
  val output = LinkedBlockingQueue<String>()
  @Volatile var process: Process? = null
    private set
  @Volatile var startCount: Int = 0
    private set

  init {
    model.bind(lifetime, project.backendProtocol, "${appName}_ProcessControlFlowModel")
    model.startProcess.advise(lifetime) { start(it) }
    lifetime.onTermination { process?.destroy() }
    model.backendIsReady.set(true)
  }

  private fun start(params: NewProcessParams) {
    val java = File(System.getProperty("java.home"), "bin/java").path
    val command = listOf(java, "-cp", System.getProperty("java.class.path"), ExternalAppProcess::class.java.name,
      params.port.toString(), params.renderPort.toString(), params.windowManagementLinkName, params.backgroundTasksModelLinkName, appName)
    val started = ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start()
    process = started
    startCount++
    thread(isDaemon = true, name = "$appName process output") {
      started.inputStream.bufferedReader().forEachLine { line ->
        val words = line.split(' ')
        if (words.size == 4 && words[0] == "ready")
          model.ready.fire(ExternalAppReadyInfo(listOf(StartupWindowInfo(UUID.fromString(words[1]), words[2], words[3]))))
        else output.add(line)
      }
      output.add("exited ${started.waitFor()}")
      model.processTerminated.fire(Unit)
    }
  }

  /** Sends [command] to the running process's standard input. */
  fun send(command: String) {
    val stdin = checkNotNull(process) { "$appName is not running" }.outputStream
    stdin.write((command + "\n").toByteArray())
    stdin.flush()
  }

  /** The next line the process prints that starts with [prefix] (the lines before it are dropped); null after [timeoutMs]. */
  fun awaitOutput(prefix: String, timeoutMs: Long = 20_000): String? {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
      val line = output.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS) ?: return null
      if (line.startsWith(prefix)) return line
    }
  }
}
