package com.jetbrains.rdserver.permissions

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.vfs.VirtualFile

/**
 * What a client may do in a project: the local owner and the controller may do everything; a guest writes files only when
 * write access was granted, and sees only the files in the project's folder.
 */
@Service
class ClientPermissionManager(private val session: ClientProjectSession) {
  @Volatile var isFileWriteAccessGranted: Boolean = false

  private val isFullAccess: Boolean get() = !session.appSession.isGuest

  fun hasFileWriteAccess(): Boolean = isFullAccess || isFileWriteAccessGranted

  fun isVisible(file: VirtualFile): Boolean {
    if (isFullAccess) return true
    val base = session.project.basePath?.replace('\\', '/') ?: return false
    return file.path == base || file.path.startsWith("$base/")
  }

  companion object {
    @JvmStatic fun getInstance(session: ClientProjectSession): ClientPermissionManager =
      session.getService(ClientPermissionManager::class.java)!!
  }
}
