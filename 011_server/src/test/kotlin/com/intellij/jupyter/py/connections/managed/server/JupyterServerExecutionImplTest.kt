/*
 * Starts a real notebook server through JupyterServerExecutionImpl for a module of a temporary
 * project. It follows the server through the states its listener reports and through
 * connectionDeferred. A successful start must connect with the expected token, URL and folder, and
 * must end in JupyterServerFinished once stopped. A failed start must finish at once and fail the
 * connection with JupyterManagedServerExited.
 */
package com.intellij.jupyter.py.connections.managed.server

import com.intellij.ide.ProcessCloseConfirmation
import com.intellij.jupyter.core.jupyter.connections.exceptions.JupyterManagedServerExited
import com.intellij.jupyter.core.jupyter.connections.exceptions.JupyterNoSdkInstalledException
import com.intellij.jupyter.core.jupyter.connections.exceptions.JupyterUnsupportedSdkException
import com.intellij.jupyter.core.jupyter.connections.managed.JupyterRuntimeManagedServerInfo
import com.intellij.jupyter.core.jupyter.connections.managed.state.JupyterServerFinished
import com.intellij.jupyter.core.jupyter.connections.managed.state.JupyterServerStarted
import com.intellij.jupyter.core.jupyter.connections.managed.state.JupyterServerStarting
import com.intellij.jupyter.core.jupyter.connections.managed.state.JupyterServerState
import com.intellij.jupyter.core.jupyter.connections.settings.config.JupyterManagedServerConfig
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.impl.ProjectJdkImpl
import com.intellij.openapi.roots.ModuleRootManager
import java.net.ServerSocket
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class JupyterServerExecutionImplTest {
  private val folder = Files.createTempDirectory("notebook-server")
  private val module = Module("main", Project("p", folder.toString()))
  private val execution = JupyterServerExecutionImpl()
  /**
   * The copy-on-write list takes states from whichever thread fires the listener while the test
   * reads them; finished completes on JupyterServerFinished.
   */
  private val states = CopyOnWriteArrayList<JupyterServerState>()
  private val finished = CompletableDeferred<Unit>()

  init {
    // The listener is registered before any start, so no state is missed.
    execution.addStateListener { states.add(it); if (it == JupyterServerFinished) finished.complete(Unit) }
  }

  private fun start(python: String?, token: String?) = runBlocking {
    python?.let { ModuleRootManager.getInstance(module).sdk = ProjectJdkImpl("Python", it) }
    // Port 0 makes the system pick a free port; the socket is then closed so the server can bind
    // to it.
    val port = ServerSocket(0).use { it.localPort }
    // The token becomes the server's token, and the authority splits into --ip=localhost and
    // --port, as the start command line builds them.
    execution.startServer(JupyterRuntimeManagedServerInfo(module), JupyterManagedServerConfig("id", token, "localhost:$port"), {}, {}, {})
  }

  private fun startFailure(): JupyterManagedServerExited = runBlocking {
    withTimeout(60.seconds) { finished.await() }
    // A failed start must fail the connection; the caught exception is returned so that tests can
    // check its cause or message.
    assertThrows<JupyterManagedServerExited> { execution.connectionDeferred.await() }
  }

  @Test
  fun `starts the server with the chosen token, then stops it`() {
    // Needs an interpreter that has the notebook module; the notebook.python property can point to
    // another one.
    start(System.getProperty("notebook.python", "/usr/bin/python3"), "token42")
    runBlocking {
      val connection = withTimeout(60.seconds) { execution.connectionDeferred.await() }
      assertEquals("token42", connection.httpParams.auth.token)
      assertTrue(connection.httpParams.url.startsWith("http://localhost:"), connection.httpParams.url)
      // Both sides are resolved to real paths, so a symlinked temporary directory still compares
      // equal.
      assertEquals(folder.toRealPath(), connection.serverPath!!.toRealPath())
      execution.stopOrDetach(ProcessCloseConfirmation.TERMINATE).join()
      withTimeout(30.seconds) { finished.await() }
    }
    // Started carries data, so it is compared by class only.
    assertEquals(listOf(JupyterServerStarting, JupyterServerStarted::class, JupyterServerFinished),
                 states.map { if (it is JupyterServerStarted) it::class else it })
  }

  @Test
  fun `a blank token is no token, the server makes one up`() {
    // A blank password adds no token option, so the server picks its own.
    start(System.getProperty("notebook.python", "/usr/bin/python3"), "")
    runBlocking {
      val connection = withTimeout(60.seconds) { execution.connectionDeferred.await() }
      assertTrue(!connection.httpParams.auth.token.isNullOrBlank(), "token: '${connection.httpParams.auth.token}'")
      execution.stopOrDetach(ProcessCloseConfirmation.TERMINATE).join()
      withTimeout(30.seconds) { finished.await() }
    }
  }

  @Test
  fun `without an SDK the start ends at once in the no SDK error`() {
    start(null, null)
    assertInstanceOf(JupyterNoSdkInstalledException::class.java, startFailure().cause)
    // The start fails before Starting is reported.
    assertEquals(listOf(JupyterServerFinished), states)
  }

  @Test
  fun `an SDK whose interpreter is missing is unsupported`() {
    // No file exists at this path, so the executable check of the start command line throws.
    start(folder.resolve("python").toString(), null)
    assertInstanceOf(JupyterUnsupportedSdkException::class.java, startFailure().cause)
    assertEquals(listOf(JupyterServerFinished), states)
  }

  @Test
  fun `a process that ends before the server is up finishes the start`() {
    // This executable exits with code 1 at once, so it passes the check and Starting is reported
    // before the exit finishes the start.
    start("/bin/false", null)
    assertEquals("Managed Jupyter server exited with exit code 1", startFailure().message)
    assertEquals(listOf(JupyterServerStarting, JupyterServerFinished), states)
  }
}
