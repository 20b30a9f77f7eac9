@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.codeWithMe.model.UserModel
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.model.DeclineReason
import com.jetbrains.thinclient.connection.handler.ConnectionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking

internal val jobs006: Map<String, (List<String>) -> Unit> = mapOf(
  "guest-users" to ::guestUsers,
  "guest-connection" to ::guestConnection,
)

/** 006_frontend: the guest's view of the session's users (`ThinClientUserManager`), one user a name, each followed in turn. */
private fun guestUsers(names: List<String>) {
  val userManager = sessionUserManager(openProject())
  val model = UserModel()
  names.forEachIndexed { index, name ->
    val id = RdUserId("guest-$index")
    model.userProperties[id] = RdUserProperties()
    model.users[id] = RdUserModel(id, name, index)
  }
  // the session binds the model (an internal member, so by reflection here)
  userManager.javaClass.declaredMethods.first { it.name.startsWith("bindWithModel") }.apply { isAccessible = true }.invoke(userManager, model)
  for (user in userManager.users) {
    userManager.startFollowing(user)
    println("following ${userManager.lead.value?.name}")
  }
}

/** 006_frontend: the guest's connection handler fed connection states: `declined:<reason>` or `terminated:<exit code>[:message]`. */
private fun guestConnection(states: List<String>) {
  val handler: ConnectionHandler = instantiate("com.intellij.cwm.frontend.connection.GuestConnectionHandler", CoroutineScope(SupervisorJob()))
  runBlocking {
    for (spec in states) {
      val parts = spec.split(':', limit = 3)
      val state = when (parts[0]) {
        "declined" -> ConnectionStateKind.Declined(DeclineReason.valueOf(parts[1]))
        else -> ConnectionStateKind.Terminated(parts[1].toInt(), parts.getOrNull(2))
      }
      handler.processConnectionState(state)
      println("$spec: exit code ${handler.exitCode}")
    }
  }
}
