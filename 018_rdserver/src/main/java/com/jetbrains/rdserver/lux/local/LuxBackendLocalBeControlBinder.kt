/*
 * Decides which Swing components in a window are replaced by structured BeControl models, then
 * converts and binds the accepted ones. accept() filters components by type and by editor-specific
 * checks. bind() needs the adapter's session, converts the component, stops local editor painting
 * for the lifetime and wraps the result with its host component. Log message texts come from
 * reveal(), which decodes entries of a string table unpacked once and caches each result.
 */
package com.jetbrains.rdserver.lux.local

import com.intellij.execution.console.LanguageConsoleImpl
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.ui.RemoteTransferUIManager
import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ide.model.LxLocalBeControl
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel

import java.awt.Component
import java.awt.Dialog
import java.awt.Window

import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.RootPaneContainer

/**
 * Binder that replaces potentially interactive UI components with structured [BeControl]'s.
 */
internal class LuxBackendLocalBeControlBinder : LuxBackendLocalBinder {

  /**
   * Shared by all instances: the string table, the decode cache and the logger.
   */
  companion object {
    // Per-character masks applied while unpacking the string table
    private val chunkMasks = intArrayOf(26, 49, 55, 87, 101, 60, 125)

    /**
     * Lookup table of 256 entries used by reveal(), indexed by the low byte of an entry's first
     * encoded char, so any index 0..255 is in range.
     */
    private val table = intArrayOf(
      0x4E, 0xD8, 0xE0, 0x36, 0x2F, 0x69, 0xE3, 0x50, 0xA9, 0xD6, 0xB6, 0x6A, 0x61, 0x95, 0xDE, 0x7F,
      0xE9, 0x8B, 0x6B, 0x1E, 0x3D, 0x74, 0xA7, 0xE1, 0x91, 0x72, 0x70, 0x0A, 0x21, 0xB1, 0x7C, 0xEA,
      0xD2, 0x0B, 0xC2, 0x9B, 0x18, 0x42, 0x28, 0xC5, 0x05, 0xFC, 0x29, 0x8F, 0xEC, 0xC4, 0x0F, 0x0E,
      0x3F, 0x09, 0xDA, 0x64, 0xCA, 0xB8, 0x07, 0xF4, 0x46, 0x38, 0xB2, 0x75, 0x45, 0xD1, 0xB4, 0x5F,
      0xF6, 0x48, 0xAD, 0x9C, 0xE7, 0x2E, 0x4C, 0xC8, 0x8D, 0x60, 0x23, 0xB9, 0x1D, 0xD3, 0xAE, 0xBF,
      0xDC, 0x0C, 0x8A, 0xC1, 0xFB, 0x0D, 0xF1, 0x14, 0x32, 0x66, 0x8C, 0x11, 0x8E, 0x2D, 0x10, 0xCF,
      0x6F, 0xF3, 0xBD, 0xC9, 0x2C, 0x4F, 0x7D, 0x17, 0xFA, 0x34, 0xED, 0xF7, 0xEF, 0x9A, 0xC6, 0x57,
      0x27, 0xD0, 0x55, 0xB0, 0x86, 0x94, 0xC0, 0xF8, 0xA0, 0x2B, 0x92, 0x7B, 0x59, 0x68, 0xA6, 0x7E,
      0x19, 0xAA, 0x1C, 0x20, 0x39, 0xB7, 0x82, 0x47, 0x96, 0xEE, 0xE6, 0xEB, 0x37, 0x93, 0xAC, 0x5A,
      0x81, 0xD4, 0x08, 0x33, 0x97, 0x49, 0x24, 0x1B, 0x65, 0xCE, 0xFD, 0xB5, 0x88, 0x56, 0x78, 0x5E,
      0x80, 0x63, 0x98, 0x79, 0xDD, 0x4B, 0xFE, 0x87, 0xA8, 0x3E, 0xCC, 0xC3, 0x1A, 0xC7, 0xA2, 0x2A,
      0xFF, 0x4D, 0x25, 0x9D, 0xCD, 0x06, 0x58, 0x71, 0x35, 0xAB, 0x13, 0x6E, 0x77, 0xE8, 0xA1, 0x54,
      0x52, 0x85, 0xF5, 0xF2, 0xD9, 0xE2, 0x02, 0x01, 0xD5, 0xBB, 0x1F, 0x15, 0x5B, 0x04, 0xA4, 0xA5,
      0xCB, 0x44, 0x6C, 0x99, 0xE5, 0xBC, 0x6D, 0xAF, 0x16, 0x76, 0x5D, 0xF9, 0xB3, 0xE4, 0xDF, 0x83,
      0x62, 0xBE, 0x3A, 0x5C, 0x22, 0xD7, 0x4A, 0x3B, 0x00, 0x89, 0x73, 0x53, 0x7A, 0x51, 0x3C, 0xF0,
      0x26, 0x40, 0xA3, 0x03, 0x41, 0x9E, 0x43, 0xDB, 0xBA, 0x12, 0x84, 0x67, 0x9F, 0x31, 0x30, 0x90
    )

    /**
     * Filled once when the class initialises; holds 15 slots, matching the cache size.
     */
    private val encodedStrings: Array<String> = unpackStrings()
    /**
     * reveal() stores each decoded string here by index, so each entry is decoded at most once.
     */
    private val decodedStringCache: Array<String?> = arrayOfNulls(15)

    private val logger: Logger =
      Logger.getInstance(LuxBackendLocalBeControlBinder::class.java)

    @Suppress("UNCHECKED_CAST")
    private fun unpackStrings(): Array<String> {
      // Two chunk runs fill consecutive slots; the second starts at the count returned by the
      // first.
      val result = arrayOfNulls<String>(15)
      val count = unpackChunks("", '\u000e'.code, 96, result, 0)
      unpackChunks("", 2, 63, result, count)
      return result as Array<String>
    }

    // The first chunk's length is given; every following chunk is prefixed by its length character
    private fun unpackChunks(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (j in chars.indices) {
          // The key is combined with a mask chosen by position mod 7; for example, key 96 at
          // position 8 uses mask 49, and each char is XORed with 96 xor 49 = 81.
          chars[j] = (chars[j].code xor (key xor chunkMasks[j % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        // Stops once the packed text is used up; the returned count is the next free slot in
        // target.
        if (offset >= packed.length) return count
        length = packed[offset].code
        offset++
      }
    }

    /**
     * The slot index is key xor salt xor 0x2FA3, kept to 16 bits; it must land in 0..14 for the
     * array lookups.
     */
    private fun reveal(key: Int, seed: Int, salt: Int): String {
      val index = (key xor salt xor 0x2FA3) and 0xFFFF
      decodedStringCache[index]?.let { return it }

      val copy = encodedStrings[index].toCharArray()

      // The table entry comes from the encoded first char before the loop below overwrites it, so
      // this read must stay ahead of decoding.
      val firstDecryptedChar = copy[0].code and 0xFF
      val tableEntry = table[firstDecryptedChar]

      // Each byte of seed xor salt, minus the table entry, wraps into 0..255; for example, a byte
      // of 10 minus an entry of 20 gives -10 + 256 = 246.
      val s1 = (((seed xor salt) and 0x00FF) - tableEntry).let { if (it < 0) it + 256 else it }
      val s2 = (((seed xor salt) and 0xFFFF).ushr(8) - tableEntry).let { if (it < 0) it + 256 else it }
      var ld = s1
      var ud = s2

      // Even positions use ld and odd positions use ud. After each XOR the state is rotated right
      // by 3 within 8 bits and mixed with the decoded char, so each char depends on the earlier
      // chars of the same parity.
      for (idx in copy.indices) {
        if (idx % 2 == 0) {
          copy[idx] = (copy[idx].code xor ld).toChar()
          ld = ((ld ushr 3 or (ld shl 5)) xor copy[idx].code) and 0xFF
        }
        else {
          copy[idx] = (copy[idx].code xor ud).toChar()
          ud = ((ud ushr 3 or (ud shl 5)) xor copy[idx].code) and 0xFF
        }
      }

      return String(copy).intern().also { decodedStringCache[index] = it }
    }
  }

  /**
   * Checks run in order and the first hit rejects: a forbidden editor, a diff editor, a
   * settings-host window, a modal window chain, or a JScrollPane among the ancestors.
   */
  private fun shouldAcceptEditor(component: EditorComponentImpl, adapter: LuxComponentAdapter): Boolean {
    val editor = component.editor
    if (RemoteTransferUIManager.isBeControlizationForbiddenInLux(editor)) return false
    if (editor.editorKind == EditorKind.DIFF) return false

    if ((adapter.window as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true) return false

    if (isWindowOrItsAncestorModal(adapter.window)) return false

    if (isInsideScrollPane(component.editor.component)) return false

    return true
  }

  private fun shouldAcceptComponent(component: JComponent): Boolean =
    !RemoteTransferUIManager.isBeControlizationForbiddenInLux(component)

  /**
   * Rejects when any component on the parent chain from TreeTraverse.pathToRoot is a JScrollPane.
   */
  private fun isInsideScrollPane(component: Component): Boolean {
    val hierarchy = TreeTraverse.pathToRoot(component) { it.parent }
    return hierarchy.any { it is JScrollPane }
  }

  /**
   * The first matching branch wins, so a component that isWellBeControlizable is accepted even
   * when the editor checks would reject it. Every accepting branch returns ACCEPT_SKIP_SUBTREE.
   */
  override fun accept(component: JComponent, adapter: LuxComponentAdapter): AcceptBehavior = when {
    RemoteTransferUIManager.isWellBeControlizable(component) -> AcceptBehavior.ACCEPT_SKIP_SUBTREE
    component is ConsoleViewImpl && shouldAcceptComponent(component) -> AcceptBehavior.ACCEPT_SKIP_SUBTREE
    component is EditorComponentImpl && shouldAcceptEditor(component, adapter) -> AcceptBehavior.ACCEPT_SKIP_SUBTREE
    component is JBCefBrowser.MyPanel -> AcceptBehavior.ACCEPT_SKIP_SUBTREE // JCEF Browser
    else -> AcceptBehavior.DO_NOT_ACCEPT
  }

  /**
   * Without a session the binder logs an error with the adapter appended and returns null, so
   * nothing is bound.
   */
  override fun bind(lifetime: Lifetime, component: JComponent, adapter: LuxComponentAdapter): BindingInfo? {
    val session = adapter.session
    if (session == null) {
      logger.error("${reveal(1598267580 + (-25896).toChar().code, 1598267580 + (-32121).toChar().code, 103862497449008L.toInt())}$adapter")
      return null
    }

    // Conversion and painting suppression are both tied to the same lifetime, and both end when it
    // ends.
    val beControl = component.toBeModel(TrackOptions(session, conversionContext = BeConversionContext.LUX), lifetime)
    suppressPainting(component, lifetime)

    return BindingInfo(LxLocalBeControl(beControl), getHostComponent(component))
  }

  /**
   * The LanguageConsoleImpl branch comes before ConsoleViewImpl, so it is chosen when both match;
   * it silences both of its editors. Unhandled types only log a warning.
   */
  private fun suppressPainting(component: JComponent, lifetime: Lifetime) {
    when (component) {
      is EditorComponentImpl -> suppressEditorPainting(component.editor, lifetime)
      is LanguageConsoleImpl -> {
        suppressEditorPainting(component.editor as EditorImpl, lifetime)
        suppressEditorPainting(component.consoleEditor as EditorImpl, lifetime)
      }
      is ConsoleViewImpl -> suppressEditorPainting(component.editor as EditorImpl, lifetime)
      is JBCefBrowser.MyPanel -> return // OK
      else -> logger.warn("${reveal(-770691600 - -(-20716).toChar().code, 770691600 - (-22556).toChar().code, 29823482262188L.toInt())}$component")
    }
  }

  private fun suppressEditorPainting(editor: EditorImpl, lifetime: Lifetime) {
    // Suppression starts only if the lifetime is still alive, and it is switched off again when
    // the lifetime terminates.
    lifetime.bracketIfAlive({ editor.suppressPainting(true) }) { editor.suppressPainting(false) }
  }

  /**
   * For an editor the binding hosts its scroll pane rather than the inner editor component.
   */
  private fun getHostComponent(component: JComponent): JComponent = when (component) {
    is EditorComponentImpl -> component.editor.scrollPane
    else -> component
  }

  /**
   * Walks up the owner chain and returns true at the first modal Dialog; a window with no owner
   * ends the walk with false.
   */
  private fun isWindowOrItsAncestorModal(window: Window): Boolean {
    if (window is Dialog && window.isModal) return true
    val parent = window.owner ?: return false
    return isWindowOrItsAncestorModal(parent)
  }

}
