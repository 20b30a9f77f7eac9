package com.jetbrains.rdserver.fileEditors

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.vfs.VirtualFile

internal val LOG: Logger = Logger.getInstance(GuestFileEditorManager::class.java)

/** Tells the client of [session] that [file] could not be opened for it, and why when [reason] is given. */
internal fun showUnableToOpenFileNotification(session: ClientProjectSession, file: VirtualFile, reason: String? = null) {
  val content = listOfNotNull(file.presentableUrl, reason).joinToString(": ")
  Notification("Remote development", "Cannot open ${file.name}", content, NotificationType.WARNING).notify(session.project)
}
