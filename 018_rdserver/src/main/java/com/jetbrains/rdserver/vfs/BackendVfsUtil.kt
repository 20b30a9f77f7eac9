package com.jetbrains.rdserver.vfs

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.platform.codeWithMe.ThreadSafeIdHolder
import com.jetbrains.rdserver.document.BackendDocumentHost

/** Makes the file known to [session]'s client: the id it is known by there (none when the file is gone); with [withDocument] its document is bound too. */
fun VirtualFile.bind(session: ClientAppSession, withDocument: Boolean): Long? {
  if (!isValid || isDirectory) return null
  if (withDocument) BackendDocumentHost.getInstance(session).createId(FileDocumentManager.getInstance().getDocument(this))
  return session.service<ThreadSafeIdHolder>().getId(this)
}
