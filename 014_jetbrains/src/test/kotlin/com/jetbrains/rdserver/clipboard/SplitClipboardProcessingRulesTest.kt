/*
 * Tests turning a clipboard transferable into a ClipboardContent model and back. Text and a file
 * list become the text plus remote file addresses tagged with the side they were copied on. When
 * pasting on a side, the addresses are kept only if that side accepts their origin. A small
 * file-list stub, combined with a string selection, supplies the copied data.
 */
package com.jetbrains.rdserver.clipboard

import com.jetbrains.rd.ide.model.ClipboardContent
import com.jetbrains.rd.ide.model.RemoteFileAddress
import com.jetbrains.rd.ide.model.SplitIde
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import java.awt.datatransfer.Transferable
import java.io.File

class SplitClipboardProcessingRulesTest {
  /**
   * Minimal file-list source: it advertises only javaFileListFlavor and hands back its files.
   */
  private class FileListSelection(private val files: List<File>) : Transferable {
    override fun getTransferDataFlavors() = arrayOf(DataFlavor.javaFileListFlavor)
    override fun isDataFlavorSupported(flavor: DataFlavor) = flavor == DataFlavor.javaFileListFlavor
    override fun getTransferData(flavor: DataFlavor): Any = files
  }

  private val file = File("/tmp/a.txt")
  private val copied = CompoundTransferable(StringSelection("text"), FileListSelection(listOf(file)))

  @Test fun `copied text and files are wrapped into the model and pasted back on the side that accepts their origin`() {
    val model = wrapClipboardTransferableIntoModel(copied, internal = false)
    val address = RemoteFileAddress(file.absolutePath, SplitIde.Client)
    // Without the host property, local files are addressed as coming from SplitIde.Client, and
    // internal=false is carried into the model.
    assertEquals(ClipboardContent("text", listOf(address), false), model)
    val pasted = extractClipboardTransferableFromModel(model, SplitIde.Client)
    assertEquals("text", pasted.getTransferData(DataFlavor.stringFlavor))
    assertEquals(listOf(address), pasted.getTransferData(remoteFileListDataFlavor))
    // Re-wrapping the pasted transferable gives the same model with only the internal flag
    // changed, so the round trip loses neither text nor addresses.
    assertEquals(model.copy(internal = true), wrapClipboardTransferableIntoModel(pasted, internal = true))
  }

  @Test fun `files of a refused origin are dropped, the text stays`() {
    // The files were copied on the client side, so extracting for SplitIde.Host drops them.
    val pasted = extractClipboardTransferableFromModel(wrapClipboardTransferableIntoModel(copied, internal = false), SplitIde.Host)
    assertFalse(pasted.isDataFlavorSupported(remoteFileListDataFlavor))
    assertEquals("text", pasted.getTransferData(DataFlavor.stringFlavor))
  }

  @Test fun `on the host local files come from the host, and an empty clipboard gives empty content`() {
    // With this property set, wrapping tags local files with SplitIde.Host instead of
    // SplitIde.Client.
    System.setProperty("ide.remote.dev.host", "true")
    try {
      assertEquals(listOf(RemoteFileAddress(file.absolutePath, SplitIde.Host)),
                   wrapClipboardTransferableIntoModel(FileListSelection(listOf(file)), internal = false).remoteFiles)
    } finally {
      // Cleared in finally so that later tests see the client default even if the assertion fails.
      System.clearProperty("ide.remote.dev.host")
    }
    // A null transferable yields empty text and no files, while still keeping the internal flag
    // passed in.
    assertEquals(ClipboardContent("", emptyList(), true), wrapClipboardTransferableIntoModel(null, internal = true))
  }
}
