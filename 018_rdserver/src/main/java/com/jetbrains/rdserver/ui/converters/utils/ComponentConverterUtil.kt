/*
 * Maps Swing component state onto Be UI model controls: visibility, enabled, focus and tooltip
 * flags, margins taken from insets and borders, size constraints, and label or rich text with
 * mnemonics. Border and size conversion first check the BeConversionContext, so a component in one
 * context may be converted differently in another. Text conversion resolves the mnemonic before it
 * sets the text, and it reads one constant string through a lazily filled, slot-indexed string
 * table held in the object. The remaining helpers resolve a control's identifier, send a synthetic
 * left click to a component, and test whether a component sits in a modal window.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.intellij.codeInsight.codeVision.ui.popup.layouter.getCenter
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.ClickListener
import com.intellij.ui.border.IdeaTitledBorder
import com.intellij.ui.border.NamedBorder
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTitledBorder
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withPreferredSize
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import org.jetbrains.annotations.Nls
import java.awt.Color
import java.awt.Component
import java.awt.Dialog
import java.awt.Dimension
import java.awt.Insets
import java.awt.Point
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities
import javax.swing.plaf.UIResource

internal object ComponentConverterUtil {
  // Per-position masks used when decoding the string table
  private val tableMasks = intArrayOf(4, 1, 29, 13, 8, 15, 75)

  // Initial key offsets, selected by the first character of an encoded string
  private val keyOffsets = intArrayOf(
    239, 8, 76, 103, 4, 79, 166, 222, 175, 105, 148, 132, 42, 219, 118, 152,
    113, 149, 184, 18, 231, 181, 228, 233, 187, 227, 63, 192, 204, 253, 106, 12,
    137, 25, 9, 13, 145, 43, 221, 72, 70, 38, 53, 197, 104, 115, 240, 141,
    159, 165, 251, 80, 39, 162, 119, 158, 213, 194, 241, 200, 163, 57, 29, 111,
    133, 30, 122, 45, 226, 169, 193, 186, 203, 95, 208, 84, 36, 146, 21, 3,
    155, 26, 90, 179, 49, 196, 58, 174, 143, 189, 207, 205, 17, 125, 27, 33,
    199, 77, 123, 14, 136, 255, 88, 41, 78, 100, 142, 74, 235, 157, 67, 60,
    65, 237, 220, 211, 182, 102, 83, 55, 250, 128, 156, 35, 23, 246, 173, 238,
    108, 7, 171, 154, 112, 216, 19, 244, 176, 71, 64, 31, 202, 198, 89, 20,
    249, 172, 110, 24, 6, 40, 92, 28, 94, 93, 32, 161, 168, 34, 98, 0,
    124, 44, 242, 10, 212, 223, 69, 252, 109, 164, 81, 107, 121, 97, 190, 167,
    75, 73, 215, 188, 11, 224, 131, 185, 151, 116, 59, 87, 195, 236, 225, 96,
    218, 99, 170, 46, 66, 50, 126, 150, 134, 1, 54, 191, 127, 52, 201, 247,
    37, 5, 61, 248, 91, 232, 117, 178, 243, 62, 254, 15, 214, 135, 82, 101,
    129, 183, 22, 230, 210, 245, 114, 206, 130, 56, 217, 139, 47, 138, 160, 16,
    144, 229, 48, 209, 147, 234, 177, 2, 86, 68, 120, 153, 51, 140, 180, 85
  )

  /**
   * Built once when the object initializes; decryptString reads its entries by slot and never
   * writes to it.
   */
  private val encodedStrings: Array<String?> = decodeStringTable()
  /**
   * Holds each result of decryptString by slot, so each slot is decrypted at most once; its size
   * matches the table's 19 entries.
   */
  private val decodedStrings = arrayOfNulls<String>(19)

  // Splits the length-prefixed data blocks into the table of encoded strings
  private fun decodeStringTable(): Array<String?> {
    val table = arrayOfNulls<String>(19)
    var count = 0
    // Each block gives the length of its first string; every later length is read from the
    // character that follows the previous string.
    for ((data, firstLength, key) in listOf(Triple("", 6, 46), Triple("", 19, 23))) {
      var position = -1
      var length = firstLength
      while (true) {
        // Moves past the length character, so a string starts one position after the place where
        // its length was read.
        position++
        val chars = data.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          // The mask rotates with the character's position inside its string, so index 9 uses
          // tableMasks[2].
          chars[index] = (chars[index].code xor (key xor tableMasks[index % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        position += length
        // A block ends when the position reaches its data length, which means the last string in a
        // block has no length character after it.
        if (position >= data.length) break
        length = data[position].code
      }
    }
    return table
  }

  private fun decryptString(slotKey: Int, charKey: Int, seed: Int): String {
    // The result is masked to 16 bits and used directly as the slot index into both arrays.
    val slot = (slotKey xor seed xor 0x46a2) and 0xffff
    decodedStrings[slot]?.let { return it }
    val chars = encodedStrings[slot]!!.toCharArray()
    // The low byte of the first encoded character selects the offset that both byte keys subtract.
    val offset = keyOffsets[chars[0].code and 0xff]
    val mixed = charKey xor seed
    // The low byte of the mixed key drives even positions and the next byte drives odd positions;
    // both wrap into 0..255, so 10 minus an offset of 200 gives -190 and then 66.
    var evenKey = (mixed and 0xff) - offset
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - offset
    if (oddKey < 0) {
      oddKey += 256
    }
    for (index in chars.indices) {
      if (index % 2 == 0) {
        chars[index] = (chars[index].code xor evenKey).toChar()
        // Rotates the key right by 3 within 8 bits and folds in the character just decoded, so
        // each character's key depends on everything decoded before it at the same parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
      }
      else {
        chars[index] = (chars[index].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
      }
    }
    val result = String(chars).intern()
    decodedStrings[slot] = result
    return result
  }

  /**
   * Copies four Swing properties onto the control; a hidden component maps to invisibleState
   * instead of always becoming Hidden.
   */
  fun BeControl.initDefaultProperties(component: JComponent, invisibleState: ControlVisibility = ControlVisibility.Hidden) {
    this.visible.set(component.getControlVisibility(invisibleState))
    this.enabled.set(component.isEnabled)
    this.focusable.set(component.isFocusable)
    this.tooltip.set(component.toolTipText)
  }

  /**
   * Checks only this component's own isVisible flag and ignores whether its ancestors are showing.
   */
  fun Component.getControlVisibility(invisibleState: ControlVisibility = ControlVisibility.Hidden): ControlVisibility {
    if (!this.isVisible) {
      return invisibleState
    }
    else {
      return ControlVisibility.Visible
    }
  }

  fun Insets.isEmpty() = this.left == 0 && this.top == 0 && this.right == 0 && this.bottom == 0

  /**
   * Empty insets return the same control without adding a margin.
   */
  fun BeControl.withMargin(insets: Insets): BeControl {
    if (insets.isEmpty()) {
      return this
    }

    // JBInsets values are descaled before building the margin
    if (insets is JBInsets) {
      return this.withMargin(BeMarginsBuilder.margin(BeUtil.descale(insets.left), BeUtil.descale(insets.top),
                                                     BeUtil.descale(insets.right), BeUtil.descale(insets.bottom)))
    }

    // Plain Insets are passed through unscaled.
    return this.withMargin(BeMarginsBuilder.margin(insets.left, insets.top, insets.right, insets.bottom))
  }

  /**
   * Unlike withMargin, this never descales, even for JBInsets.
   */
  fun Insets.toBeMargin() = BeMarginsBuilder.margin(this.left, this.top, this.right, this.bottom)

  fun String.toBeLabel(): BeLabel {
    val label = BeLabel(false)
    label.text.set(this)
    return label
  }

  /**
   * Toolbars and editors always keep their borders unconverted, a JTree does so only inside a
   * scroll pane, and a hidden component does so only in a tree grid.
   */
  private fun Component.doNotConvertBorder(conversionContext: BeConversionContext): Boolean {
    if (this is ActionToolbar) {
      return true
    }
    if (this is EditorComponentImpl) {
      return true
    }

    if (this is JTree) {
      return conversionContext == BeConversionContext.SCROLL_PANE
    }

    if (!this.isVisible && conversionContext == BeConversionContext.TREE_GRID) {
      return true
    }

    return false
  }

  fun BeControl.withBorder(component: JComponent, conversionContext: BeConversionContext): BeControl {
    if (component.doNotConvertBorder(conversionContext)) {
      return this
    }

    // A component without a border keeps the control unchanged.
    val border = component.getBorder() ?: return this

    when (border) {
      is IdeaTitledBorder -> {
        // Only the left inside inset becomes the titled border's padding; the other inside insets
        // are dropped.
        return this.withBorder(
          BeTitledBorder(
            border.title,
            border.insideInsets.left,
            border.outsideInsets.toBeMargin()
          )
        )
      }
      is NamedBorder -> {
        // Status bar widget borders are left unconverted
        when (border.name) {
          JBUI.CurrentTheme.StatusBar.Widget.borderName() -> return this
          JBUI.CurrentTheme.StatusBar.Widget.iconBorderName() -> return this
        }
      }
    }

    // Any other NamedBorder, and every other border type, becomes a plain margin through
    // withMargin, so the empty-inset and JBInsets descaling rules still apply.
    return withMargin(border.getBorderInsets(component))
  }

  fun BeControl.withSizeConstraints(component: JComponent, conversionContext: BeConversionContext): BeControl {

    fun Dimension.isNotEmpty(): Boolean {
      return this.width > 0 && this.height > 0
    }

    // Size constraints are converted only for popups and tree grids.
    if (!conversionContext.shouldConvertSizeConstraints()) {
      return this
    }

    var result = this
    // A size is copied only when it was set explicitly and both of its dimensions are positive, so
    // a preferred size of 0x20 is skipped.
    if (component.isPreferredSizeSet && component.preferredSize.isNotEmpty()) {
      result = result.withPreferredSize(component.preferredSize.width, component.preferredSize.height)
    }

    if (component.isMaximumSizeSet && component.maximumSize.isNotEmpty()) {
      result = result.withMaxSize(component.maximumSize.width, component.maximumSize.height)
    }

    if (component.isMinimumSizeSet && component.minimumSize.isNotEmpty()) {
      result = result.withMinSize(component.minimumSize.width, component.minimumSize.height)
    }

    return result
  }

  private fun BeConversionContext.shouldConvertSizeConstraints(): Boolean {
    return when (this) {
      BeConversionContext.POPUP -> true
      BeConversionContext.TREE_GRID -> true
      else -> false
    }
  }

  /**
   * Mnemonic handling also sets shortcutIndex, and any text type other than BeRichText or BeLabel
   * gets only that index and no text.
   */
  internal fun BeAbstractText.setTextFrom(@Nls text: String?, currentForeground: Color? = null, mnemonicIndex: Int = -1) {
    val normalizedText = processMnemonic(text, mnemonicIndex)

    when (this) {
      is BeRichText -> {
        this.text.set(normalizedText.toRichText(currentForeground.getCustomForeground()))
      }
      is BeLabel -> {
        this.text.set(normalizedText)
      }
    }
  }

  private fun BeAbstractText.processMnemonic(@Nls text: String?, mnemonicIndex: Int): String {
    val rawText = text.orEmpty()
    // Text that starts with this decrypted constant, in any letter case, is returned as is, and
    // shortcutIndex is left unchanged.
    val isPrefixed = rawText.startsWith(decryptString(-1279636410 - -21584, 1279636410 - 40639, 41337780626980L.toInt()),
                                        ignoreCase = true)

    if (isPrefixed) {
      return rawText
    }

    var normalizedText = rawText
    var normalizedMnemonicIndex = mnemonicIndex
    if (normalizedMnemonicIndex < 0) {
      // A negative index means the caller gave none, so the index is detected from the text.
      normalizedMnemonicIndex = UIUtil.getDisplayMnemonicIndex(rawText)
    }

    if (normalizedMnemonicIndex >= 0) {
      // Once any index is known, including one passed by the caller, the mnemonic marker is
      // stripped from the raw text.
      normalizedText = UIUtil.removeMnemonic(rawText)
    }

    this.shortcutIndex.set(normalizedMnemonicIndex)
    return normalizedText
  }

  /**
   * Colors marked UIResource come from the look and feel, so they are dropped and the rich text
   * keeps its default color; null and explicitly set colors pass through.
   */
  internal fun Color?.getCustomForeground(): Color? {
    if (this is UIResource) {
      return null
    }

    return this
  }

  /**
   * A non-empty controlId wins, then the string form of dataId, and otherwise an empty string.
   */
  internal fun BeControl.getControlOrDataId(): String {
    val controlId = this.controlId.value
    if (controlId.isNotEmpty()) {
      return controlId
    }

    val dataId = this.dataId.valueOrNull ?: return ""

    return dataId.toString()
  }

  internal fun JComponent.sendSyntheticClick(clickCount: Int, bounds: Rectangle?) {
    // Clicks the center of the bounds, or the component's origin (0, 0) when no bounds are given,
    // as a left button press.
    val point = bounds?.getCenter() ?: Point()

    IdeEventQueue.getInstance().dispatchEvent(
      ClickListener.SyntheticClickEvent(this, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, point.x, point.y, clickCount, false,
                                        MouseEvent.BUTTON1)
    )
  }

  /**
   * Checks whether the component's window or one of its owners is modal,
   * or whether the window's root pane is marked with SETTINGS_HOST_WINDOW_KEY.
   */
  internal fun isComponentInModalWindowLikeContext(component: Component?): Boolean {
    if (component == null) {
      return false
    }

    // A component that is not inside any window is never treated as modal.
    val window = SwingUtilities.getWindowAncestor(component) ?: return false
    if (isWindowOrItsAncestorModal(window)) {
      return true
    }

    val rd = (window as? RootPaneContainer)?.rootPane ?: return false
    // The property must equal true exactly; any other value, or a missing value, gives false.
    return rd.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true
  }

  /**
   * Walks up the owner chain until it finds a modal Dialog or runs out of owners, so a non-modal
   * window owned by a modal dialog yields true.
   */
  internal fun isWindowOrItsAncestorModal(window: Window): Boolean {
    if (window is Dialog) {
      val jdialog = window as Dialog
      if (jdialog.isModal) {
        return true
      }
    }

    val owner = window.owner ?: return false

    return isWindowOrItsAncestorModal(owner)
  }
}
