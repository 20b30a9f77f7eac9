/*
 * Moves Swing components into separate host windows (a dialog or a plain window), keeps their
 * adapters in maps keyed by integer id and by window, and binds those adapters to the controller
 * connection once one exists. luxifyComponent swaps a parented component for a placeholder,
 * chooses an owner window, builds the host, binds its adapter and undoes all of this when the
 * given lifetime ends. register fills both maps, and attachConnection later tries to bind every
 * registered adapter. UI-settings and look-and-feel changes refresh the component trees of live
 * adapter windows. Log texts and client-property keys come from decode.
 */
package com.jetbrains.rdserver.lux.services

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettingsListener
import com.intellij.openapi.MnemonicHelper
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.impl.LaterInvocator
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.impl.view.FontLayoutService
import com.intellij.openapi.wm.IdeFrame
import com.intellij.openapi.wm.ex.WindowManagerEx
import com.intellij.openapi.wm.impl.IdeFrameImpl
import com.intellij.openapi.wm.impl.welcomeScreen.WelcomeFrame
import com.intellij.ui.components.JBLabel
import com.intellij.util.IJSwingUtilities
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxIdeFrameRef
import com.jetbrains.rd.ide.model.LxLuxWindowRef
import com.jetbrains.rd.ide.model.LxNonLuxWindowRef
import com.jetbrains.rd.ide.model.LxWindowRef
import com.jetbrains.rd.platform.codeWithMe.lux.LuxImageCache
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.ui.bindable.showingProperty
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.threading.coroutines.coroutineScope
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.lux.adapter.LuxDialogAdapter
import com.jetbrains.rdserver.lux.adapter.LuxFrameAdapter
import com.jetbrains.rdserver.lux.adapter.LuxPanelAdapter
import com.jetbrains.rdserver.lux.awt.LuxHostPanelDialog
import com.jetbrains.rdserver.lux.awt.LuxHostPanelWindow
import com.jetbrains.rdserver.lux.awt.LuxWindowWithAdapter

import java.awt.Component
import java.awt.Dialog
import java.awt.Frame
import java.awt.Window

import javax.swing.JComponent
import javax.swing.JFrame
import javax.swing.RootPaneContainer
import javax.swing.SwingConstants
import javax.swing.SwingUtilities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The maps, counter and flag below are plain HashMaps and vars with no locking.
 */
@Service
class LuxHostService: LifetimedService() {

    private val logger = logger<LuxHostService>()
    /**
     * Its logger name is a decoded prefix plus the class name; when its trace level is on,
     * luxifyComponent and bindIfPossible log a Throwable so the calling stack is recorded.
     */
    private val paranoidLogger = Logger.getInstance(decode(1151022653, 1151024909, 101802458802451L) + LuxHostService::class.java.name)

    /**
     * Set by postponeWelcomeFrameShowing and never reset here, so every later
     * showWelcomeFrameIfPostponed call, including one per controller attachConnection, reaches
     * WelcomeFrame.
     */
    private var welcomeFramePostponed = false

    /**
     * Next id handed out by register: it starts at 0 and grows by one per call, so ids are not
     * reused within this service.
     */
    private var componentCounter = 0

    /**
     * Looked up by getAdapter and iterated by attachConnection, updateUIForLuxComponents,
     * mainWindow and currentModalWindow; entries are added with the registering lifetime.
     */
    private val adapters = HashMap<Int, LuxComponentAdapter>()
    /**
     * Reverse index used by getAdapterByWindow and wrapWindowToLxRef, filled in the same register
     * call as adapters.
     */
    private val windowToAdapter = HashMap<Window, LuxComponentAdapter>()

    val imageCache = LuxImageCache.Backend()

    /**
     * The message-bus subscriptions and the coroutine scope used in init are tied to this
     * lifetime.
     */
    val lifetime: Lifetime
        get() = serviceLifetime

    companion object {
        @JvmStatic
        fun getInstance(): LuxHostService = service()

        /**
         * Masks cycled by character position in unpackStrings: position i uses UNPACK_MASKS[i %
         * 7].
         */
        private val UNPACK_MASKS = intArrayOf(33, 21, 6, 66, 91, 12, 119)

        /**
         * Indexed by the low byte of an encoded string's first character; decode subtracts the
         * selected value from both starting key bytes.
         */
        private val DECODE_SHIFTS = intArrayOf(
            157, 126, 71, 172, 159, 227, 46, 95, 243, 199,
            78, 186, 56, 10, 84, 64, 58, 102, 245, 242,
            70, 176, 162, 112, 5, 147, 62, 24, 4, 151,
            40, 201, 54, 122, 99, 253, 42, 67, 53, 69,
            101, 254, 240, 146, 228, 189, 20, 73, 163, 79,
            75, 116, 33, 107, 65, 127, 198, 190, 21, 14,
            249, 31, 155, 150, 175, 177, 49, 229, 9, 55,
            92, 80, 129, 13, 223, 39, 197, 145, 110, 222,
            100, 138, 247, 171, 113, 66, 76, 16, 3, 61,
            180, 184, 114, 164, 87, 194, 148, 89, 236, 11,
            168, 173, 38, 149, 195, 244, 83, 88, 98, 1,
            93, 134, 105, 226, 37, 203, 255, 48, 45, 29,
            109, 44, 82, 183, 6, 218, 121, 59, 204, 57,
            90, 187, 108, 210, 165, 22, 47, 86, 188, 2,
            52, 234, 30, 27, 170, 213, 50, 200, 224, 8,
            25, 152, 231, 139, 43, 18, 238, 181, 166, 225,
            250, 115, 207, 36, 179, 130, 216, 154, 196, 60,
            191, 248, 17, 35, 118, 106, 208, 219, 32, 133,
            135, 174, 235, 211, 136, 97, 206, 141, 202, 160,
            19, 123, 182, 68, 77, 72, 246, 85, 144, 217,
            214, 232, 153, 63, 241, 251, 104, 252, 96, 209,
            0, 51, 41, 91, 140, 28, 119, 221, 220, 103,
            205, 167, 212, 125, 131, 15, 111, 7, 128, 124,
            156, 34, 239, 137, 158, 193, 178, 94, 81, 237,
            117, 230, 142, 132, 12, 23, 215, 185, 26, 74,
            169, 192, 161, 233, 143, 120
        )

        // Strings are kept encoded and decoded on first use
        private val encodedStrings: Array<String?> = unpackStrings()
        /**
         * Cache filled by decode; once a slot is set, later calls with the same index return it
         * without decoding again.
         */
        private val decodedStrings = arrayOfNulls<String>(51)

        init {
            // Runs once, when the companion is first initialized, wrapping whatever
            // FontLayoutService instance is current at that moment.
            FontLayoutService.setInstance(LuxFontLayoutService(FontLayoutService.getInstance()))
        }

        // Unpacks the two encoded segments into the string table
        private fun unpackStrings(): Array<String?> {
            val result = arrayOfNulls<String>(51)
            var count = 0
            for ((data, firstLength, segmentKey) in listOf(Triple("", 16, 117), Triple("", 30, 104))) {
                // Segment layout: the first string's length is given by firstLength, and each
                // later string is preceded by one character whose code is its length; with
                // firstLength 16, characters 0 to 15 form string 0, character 16 gives the next
                // length, and that string starts at 17.
                var length = firstLength
                var offset = 0
                while (true) {
                    val chars = data.substring(offset, offset + length).toCharArray()
                    for (i in chars.indices) {
                        // Each character is XORed with the segment key combined with the mask for
                        // its position.
                        chars[i] = (chars[i].code xor (segmentKey xor UNPACK_MASKS[i % 7])).toChar()
                    }
                    // count runs across both segments, so the second segment's strings are stored
                    // after the first segment's.
                    result[count++] = String(chars).intern()
                    offset += length
                    if (offset >= data.length) break
                    // Reads the length prefix of the next string, then skips past it.
                    length = data[offset].code
                    offset++
                }
            }
            return result
        }

        /**
         * The low 32 bits of seed are XORed into indexPart to pick a slot and into keyPart to form
         * two starting key bytes; even and odd positions then use separate rolling keys, so one
         * string decodes differently depending on position parity.
         */
        private fun decode(indexPart: Int, keyPart: Int, seed: Long): String {
            val seedBits = seed.toInt()
            // Only the low 16 bits survive; the result must fall in 0..50, otherwise the array
            // access throws, and a slot with no encoded entry fails at the !! below.
            val index = (indexPart xor seedBits xor 0xdf2f) and 0xffff
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            val shift = DECODE_SHIFTS[chars[0].code and 0xff]
            val mixed = keyPart xor seedBits
            // Subtracting the shift is wrapped into 0..255, for example a key byte of 10 with a
            // shift of 30 gives -20, which becomes 236.
            var evenKey = ((mixed and 0xff) - shift).let { if (it < 0) it + 256 else it }
            var oddKey = (((mixed and 0xffff) ushr 8) - shift).let { if (it < 0) it + 256 else it }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // (k ushr 3) or (k shl 5), masked to 0xff, rotates the 8-bit key right by 3 (k
                    // = 1 becomes 32); it is then XORed with the character just decoded, so each
                    // key depends on the decoded text before it.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            return String(chars).intern().also { decodedStrings[index] = it }
        }
    }

    init {
        // Both listeners below call the same refresh, so a settings change and a theme change are
        // handled alike.
        if (logger.isTraceEnabled) logger.trace(decode(1151022648, 1151009783, 101802458802451L))
        ApplicationManager.getApplication().messageBus.subscribe(lifetime, UISettingsListener.TOPIC, UISettingsListener {
            updateUIForLuxComponents()
        })

        ApplicationManager.getApplication().messageBus.subscribe(lifetime, LafManagerListener.TOPIC, LafManagerListener {
            updateUIForLuxComponents()
        })

        imageCache.onItemsRemoved {
            // Moves the handling to the EDT with any modality, so it still runs while a modal
            // dialog is open; the launch is in the service lifetime's scope and stops with it.
            lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
                handleItemsRemoved(it)
            }
        }
    }

    fun postponeWelcomeFrameShowing() {
        if (logger.isTraceEnabled) logger.trace(decode(-7180674, -7194190, 25263004823896L))
        welcomeFramePostponed = true
    }

    /**
     * Does nothing unless postponeWelcomeFrameShowing was called first; WelcomeFrame itself checks
     * whether a project is open.
     */
    fun showWelcomeFrameIfPostponed() {
        if (!welcomeFramePostponed) return
        if (logger.isTraceEnabled) logger.trace(decode(-1625390767, -1625364094, 125032418336372L))
        WelcomeFrame.showIfNoProjectOpened()
    }

    internal fun attachConnection(connection: LuxHostConnection) {
        // Only the controller connection is accepted; any other connection is logged as an error
        // and nothing is bound.
        if (connection.isControllerConnection) {
            showWelcomeFrameIfPostponed()
        } else {
            logger.error(decode(-1875713016, -1875727292, 91441729452843L))
            return
        }
        if (logger.isTraceEnabled) logger.trace(decode(-1875713015, 1875718064, 91441729452843L) + connection)
        // Every registered adapter gets another bind attempt, and shouldBindAdapter still filters
        // out excluded windows.
        adapters.values.forEach { bindIfPossible(it) }
    }

    private fun updateUIForLuxComponents() {
        // With no controller connection there is nothing to refresh, so the call ends here.
        val controllerConnection = LuxHostConnection.getControllerInstance() ?: run {
            if (logger.isTraceEnabled) logger.trace(decode(1878232882, 1878251398, 80344074965010L))
            return
        }
        if (logger.isTraceEnabled) logger.trace(decode(1878232877, -1878241237, 80344074965010L))
        // The refresh runs under the controller's client id, so the component trees are updated in
        // that client's context.
        ClientId.withExplicitClientId(controllerConnection.session.clientId) {
            // Iterate over a snapshot of the adapters
            adapters.values.toList().forEach { adapter ->
                if (adapter.lifetime.isAlive) {
                    // Adapters whose lifetime has already ended are skipped.
                    IJSwingUtilities.updateComponentTreeUI(adapter.window)
                }
            }
        }
    }

    private fun shouldBindAdapter(adapter: LuxComponentAdapter): Boolean {
        val window = adapter.window
        // IDE frames and windows passed to doNotLuxifyWindow are never bound.
        return window !is IdeFrameImpl && window !in ignoredWindows
    }

    fun doNotLuxifyWindow(window: Window) {
        // The set is weak, so the window can still be collected; adapters that are already bound
        // are not unbound.
        if (logger.isTraceEnabled) logger.trace(decode(1666625491, -1666622581, 117968200102126L) + window)
        ignoredWindows.add(window)
    }

    fun luxifyComponent(
        lifetime: Lifetime,
        component: Component,
        fosterParent: Component? = null,
        explicitOwner: Window? = null,
        trackVisibility: Boolean = false,
        useDialogHost: Boolean = true,
        layoutSource: LuxLayoutSource = LuxLayoutSource.Frontend
    ): LuxPanelAdapter {
        // A dead lifetime is only logged as an error, and the method goes on to build the host
        // anyway.
        if (lifetime.isNotAlive) logger.error(decode(-1030889061, 1030884064, 92080834756258L))
        if (logger.isTraceEnabled) logger.trace(decode(-1030889062, -1030911164, 92080834756258L) + component)
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
        val parent = component.parent
        // A component with no parent gets no placeholder, so trackVisibility has no effect for it.
        val substituteComponent = if (parent != null) substituteComponent(lifetime, component) else null

        MnemonicHelper.init(component)

        // The window holding the old parent must not itself be a Lux host window, as the assertion
        // checks.
        val physicalParent = if (parent != null) SwingUtilities.windowForComponent(parent) else null
        logger.assertTrue(physicalParent !is LuxWindowWithAdapter, decode(-1030889067, -1030892598, 92080834756258L))
        // The owner is resolved in order: the explicit owner, then the parent's window, then the
        // last modal Dialog currently open; for example, a component with no parent and no
        // explicit owner shown while a modal dialog is up is owned by that dialog.
        var owner = explicitOwner
        if (owner == null) {
            owner = physicalParent
        }
        if (owner == null) {
            owner = LaterInvocator.getCurrentModalEntities().filterIsInstance<Dialog>().lastOrNull()
        }

        val window = when {
            useDialogHost -> {
                // A dialog host needs a Frame or a Dialog, so an owner that is some other Window,
                // or no owner, falls back to the visible IDE frame.
                val owningFrame = owner as? Frame ?: (owner as? Dialog) ?: fallbackParentWindow()
                LuxHostPanelDialog(lifetime, owningFrame, component, parent, layoutSource)
            }
            else -> LuxHostPanelWindow(lifetime, owner ?: fallbackParentWindow(), component, parent, layoutSource)
        }

        if (logger.isTraceEnabled) {
            logger.trace(decode(-1030889065, 1030892606, 92080834756258L) + window +
                         decode(-1030889066, 1030881948, 92080834756258L) + explicitOwner +
                         decode(-1030889071, -1030892905, 92080834756258L) + window.parent)
        }

        // Binding is tried at once; without a controller connection bindIfPossible only logs.
        bindIfPossible((window as LuxWindowWithAdapter).adapter)

        // The foster parent is the explicit one if given, otherwise the component's old parent,
        // which may be null.
        UIUtil.setFosterParent(window, fosterParent ?: parent)
        lifetime.onTerminationIfAlive {
            if (logger.isTraceEnabled) logger.trace(decode(247719976, -247702177, 125069199947566L) + window +
                                                    decode(247719979, -247722207, 125069199947566L) + component)

            // On termination the foster parent is cleared before the window is disposed.
            UIUtil.setFosterParent(window, null)
            window.dispose()

            // A component that had no parent is detached from the disposed host here; a parented
            // one is restored by the substituteComponent bracket instead.
            if (parent == null && SwingUtilities.isDescendingFrom(component, window)) {
                component.parent.remove(component)
            }
        }

        if (trackVisibility && substituteComponent != null) {
            // Mirrors the placeholder's showing state onto the host's content pane, so hiding the
            // placeholder hides the hosted content.
            substituteComponent.showingProperty().advise(lifetime) { isVisible: Boolean ->
                if (logger.isTraceEnabled) {
                    logger.trace(decode(1382981075, -1382998032, 6647226385104L) + component +
                                 decode(1382981074, 1382994413, 6647226385104L) +
                                 (if (isVisible) "" else decode(1382981076, -1383001274, 6647226385104L)) +
                                 decode(1382981073, -1383003821, 6647226385104L))
                }
                (window as RootPaneContainer).contentPane.isVisible = isVisible
            }
        }

        return window.adapter

    }

    fun bindIfPossible(adapter: LuxComponentAdapter) {
        // Excluded windows are skipped without logging; only the case of a missing controller is
        // traced.
        if (shouldBindAdapter(adapter)) {
            val connection = LuxHostConnection.getControllerInstance()
            if (connection != null) {
                adapter.bindTo(connection)
            } else {
                if (logger.isTraceEnabled) {
                    logger.trace(decode(1793689208, -1793690534, 103661536958837L) + adapter +
                                 decode(1793689209, 1793688159, 103661536958837L))
                }
                if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
                return
            }
        }
    }

    private fun fallbackParentWindow(): JFrame {
        // Used when no Frame or Dialog owner could be resolved.
        return WindowManagerEx.getInstanceEx().findVisibleFrame()
    }


    private val ignoredWindows: MutableSet<Window> = ContainerUtil.createWeakSet()



    /**
     * bracketIfAlive runs the first block now if the lifetime is alive and the second when it
     * ends, so the placeholder stays in the parent only for the lifetime.
     */
    private fun substituteComponent(lifetime: Lifetime, component: Component): Component {
        val placeholder = generatePlaceholder(component)
        val parent = component.parent

        lifetime.bracketIfAlive({
            if (logger.isTraceEnabled) logger.trace(decode(-386540786, 386533509, 61482843374606L) + component)

            (component as? JComponent)?.putClientProperty(decode(-386540783, 386538632, 61482843374606L), true)

            placeholder.putClientProperty(decode(-386540784, -386536857, 61482843374606L), true)

            parent.remove(component)
            parent.add(placeholder)
        }, {
            // The restore runs under the local client id and first removes the component from
            // wherever it is now, usually the host window.
            ClientId.withExplicitClientId(ClientId.localId) {
                if (logger.isTraceEnabled) logger.trace(decode(686899330, -686910363, 102623261663135L) + component)

                component.parent?.remove(component)

                // The component is put back only if the placeholder is still in the original
                // parent; otherwise it stays detached.
                if (placeholder.parent == parent) {
                    parent.remove(placeholder)
                    parent.add(component)
                }

                (component as? JComponent)?.putClientProperty(decode(686899329, 686911990, 102623261663135L), null)

                placeholder.putClientProperty(decode(686899329, 686911990, 102623261663135L), null)
            }
        })

        return placeholder
    }

    /**
     * The placeholder copies the component's bounds and background so it fills the same spot in
     * the parent.
     */
    private fun generatePlaceholder(component: Component): JComponent {
        val label = JBLabel(SplitBackendBundle.message(decode(-299295126, -299281287, 87188135395672L))).apply {
            horizontalAlignment = SwingConstants.CENTER
        }
        return JBUI.Panels.simplePanel(label).apply {
            bounds = component.bounds
            background = component.background
        }
    }

    /**
     * Ids are sequential, so the first registration returns 0 and the next returns 1; the adapter
     * is stored under both its id and its window.
     */
    fun register(lifetime: Lifetime, adapter: LuxComponentAdapter): Int {
        val id = componentCounter++
        adapters.addUnique(lifetime, id, adapter)
        windowToAdapter.addUnique(lifetime, adapter.window, adapter)
        return id
    }

    fun getAdapterByWindow(window: Window?): LuxComponentAdapter? = windowToAdapter[window]

    fun wrapWindowToLxRef(window: Window?): LxWindowRef? {
        if (window == null) {
            return null
        }
        val potentialLuxWindow = windowToAdapter[window]
        // The order matters: any IdeFrame becomes LxIdeFrameRef, any other Frame becomes a non-Lux
        // ref even if it was registered, and only other registered windows, such as a Lux host
        // dialog, get LxLuxWindowRef with their luxId.
        return when {
            window is IdeFrame -> LxIdeFrameRef()
            window is Frame -> LxNonLuxWindowRef()
            potentialLuxWindow != null -> LxLuxWindowRef(potentialLuxWindow.luxId)
            else -> LxNonLuxWindowRef()
        }
    }

    fun getAdapter(id: Int): LuxComponentAdapter? = adapters[id]

    val mainWindow: LuxFrameAdapter?
        get() = adapters.values.filterIsInstance<LuxFrameAdapter>().find { it.window is IdeFrameImpl }

    val currentModalWindow: LuxDialogAdapter?
        get() = adapters.values.filterIsInstance<LuxDialogAdapter>().find { it.isModal }

    private fun handleItemsRemoved(items: List<*>) {
        
    }
}
