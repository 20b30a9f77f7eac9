@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsManager
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

internal val jobs019: Map<String, (List<String>) -> Unit> = mapOf(
  "backend-dist" to ::backendDist,
  "backend-link" to ::backendLink,
  "backend-exit" to ::backendExit,
  "unattended-hidden" to ::unattendedHidden,
)

private const val UNATTENDED = "com.jetbrains.rdserver.unattendedHost"

/** A step of registering the backend's location, run as the starter runs it: in a coroutine. */
private fun <T> runStep(className: String, vararg args: Any?): T {
  val step = instantiate<suspend (CoroutineScope) -> T>("$UNATTENDED.$className", *args)
  return runBlocking { step(this) }
}

/** Creates the folders given (a new one in a temp folder when none is given) for the backend's distribution. */
private fun backendDist(args: List<String>) {
  val folders = args.map { Path.of(it) }.ifEmpty { listOf(Files.createTempDirectory("backend").resolve("dist/bin")) }
  for (folder in folders) {
    val created = runStep<Path>("UnattendedRegisterBackendLocationStarterProcessExternalCommandLine2", folder)
    println("distribution folder $created: exists ${Files.isDirectory(created)}")
  }
}

/** Links the path given to the IDE home given (a new link in a temp folder to this Java's home when none are given). */
private fun backendLink(args: List<String>) {
  val link = args.getOrNull(0)?.let { Path.of(it) } ?: Files.createTempDirectory("backend").resolve("ide")
  val home = args.getOrNull(1)?.let { Path.of(it) } ?: Path.of(System.getProperty("java.home"))
  val created = runStep<Path>("UnattendedRegisterBackendLocationStarterProcessExternalCommandLine3", link, home)
  println("link $created -> ${Files.readSymbolicLink(created)}, ${created.resolve("bin").toFile().list()?.size ?: 0} entries in its bin folder")
}

/** The last step: the backend exits unless a controlling client is connected (`connected` connects one first). */
private fun backendExit(args: List<String>) {
  if ("connected" in args) {
    val lifetime = LifetimeDefinition()
    val session = instantiate<RemoteAppSessionImpl>("com.jetbrains.rdserver.core.RemoteAppSessionImpl", ClientId("controller"), protocolPair(lifetime).first)
    session.isController = true
    ClientSessionsManager.registerSession(session)
    println("controller connected: ${session.clientId.value}")
  }
  val app = application
  runStep<Unit>("UnattendedRegisterBackendLocationStarterStart2")
  println("application ${if (app.isDisposed) "exited" else "still running"}")
}

/** The unattended host's classes whose strings are hidden, called as the host calls them: each ends in its string table's error. */
private fun unattendedHidden(args: List<String>) {
  val loader = RemoteAppSessionImpl::class.java.classLoader
  for (name in listOf("UnattendedStarterUtil", "portForwarding.ui.data.ForwardedPortUiData")) {
    val error = runCatching { Class.forName("$UNATTENDED.$name", true, loader) }.exceptionOrNull()
    println("$name: " + (error?.let { "error: $it" + (it.cause?.let { cause -> " (cause: $cause)" } ?: "") } ?: "ran"))
  }
}
