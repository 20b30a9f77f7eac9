/*
 * Hands out a client session's permission manager, but only for sessions of this manager's
 * project. A helper also flattens permissions into a statistics map.
 */
package com.intellij.cwm.plugin.permissions

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.jetbrains.rdserver.permissions.ClientPermissionManager

// The permissions the project's shared session grants each client
@Service(Service.Level.PROJECT)
class CwmSharedPermissionManager(private val project: Project) {
  fun getClientPermissionModel(session: ClientProjectSession): ClientPermissionManager {
    // A session of another project fails here with IllegalArgumentException rather than getting
    // that project's permissions.
    require(session.project == project) { "$session is not a session of ${project.name}" }
    return ClientPermissionManager.getInstance(session)
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): CwmSharedPermissionManager = project.getService(CwmSharedPermissionManager::class.java)
  }
}

// The permissions as usage statistics record them
fun ClientPermissionManager.toStatisticsData(): Map<String, Any?> = mapOf("file_write" to hasFileWriteAccess())
