/*
 * Connects a Swing LuxFrontendPanel to a remote LxPanel model in both directions. Handlers in the
 * init block advise the model's size limits, cursor, local components and graphics configuration,
 * apply each value to the panel and report it to the signal listeners. The panel's own size,
 * position, visibility and repaint requests are written back into the model, and resizes after the
 * first are merged through a queue whose span follows a registry value. A LuxRenderer draws the
 * model's graphics and is refreshed when the panel starts showing, is made visible or gets a new
 * graphics configuration. Every model subscription in the init block is bound to the constructor
 * lifetime.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.framework.impl.startAndAdviseSuccess
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.ide.model.LxWindow
import com.jetbrains.rd.platform.codeWithMe.lux.fromLx
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.platform.codeWithMe.stats.wire.StatsMode
import com.jetbrains.rd.platform.codeWithMe.stats.wire.WireStats
import com.jetbrains.rd.platform.codeWithMe.stats.entities.data.StatisticsData
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.thinclient.lux.LuxClientService
import com.jetbrains.thinclient.lux.local.LuxFrontendLocalComponentBinder
import com.jetbrains.thinclient.lux.rendering.LuxRenderer
import com.jetbrains.thinclient.lux.rendering.LuxRendererListener
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import com.jetbrains.thinclient.unattendedHost.toModel
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Owns the renderer and the resize queue for one panel/model pair. The lifetime bounds the model
 * subscriptions, the registry listener and the coroutines started by launchOnEDT.
 */
class LuxFrontendPanelAdapter(
    private val lifetime: Lifetime,
    private val panel: LuxFrontendPanel,
    private val model: LxPanel
) {
    private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
    /**
     * Second logger whose name is a decoded prefix plus this class name. When its trace level is
     * on, setVisible, updatePositionForModel, doUpdateSizeForModel and forceHostToRepaint each log
     * a fresh Throwable, which records the call stack of that outgoing update.
     */
    private val paranoidLogger = Logger.getInstance(
            decrypt(1632345780 + (-12757).toChar().code, -1632345780 + -(-32404).toChar().code, INIT_STRING_KEY.toInt())
                    + LuxFrontendPanelAdapter::class.java.name)

    /**
     * Merge span for queued resizes. It sets the queue's initial span, a value of 0 makes
     * updateSizeForModel send every resize at once, and the listener in init copies later changes
     * into the queue.
     */
    private val resizingTimespan: RegistryValue = Registry.get(
            decrypt(1632345780 + (-12759).toChar().code, 1632345780 + 31539, INIT_STRING_KEY.toInt()))

    /**
     * Created active, with ANY_COMPONENT in place of a specific activation component;
     * ResizeUpdate.canEat decides which queued requests merge.
     */
    private val resizingQueue = MergingUpdateQueue(
            decrypt(1632345780 + (-12760).toChar().code, -1632345780 - 28217, INIT_STRING_KEY.toInt()),
            resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT
    )

    /**
     * Draws model.graphics into the panel; updateRenderer and paintComponent delegate to it.
     */
    private val renderer = LuxRenderer(lifetime, panel, model.graphics)

    /**
     * Plain list with no lifetime. Each received or sent signal is passed to every listener in the
     * order they were added.
     */
    val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()

    private val clientService: LuxClientService
        get() = LuxClientService.getInstance()

    /**
     * The listener is registered on the renderer only for the given lifetime.
     */
    fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) = renderer.listeners.addUnique(lifetime, listener)

    private fun notifyListenersReceived(memberName: String, data: Any?) {
        signalListeners.forEach { it.signalReceived(memberName, data) }
    }

    private fun notifyListenersSent(memberName: String, data: Any?) {
        signalListeners.forEach { it.signalSent(memberName, data) }
    }

    /**
     * Called once for each entry of model.localComponents, with that entry's own lifetime. The
     * received signal is reported first. If no binder extension accepts the model, the method
     * returns and nothing is added to the panel. Otherwise the bound component follows the model's
     * bounds and visibility.
     */
    private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
        val stringKey = 23017282095244L
        this.logger.trace {
            decrypt(552328980 + 10140, 552328980 + 26978, stringKey.toInt()) + lcModel::class.simpleName +
                    decrypt(552328980 + 10147, -552328980 + -(-28174).toChar().code, stringKey.toInt()) + model.location
        }
        notifyListenersReceived(decrypt(552328980 + 10146, 552328980 + (-31224).toChar().code, stringKey.toInt()), lcModel)

        // Extensions are tried in list order; the first one whose accept returns true wins.
        val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull {
            it.accept(lcModel)
        } ?: return
        val component = binder.bind(lifetime, lcModel, panel)
        lcModel.bounds.advise(lifetime) {
            val boundsKey = 85545671164939L
            this.logger.trace {
                decrypt(-1487382360 + -(-29035).toChar().code, 1487382360 + 27716, boundsKey.toInt()) + it +
                        decrypt(-1487382360 + -(-29060).toChar().code, 1487382360 + (-25037).toChar().code, boundsKey.toInt()) +
                        lcModel.location
            }
            notifyListenersReceived(
                    decrypt(-1487382360 + -(-29028).toChar().code, 1487382360 + (-11646).toChar().code, boundsKey.toInt()) +
                            lcModel.location +
                            decrypt(-1487382360 + -(-29029).toChar().code, -1487382360 - 27302, boundsKey.toInt()), it)
            // Revalidate after moving the component so the panel lays it out again with the new
            // bounds.
            component.bounds = it.fromLx()
            component.revalidate()
        }
        lcModel.visible.advise(lifetime) {
            val visibleKey = 101488402399544L
            this.logger.trace {
                decrypt(-1674812460 - -27497, -1674812460 - -28349, visibleKey.toInt()) + it +
                        decrypt(-1674812460 - -27467, 1674812460 - 23412, visibleKey.toInt()) + lcModel.location
            }
            notifyListenersReceived(
                    decrypt(-1674812460 - -27496, -1674812460 - -29743, visibleKey.toInt()) + lcModel.location +
                            decrypt(-1674812460 - -27495, 1674812460 - (-25794).toChar().code, visibleKey.toInt()), it)
            component.isVisible = it
        }
        // Adds the component only if the lifetime is still alive and removes it when the lifetime
        // ends, so removing the entry from localComponents takes the component off the panel.
        lifetime.bracketIfAlive({ panel.add(component) }, { panel.remove(component) })
    }

    /**
     * Reports the value to the listeners, then writes it into model.visible. When v is true, the
     * renderer is refreshed before the model flag changes; hiding does not touch the renderer.
     */
    fun setVisible(v: Boolean) {
        val stringKey = 34822481981621L
        this.logger.trace {
            decrypt(-1112784300 + -(-15416).toChar().code, -1112784300 + -(-5314).toChar().code, stringKey.toInt()) +
                    model.visible.valueOrNull +
                    decrypt(-1112784300 + -(-15417).toChar().code, 1112915370 - (-10776).toChar().code, stringKey.toInt()) + v +
                    decrypt(-1112784300 + -(-15422).toChar().code, 1112915370 - (-13195).toChar().code, stringKey.toInt()) +
                    model.location
        }
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
        notifyListenersSent(decrypt(-1112784300 + -(-15423).toChar().code, 1112915370 - (-1631).toChar().code, stringKey.toInt()), v)
        if (v) {
            updateRenderer()
        }
        model.visible.set(v)
    }

    //////////// Host -> Client signals (handlers) ///////////////////////

    init {
        // Host-side minimum size is converted from the Lx type and applied, then the panel is
        // revalidated so its parent's layout sees the new limit.
        model.minimumSize.advise(lifetime) {
            val stringKey = 33431278218157L
            this.logger.trace {
                decrypt(-747230070 - 1797, 747230070 - 10822, stringKey.toInt()) + it +
                        decrypt(-747230070 - 1792, 747230070 - 10569, stringKey.toInt()) + model.location
            }
            notifyListenersReceived(decrypt(-747230070 - 1744, -747230070 - 6974, stringKey.toInt()), it)
            panel.minimumSize = it.fromLx()
            panel.revalidate()
        }

        // Same as minimumSize, applied to the maximum size.
        model.maximumSize.advise(lifetime) {
            val stringKey = 134754372540068L
            this.logger.trace {
                decrypt(-226357890 - 29901, 226357890 + 25867, stringKey.toInt()) + it +
                        decrypt(-226357890 - 29947, 226357890 + 9378, stringKey.toInt()) + model.location
            }
            notifyListenersReceived(decrypt(-226357890 - 29902, 226357890 + 31532, stringKey.toInt()), it)
            panel.maximumSize = it.fromLx()
            panel.revalidate()
        }

        // Besides revalidating and repainting, a model that is an LxWindow also resizes its
        // top-level window. The window is packed to the new preferred size and its bounds are then
        // clipped to the screen. When the panel is not inside a window, windowForComponent returns
        // null and this step is skipped.
        model.preferredSize.advise(lifetime) {
            val stringKey = 56616533251564L
            this.logger.trace {
                decrypt(274329510 + 11353, 274329510 + 7309, stringKey.toInt()) + it +
                        decrypt(274329510 + 11301, -274329510 - 31726, stringKey.toInt()) + model.location
            }
            notifyListenersReceived(decrypt(274329510 + 11352, 274329510 + 17524, stringKey.toInt()), it)
            panel.preferredSize = it.fromLx()
            panel.revalidate()
            panel.repaint()
            if (model is LxWindow) {
                SwingUtilities.windowForComponent(panel)?.also { window ->
                    window.pack()
                    val sz = window.bounds
                    ScreenUtil.fitToScreen(sz)
                    window.bounds = sz
                }
            }
        }

        // The cursor is reported to the listeners and then applied through UIUtil.setCursor;
        // unlike the size handlers, nothing is traced.
        model.cursor.advise(lifetime) { cursorType ->
            val stringKey = 54556137244876L
            notifyListenersReceived(decrypt(1462610130 + 24075, -1462610130 - 30735, stringKey.toInt()), cursorType)
            UIUtil.setCursor(panel, cursorType.fromLx())
        }

        panel.addComponentListener(LuxPanelResizeListener(panel))
        panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

        // The listener is disposed through a nested disposable of the lifetime, so it stops
        // updating the queue when the adapter's lifetime ends.
        this.resizingTimespan.addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                resizingQueue.mergingTimeSpan = value.asInteger()
            }
        }, lifetime.createNestedDisposable())

        // view gives each entry a lifetime lf that ends when the entry is removed or the outer
        // lifetime ends; bindLocalComponent binds its subscriptions and the panel child to it.
        model.localComponents.view(lifetime) { lf, _, lcModel -> bindLocalComponent(lf, lcModel) }

        panel.addHierarchyListener {
            // Tests the SHOWING_CHANGED bit together with isShowing, so the renderer is refreshed
            // when the panel becomes visible on screen and not when it is hidden.
            if (it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L && panel.isShowing) {
                updateRenderer()
            }
        }

        // The property name is a decoded entry. A new value that is not a GraphicsConfiguration,
        // null included, ends the handler without touching the model.
        panel.addPropertyChangeListener(
                decrypt(1632345780 + (-12769).toChar().code, 1632345780 + (-23717).toChar().code, INIT_STRING_KEY.toInt())) {
            val stringKey = 5489786803144L
            val newValue = it.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener
            val graphicsConfigurationModel = newValue.toModel()
            this.logger.trace {
                decrypt(818532150 + (-12641).toChar().code, -818532150 + -(-4944).toChar().code, stringKey.toInt()) + model +
                        decrypt(818532150 + (-12642).toChar().code, 818532150 + (-17393).toChar().code, stringKey.toInt()) +
                        graphicsConfigurationModel
            }
            model.graphicsConfiguration.set(graphicsConfigurationModel)
        }

        // On a display change, the panel's current configuration is read on the EDT. If the panel
        // has no graphics configuration yet, the handler returns.
        addDisplayChangeListener(lifetime) {
            UIUtil.invokeLaterIfNeeded {
                val stringKey = 64473518875276L
                val cfg = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded

                val graphicsConfigurationModel = cfg.toModel()
                this.logger.trace {
                    decrypt(1764857550 - (-21961).toChar().code, 1764857550 - (-15478).toChar().code, stringKey.toInt()) + model +
                            decrypt(1764857550 - (-21960).toChar().code, 1764857550 - (-1143).toChar().code, stringKey.toInt()) +
                            graphicsConfigurationModel
                }
                model.graphicsConfiguration.set(graphicsConfigurationModel)
            }
        }

        // Fires for every new configuration, including those set by the two handlers above, so a
        // change of screen or display always refreshes the renderer.
        model.graphicsConfiguration.advise(lifetime) {
            updateRenderer()
        }
    }

    //////////// Panel -> "Host" signals (senders) ///////////////////////

    private inner class ResizeUpdate : Update(Any()) {
        /**
         * The queue runs this off the caller's stack, so the model write is moved back onto the
         * EDT through launchOnEDT.
         */
        override fun run() {
            launchOnEDT { doUpdateSizeForModel() }
        }
        /**
         * Any pending ResizeUpdate absorbs a newer one. A burst of resizes therefore produces one
         * doUpdateSizeForModel call, which reads the panel size only when it runs.
         */
        override fun canEat(update: Update): Boolean  = update is ResizeUpdate
    }

    /**
     * Null until enableStatisticsGathering succeeds; only that method assigns it.
     */
    var statisticsData : StatisticsData? = null
        private set

    /**
     * Reports false while model.visible holds no value.
     */
    val isVisible get() = model.visible.valueOrDefault(false)

    /**
     * If wireStats is null, mode is null and require throws IllegalArgumentException, so the !!
     * below runs only when wireStats is present and in PerEntity mode.
     */
    fun enableStatisticsGathering()  {
        val stringKey = 31733767736684L
        val mode = clientService.wireStats?.statsMode()
        require(mode == StatsMode.PerEntity) { decrypt(-1745590260 - 9411, -1745590260 - 1499, stringKey.toInt()) }

        statisticsData = clientService.wireStats!!.statisticsFor(model.rdid)
    }

    /**
     * Sends the panel's screen location to the model. locationOnScreen throws
     * IllegalComponentStateException when the panel is not showing, so call this only while it is
     * on screen.
     */
    fun updatePositionForModel() {
        val stringKey = 37832421837311L
        val p = panel.locationOnScreen
        notifyListenersSent(decrypt(-1945078800 - -21483, 1945078800 - 30833, stringKey.toInt()), p.toLx())
        this.logger.trace {
            decrypt(-1945078800 - -21484, -1945078800 - -13855, stringKey.toInt()) + model.position.valueOrNull +
                    decrypt(-1945078800 - -21485, 1945078800 - 16512, stringKey.toInt()) + p.toLx() +
                    decrypt(-1945078800 - -21480, 1945078800 - 17297, stringKey.toInt()) + model.location
        }
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
        model.position.set(p.toLx())
    }

    /**
     * Returns early when the converted panel size already equals the model size. Example: a model
     * with no size yet takes the first size at once. With a span of 300 and an existing size of
     * 800x600, a resize to 820x600 is queued and merged with any further resizes. A
     * frontend-laid-out model is made visible before its size is sent.
     */
    fun updateSizeForModel() {
        val newSz = panel.size.toLx()
        if (newSz == model.size.valueOrNull) return

        val isInitialResize = model.size.valueOrNull == null

        val useFrontendLayout = model.layoutSource == LuxLayoutSource.Frontend
        if (useFrontendLayout) {
            if (!isVisible) setVisible(true)
        }

        // The first size and unthrottled updates are sent at once, later ones are merged
        if (isInitialResize || resizingTimespan.asInteger() == 0) {
            doUpdateSizeForModel()
        }
        else {
            resizingQueue.queue(ResizeUpdate())
        }
    }

    /**
     * Reads panel.size again instead of taking a value from the caller, so a merged update sends
     * the latest size.
     */
    private fun doUpdateSizeForModel() {
        val stringKey = 27511761260293L
        val newSz = panel.size

        // Sizes of one pixel or less in either dimension are not forwarded
        if (newSz.width <= 1 || newSz.height <= 1) return

        // A 1x500 panel fails the guard above and is never reported or written to the model.
        notifyListenersSent(decrypt(-1799197890 + -(-5607).toChar().code, 1799197890 + 27746, stringKey.toInt()), newSz.toLx())
        this.logger.trace {
            decrypt(-1799197890 + -(-5612).toChar().code, 1799197890 + (-15649).toChar().code, stringKey.toInt()) +
                    model.size.valueOrNull +
                    decrypt(-1799197890 + -(-5609).toChar().code, 1799197890 + 30888, stringKey.toInt()) + newSz.toLx() +
                    decrypt(-1799197890 + -(-5604).toChar().code, 1799197890 + 31171, stringKey.toInt()) + model.location
        }
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
        model.size.set(newSz.toLx())
    }

    fun updateRenderer() = renderer.updateRenderer()

    /**
     * The cast assumes the Swing paint path passes a Graphics2D; any other Graphics would throw
     * ClassCastException.
     */
    fun paintComponent(g: Graphics) {
        renderer.draw(g as Graphics2D)
    }

    /**
     * ModalityState.any() lets the job run on the EDT even while a modal dialog is open. The job
     * runs in the lifetime's coroutine scope, so it is cancelled when that lifetime ends.
     */
    protected fun launchOnEDT(runnable: () -> Unit): Job {
        return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) { runnable() }
    }

    /**
     * Asks the host to repaint through the requestRepaint call. The callback runs only after a
     * successful result. A decoded registry flag chooses whether it runs later on the EDT through
     * invokeLater or directly inside the success handler.
     */
    internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
        val stringKey = 63760251318191L
        notifyListenersSent(decrypt(1461823710 - (-30885).toChar().code, -1461823710 - -11644, stringKey.toInt()), null)
        this.logger.trace {
            decrypt(1461823710 - (-30886).toChar().code, -1461823710 - -26697, stringKey.toInt()) + model.location
        }
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
        model.requestRepaint.startAndAdviseSuccess(Unit) {
            val callbackKey = 75295999972204L
            this.logger.trace {
                decrypt(928237740 + (-11070).toChar().code, -928368810 + (-14077).toChar().code, callbackKey.toInt()) +
                        model.location
            }
            if (repaintFinishCb != null) {
                if (Registry.`is`(decrypt(928237740 + (-11071).toChar().code, -928368810 + (-7634).toChar().code, callbackKey.toInt()))) {
                    SwingUtilities.invokeLater { repaintFinishCb() }
                } else {
                    repaintFinishCb()
                }
            }
        }
    }

    /**
     * Delegates to the renderer; the value reflects its current bitmap.
     */
    internal val bitmapSizeInBytes get() = renderer.bitmapSizeInBytes

    /**
     * Built from the simple class name, a decoded separator and the panel's luxId.
     */
    override fun toString(): String {
        val stringKey = 117197049760632L
        return "${this::class.simpleName}${decrypt(277213050 - (-21976).toChar().code, -277213050 + (-13338).toChar().code, stringKey.toInt())}${panel.luxId}"
    }

    companion object {
        /**
         * Key for the decodes in the property initialisers and init block; toInt keeps only its
         * low 32 bits, as with every per-method key.
         */
        private const val INIT_STRING_KEY = 57043093037804L

        /**
         * Seven values cycled by character index while unpacking: character j uses entry j % 7.
         */
        private val segmentMasks = intArrayOf(87, 107, 102, 102, 29, 73, 93)

        /**
         * 256 entries, indexed by the low byte of an entry's first character to get the shift used
         * in decrypt.
         */
        private val keyPermutation = intArrayOf(
                112, 149, 228, 142, 145, 230, 213, 174, 224, 43,
                15, 85, 14, 24, 82, 64, 10, 198, 124, 119,
                223, 16, 175, 5, 240, 90, 52, 220, 225, 77,
                122, 96, 8, 215, 12, 153, 104, 59, 89, 195,
                207, 42, 84, 159, 48, 247, 219, 227, 206, 70,
                7, 212, 58, 136, 211, 25, 182, 2, 146, 47,
                173, 251, 165, 186, 125, 181, 200, 244, 121, 253,
                49, 140, 231, 101, 116, 23, 238, 243, 45, 148,
                98, 218, 80, 158, 234, 157, 22, 4, 237, 20,
                107, 203, 94, 209, 36, 171, 130, 39, 139, 27,
                103, 127, 156, 129, 69, 177, 197, 113, 217, 37,
                117, 161, 13, 118, 63, 28, 120, 87, 3, 91,
                65, 72, 131, 26, 44, 245, 254, 18, 189, 187,
                126, 242, 108, 110, 102, 144, 178, 199, 183, 216,
                31, 154, 74, 55, 236, 54, 221, 35, 135, 239,
                233, 201, 222, 1, 61, 33, 241, 51, 60, 83,
                179, 141, 235, 9, 249, 109, 67, 0, 214, 152,
                132, 162, 105, 191, 166, 184, 196, 66, 170, 190,
                134, 246, 252, 19, 62, 248, 147, 250, 169, 41,
                167, 226, 137, 111, 95, 208, 160, 192, 53, 46,
                123, 57, 150, 81, 229, 163, 164, 29, 97, 205,
                193, 138, 17, 194, 76, 21, 232, 50, 73, 210,
                176, 100, 93, 88, 6, 32, 106, 71, 255, 151,
                40, 114, 92, 86, 133, 56, 68, 188, 99, 128,
                38, 115, 79, 202, 204, 11, 172, 34, 78, 180,
                168, 155, 75, 143, 30, 185
        )

        private val encryptedStrings: Array<String?> = arrayOfNulls<String>(55).also { table ->
            val count = unpackSegment("", 8, 90, table, 0)
            unpackSegment("", 29, 103, table, count)
        }

        /**
         * Cache of decoded entries, filled lazily by decrypt and the same size as the packed
         * table.
         */
        private val decryptedStrings = arrayOfNulls<String>(55)

        // Splits packed data into chunks, each followed by the length of the next one, and unmasks every chunk
        private fun unpackSegment(data: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
            var count = start
            var pos = 0
            var length = firstLength
            while (true) {
                val chars = data.substring(pos, pos + length).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (key xor segmentMasks[j % 7])).toChar()
                }
                table[count++] = String(chars).intern()
                pos += length
                if (pos >= data.length) return count
                // The length of the next chunk is stored as the code of the character that follows
                // the current chunk.
                length = data[pos].code
                pos++
            }
        }

        // Decodes an entry of the packed string table once and caches the result
        private fun decrypt(index: Int, seed: Int, key: Int): String {
            // The table slot comes from index, key and a fixed constant combined with XOR and
            // masked to 16 bits. Different index/key pairs can therefore address the same entry.
            val slot = (index xor key xor 0x4e37) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The shift depends only on the stored first character, so it is the same for each
                // call on a given slot.
                val shift = keyPermutation[chars[0].code and 0xff]
                val mixed = seed xor key
                // Even positions start from the low byte of seed xor key and odd positions from
                // its second byte. Each start subtracts the shift and wraps into 0..255; for
                // example, a byte of 10 with shift 20 gives -10, which becomes 246.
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
                        // The key rotates right by 3 within 8 bits and is then mixed with the
                        // character just decoded. Each character therefore depends on the earlier
                        // decoded characters at the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Decoding happens once per slot; later calls with any arguments that map to this
                // slot return the cached interned string and ignore seed.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
