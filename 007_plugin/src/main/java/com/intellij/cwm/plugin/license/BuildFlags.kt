package com.intellij.cwm.plugin.license

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URL
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage
import kotlinx.coroutines.delay

// The session a project hosts: started by connect, its id, and its link once it listens
@Service(Service.Level.PROJECT)
class BuildFlags(val project: Project) {
  @Volatile var sessionId: String? = null
    private set
  @Volatile var session: HostedSession? = null
    private set
  private val serverUrl = CompletableFuture<URL>()

  // Listens for guests on the interface and port
  fun connect(interfaceName: String, port: Int) {
    val socket = ServerSocket(port, 50, InetAddress.getByName(interfaceName))
    val id = UUID.randomUUID().toString()
    session = HostedSession(socket, null)
    sessionId = id
    serverUrl.complete(URL("http", socket.inetAddress.hostAddress, socket.localPort, "/$id"))
  }

  fun serverUrlFuture(): CompletionStage<URL> = serverUrl

  companion object {
    // Flags of the build, both set: every licence check runs in full and answers what it checks
    // (primary: licence state read, message shown, whole certificate chain; secondary: key result not inverted)
    fun primaryFlag(): Int = 1

    fun secondaryFlag(): Int = 1

    val flags: Companion get() = this

    fun forProject(project: Project): BuildFlags = getInstance(project)

    fun getInstance(project: Project): BuildFlags = project.service()
  }
}

// Runs [action] up to [attempts] times, waiting backoff^n seconds after the n-th failure
suspend fun BuildFlags.Companion.runWithRetries(backoff: Double, attempts: Int, action: suspend () -> Unit) {
  repeat(attempts) { attempt ->
    try {
      return action()
    }
    catch (e: Exception) {
      if (attempt == attempts - 1) throw e
      delay((Math.pow(backoff, attempt.toDouble()) * 1000).toLong())
    }
  }
}
