/*
 * Builds and keeps current one row of the port-forwarding control-center table for a single
 * forwarded port, by binding reactive properties to UI automation controls. Subclasses decide
 * which side is the target and which the counterpart, and supply prefixes and controls. The base
 * class copies edits to the name and description back into the port's presentation and turns
 * socket states into a status. Each status redraws the local-port cell as an error label, a
 * validated editable text box or a clickable URL. Status changes and replacement of the port both
 * call reset, and each reset ends the subscriptions of the one before. Message keys and debug-log
 * prefixes are looked up by number in encoded string tables in the companion and decoded on first
 * use.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.getApplication
import com.jetbrains.codeWithMe.model.getPortForwardingModel
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.ui.bedsl.dsl.horizontalGrid
import com.jetbrains.rd.ui.bedsl.dsl.icon
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.richText
import com.jetbrains.rd.ui.bedsl.dsl.setElement
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.core.getProtocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.unattendedHost.getControllerSession
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingBackendControlCenterColumns
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatus
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatusProperty

import java.util.Locale

import javax.swing.Icon

import org.jetbrains.annotations.Nls

/**
 * Every subscription made by the row lives on lifetime; forwardedPort may be null and set later
 * through forwardedPortProperty.
 */
abstract class ForwardedPortUiData(val lifetime: Lifetime, forwardedPort: ForwardedPort? = null) {
    companion object {
        // Strings of this class are stored encoded: packed segments of length-prefixed entries,
        // each entry decoded on first use
        private val packedStringMask = intArrayOf(43, 48, 73, 118, 10, 96, 8)
        /**
         * 256-entry table indexed by the low byte of an entry's first encoded character; the value
         * found is subtracted from both key bytes in decodeEntry.
         */
        private val stringShiftTable = intArrayOf(
            151, 160, 13, 117, 149, 138, 118, 168, 186, 59, 192, 208, 250, 213, 136, 92,
            196, 8, 12, 103, 29, 27, 87, 137, 53, 247, 253, 32, 195, 26, 80, 216,
            205, 233, 84, 22, 90, 76, 2, 108, 174, 129, 41, 178, 180, 63, 242, 148,
            94, 34, 109, 102, 254, 36, 202, 5, 14, 155, 47, 81, 221, 38, 61, 185,
            123, 105, 199, 1, 245, 238, 71, 126, 252, 198, 145, 223, 99, 95, 203, 158,
            154, 16, 166, 194, 69, 67, 144, 171, 134, 127, 141, 46, 167, 222, 40, 224,
            201, 231, 190, 70, 98, 183, 110, 207, 21, 130, 182, 243, 197, 153, 100, 240,
            54, 93, 77, 39, 248, 24, 188, 25, 88, 217, 57, 55, 237, 172, 169, 162,
            156, 49, 235, 30, 125, 159, 239, 37, 0, 175, 68, 62, 89, 143, 9, 33,
            66, 255, 83, 112, 234, 152, 232, 230, 72, 132, 218, 165, 219, 157, 42, 82,
            85, 139, 11, 215, 122, 60, 133, 3, 4, 19, 225, 43, 177, 116, 236, 28,
            73, 226, 121, 97, 181, 114, 193, 115, 31, 120, 173, 228, 45, 147, 191, 131,
            35, 17, 206, 244, 161, 176, 56, 86, 119, 128, 79, 220, 164, 64, 107, 106,
            51, 44, 189, 10, 204, 210, 104, 15, 212, 20, 58, 101, 209, 6, 111, 214,
            96, 142, 113, 249, 91, 241, 50, 227, 65, 48, 135, 150, 200, 229, 187, 170,
            163, 246, 75, 23, 211, 52, 18, 179, 78, 140, 7, 251, 146, 124, 74, 184
        )
        /**
         * Forty slots filled by two unpack passes: the second starts at the slot count returned by
         * the first, so the two segments land back to back.
         */
        private val encodedStrings: Array<String?> = arrayOfNulls<String>(40).also { strings ->
            val count = unpackStrings("", 8, 18, packedStringMask, strings, 0)
            unpackStrings("", 12, 5, packedStringMask, strings, count)
        }
        /**
         * Cache parallel to encodedStrings; decodeEntry stores each decoded string here so it is
         * decoded only once.
         */
        private val decodedStrings = arrayOfNulls<String>(40)

        /**
         * Same scheme as above, kept separate for the three message keys used by the companion's
         * tooltip getters.
         */
        private val companionPackedStringMask = intArrayOf(53, 66, 1, 1, 122, 21, 55)
        private val companionStringShiftTable = intArrayOf(
            28, 219, 167, 121, 99, 218, 169, 122, 255, 20, 238, 216, 254, 4, 15, 126,
            247, 229, 236, 2, 3, 36, 47, 153, 232, 92, 77, 195, 56, 163, 208, 244,
            155, 183, 44, 194, 1, 166, 35, 250, 118, 243, 70, 53, 116, 17, 109, 248,
            84, 107, 52, 103, 199, 68, 190, 51, 85, 168, 213, 50, 104, 93, 45, 143,
            113, 30, 127, 87, 95, 75, 100, 223, 111, 81, 177, 180, 160, 175, 91, 58,
            97, 63, 158, 157, 245, 220, 60, 114, 144, 31, 188, 134, 171, 54, 156, 165,
            239, 133, 83, 69, 59, 170, 57, 123, 8, 101, 231, 71, 140, 34, 206, 145,
            209, 204, 178, 132, 137, 237, 224, 173, 23, 186, 66, 102, 131, 90, 55, 25,
            37, 228, 193, 108, 207, 191, 179, 211, 161, 73, 64, 240, 181, 38, 225, 22,
            203, 151, 46, 139, 21, 196, 251, 40, 106, 197, 110, 61, 136, 7, 9, 230,
            215, 74, 184, 72, 49, 174, 162, 76, 65, 130, 176, 43, 150, 205, 94, 233,
            105, 27, 119, 19, 142, 189, 149, 115, 148, 221, 164, 138, 172, 198, 210, 129,
            152, 124, 227, 226, 192, 128, 98, 147, 18, 96, 12, 185, 10, 48, 214, 67,
            117, 135, 222, 78, 88, 89, 159, 5, 14, 249, 120, 235, 212, 24, 82, 62,
            33, 79, 252, 182, 242, 246, 187, 39, 141, 16, 80, 253, 42, 13, 241, 154,
            201, 202, 41, 234, 32, 200, 6, 26, 0, 146, 29, 112, 86, 217, 125, 11
        )
        /**
         * Three slots, filled by a single unpack pass starting at slot 0.
         */
        private val companionEncodedStrings: Array<String?> = arrayOfNulls<String>(3).also { strings ->
            unpackStrings("", 59, 81, companionPackedStringMask, strings, 0)
        }
        private val companionDecodedStrings = arrayOfNulls<String>(3)

        /**
         * Only getValidPortNumberOrNull logs, and only at debug level through lazily built
         * messages.
         */
        private val logger = Logger.getInstance(Companion::class.java)

        /**
         * Error and success icons shown in the status column; the success icon is used only when
         * the port's presentation gives no icon of its own.
         */
        private val errorIcon: Icon = AllIcons.General.BalloonError
        private val forwardedIcon: Icon = AllIcons.General.InspectionsOK

        /**
         * Range check shared by every validator and by advisePortValueUpdate, so all of them
         * accept the same ports.
         */
        private fun isPortNumberValid(port: Int) = port in PortForwardingConfiguration.validPortsRange

        /**
         * Evaluated on each access, but the decode cache makes every call after the first a plain
         * array lookup.
         */
        private val errorTooltipMessage: String
            get() = SplitBackendBundle.message(decodeCompanionString(-534696876, 534707274, 136434465808173L.toInt()))
        private val forwardedStateTooltipMessage: String
            get() = SplitBackendBundle.message(decodeCompanionString(-634082665, 634062419, 30937283500527L.toInt()))
        private val readOnlyTooltipText: String
            get() = SplitBackendBundle.message(decodeCompanionString(-1943572721, -1943581602, 37226425146484L.toInt()))

        /**
         * Walks length-prefixed entries: the first length is passed in, and each later length is
         * the character just after the previous entry. Each character is XORed with seed ^
         * mask[index % 7], the result is interned into target, and the returned value is the next
         * free slot.
         */
        private fun unpackStrings(packed: String, firstLength: Int, seed: Int, mask: IntArray,
                                  target: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            var offset = -1
            while (true) {
                // Skips the length character; offset starts at -1, so the first entry begins at 0.
                offset++
                val chars = packed.substring(offset, offset + length).toCharArray()
                var index = 0
                do {
                    chars[index] = (chars[index].code xor (seed xor mask[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                target[count++] = String(chars).intern()
                offset += length
                // Stops once the offset reaches the end of the packed text, so the last entry must
                // end exactly at its end.
                if (offset >= packed.length) return count
                length = packed[offset].code
            }
        }

        /**
         * Decodes one slot on demand. Two rolling byte keys come from seed, one for even positions
         * and one for odd ones, and both are lowered by a shift taken from shiftTable.
         */
        private fun decodeEntry(encoded: Array<String?>, decoded: Array<String?>, shiftTable: IntArray,
                                index: Int, seed: Int): String {
            // Cache hit: the string was decoded before, so none of the work below runs again.
            decoded[index]?.let { return it }
            // Throws if the slot was never filled by unpackStrings.
            val chars = encoded[index]!!.toCharArray()
            val shift = shiftTable[chars[0].code and 0xff]
            // Low byte of seed minus the shift, wrapped into 0..255; e.g. seed low byte 16 and
            // shift 40 give 16 - 40 + 256 = 232.
            var evenKey = (seed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            // Second byte of seed, wrapped the same way, keys the odd positions.
            var oddKey = ((seed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor evenKey).toChar()
                    // Rotates the key right by 3 within a byte and mixes in the character just
                    // decoded, so each key depends on all earlier output at its parity; e.g. key 1
                    // rotates to 32 before the XOR.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                }
            }
            // Interned and cached, so repeated lookups of the same index return the same instance.
            val result = String(chars).intern()
            decoded[index] = result
            return result
        }

        /**
         * Index is the low 16 bits of first ^ seed ^ 0x6563, and the decode seed is second ^ seed;
         * both numbers of a call site must match the table for a usable string.
         */
        private fun decodeString(first: Int, second: Int, seed: Int): String =
            decodeEntry(encodedStrings, decodedStrings, stringShiftTable, (first xor seed xor 0x6563) and 0xffff, second xor seed)

        /**
         * Same derivation as decodeString, with its own constant and the companion tables.
         */
        private fun decodeCompanionString(first: Int, second: Int, seed: Int): String =
            decodeEntry(companionEncodedStrings, companionDecodedStrings, companionStringShiftTable,
                        (first xor seed xor 0xffffb379.toInt()) and 0xffff, second xor seed)
    }

    /**
     * Replacing a non-null value with another triggers reset through the init block;
     * createLocalPortWithUrl also redraws the cell on every change.
     */
    val forwardedPortProperty = Property(forwardedPort)
    val statusProperty: PortForwardingStatusProperty = PortForwardingStatusProperty()
    /**
     * Text of the remote-port text box; the direct-port link builds its URL from this value.
     */
    internal val remotePortValueProperty = Property("")
    @Nls
    internal val localPortValueProperty = Property("")
    val nameProperty: IProperty<String> = Property("")
    val isReadOnlyProperty: IProperty<Boolean> = Property(false)
    val descriptionProperty: IProperty<String> = Property("")
    val tooltipProperty = Property<String>("")
    /**
     * Set by whichever validated text box reported last, remote or local, so it reflects the
     * latest validation only.
     */
    private val myHasError: IOptProperty<Boolean> = OptProperty(false)
    /**
     * Each next() call ends the previous reset lifetime, so name and description write-backs from
     * older resets stop instead of piling up.
     */
    private val resetLifetimes = SequentialLifetimes(lifetime)

    init {
        // The old value is checked, so reset runs only when an existing port is replaced; the
        // first value and a change from null do not reset here.
        forwardedPortProperty.adviseWithPrev(lifetime) { oldValue, _ ->
            if (oldValue.asNullable != null) {
                reset()
            }
        }
    }

    /**
     * Read-only view so callers can observe validation state but only the text boxes can change
     * it.
     */
    val hasError: IOptPropertyView<Boolean>
        get() = myHasError

    abstract val portToForwardOrNull: Int?

    abstract fun getPreferedServerSocketPortNumberOrNull(): Int?

    abstract fun onReset(forwardedPort: ForwardedPort)

    /**
     * Does nothing when no port is set. Otherwise it refreshes the target value, name and
     * description, and then lets the subclass react in onReset.
     */
    fun reset() {
        val forwardedPort = forwardedPortProperty.value ?: return
        // Must come before the name and description advices so they bind to the new lifetime and
        // the old ones are dropped.
        val resetLifetime = resetLifetimes.next()

        updateTargetPortValueProperty(forwardedPort)
        updateNameProperty(forwardedPort, resetLifetime)
        updateDescriptionProperty(forwardedPort, resetLifetime)
        // Runs last, so subclasses see the base properties already refreshed for this port.
        onReset(forwardedPort)
    }

    abstract fun getName(): String

    abstract fun getTargetPortPrefix(): String
    abstract fun getTargetPortValueProperty(): IProperty<String>

    abstract fun getCounterpartPortPrefix(): String
    abstract fun getCounterpartPortValueProperty(): IProperty<String>

    abstract fun isReadOnly(): Boolean

    /**
     * Receives both the local URL grid and the remote text box so the subclass chooses which of
     * them is the target cell.
     */
    abstract fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl

    abstract fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl

    /**
     * Creates every cell control once and then picks them in the order the columns set iterates; a
     * null set yields an empty list.
     */
    fun asLineInTable(lifetime: Lifetime, columns: Set<PortForwardingBackendControlCenterColumns>?): List<BeControl> {
        val status = icon(lifetime, statusProperty.icon)
        tooltipProperty.flowInto(lifetime, status.tooltip)

        val name = textBox(nameProperty, lifetime)

        // Only the first character is title-cased; e.g. "HOST PORT" becomes "Host port".
        val targetPortPrefixText = getTargetPortPrefix().lowercase(Locale.ROOT).replaceFirstChar { it.titlecaseChar() }
        val targetPortPrefix = withMargin(richText(toRichText(targetPortPrefixText, SimpleTextAttributes.GRAY_ATTRIBUTES)),
                                          BeMarginsBuilder.margin(20, 0, 20, 0))
        // Counterpart prefix is only lowercased, e.g. "REMOTE" becomes "remote", since it appears
        // mid-row.
        val counterpartPortPrefix = withMargin(richText(toRichText(getCounterpartPortPrefix().lowercase(Locale.ROOT), SimpleTextAttributes.GRAY_ATTRIBUTES)),
                                               BeMarginsBuilder.margin(20, 0, 20, 0))
        val arrowPrefix = richText(toRichText("", SimpleTextAttributes.GRAY_ATTRIBUTES))

        // Created before the local grid because the grid's status handlers disable this text box.
        val remotePortTextBox = createRemotePortTextBox(lifetime, remotePortValueProperty)
        val localPortWithUrlGrid = createLocalPortWithUrl(lifetime, remotePortTextBox, name)

        val targetPortValue = getTargetPortControl(localPortWithUrlGrid, remotePortTextBox)
        val counterpartPortValue = getCounterpartPortControl(localPortWithUrlGrid, remotePortTextBox)

        return (columns ?: return emptyList()).map {
            when (it) {
                PortForwardingBackendControlCenterColumns.STATUS -> status
                PortForwardingBackendControlCenterColumns.TARGET_PORT_PREFIX_TEXT -> targetPortPrefix
                PortForwardingBackendControlCenterColumns.TARGET_PORT_VALUE -> targetPortValue
                PortForwardingBackendControlCenterColumns.ARROW_TEXT -> arrowPrefix
                PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_VALUE -> counterpartPortValue
                PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_PREFIX_TEXT -> counterpartPortPrefix
                PortForwardingBackendControlCenterColumns.NAME -> name
            }
        }
    }

    /**
     * Maps a socket state to a row status. Assigned also writes the assigned port into the
     * counterpart value, e.g. port 8080 becomes "8080". Setting the status last fires the status
     * advice in createLocalPortWithUrl, which resets and redraws the row.
     */
    fun updateStateDependentData(newState: ServerSocketPortState) {
        val newStatus = when (newState) {
            is ServerSocketPortState.Assigned -> {
                getCounterpartPortValueProperty().set(newState.port.toString())
                PortForwardingStatus.Success
            }
            is ServerSocketPortState.FailedToAssign -> {
                PortForwardingStatus.Error(newState.reason)
            }
            is ServerSocketPortState.NotAssigned -> PortForwardingStatus.Pending
        }

        statusProperty.status.set(newStatus)
    }

    private fun updateTargetPortValueProperty(forwardedPort: ForwardedPort) {
        // Target value is always the port's targetPortNumber as text, replacing any edit in that
        // field.
        getTargetPortValueProperty().set(forwardedPort.targetPortNumber.toString())
    }

    private fun updateNameProperty(forwardedPort: ForwardedPort, lifetime: Lifetime) {
        // A null presentation name shows as an empty text box.
        nameProperty.set(forwardedPort.presentation.name ?: "")

        // Pushes UI edits back into the port's presentation until the next reset ends this
        // lifetime.
        nameProperty.advise(lifetime) { newName ->
            forwardedPort.presentation.name = newName
        }
    }

    private fun updateDescriptionProperty(forwardedPort: ForwardedPort, lifetime: Lifetime) {
        // Same two-way binding as the name, for the description.
        descriptionProperty.set(forwardedPort.presentation.description ?: "")

        descriptionProperty.advise(lifetime) { newDescription ->
            forwardedPort.presentation.description = newDescription
        }
    }

    /**
     * Mirrors one port field into another, keeping only valid numbers: e.g. "8080" is copied if in
     * range, and "abc" or an out-of-range number writes an empty string.
     */
    protected fun advisePortValueUpdate(lifetime: Lifetime, sourcePortProperty: IProperty<String>, portToUpdateProperty: IProperty<String>) {
        sourcePortProperty.advise(lifetime) { port ->
            val valuePort = port.toIntOrNull()

            val text = if (valuePort != null && isPortNumberValid(valuePort)) {
                port.toString()
            } else {
                ""
            }

            portToUpdateProperty.set(text)
        }
    }

    /**
     * Returns the parsed port only when it is numeric and within the valid range, otherwise null;
     * each step is debug-logged, with messages built only when debug is on.
     */
    protected fun getValidPortNumberOrNull(portString: String): Int? {
        val stringKey = 102328596555055L.toInt()
        val portNumber = portString.toIntOrNull()
        logger.debug { decodeString(1000702023, 1000726937, stringKey) + portNumber }

        if (portNumber == null) {
            logger.debug { decodeString(1000702016, 1000711396, stringKey) + portString }
            return null
        }

        val portNumberValid = isPortNumberValid(portNumber)
        logger.debug {
            decodeString(1000702017, 1000721705, stringKey) + portString +
            decodeString(1000702018, -1000722741, stringKey) + portNumberValid
        }

        if (!portNumberValid) return null
        logger.debug { decodeString(1000702019, -1000729849, stringKey) + portNumber }
        return portNumber
    }

    /**
     * Per-client reversed ports open through the client's browser; all other ports get a plain URL
     * link.
     */
    private fun createLocalUrlLink(lifetime: Lifetime, forwardedPort: ForwardedPort, localPortValue: String, remotePortValue: String): BeLink {
        return if (isPerClientReversedForwardedPort(forwardedPort.configuration)) {
            createReversePortLocalUrlLink(lifetime, localPortValue)
        } else {
            createDirectPortLocalUrlLink(lifetime, localPortValue, remotePortValue)
        }
    }

    private fun createDirectPortLocalUrlLink(lifetime: Lifetime, localPortValue: String, remotePortValue: String): BeLink {
        // The link shows the local port value, but its URL ends with the remote port value.
        val localPortUrl = decodeString(-1145793511, 1145783693, 133293164261738L.toInt()) + remotePortValue
        return link(localPortValue, lifetime, localPortUrl)
    }

    private fun createReversePortLocalUrlLink(lifetime: Lifetime, localPortValue: String): BeLink {
        // No URL is set on the link; clicking sends an event to the controller session's
        // port-forwarding model, which opens the URL made from the local port value.
        return link(localPortValue, lifetime, onClicked = {
            val portForwardingModel = getApplication().getControllerSession().getProtocol().getPortForwardingModel()
            portForwardingModel.openUrlInBrowser.fire(decodeString(748218183, 748214130, 99115708482111L.toInt()) + localPortValue)
        })
    }

    /**
     * Remote port text box whose validation result also drives hasError.
     */
    private fun createRemotePortTextBox(lifetime: Lifetime, portProperty: IProperty<String>): BeTextBox {
        val remotePortTextBoxValidator = getRemotePortTextBoxValidator()

        val remotePortTextBox = withValidationRule(textBox(portProperty, lifetime), lifetime, remotePortTextBoxValidator)
            .apply {
                validationResult.advise(lifetime) {
                    myHasError.set(it.state != ValidationStates.validationPassed)
                }
            }

        return remotePortTextBox
    }

    /**
     * Returns an empty grid whose single element is swapped by setElement as status, port and
     * read-only state change.
     */
    protected fun createLocalPortWithUrl(lifetime: Lifetime,
                                         remotePortValueTextBox: BeTextBox,
                                         nameTextBox: BeTextBox): BeGrid {
        val localPortWithUrlGrid = horizontalGrid {
            // cell layout is configured dynamically, depending on the state of the container
        }

        // Every status change first resets from the current port and then redraws, so the cell
        // always matches the latest port data.
        statusProperty.status.advise(lifetime) { status ->
            reset()
            updatePortStatus(status, remotePortValueTextBox, localPortWithUrlGrid)
        }

        // Ports exposed as host URLs skip forwarding status and show the URL; any other value,
        // null included, redraws for the current status.
        forwardedPortProperty.advise(lifetime) { port ->
            if (port != null && isExposedPort(port.configuration)) { // Host-exposed url without port forwarding
                // The cast expects a port that passed isExposedPort to carry a UrlExposure
                // configuration, and throws otherwise.
                updateRowAsExposed(port.configuration as PortConfiguration.UrlExposure, remotePortValueTextBox, localPortWithUrlGrid)
            } else {
                updatePortStatus(statusProperty.status.value, remotePortValueTextBox, localPortWithUrlGrid)
            }
        }

        // Read-only mode is applied each time the flag turns true, after whatever the other
        // handlers drew.
        isReadOnlyProperty.whenTrue(lifetime) {
            updateRowAsReadonly(remotePortValueTextBox, localPortWithUrlGrid, nameTextBox)
        }

        return localPortWithUrlGrid
    }

    /**
     * Non-numeric text fails with one message; a number outside the range fails with a message
     * given the number and the range; anything else passes.
     */
    protected fun validatePortString(portString: String): ValidationCheckResult {
        val stringKey = 120771668972526L.toInt()
        val portNumber = portString.toIntOrNull()

        if (portNumber == null) {
            return ValidationCheckResult(errorMessage = SplitBackendBundle.message(decodeString(1483601561, -1483574879, stringKey)),
                                         validationState = ValidationStates.validationError)
        }

        if (!isPortNumberValid(portNumber)) {
            return ValidationCheckResult(errorMessage = PlatformSplitBundle.message(decodeString(1483601560, -1483580318, stringKey),
                                                                                    portNumber, PortForwardingConfiguration.validPortsRange.toString()),
                                         validationState = ValidationStates.validationError)
        }

        return ValidationCheckResult(validationState = ValidationStates.validationPassed)
    }

    /**
     * Empty or blank local input passes, so the port may be left unset. Otherwise the range check
     * runs, then a check that no frontend forward already uses the port.
     */
    open fun getLocalPortTextBoxValidator(): (String) -> ValidationCheckResult = { portString ->
        val stringKey = 124778287555775L.toInt()
        if(portString.isBlank()) {
            ValidationCheckResult(validationState = ValidationStates.validationPassed)
        }
        else {
            val result = validatePortString(portString)
            if (result.states != ValidationStates.validationPassed) result
            else {
                val portNumber = portString.toIntOrNull()
                if (portNumber == null) {
                    ValidationCheckResult(errorMessage = SplitBackendBundle.message(decodeString(897647101, -897665963, stringKey)),
                        validationState = ValidationStates.validationError)
                }
                else if (isFrontendPortAlreadyForwarded(portNumber)) {
                    ValidationCheckResult(errorMessage = SplitBackendBundle.message(decodeString(897647102, -897670732, stringKey)),
                        validationState = ValidationStates.validationError)
                }
                else {
                    ValidationCheckResult(validationState = ValidationStates.validationPassed)
                }
            }
        }
    }

    /**
     * Unlike the local validator, blank input fails here because it does not parse. toInt runs
     * only after validatePortString passed, so the text is a number.
     */
    open fun getRemotePortTextBoxValidator(): (String) -> ValidationCheckResult = { portString ->
        val result = validatePortString(portString)
        if (result.states != ValidationStates.validationPassed) result
        else if (isBackendPortAlreadyForwarded(portString.toInt())) {
            ValidationCheckResult(errorMessage = SplitBackendBundle.message(decodeString(-1797034008, 1797046922, 49197053315752L.toInt())),
                                  validationState = ValidationStates.validationError)
        }
        else {
            ValidationCheckResult(validationState = ValidationStates.validationPassed)
        }
    }

    /**
     * Asks the per-client forwarding manager of the controller session for its ports; any backend
     * forward that matches the port means it is taken.
     */
    private fun isBackendPortAlreadyForwarded(port: Int): Boolean {
        val currentPorts = PerClientPortForwardingManager
            .getInstance(getApplication().getControllerSession())
            .ports

        val forwardedPorts = ForwardedPortsFilter.filterBackendForwardedPorts(currentPorts, port)

        return forwardedPorts.isNotEmpty()
    }

    /**
     * Same lookup as the backend check, filtered for frontend forwards.
     */
    private fun isFrontendPortAlreadyForwarded(port: Int): Boolean {
        val currentPorts = PerClientPortForwardingManager
            .getInstance(getApplication().getControllerSession())
            .ports

        val forwardedPorts = ForwardedPortsFilter.filterFrontendForwardedPorts(currentPorts, port)

        return forwardedPorts.isNotEmpty()
    }


    /**
     * Redraws the local-port cell and publishes icon and tooltip for one status. The error icon
     * and tooltip are the starting values, so a success without a port keeps them.
     */
    private fun updatePortStatus(status: PortForwardingStatus, remotePortValueTextBox: BeTextBox, localPortWithUrlGrid: BeGrid) {
        val forwardedPort = forwardedPortProperty.value
        val localPortValue = localPortValueProperty.value
        val remotePortValue = remotePortValueProperty.value

        var iconToApply: Icon = AllIcons.General.BalloonError
        var tooltip = errorTooltipMessage

        fun displayErrorText() {
            val label = label(errorTooltipMessage)
            localPortWithUrlGrid.setElement(label)
        }

        fun displayTextBoxForPortNumber() {
            val localPortTextBoxValidator = getLocalPortTextBoxValidator()
            // Each pending redraw builds a new text box bound to localPortValueProperty, with its
            // subscriptions tied to the row's lifetime.
            val localPortTextBox = withValidationRule(textBox(localPortValueProperty, lifetime), lifetime, localPortTextBoxValidator)
                .apply {
                    validationResult.advise(lifetime) {
                        myHasError.set(it.state != ValidationStates.validationPassed)
                    }
                }

            localPortWithUrlGrid.setElement(localPortTextBox)
        }

        fun makeRemotePortTextboxDisabled() {
            remotePortValueTextBox.enabled.set(false)
        }

        when (status) {
            is PortForwardingStatus.Error -> {
                iconToApply = errorIcon
                tooltip = errorTooltipMessage

                displayErrorText()
            }
            is PortForwardingStatus.Pending -> {
                iconToApply = status.defaultIcon
                tooltip = status.getMessage(forwardedPort)

                displayTextBoxForPortNumber()
            }
            is PortForwardingStatus.Success -> {
                // Once forwarding succeeds, the remote port can no longer be edited.
                makeRemotePortTextboxDisabled()
                if (forwardedPort != null) {
                    localPortWithUrlGrid.setElement(createLocalUrlLink(lifetime, forwardedPort, localPortValue, remotePortValue))

                    forwardedPort.let {
                        // The port's own presentation icon and tooltip win over the default
                        // success ones.
                        iconToApply = it.presentation.icon ?: forwardedIcon
                        tooltip = it.presentation.tooltip ?: forwardedStateTooltipMessage
                    }
                }
            }
        }

        // Published after the when block so every branch, including the defaults, ends with a
        // consistent tooltip and icon.
        tooltipProperty.set(tooltip)
        statusProperty.icon.set(iconToApply)
    }

    /**
     * Shows the read-only tooltip, replaces the cell with a link when a port exists, and disables
     * the remote box, the URL grid and the name.
     */
    private fun updateRowAsReadonly(remotePortValueTextBox: BeTextBox, localPortWithUrlGrid: BeGrid, nameTextBox: BeTextBox) {
        tooltipProperty.set(readOnlyTooltipText)

        val forwardedPort = forwardedPortProperty.value

        if (forwardedPort != null) {
            val localPortValue = localPortValueProperty.value
            val remotePortValue = remotePortValueProperty.value
            val url = createLocalUrlLink(lifetime, forwardedPort, localPortValue, remotePortValue)
            localPortWithUrlGrid.setElement(url)
        }

        remotePortValueTextBox.enabled.set(false)
        localPortWithUrlGrid.enabled.set(false)
        nameTextBox.enabled.set(false)
    }

    private fun updateRowAsExposed(portConfiguration: PortConfiguration.UrlExposure, remotePortValueTextBox: BeTextBox, localPortUrlGrid: BeGrid) {
        // The local value becomes the exposed URL, which serves as both the link text and the link
        // target.
        localPortValueProperty.set(portConfiguration.exposedUrl)
        localPortUrlGrid.setElement(link(localPortValueProperty.value, lifetime, portConfiguration.exposedUrl))
        // Exposed URLs have no port to edit, so both controls are disabled.
        remotePortValueTextBox.enabled.set(false)
        localPortUrlGrid.enabled.set(false)
    }

}
