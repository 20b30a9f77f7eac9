/*
 * Provides a clickable toolbar panel that shows an icon, a status label and a host text label,
 * driven by a Presentation and an AnAction. The constructor copies the presentation's current
 * text, icon and status into the child labels, and a property-change listener keeps them in sync
 * afterwards. Mouse events from the panel and its children reach processMouseEvent, which tracks
 * rollover and press state. A release while hovered runs performAction, which builds an
 * AnActionEvent, invokes the action and refreshes the enclosing toolbar. The pop state derived
 * from those flags chooses the painted background, and string constants used in comparisons come
 * from the companion's cached decoder.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.ide.ui.UISettings
import com.intellij.internal.statistic.collectors.fus.ui.persistence.ToolbarClicksCollector
import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar.getHeaderBackgroundColor
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.accessibility.ScreenReader
import com.jetbrains.thinclient.unattendedHost.controlCenter.StatusLabelUpdate
import com.jetbrains.thinclient.unattendedHost.controlCenter.UnattendedHostMenuLabelAction
import org.jetbrains.annotations.Nls
import java.awt.AWTEvent
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * Implements ActionButtonComponent so that toolbar button look code can query getPopState. The
 * action, place and presentation stay fixed for the panel's lifetime.
 */
class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation,
) : JPanel(), ActionButtonComponent {

  /**
   * Tracks whether hostLabel is currently a child. updateShowState compares against it so that
   * hostLabel is never added twice or removed when absent, and getBackgroundColor returns null for
   * hover and press while it is false.
   */
  private var _shouldShow: Boolean = true

  /**
   * Read once at construction from the current theme's main-toolbar dropdown insets, and exposed
   * as a JVM field.
   */
  @JvmField
  internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  /**
   * Backed by hostLabel rather than a field, so reads and writes go straight to the visible label.
   */
  private var text: String
    get() = hostLabel.text
    set(value) {
      hostLabel.text = value
    }

  /**
   * Writes go through updateToolTipText, which installs the tooltip on the panel itself, not on
   * hostLabel.
   */
  private var tooltipText: String?
    get() = hostLabel.toolTipText
    set(value) {
      updateToolTipText(value)
    }

  /**
   * Each child label passes its mouse events on to fixHoveringOnMainToolbar, so hovering or
   * clicking a label can drive the panel's own rollover and press tracking.
   */
  private val iconLabel = object : JLabel(AllIcons.Debugger.Console) {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      this@HostLabelDropdown.fixHoveringOnMainToolbar(e)
    }
  }

  private val hostLabel = object : JLabel() {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      this@HostLabelDropdown.fixHoveringOnMainToolbar(e)
    }
  }

  private val statusLabel = object : StatusLabel() {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      this@HostLabelDropdown.fixHoveringOnMainToolbar(e)
    }
  }

  /**
   * Every use is null-safe, so a null look makes old-UI painting and updateUI do nothing.
   */
  private val look: ActionButtonLook? = ActionButtonLook.SYSTEM_LOOK

  /**
   * Set on MOUSE_ENTERED and cleared on MOUSE_EXITED. Together with myMouseDown it decides
   * getPopState and whether a release fires the action.
   */
  private var myRollover: Boolean = false
  /**
   * True between a primary-button press and its release on an enabled panel.
   */
  private var myMouseDown: Boolean = false

  /**
   * The initial values are copied before the listener is registered. The children are added last,
   * in the order icon, status, host, which the X_AXIS BoxLayout shows left to right.
   */
  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    border = BorderFactory.createEmptyBorder()

    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }

    background = JBColor.PanelBackground
    // The panel is focusable only while a screen reader is active, and focus is what gives
    // getPopState its SELECTED state.
    isFocusable = ScreenReader.isActive()
    // Enabling mouse events makes processMouseEvent receive them even without registered
    // listeners.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    val initialText = presentation.text
    // A null text leaves hostLabel unchanged.
    if (initialText != null) text = initialText
    iconLabel.setIcon(presentation.icon)

    (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?)
      ?.let { (status, label) -> statusLabel.updateStatus(status, label) }

    // Changes are dispatched by property name, and the first three names come from decodeString. A
    // null or wrongly typed value is ignored for text and icon, but the tooltip branch passes null
    // through, which clears the tooltip.
    presentation.addPropertyChangeListener { evt ->
      when (evt.propertyName) {
        decodeString(312500022, -312479866, 110865678306884L.toInt()) ->
          text = (evt.newValue as? String) ?: return@addPropertyChangeListener
        decodeString(312500023, -312500430, 110865678306884L.toInt()) ->
          tooltipText = evt.newValue as? String
        decodeString(312500016, 312508275, 110865678306884L.toInt()) ->
          iconLabel.setIcon((evt.newValue as? Icon) ?: return@addPropertyChangeListener)
        // Status changes are matched by the key's toString, so the presentation must fire the
        // change under that exact string for the status label to refresh.
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
          (evt.newValue as? StatusLabelUpdate)?.let { (status, label) ->
            statusLabel.updateStatus(status, label)
          }
        }
      }
    }

    // Computed here, before any mouse event, so the pop state is NORMAL or SELECTED and the
    // named-colour branch is the one used.
    background = getBackgroundColor()
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  /**
   * Re-dispatches a child's mouse event to the panel only when place equals one decoded constant.
   * For any other place, child events change no rollover or press state and never fire the action.
   */
  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place != decodeString(941522581, -941512071, 15031444025320L.toInt())) {
      return
    }

    processMouseEvent(e)
  }

  /**
   * Adds or removes hostLabel only on an actual change, so calling with true twice keeps a single
   * copy. Re-adding appends it after statusLabel, which matches the constructor's order.
   */
  fun updateShowState(shouldShow: Boolean) {
    if (shouldShow) {
      if (!_shouldShow) add(hostLabel)
    }
    else {
      if (_shouldShow) remove(hostLabel)
    }
    _shouldShow = shouldShow
  }

  /**
   * The new UI paints a rounded fill itself. The old UI delegates to the button look, and nothing
   * is painted if look is null.
   */
  override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
      return
    }
    look?.paintBackground(g, this)
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    // A pop state of 0 skips painting entirely.
    if (getPopState() == 0) return

    val r = Rectangle(size)

    // A null colour, which getBackgroundColor returns while hovered or pressed with hostLabel
    // hidden, also skips the fill.
    val bgColor = getBackgroundColor() ?: return

    // Works on a copy so the rendering hints and colour do not leak into the caller's Graphics.
    // The copy is disposed in finally even if fill throws.
    val g = g.create() as Graphics2D
    try {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      g.color = bgColor
      g.fill(RoundRectangle2D.Float(r.x.toFloat(), r.y.toFloat(), r.width.toFloat(), r.height.toFloat(), arc, arc))
    }
    finally {
      g.dispose()
    }
  }

  /**
   * In the old UI, super.updateUI is not called; only the look is refreshed.
   */
  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
      return
    }
    look?.updateUI()
  }

  /**
   * With help tooltips disabled, the plain Swing tooltip is set. Otherwise any existing
   * HelpTooltip is disposed first so that repeated updates do not stack, and a new one is
   * installed only for non-empty text, so null or empty text just clears it.
   */
  private fun updateToolTipText(@Nls description: String?) {
    if (!UISettings.isIdeHelpTooltipEnabled()) {
      setToolTipText(description)
    }
    else {
      HelpTooltip.dispose(this)
      if (!description.isNullOrEmpty()) {
        HelpTooltip().setDescription(description).installOn(this)
      }
    }
  }

  /**
   * Returns true for events that must not count as presses: any event with the meta modifier or
   * from a button other than the primary one. Enter and exit handling ignores this result.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) {
      return true
    }
    else return e.button != MouseEvent.BUTTON1
  }

  /**
   * Runs the action only if the last update check passes and the panel is enabled. Afterwards it
   * records the click for usage statistics and asks the containing toolbar, if there is one, to
   * refresh action states at once.
   */
  private fun performAction(e: MouseEvent) {
    val context = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(context, presentation, place, ActionUiKind.TOOLBAR, e)
    if (!ActionUtil.lastUpdateAndCheckDumb(action, event, false)) {
      return
    }
    if (!isEnabled) {
      return
    }

    // The callback runs actionPerformed, which hides the help tooltip before invoking the action.
    ActionUtil.performDumbAwareWithCallbacks(action, event) {
      actionPerformed(event)
    }

    if (event.inputEvent is MouseEvent) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }
    ActionToolbar.findToolbarBy(this)?.updateActionsImmediately()
  }

  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  /**
   * Swing listeners see the event first, and a consumed event changes no state. For example, a
   * primary press then release while hovered sets myMouseDown to true, then to false, and calls
   * performAction. Leaving the panel before the release clears myRollover, so the release only
   * repaints.
   */
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    if (e.isConsumed) return

    val notMe = checkSkipPressForEvent(e)
    when (e.id) {
      MouseEvent.MOUSE_PRESSED -> {
        if (notMe) return
        if (!isEnabled) return
        myMouseDown = true
        repaint()
      }
      MouseEvent.MOUSE_RELEASED -> {
        if (notMe) return
        if (!isEnabled) return
        myMouseDown = false
        if (myRollover) {
          performAction(e)
        }
        repaint()
      }
      MouseEvent.MOUSE_ENTERED -> {
        myRollover = true
        repaint()
      }
      MouseEvent.MOUSE_EXITED -> {
        myRollover = false
        repaint()
      }
    }
  }

  override fun getPreferredSize(): Dimension {
    // Width follows the children's layout, while height is pinned to the toolbar minimum button
    // height.
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  /**
   * Precedence is PUSHED when hovered and pressed, then POPPED when hovered, and both require
   * isEnabled. Otherwise focus gives SELECTED, else NORMAL, so a focused disabled panel reports
   * SELECTED.
   */
  override fun getPopState(): Int {
    if (myRollover && myMouseDown && isEnabled) {
      return ActionButtonComponent.PUSHED
    }

    if (myRollover && isEnabled) {
      return ActionButtonComponent.POPPED
    }

    return if (isFocusOwner) ActionButtonComponent.SELECTED else ActionButtonComponent.NORMAL
  }

  /**
   * The hovered and pressed states use the header background for that state, or null when
   * hostLabel is hidden. All other states use a theme colour named by decodeString, falling back
   * to the foreground colour.
   */
  private fun getBackgroundColor(): Color? {
    val popState = getPopState()
    if (popState == ActionButtonComponent.POPPED || popState == ActionButtonComponent.PUSHED) {
      if (_shouldShow) {
        return getHeaderBackgroundColor(this, getPopState())
      }
      return null
    }
    return JBColor.namedColor(decodeString(-1043379887, 1043379577, 104961454151712L.toInt()), JBColor.foreground())
  }

  /**
   * One cache is shared by all instances. decodedStrings starts all null, and each slot is filled
   * on its first request.
   */
  companion object {
    // Strings of this class are kept encoded and decoded on first use.
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Walks each blob in chunks whose lengths are read from the character after each chunk. Every
     * character is XORed with the current key and a salt cycling through seven values, and the
     * results are stored in order. A second pass runs once with another key and initial length,
     * then the loop stops.
     */
    init {
      val strings = arrayOfNulls<String>(13)
      var count = 0
      var blob = ""
      var chunkLength = 6
      var key = 117
      var index = -1
      var secondBlob = false
      while (true) {
        index++
        val chars = blob.substring(index, index + chunkLength).toCharArray()
        var j = 0
        do {
          val salt = when (j % 7) {
            0 -> 101
            1 -> 112
            2 -> 38
            3 -> 9
            4 -> 10
            5 -> 68
            else -> 95
          }
          chars[j] = (chars[j].code xor (key xor salt)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        index += chunkLength
        if (index < blob.length) {
          chunkLength = blob[index].code
          continue
        }
        if (secondBlob) break
        blob = ""
        chunkLength = 11
        key = 73
        index = -1
        secondBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(13)
    }

    /**
     * Maps id and key to a slot and decodes that slot only the first time, returning the cached
     * interned string afterwards. The first character's low byte selects a shift from the table.
     * The low and high bytes of seed xor key, minus that shift, seed two rolling keys for even and
     * odd positions, and each key is updated from the character just produced.
     */
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept, and the result must be below 13 to index the arrays.
      val slot = (id xor key xor 0xffffd178.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val shift = when (chars[0].code and 0xff) {
          0 -> 194; 1 -> 38; 2 -> 39; 3 -> 190; 4 -> 152; 5 -> 82; 6 -> 215; 7 -> 237
          8 -> 34; 9 -> 153; 10 -> 78; 11 -> 46; 12 -> 54; 13 -> 132; 14 -> 210; 15 -> 118
          16 -> 222; 17 -> 189; 18 -> 23; 19 -> 144; 20 -> 102; 21 -> 123; 22 -> 130; 23 -> 108
          24 -> 42; 25 -> 15; 26 -> 7; 27 -> 246; 28 -> 219; 29 -> 175; 30 -> 24; 31 -> 104
          32 -> 147; 33 -> 50; 34 -> 111; 35 -> 72; 36 -> 208; 37 -> 145; 38 -> 252; 39 -> 43
          40 -> 254; 41 -> 98; 42 -> 56; 43 -> 235; 44 -> 248; 45 -> 253; 46 -> 225; 47 -> 187
          48 -> 154; 49 -> 128; 50 -> 127; 51 -> 5; 52 -> 80; 53 -> 67; 54 -> 8; 55 -> 179
          56 -> 105; 57 -> 92; 58 -> 158; 59 -> 107; 60 -> 55; 61 -> 205; 62 -> 169; 63 -> 26
          64 -> 195; 65 -> 178; 66 -> 32; 67 -> 117; 68 -> 133; 69 -> 31; 70 -> 146; 71 -> 134
          72 -> 207; 73 -> 157; 74 -> 196; 75 -> 71; 76 -> 17; 77 -> 1; 78 -> 171; 79 -> 150
          80 -> 6; 81 -> 53; 82 -> 173; 83 -> 2; 84 -> 166; 85 -> 255; 86 -> 214; 87 -> 47
          88 -> 35; 89 -> 220; 90 -> 239; 91 -> 211; 92 -> 75; 93 -> 18; 94 -> 25; 95 -> 97
          96 -> 228; 97 -> 11; 98 -> 139; 99 -> 183; 100 -> 90; 101 -> 177; 102 -> 125; 103 -> 226
          104 -> 100; 105 -> 240; 106 -> 36; 107 -> 197; 108 -> 106; 109 -> 218; 110 -> 168; 111 -> 131
          112 -> 200; 113 -> 28; 114 -> 213; 115 -> 83; 116 -> 192; 117 -> 124; 118 -> 241; 119 -> 40
          120 -> 115; 121 -> 227; 122 -> 13; 123 -> 103; 124 -> 89; 125 -> 87; 126 -> 85; 127 -> 141
          128 -> 126; 129 -> 101; 130 -> 109; 131 -> 191; 132 -> 74; 133 -> 203; 134 -> 149; 135 -> 136
          136 -> 16; 137 -> 45; 138 -> 159; 139 -> 22; 140 -> 184; 141 -> 201; 142 -> 165; 143 -> 99
          144 -> 250; 145 -> 135; 146 -> 161; 147 -> 93; 148 -> 69; 149 -> 156; 150 -> 185; 151 -> 120
          152 -> 129; 153 -> 59; 154 -> 186; 155 -> 95; 156 -> 172; 157 -> 206; 158 -> 57; 159 -> 229
          160 -> 65; 161 -> 29; 162 -> 249; 163 -> 140; 164 -> 122; 165 -> 77; 166 -> 148; 167 -> 193
          168 -> 52; 169 -> 233; 170 -> 151; 171 -> 209; 172 -> 243; 173 -> 79; 174 -> 199; 175 -> 61
          176 -> 116; 177 -> 216; 178 -> 91; 179 -> 0; 180 -> 163; 181 -> 48; 182 -> 242; 183 -> 121
          184 -> 247; 185 -> 160; 186 -> 137; 187 -> 143; 188 -> 164; 189 -> 20; 190 -> 73; 191 -> 41
          192 -> 180; 193 -> 63; 194 -> 181; 195 -> 49; 196 -> 223; 197 -> 62; 198 -> 76; 199 -> 14
          200 -> 251; 201 -> 224; 202 -> 204; 203 -> 238; 204 -> 202; 205 -> 66; 206 -> 142; 207 -> 245
          208 -> 44; 209 -> 198; 210 -> 3; 211 -> 19; 212 -> 114; 213 -> 9; 214 -> 221; 215 -> 113
          216 -> 231; 217 -> 96; 218 -> 4; 219 -> 138; 220 -> 244; 221 -> 21; 222 -> 119; 223 -> 112
          224 -> 51; 225 -> 30; 226 -> 86; 227 -> 230; 228 -> 170; 229 -> 234; 230 -> 33; 231 -> 58
          232 -> 236; 233 -> 60; 234 -> 84; 235 -> 70; 236 -> 232; 237 -> 88; 238 -> 176; 239 -> 94
          240 -> 10; 241 -> 12; 242 -> 81; 243 -> 155; 244 -> 110; 245 -> 212; 246 -> 68; 247 -> 162
          248 -> 64; 249 -> 182; 250 -> 27; 251 -> 217; 252 -> 37; 253 -> 174; 254 -> 188
          else -> 167
        }
        val mixed = seed xor key
        var even = (mixed and 0xff) - shift
        // Wraps the value into 0..255. For example, a low byte of 5 with a shift of 10 gives -5,
        // which is stored as 251.
        if (even < 0) even += 256
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) odd += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor even).toChar()
            even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

}
