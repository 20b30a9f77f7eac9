/*
 * Converts between AWT clipboard Transferables and the ClipboardContent model. Outgoing, it reads
 * the text and picks the files, preferring a clipboard remote file list and otherwise mapping
 * local files to addresses tagged with this process's side. Incoming, it always offers the model
 * text and adds file addresses only when some match the accepted origin.
 */
package com.jetbrains.rdserver.clipboard

import com.intellij.idea.AppMode
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.rd.ide.model.ClipboardContent
import com.jetbrains.rd.ide.model.RemoteFileAddress
import com.jetbrains.rd.ide.model.SplitIde
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException

@RequiresEdt
inline fun <reified T> extractTransferDataOfType(content: Transferable?, flavor: DataFlavor): T? {
  // A missing flavor, read failure or wrong type gives null; the reified cast checks only the raw
  // class, such as List.
  return try {
    content?.takeIf { it.isDataFlavorSupported(flavor) }?.getTransferData(flavor) as? T
  }
  catch (_: UnsupportedFlavorException) {
    null
  }
  catch (_: IOException) {
    null
  }
}

fun wrapClipboardTransferableIntoModel(content: Transferable?, internal: Boolean): ClipboardContent {
  val clipboardText = extractTransferDataOfType<String>(content, DataFlavor.stringFlavor) ?: ""
  val candidates = chooseUploadingCandidates(content)
  return ClipboardContent(clipboardText, candidates, internal)
}

private fun chooseUploadingCandidates(content: Transferable?): List<RemoteFileAddress> {
  val clipboardRemoteFileListCandidate = extractTransferDataOfType<List<RemoteFileAddress>>(
    content,
    remoteFileListDataFlavor
  )

  // An empty remote list also falls through to the local file list.
  if (!clipboardRemoteFileListCandidate.isNullOrEmpty()) {
    return clipboardRemoteFileListCandidate
  }

  val clipboardLocalFileListCandidate = extractTransferDataOfType<List<File>>(content,
                                                                              DataFlavor.javaFileListFlavor) ?: emptyList()

  return clipboardLocalFileListCandidate.map {
    toRemoteFileAddress(it.absolutePath)
  }
}

/**
 * Host when running as the remote development host, otherwise Client.
 */
fun toRemoteFileAddress(localFilePath: String) = RemoteFileAddress(
  localFilePath,
  if (AppMode.isRemoteDevHost()) SplitIde.Host else SplitIde.Client
)

fun extractClipboardTransferableFromModel(model: ClipboardContent, acceptableOrigin: SplitIde): Transferable {
  val textContent = StringSelection(model.text)
  // For example, one Host and one Client address with acceptableOrigin Client leaves one address.
  val addresses = model.remoteFiles.filter { it.origin == acceptableOrigin }

  // With no matching files, the result is text only.
  if (addresses.isEmpty()) {
    return textContent
  }

  val addressesContent = RemoteFileListTransferable(
    addresses
  )

  return CompoundTransferable(
    textContent,
    addressesContent
  )
}
