/*
 * Lets the user drag selected project view nodes out of the thin client tree. When such a drag
 * ends outside the IDE window without a successful drop, it asks the backend to copy the dragged
 * items onto the client file system. startDragging packs the first node's name and every non-null
 * node id into a ProjectViewItems object, getName turns that object or a LocalFiles object into
 * the drag label, and dragDropEnd reads it back when the drag finishes. Label text for local files
 * comes from bundle keys held in companion tables, decoded on first use and cached per slot.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDEvent
import com.intellij.openapi.application.EDT
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.codeWithMe.model.DndFileFromBackendToClientFs
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rdclient.projectView.DnDClientSource
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.Point
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.dnd.DragSourceDropEvent
import java.io.File
import java.io.IOException
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Drag source for the thin client project view.
internal class ThinClientDnDSource(
  private val pane: ThinClientProjectViewPane,
) : DnDClientSource(pane) {
  /**
   * Dragging may begin whenever anything is selected, even objects that are not
   * ThinClientProjectViewNode; startDragging can still refuse such a selection by returning null.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    return pane.selectedUserObjects.toList().isNotEmpty()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val selectedUserData = pane.selectedUserObjects.toList()
    // Non-node selections are discarded. The label uses only the first node's name, while ids
    // collects every node that has one, so a selection whose nodes all lack ids starts no drag.
    val nodes = selectedUserData.filterIsInstance<ThinClientProjectViewNode>()

    if (nodes.isEmpty()) {
      return null
    }

    val name = nodes.first().name
    val ids = nodes.mapNotNull { it.id }
    return if (ids.any()) DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids)) else null
  }

  /**
   * The label depends on the kind of attached object; any other kind gives no name.
   */
  override fun getName(bean: DnDDragStartBean): String? {
    return when(val data = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> data.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(data)
      else -> null
    }
  }

  /**
   * Only unsuccessful drops of project view items are handled: a drop some target accepted needs
   * no further work, and other attached objects are not backend items.
   */
  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null || dropEvent == null) return

    if (dropEvent.dropSuccess) return

    val data = dragEvent.attachedObject
    if (data !is ThinClientDndAttachedObject.ProjectViewItems) return

    // Runs on the EDT within the pane binding's lifetime scope, so it is cancelled when that
    // lifetime ends; the Swing geometry calls below need the EDT.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val point = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // The drop location is in screen coordinates; converting the point relative to the root pane
      // lets contains() test whether the pointer ended inside this window.
      SwingUtilities.convertPointFromScreen(point, rootPane)

      if (rootPane.contains(point)) {
        // Dropped inside the IDE window
        return@launch
      }

      // Schedule long blocking actions in background thread
      val actionFromPool = createProjectViewToClientFsDndRequest(data) ?: return@launch
      // Scheduling the backend request moves to the default dispatcher so the EDT is not blocked.
      withContext(Dispatchers.Default) {
        actionFromPool.scheduleRunDndActionOnBackend(pane)
      }
    }
  }

  /**
   * Builds one copy request with no ordering for all dragged ids, from backend to client file
   * system.
   */
  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction {
    return DndFileFromBackendToClientFs(
      source.ids,
      RdDndActionType.Copy,
      RdDndOrderType.None
    )
  }

  /**
   * A missing transferable, an unsupported flavor or a read failure all yield a null list, which
   * selects the message without file details.
   */
  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
    val transferable = data.filesTransferable
    val fileListFlavor = DataFlavor.javaFileListFlavor
    val fileList = try {
      if (transferable != null && transferable.isDataFlavorSupported(fileListFlavor)) {
        transferable.getTransferData(fileListFlavor) as? List<*>
      } else {
        null
      }
    }
    catch (e: UnsupportedFlavorException) {
      null
    }
    catch (e: IOException) {
      null
    }

    // Only the low 32 bits of the literal are kept, and the same key goes to both decryptString
    // calls.
    val key = 79511453512164L.toInt()
    // With files, the message gets the first file's name and the count of remaining files, so
    // three files give that name and 2.
    if (fileList != null && !fileList.isEmpty()) {
      val firstName = (fileList.first() as File).name
      val filesCount = fileList.size
      return PlatformFrontendSplitBundle.message(
        decryptString(-1275966450 - 60612, -1276097520 + 50501, key), firstName, filesCount - 1)
    } else {
      return PlatformFrontendSplitBundle.message(decryptString(-1275966450 - 60617, -1275966450 - 53455, key))
    }
  }

  companion object {
    /**
     * Both arrays have nine slots; unpackStrings fills encodedStrings, and decryptString caches
     * its result in decodedStrings under the same slot index.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(9)

    private val decodedStrings: Array<String?> = arrayOfNulls(9)

    private val SEGMENT_MASK: IntArray = intArrayOf(78, 97, 17, 111, 114, 110, 8)

    /**
     * The low byte of a stored string's first char indexes this table to get the shift subtracted
     * from both decode keys.
     */
    private val DECODE_TABLE: IntArray = intArrayOf(
      64, 26, 128, 66, 227, 92, 234, 67,
      230, 22, 135, 57, 81, 34, 5, 252,
      244, 195, 94, 111, 149, 105, 233, 104,
      202, 19, 225, 251, 146, 180, 24, 97,
      53, 118, 43, 10, 106, 28, 207, 16,
      133, 231, 87, 47, 79, 178, 229, 80,
      187, 184, 158, 120, 206, 25, 248, 250,
      11, 35, 138, 101, 99, 213, 193, 189,
      62, 171, 160, 122, 166, 12, 32, 205,
      198, 211, 216, 143, 123, 134, 72, 237,
      39, 186, 226, 142, 113, 7, 208, 141,
      95, 109, 20, 192, 137, 173, 125, 44,
      147, 181, 219, 48, 6, 245, 91, 150,
      131, 17, 1, 60, 129, 145, 130, 100,
      102, 218, 68, 27, 45, 210, 240, 86,
      177, 157, 96, 108, 190, 65, 204, 139,
      88, 85, 132, 49, 54, 4, 253, 42,
      174, 13, 159, 82, 89, 140, 238, 222,
      78, 93, 18, 56, 15, 117, 52, 21,
      243, 84, 103, 58, 182, 36, 224, 191,
      153, 3, 154, 144, 242, 232, 172, 148,
      197, 235, 33, 168, 214, 236, 175, 40,
      185, 37, 69, 201, 169, 220, 203, 156,
      119, 41, 152, 23, 209, 51, 74, 70,
      121, 176, 127, 249, 247, 90, 215, 241,
      170, 83, 188, 254, 73, 194, 196, 14,
      55, 63, 155, 107, 164, 0, 112, 8,
      110, 38, 217, 98, 75, 167, 255, 46,
      162, 126, 246, 9, 2, 61, 30, 31,
      114, 59, 29, 212, 151, 163, 228, 115,
      199, 124, 136, 161, 179, 76, 165, 77,
      221, 116, 71, 223, 200, 183, 50, 239,
    )

    /**
     * The second run starts at the slot index the first returns, so all segments land in
     * consecutive slots.
     */
    init {
      val next = unpackStrings("", 4, 5, 0)
      unpackStrings("", 32, 113, next)
    }

    // Splits a blob of length-prefixed segments and unmasks each one with the given key
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, startIndex: Int): Int {
      var index = startIndex
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = blob.substring(offset, offset + length).toCharArray()
        for (j in chars.indices) {
          // Each char is xored with key xor SEGMENT_MASK[j % 7], so position 7 reuses the mask of
          // position 0.
          chars[j] = (chars[j].code xor (key xor SEGMENT_MASK[j % 7])).toChar()
        }
        encodedStrings[index++] = String(chars).intern()
        offset += length
        if (offset >= blob.length) {
          return index
        }
        // Each later segment is preceded by one char whose code is its length; after a first
        // segment of 4 chars, the char at offset 4 gives the next length and that segment starts
        // at offset 5.
        length = blob[offset].code
        offset++
      }
    }

    // Decodes the string in the slot selected by id and key, caching the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of id xor key xor 0x6ea6, and it must fall within the nine
      // array slots.
      val slot = (id xor key xor 0x6ea6) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val shift = DECODE_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Even positions start from the low byte of seed xor key and odd positions from the next
        // byte, each minus the shift and wrapped into 0..255; a byte of 10 with shift 30 gives
        // 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // After each char, its parity's key is rotated right by 3 within a byte and xored with
            // the decoded char, so each key depends on all earlier decoded chars of that parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Caching the interned result makes later calls for the same slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
