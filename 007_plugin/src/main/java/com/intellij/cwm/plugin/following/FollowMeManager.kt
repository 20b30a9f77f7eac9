/*
 * Keeps a project's map from client id to that client's user model. addUser fills it and getUser
 * reads it, failing for a client it does not know.
 */
package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserModel
import java.util.concurrent.ConcurrentHashMap

// The users of a project's shared session, by the id of their client
@Service(Service.Level.PROJECT)
class FollowMeManager(private val project: Project) {
  private val users = ConcurrentHashMap<ClientId, RdUserModel>()

  fun addUser(clientId: ClientId, user: RdUserModel) {
    // A second add for the same client replaces the earlier user.
    users[clientId] = user
  }

  /**
   * Throws IllegalStateException, naming the client and the project, when no user was added for
   * that client.
   */
  fun getUser(clientId: ClientId): RdUserModel = users[clientId] ?: error("no user of client ${clientId.value} in ${project.name}")

  companion object {
    @JvmStatic
    fun getInstance(project: Project): FollowMeManager = project.getService(FollowMeManager::class.java)
  }
}
