/*
 * Puts a list of remote file addresses on the clipboard under a single JVM-local flavor.
 * getTransferData checks the requested flavor through isDataFlavorSupported and returns the list,
 * or throws UnsupportedFlavorException for any other flavor.
 */
package com.jetbrains.rdserver.clipboard

import com.jetbrains.rd.ide.model.RemoteFileAddress
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException

/** The flavor of a list of [RemoteFileAddress] on the clipboard. */
val remoteFileListDataFlavor: DataFlavor =
  DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.util.List", "Remote file list")

/** Offers [addresses] in [remoteFileListDataFlavor]. */
class RemoteFileListTransferable(private val addresses: List<RemoteFileAddress>) : Transferable {
  override fun getTransferDataFlavors(): Array<DataFlavor> = arrayOf(remoteFileListDataFlavor)

  // DataFlavor equality compares MIME type and representation class, so an equal flavor built
  // elsewhere also matches.
  override fun isDataFlavorSupported(flavor: DataFlavor): Boolean = flavor == remoteFileListDataFlavor

  override fun getTransferData(flavor: DataFlavor): Any =
    if (isDataFlavorSupported(flavor)) addresses else throw UnsupportedFlavorException(flavor)
}
