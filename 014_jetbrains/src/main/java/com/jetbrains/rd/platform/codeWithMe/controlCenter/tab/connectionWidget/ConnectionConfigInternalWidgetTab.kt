/*
 * Builds the internal connection-configuration panel as a reactive UI control whose state comes
 * from a model that a subclass supplies. `getControl` creates that model inside a lifetime bracket
 * and keeps it in `_model`, and every panel builder reads it through `getModel()`, so the builders
 * only work while that lifetime is alive. The panel has an enable checkbox with a reset link, a
 * label shown while disabled, and a configuration grid of ping rows, transport and wire state with
 * drop buttons, and editable connection properties. User edits flow back into the model's
 * properties, and the expanded state of each collapsible section is written back into the model's
 * component state. UI strings are looked up from an encoded table in the companion and decoded the
 * first time each one is used.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.StoredProperty
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigIntProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigProperty
import com.jetbrains.rd.ui.bedsl.button
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.checkbox
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.scrollablePanel
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.dsl.withCustomTextStyle
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.dsl.SpanGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.VerticalGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.extensions.inCollapsiblePanel
import com.jetbrains.rd.ui.bedsl.extensions.setVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property

import kotlin.time.DurationUnit

import org.jetbrains.annotations.ApiStatus

/**
 * Subclasses supply the model and the two drop actions, and can add extra rows through
 * `addAdditionalPanels`.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetTab : ConnectionConfigInternalWidgetCustomizationSingleSide {
  companion object {
    /**
     * Left margin for the indented labels of sub-items, applied through `withSubItemMargin`.
     */
    private const val SUB_ITEM_MARGIN_LEFT = 20
    private const val DISABLED_LABEL_MARGIN_LEFT = 27

    /**
     * `unpackStrings` cycles through these masks by character position, using `i % 7`.
     */
    private val SEGMENT_MASKS = intArrayOf(44, 25, 70, 76, 98, 23, 62)

    /**
     * Has 256 entries, and `decryptString` indexes it with the low byte of an encoded string's
     * first character to get the offset subtracted from both running keys.
     */
    private val KEY_PERMUTATION = intArrayOf(
      8, 201, 162, 38, 250, 71, 15, 123, 192, 48,
      157, 67, 92, 151, 156, 149, 89, 47, 241, 202,
      242, 76, 62, 251, 199, 51, 83, 148, 35, 179,
      215, 25, 33, 26, 234, 128, 168, 24, 55, 77,
      78, 85, 159, 44, 29, 17, 60, 219, 1, 109,
      32, 41, 182, 79, 245, 253, 137, 103, 114, 170,
      196, 108, 95, 255, 133, 64, 111, 86, 34, 180,
      68, 40, 66, 113, 145, 126, 21, 169, 224, 246,
      102, 105, 232, 56, 9, 132, 233, 5, 115, 11,
      166, 13, 88, 3, 209, 107, 203, 254, 116, 143,
      91, 167, 173, 72, 131, 194, 152, 23, 211, 231,
      16, 158, 204, 221, 249, 174, 97, 239, 161, 210,
      175, 61, 225, 205, 119, 155, 248, 238, 240, 125,
      37, 28, 135, 150, 200, 229, 43, 124, 100, 130,
      18, 69, 164, 87, 140, 183, 220, 80, 142, 226,
      0, 247, 197, 136, 177, 112, 96, 129, 223, 176,
      138, 160, 10, 212, 218, 208, 31, 206, 163, 122,
      52, 187, 171, 106, 45, 6, 193, 214, 53, 74,
      12, 236, 84, 244, 2, 217, 120, 81, 184, 228,
      139, 22, 186, 39, 65, 110, 58, 20, 73, 59,
      70, 127, 4, 243, 178, 104, 82, 154, 50, 213,
      198, 30, 101, 195, 190, 98, 172, 36, 153, 75,
      147, 46, 19, 49, 222, 99, 57, 191, 93, 237,
      7, 146, 42, 54, 207, 216, 185, 165, 134, 14,
      227, 188, 252, 63, 235, 94, 230, 189, 117, 121,
      141, 90, 27, 118, 181, 144)

    /**
     * These two arrays run in parallel with 44 slots each: the first is filled once during class
     * initialisation, and the second caches each decoded result by the same index.
     */
    private val encodedStrings = arrayOfNulls<String>(44)
    private val decodedStrings = arrayOfNulls<String>(44)

    init {
      // The second call starts at the count returned by the first, so its segments are appended
      // after the first batch rather than overwriting it.
      val count = unpackStrings("", 17, 89, 0)
      unpackStrings("", 73, 48, count)
    }

    // Splits a blob of length-prefixed segments into the encoded string table.
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var index = 0
      while (true) {
        val chars = blob.substring(index, index + length).toCharArray()
        for (i in chars.indices) {
          // Each character is XORed with the call's key combined with a mask chosen by its
          // position within the segment.
          chars[i] = (chars[i].code xor (key xor SEGMENT_MASKS[i % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        index += length
        if (index >= blob.length) return count
        // After a segment, the next single character's code gives the length of the following
        // segment, so segment lengths are limited to the range of a char.
        length = blob[index].code
        index++
      }
    }

    // Strings are stored encoded and decoded on first use.
    private fun decryptString(selector: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept, and callers' constants must map to a slot below 44, or the
      // array access fails.
      val index = (selector xor key xor 0xffffce7d.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      // The `!!` fails if the slot was never filled by `unpackStrings`.
      val chars = encodedStrings[index]!!.toCharArray()
      val offset = KEY_PERMUTATION[chars[0].code and 0xff]
      val mixed = seed xor key
      // Subtracting the offset can go negative, so 256 is added back to wrap it into 0..255; for
      // example 10 - 30 gives -20, which becomes 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate running keys, and after each character its key is
      // rotated right by 3 within 8 bits and XORed with the decoded character; for example key 1
      // becomes 32 before the XOR.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }

  override fun isAvailable(project: Project): Boolean = service<ConnectionConfigurationWidgetService>().isAvailable

  abstract fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel

  abstract fun dropTransport(project: Project)

  abstract fun dropWire(project: Project)

  private var _model: ConnectionConfigInternalWidgetModel? = null
  /**
   * Fails with an error whenever no model is installed, that is, before the bracket in
   * `getControl` runs or after its lifetime ends.
   */
  protected fun getModel(): ConnectionConfigInternalWidgetModel = _model
                                                                  ?: error(decryptString(-834160682, -834173945, 99734269753763L.toInt()))

  override fun getControl(lifetime: Lifetime, project: Project): BeControl {
    // The setup block runs only if the lifetime is still alive, and the cleanup block clears
    // `_model` on termination. This assignment must happen before the builder below, because every
    // panel helper calls `getModel()`.
    lifetime.bracketIfAlive({
                              val model = getModel(lifetime, project)
                              // Both subscriptions are tied to the same lifetime as the control,
                              // so they stop when it is torn down.
                              model.subscribeOnProxyState(lifetime)
                              model.startWireStatsUpdater(lifetime)
                              _model = model
                            }, {
                              _model = null
                            })
    return scrollablePanel(scrollbarPolicy = BeScrollbarPolicy.VERTICAL) {
      val normalPanel = verticalGrid { enableTogglePanel(lifetime) }
      val disabledPanel = verticalGrid { disabledTextPanel() }
      val config = verticalGrid {
        pingPanel(lifetime)
        connectionStatePanel(lifetime, project)
        connectionConfigPanel(lifetime)
        addAdditionalPanels(this, lifetime, project)
      }

      // A null value counts as disabled, so only an explicit `true` shows the configuration grid
      // and hides the disabled label.
      getModel().enabledProperty.advise(lifetime) { enabled ->
        disabledPanel.setVisibility(enabled != true)
        config.setVisibility(enabled == true)
      }

      // The toggle row is always visible, while exactly one of the next two rows is shown,
      // depending on `enabledProperty`.
      verticalGrid {
        row { normalPanel }
        row { disabledPanel }
        row { config }
      }.withMargin(15, 20, 20, 20)
    }
  }

  /**
   * Default does nothing. Overrides add rows to the configuration grid after the built-in
   * sections, so those rows are hidden together with the grid while disabled.
   */
  open fun addAdditionalPanels(grid: VerticalGridBuilder, lifetime: Lifetime, project: Project) {
  }

  /**
   * Puts the enable checkbox, bound two-way to `enabledProperty`, and the reset link into a single
   * row.
   */
  private fun VerticalGridBuilder.enableTogglePanel(lifetime: Lifetime) {
    row {
      verticalGrid(decryptString(-1230057239, -1230077238, 30263569620622L.toInt())) {
        newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1) {
          checkbox(PlatformSplitBundle.message(decryptString(-1537627329, 1537622935, 124675848299867L.toInt())),
                   getModel().enabledProperty, lifetime)
        }
        existingRowChild(BeSizingType.Fit, 1) {
          createResetButton(lifetime)
        }
      }
    }
  }

  /**
   * Returns false whenever the widget service is disabled. Otherwise it returns true if any stored
   * state property whose name is not in `propertiesExpandState` differs from its default, so
   * merely expanding or collapsing sections never shows the reset link.
   */
  private fun requireReset(): Boolean {
    if (!service<ConnectionConfigurationWidgetService>().isEnabled) return false

    val requireReset = !getModel().getComponentState().isEqualToDefault { property ->
      propertiesExpandState.none { it == property.name }
    }
    return requireReset
  }

  /**
   * An empty filtered list counts as default. For example, with two properties where one is
   * filtered out and the other is at its default, the result is true.
   */
  private fun BaseState.isEqualToDefault(filterProperties: (StoredProperty<Any>) -> Boolean = { true }): Boolean {
    val filteredProperties = __getProperties().filter(filterProperties)
    return filteredProperties.isEmpty() || filteredProperties.all { it.isEqualToDefault() }
  }

  private fun VerticalGridBuilder.disabledTextPanel() {
    row {
      label(PlatformSplitBundle.message(
        decryptString(1030149390, -1030140790, 93749515983726L.toInt()))).withMargin(DISABLED_LABEL_MARGIN_LEFT)
    }
  }

  private fun createResetButton(lifetime: Lifetime): BeLink {
    val link = link(PlatformSplitBundle.message(decryptString(-1786676934, 1786682213, 17718526785366L.toInt())), lifetime) {
      getModel().resetConfiguration()
    }

    getModel().enabledProperty.advise(lifetime) { enable ->
      link.setVisibility(enable == true && requireReset())
    }
    // An empty ping delay always shows the link, whatever the stored state says; this applies to
    // both ping kinds.
    getModel().delayPingDirectProperty.subscribeOnChange(lifetime) { value ->
      link.setVisibility(if (value.value.isEmpty()) true else requireReset())
    }
    getModel().delayPingUiProperty.subscribeOnChange(lifetime) { value ->
      link.setVisibility(if (value.value.isEmpty()) true else requireReset())
    }
    for (property in getModel().connectionConfigProperties) {
      property.subscribeOnChange(lifetime) {
        link.setVisibility(requireReset())
      }
    }

    link.setVisibility(requireReset())
    return link
  }

  private fun VerticalGridBuilder.pingPanel(lifetime: Lifetime) {
    row {
      // The section starts expanded or collapsed according to the saved component state, and each
      // toggle is saved back through the `advise` below.
      val collapsibleContainer = verticalGrid(decryptString(-1481995824, 1481980674, 37294683015053L.toInt())) {
        createPingRow(lifetime, PingKind.DIRECT)
        createPingRow(lifetime, PingKind.UI)
      }.inCollapsiblePanel(PlatformSplitBundle.message(decryptString(-1481995823, -1481989096, 37294683015053L.toInt())),
                           getModel().getComponentState().pingPanelExpanded)
      collapsibleContainer.isExpanded.advise(lifetime) {
        getModel().getComponentState().pingPanelExpanded = it
      }
      collapsibleContainer
    }
  }

  /**
   * Builds a single grid row for one ping kind: a description, the live ping value, a label, an
   * editable delay, and its unit.
   */
  private fun SpanGridBuilder.createPingRow(lifetime: Lifetime, pingKind: PingKind) {
    val pingKindProperty = when (pingKind) {
      PingKind.DIRECT -> getModel().pingsDirectProperty
      PingKind.UI -> getModel().pingUiProperty
    }
    val pingDelayKindProperty = when (pingKind) {
      PingKind.DIRECT -> getModel().delayPingDirectProperty
      PingKind.UI -> getModel().delayPingUiProperty
    }
    // Delay text that is not a Long is cleared before binding, so "abc" becomes empty while "12"
    // is kept. A value such as "3000000000" is kept here but is then flagged by the validation
    // rule, because it exceeds the Int range.
    if (pingDelayKindProperty.value.value.toLongOrNull() == null) {
      pingDelayKindProperty.value.set("")
    }

    // `newRowChild` starts the row, and each `existingRowChild` appends a cell to that same row.
    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1) {
      label(pingKind.description).withSubItemMargin()
    }
    existingRowChild(BeSizingType.Fit, 1) {
      label(pingKindProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE).withMinSize(50).withMargin(20)
    }
    existingRowChild(BeSizingType.Fit, 1) {
      label(PlatformSplitBundle.message(decryptString(-1816414870, -1816415423, 18268312337205L.toInt()))).withMargin(25)
    }
    existingRowChild(BeSizingType.Fit, 1) {
      textBox(pingDelayKindProperty.value, lifetime)
        .withValidationRule(lifetime, ::intValueTextBoxValidationRule)
        .withMargin(5)
    }
    existingRowChild(BeSizingType.Fit, 1) {
      durationUnitComboBox(lifetime, pingDelayKindProperty)
    }
  }

  private fun VerticalGridBuilder.connectionStatePanel(lifetime: Lifetime, project: Project) {
    row {
      val collapsibleContainer = verticalGrid(decryptString(15275478, 15275728, 54335615982472L.toInt())) {
        transportPanel(lifetime, project)
        wirePanel(lifetime, project)
      }.inCollapsiblePanel(PlatformSplitBundle.message(decryptString(15275473, 15280580, 54335615982472L.toInt())),
                           getModel().getComponentState().connectionStatePanelExpanded)
      collapsibleContainer.isExpanded.advise(lifetime) { getModel().getComponentState().connectionStatePanelExpanded = it }
      collapsibleContainer
    }
  }

  private fun SpanGridBuilder.transportPanel(lifetime: Lifetime, project: Project) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1) {
      label(PlatformSplitBundle.message(decryptString(288246026, 288246244, 96245633877842L.toInt()))).withSubItemMargin()
    }
    // Uses a Fill column so the transport speed text takes the remaining width and pushes the drop
    // button to the right.
    existingRowChild(BeSizingType.Fill, 1) {
      label(getModel().transportSpeedStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }
    existingRowChild(BeSizingType.Fit, 1) {
      // The button calls the subclass's `dropTransport` with the project captured when the control
      // was built.
      button(PlatformSplitBundle.message(decryptString(312719859, -312719598, 21504588543912L.toInt())),
             lifetime) { dropTransport(project) }.withMargin(20)
    }
  }

  private fun SpanGridBuilder.wirePanel(lifetime: Lifetime, project: Project) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1) {
      label(PlatformSplitBundle.message(decryptString(-898661708, -898649187, 41271239396590L.toInt()))).withSubItemMargin()
    }
    existingRowChild(BeSizingType.Fit, 1) {
      label(getModel().wireConnectionStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }
    existingRowChild(BeSizingType.Fit, 1) {
      button(PlatformSplitBundle.message(decryptString(-930984147, 930986033, 25740669976952L.toInt())),
             lifetime) {
        dropWire(project)
      }.withMargin(20)
    }
  }

  private fun VerticalGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    row {
      val collapsibleContainer = verticalGrid(decryptString(-1108516161, 1108509967, 16867445091563L.toInt())) {
        connectionControlPanel(lifetime)
      }.inCollapsiblePanel(PlatformSplitBundle.message(decryptString(-1108516164, 1108516071, 16867445091563L.toInt())),
                           getModel().getComponentState().connectionConfigPanelExpanded)
      collapsibleContainer.isExpanded.advise(lifetime) { getModel().getComponentState().connectionConfigPanelExpanded = it }
      collapsibleContainer
    }
  }

  /**
   * Forwards to the `SpanGridBuilder` overload below, which is picked by the receiver type rather
   * than the `VerticalGridBuilder` version above.
   */
  private fun SpanGridBuilder.connectionControlPanel(lifetime: Lifetime) {
    connectionConfigPanel(lifetime)
  }

  private fun SpanGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    for (property in getModel().connectionConfigProperties) {
      addConnectionConfigProperty(lifetime, property)
    }
  }

  /**
   * Adds a single row per property: its name, a validated numeric text box, then a unit selector
   * or a suffix label, depending on the property's type.
   */
  private fun SpanGridBuilder.addConnectionConfigProperty(lifetime: Lifetime, property: ConnectionConfigProperty<*>) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1) {
      label(property.name).withSubItemMargin()
    }

    // Uses the same normalisation as the ping delays, so non-numeric stored text shows up as an
    // empty box.
    if (property.value.value.toLongOrNull() == null) {
      property.value.set("")
    }

    existingRowChild(BeSizingType.Fit, 1) {
      textBox(property.value, lifetime)
        .withValidationRule(lifetime, ::intValueTextBoxValidationRule)
        .withMargin(10)
    }

    // Only duration and integer properties are supported; any other subtype of
    // `ConnectionConfigProperty` raises an error while the panel is being built, so a new subtype
    // needs its own branch here.
    val control: BeControl = when (property) {
      is ConnectionConfigDurationProperty -> {
        durationUnitComboBox(lifetime, property)
      }
      is ConnectionConfigIntProperty -> {
        // The suffix is wrapped in a fresh `Property`, so the label is fixed and does not follow
        // later changes to `suffix`.
        label(Property(property.suffix), lifetime)
      }
      else -> {
        error(decryptString(-1668403012, 1668398103, 70765549584083L.toInt()))
      }
    }

    existingRowChild(BeSizingType.Fit, 1) {
      control.withMargin(5)
    }
  }

  /**
   * Text that is not an Int, such as "1.5", fails with one message and a negative number such as
   * "-1" fails with another, while "0" and any larger Int pass.
   */
  private fun intValueTextBoxValidationRule(valueString: String): ValidationCheckResult {
    val valueInt = valueString.toIntOrNull()
                   ?: return ValidationCheckResult(decryptString(-1220690844, 1220700379, 4416447083018L.toInt()))
    if (valueInt < 0) return ValidationCheckResult(decryptString(-1220690845, 1220691738, 4416447083018L.toInt()))
    return ValidationCheckResult(validationState = ValidationStates.validationPassed)
  }

  /**
   * Lists the units from the model's shared `durationUnitValues`, shows each one through
   * `shorten`, and limits the width to 150.
   */
  private fun durationUnitComboBox(lifetime: Lifetime, property: ConnectionConfigDurationProperty): BeControl {
    return combobox(property.unit, lifetime, ConnectionConfigInternalWidgetModel.durationUnitValues) {
      label(it.shorten())
    }.withMargin(5).withMaxSize(150)
  }

  /**
   * Protected so that subclasses can indent their own rows to match the built-in sub-items.
   */
  protected fun BeControl.withSubItemMargin(): BeControl {
    return withMargin(SUB_ITEM_MARGIN_LEFT)
  }

  /**
   * These names are compared with `StoredProperty.name` in `requireReset` to leave those state
   * properties out of the default check.
   */
  private val propertiesExpandState = arrayOf(
    decryptString(767821577, -767837463, 138563467069812L.toInt()),
    decryptString(767821576, -767835897, 138563467069812L.toInt()),
    decryptString(767821579, 767849763, 138563467069812L.toInt()),
    decryptString(767821578, -767840214, 138563467069812L.toInt()))

  @NlsSafe
  private fun DurationUnit.shorten(): String {
    return when (this) {
      DurationUnit.MILLISECONDS -> decryptString(-1291244763, -1291223208, 65482362643790L.toInt())
      else -> name
    }
  }
}
