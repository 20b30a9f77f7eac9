/*
 * Registers one job that starts a managed notebook server, waits for its connection, asks it for
 * its status over HTTP and then stops it. A state listener prints each state and completes a
 * deferred once the finished state arrives. startServer's three callbacks print the command line,
 * the server path and termination. The connection is awaited for up to 60 seconds. The stop sits
 * in a finally block, so it runs even when the connection wait or the status request fails; after
 * it, the finished state is awaited for up to 30 seconds.
 */
@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.ide.ProcessCloseConfirmation
import com.intellij.jupyter.core.jupyter.connections.managed.JupyterRuntimeManagedServerInfo
import com.intellij.jupyter.core.jupyter.connections.managed.state.JupyterServerFinished
import com.intellij.jupyter.core.jupyter.connections.settings.config.JupyterManagedServerConfig
import com.intellij.jupyter.py.connections.managed.server.JupyterServerExecutionImpl
import com.intellij.openapi.module.Module
import com.intellij.openapi.projectRoots.impl.ProjectJdkImpl
import com.intellij.openapi.roots.ProjectRootManager
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

internal val jobs011: Map<String, (List<String>) -> Unit> = mapOf("jupyter-server" to ::jupyterServer)

/**
 * 011_server: the host starts a managed notebook server for a module of a project in a temp folder, with the project's
 * Python SDK `[python]` (none when not given), the token `[token]` and the authority `[host:port]`; prints the states and
 * the connection, asks the server for its status, then stops it.
 */
private fun jupyterServer(args: List<String>) {
  val project = openProject()
  // The project SDK is replaced only when a first argument is given, and this happens before the
  // execution is created and started.
  args.getOrNull(0)?.let { ProjectRootManager.getInstance(project).projectSdk = ProjectJdkImpl("Python", it) }
  val execution: JupyterServerExecutionImpl = instantiate("com.intellij.jupyter.py.connections.managed.server.JupyterServerExecutionImpl")
  val finished = CompletableDeferred<Unit>()
  // The listener is added before startServer, and the deferred it completes is what the last
  // 30-second wait blocks on.
  execution.addStateListener { state ->
    println("state: ${state::class.simpleName}")
    if (state == JupyterServerFinished) finished.complete(Unit)
  }
  runBlocking {
    execution.startServer(
      JupyterRuntimeManagedServerInfo(Module("main", project)),
      JupyterManagedServerConfig("managed", args.getOrNull(1), args.getOrNull(2)),
      { println("command: ${it.commandLine}") }, { println("server up in ${it.serverPath}") }, { println("server terminated") },
    )
    try {
      val connection = withTimeout(60.seconds) { execution.connectionDeferred.await() }
      val http = connection.httpParams
      println("url: ${http.url}")
      println("token: ${http.auth.token}")
      // The request URL is built by appending "api/status" straight onto the connection's url,
      // with the token as a query parameter.
      val status = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI("${http.url}api/status?token=${http.auth.token}")).build(), HttpResponse.BodyHandlers.ofString())
      println("GET api/status: ${status.statusCode()}")
    } finally {
      // join waits for the stop to finish before the wait for the finished state starts.
      execution.stopOrDetach(ProcessCloseConfirmation.TERMINATE).join()
    }
    withTimeout(30.seconds) { finished.await() }
  }
}
