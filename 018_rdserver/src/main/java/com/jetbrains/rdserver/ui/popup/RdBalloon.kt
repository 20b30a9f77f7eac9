/*
 * Mirrors a Swing balloon popup as a BeBalloon model entry, so the balloon is drawn from that
 * model and not as a local window. The show path converts the content component to a model bound
 * to a per-balloon lifetime, attaches an editor, gutter or point position context, and stores the
 * result in a shared map under a unique integer id. Hiding can start locally (hide, dispose), from
 * the model's hideWithResult signal, or from removal of the map entry, and all three meet in
 * hideAndDispose. That method runs its teardown once, guarded by the lifetime. Trace messages are
 * decoded on demand from a cached string table.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.ide.DataManager
import com.intellij.ide.ui.ShowingContainer
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonListener
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.impl.status.InfoAndProgressPanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.PositionTracker
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.rd.ide.model.BeBalloon
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorGutterContext
import com.jetbrains.rd.platform.util.getProject
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings

import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.ActionListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

import javax.swing.JComponent
import javax.swing.JLayeredPane

class RdBalloon(private val session: ClientAppSession, private val settings: RdBalloonSettings) : Balloon {
    companion object {
        // Per-position masks applied while unpacking the encrypted string table
        private val CHUNK_MASKS = intArrayOf(118, 74, 104, 70, 79, 57, 95)

        // Maps the first character of an encrypted entry to its key offset
        private val SUBSTITUTION = intArrayOf(
            206, 172, 39, 180, 95, 250, 114, 104, 222, 111,
            245, 185, 119, 135, 145, 150, 17, 88, 58, 120,
            108, 178, 242, 203, 229, 237, 255, 234, 179, 223,
            209, 76, 147, 94, 116, 173, 165, 80, 192, 110,
            195, 193, 87, 101, 211, 112, 134, 30, 196, 138,
            187, 133, 200, 161, 131, 32, 129, 142, 99, 46,
            103, 107, 82, 153, 38, 141, 127, 22, 5, 21,
            218, 214, 166, 238, 36, 198, 205, 54, 174, 244,
            105, 78, 254, 199, 64, 15, 162, 23, 230, 241,
            113, 90, 31, 175, 164, 125, 216, 8, 126, 197,
            169, 45, 232, 100, 247, 140, 160, 221, 48, 53,
            16, 163, 136, 156, 227, 28, 224, 19, 253, 137,
            143, 3, 59, 85, 10, 65, 128, 52, 146, 182,
            51, 79, 61, 55, 56, 1, 92, 151, 240, 139,
            231, 220, 18, 29, 130, 86, 109, 7, 49, 24,
            91, 40, 248, 43, 27, 158, 148, 89, 190, 33,
            189, 37, 60, 123, 97, 176, 149, 155, 81, 215,
            144, 194, 184, 13, 66, 213, 183, 239, 75, 225,
            35, 159, 246, 25, 98, 251, 71, 228, 93, 168,
            121, 77, 157, 186, 106, 12, 115, 243, 67, 124,
            6, 62, 191, 201, 73, 2, 207, 132, 152, 96,
            57, 188, 249, 9, 72, 219, 154, 117, 74, 26,
            47, 226, 181, 102, 83, 212, 170, 217, 118, 70,
            44, 210, 41, 50, 204, 236, 68, 122, 252, 202,
            171, 235, 0, 84, 20, 233, 208, 4, 69, 34,
            63, 11, 167, 14, 42, 177
        )

        /**
         * Both tables hold 31 slots; decrypt reads entries by a 16-bit index, so each index it
         * computes must fall below this size.
         */
        private val encryptedStrings: Array<String?> = unpackStrings()
        private val decryptedStrings = arrayOfNulls<String>(31)

        private val logger = Logger.getInstance(RdBalloon::class.java)
        /**
         * Shared by all instances; the first balloon gets id 1, and each later one gets the next
         * integer, so ids never repeat in one process.
         */
        private val idCounter = AtomicInteger()

        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(31)
            val count = unpackChunks("", 7, 7, strings, 0)
            unpackChunks("", 28, 65, strings, count)
            return strings
        }

        // Each chunk is preceded by its length, except the first one whose length is given
        private fun unpackChunks(blob: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
            var count = start
            var offset = 0
            var length = firstLength
            while (true) {
                val chars = blob.substring(offset, offset + length).toCharArray()
                for (i in chars.indices) {
                    chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
                }
                into[count++] = String(chars).intern()
                offset += length
                if (offset >= blob.length) return count
                length = blob[offset].code
                offset++
            }
        }

        // Decodes an entry of the encrypted string table once and caches it
        private fun decrypt(selector: Int, keyBits: Int, seed: Int): String {
            // The lower 16 bits of selector, seed and the constant XORed together select the table
            // slot; the same arguments always pick the same slot, which is why the cached result
            // can be returned directly.
            val index = (selector xor seed xor 0xffff82f2.toInt()) and 0xffff
            decryptedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            // The first stored character, taken as a byte, picks a shift from SUBSTITUTION that
            // lowers both starting keys.
            val shift = SUBSTITUTION[chars[0].code and 0xff]
            val mixed = keyBits xor seed
            // The low byte of keyBits xor seed starts the key for even positions and the next byte
            // starts the key for odd positions. A negative result wraps into 0..255; for example
            // 10 - 30 = -20 becomes 236.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // The 8-bit key is rotated right by three bits (for example 1 becomes 32) and
                    // then XORed with the character just decoded, so each key depends on all
                    // earlier decoded characters at its parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val result = String(chars).intern()
            decryptedStrings[index] = result
            return result
        }
    }

    /**
     * Shared map of balloon models, keyed by balloonRdMapId; this instance only writes and removes
     * its own key.
     */
    private val beBalloons = BackendPopupModelHost.getInstance(session).uiModel.beBalloons
    /**
     * Owns every subscription and the converted content model; terminating it in hideAndDispose
     * ends them all and marks the balloon as disposed.
     */
    private val lifetimeDefinition = BackendPopupModelHost.getInstance(session).defineNestedLifetime()
    private val lifetime = lifetimeDefinition.lifetime
    private val balloonRdMapId = idCounter.incrementAndGet()
    private var balloonBeModel: BeBalloon? = null
    /**
     * A copy-on-write set ignores duplicate listeners and lets a callback add or remove listeners
     * while fireBeforeShown or fireOnClosed is iterating.
     */
    private val myPopupListeners = CopyOnWriteArraySet<JBPopupListener>()

    private var myOnClickListener: ActionListener? = null

    private var isShown = false

    private var showingContainer: ShowingContainer? = null

    override fun show(target: RelativePoint?, preferredPosition: Balloon.Position?) {
        // Wraps a fixed point in a static tracker so that every show overload ends in the
        // tracker-based one.
        show(PositionTracker.Static(target), preferredPosition)
    }

    override fun show(pane: JLayeredPane?) {
        // A null pane throws here; the balloon is anchored above the pane's top-left corner.
        show(RelativePoint(pane!!, Point(0, 0)), Balloon.Position.above)
    }

    override fun showInCenterOf(component: JComponent?) {
        val size = component!!.size
        // Anchors at the component's center; a 200x100 component gives the point (100, 50).
        show(RelativePoint(component, Point(size.width / 2, size.height / 2)), Balloon.Position.above)
    }

    override fun show(tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
        // toInt keeps only the low 32 bits of the Long literal; the same seed is shared by every
        // decrypt call in this method.
        val seed = 59445929321049L.toInt()
        logger.trace(decrypt(713020800 - 13527, 713020800 - 2764, seed))
        // Content flagged as a fake balloon or as a notification balloon is never mirrored: the
        // method returns before any listener fires or any state changes.
        val fake = settings.content.getClientProperty(InfoAndProgressPanel.FAKE_BALLOON)
        if (fake != null) {
            logger.trace(decrypt(713020800 - 13528, 713020800 + 1599, seed))
            return
        }
        val isNotifications = settings.content.getClientProperty(NotificationsManagerImpl.NOTIFICATION_BALLOON_FLAG)
        if (isNotifications != null) {
            logger.trace(decrypt(713020800 - 13521, 713020800 - 1492, seed))
            return
        }
        // A second show on a balloon that is already shown does nothing; isShown is cleared again
        // only by hideAndDispose.
        if (isShown) {
            logger.trace(decrypt(713020800 - 13522, -713020800 - 9513, seed))
            return
        }
        // A tracker with no component passes this check; only a component that exists but is
        // hidden stops the show.
        if (tracker?.component?.isVisible == false) {
            logger.trace(decrypt(713020800 - 13523, 713020800 - 20026, seed))
            return
        }
        // beforeShown listeners run before isShown is set and before the content is converted, so
        // they can still change the content.
        fireBeforeShown()

        isShown = true

        // With no tracker component, project is null and ShowingContainer is looked up for a null
        // project.
        val project = tracker?.component?.let { DataManager.getInstance().getDataContext(it).getProject() }

        showingContainer = ShowingContainer.getInstance(project)
        showingContainer?.add(settings.content)

        // The content model is tied to the balloon's lifetime, so terminating that lifetime also
        // tears down the converted content.
        val contentDescription = settings.content.toBeModel(TrackOptions(session, conversionContext = BeConversionContext.POPUP), lifetime)
        val beBalloon = BeBalloon(BeBehaviorControl(contentDescription), settings.toBeModel())
        enrichContext(beBalloon, tracker, preferredPosition)

        balloonBeModel = beBalloon
        // A hide requested through the model passes its boolean result on as the isOk value that
        // closed listeners receive.
        beBalloon.hideWithResult.advise(lifetime) {
            logger.trace { decrypt(-2104853130 - 14596, -2104853130 - 18411, 75185507387031L.toInt()) + it }
            hideAndDispose(it)
        }

        // Subscribed before the entry is inserted so that removal of this balloon's key from the
        // map is always observed; events for other keys are only traced.
        beBalloons.adviseAddRemove(lifetime) { addedOrRemovedKey, key, value ->
            val eventSeed = 135422166595917L.toInt()
            logger.trace {
                decrypt(-1847693790 - 29309, 1847693790 + (-21425).toChar().code, eventSeed) + addedOrRemovedKey +
                    decrypt(-1847693790 - 29310, 1847693790 + (-13683).toChar().code, eventSeed) + key
            }
            if (key == balloonRdMapId && addedOrRemovedKey == AddRemove.Remove) {
                logger.trace { decrypt(-1847693790 - 29311, -1847693790 + -(-24553).toChar().code, eventSeed) + key }
                // Removal from the map triggers the teardown; the map removal inside
                // hideAndDispose is then harmless because the lifetime is already terminated.
                hideAndDispose(false)
            } else {
                logger.trace(decrypt(-1847693790 - 29312, -1847693790 + -(-22620).toChar().code, eventSeed))
            }
        }

        logger.trace {
            decrypt(713020800 - 13533, 713020800 - 1017, seed) + balloonRdMapId +
                decrypt(713020800 - 13534, 713020800 - 21461, seed)
        }
        // The entry is published only after context and subscriptions are set up, so the model is
        // complete when it appears in the map.
        beBalloons[balloonRdMapId] = beBalloon
        beBalloon.updateLayout.fire(Unit)
        getBalloonListener().balloonShown(this)
    }

    private fun getBalloonListener() = ApplicationManager.getApplication().messageBus.syncPublisher(BalloonListener.TOPIC)

    private fun enrichContext(beBalloon: BeBalloon, tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
        // If the tracker is null or cannot compute a location, no position context is set at all.
        val point = tracker?.recalculateLocation(this) ?: return
        val position = BeUtil.toBePosition(preferredPosition)
        // A static tracker carries no useful component of its own, so the component is taken from
        // the relative point.
        val component = if (tracker is PositionTracker.Static<Balloon>) point.originalComponent else tracker.component

        when (component) {
            is EditorComponentImpl -> {
                // A point context from the provider is used only if it is a plain editor context;
                // any other kind falls through to building one from the text control id.
                BeBackendContextProvider.getPointContext(session, point, null)?.let {
                    if (it is BePopupPositionEditorContext) {
                        beBalloon.context.set(it)
                        return
                    }
                }

                val editor = component.editor
                // An editor with no text control id gets no context.
                val controlId = getTextControlId(editor) ?: return

                val anchorPosition = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)
                val editorContext = if (anchorPosition == null) {
                    BePopupPositionEditorContext(controlId, position)
                } else {
                    // A stored anchor is a visual position; converting it to a logical line and
                    // column keeps the balloon attached to that text.
                    val anchor = editor.visualToLogicalPosition(anchorPosition)
                    BePopupPositionEditorAnchorContext(BeEditorAnchor(anchor.line, anchor.column, anchor.leansForward), controlId, position)
                }

                beBalloon.context.set(editorContext)
            }
            is EditorGutterComponentEx -> {
                // Each missing piece, whether a non-EditorImpl editor, a missing synchronizer or a
                // missing control id, leaves the context unset.
                val editor = component.editor as? EditorImpl ?: return
                val synchronizer = BackendEditorHost.getSynchronizer(editor) ?: return
                val controlId = synchronizer.getTextControlId() ?: return

                // Only the line under the point matters in the gutter; the column is always sent
                // as 0.
                val line = editor.xyToLogicalPosition(point.originalPoint).line
                beBalloon.context.set(BePopupPositionEditorGutterContext(line, 0, controlId, position))
            }
            else -> {
                BeBackendContextProvider.getPointContext(session, point, null, position)?.let{
                    beBalloon.context.set(it)
                }
            }
        }
    }

    /**
     * Layout is not done on this side: the size is reported as zero and bounds are ignored;
     * revalidate only fires updateLayout on the model.
     */
    override fun getPreferredSize(): Dimension = Dimension(0, 0)

    override fun setBounds(bounds: Rectangle?) {}

    override fun addListener(listener: JBPopupListener) {
        myPopupListeners.add(listener)
    }

    private fun fireBeforeShown() = myPopupListeners.forEach { it.beforeShown(LightweightWindowEvent(this)) }
    private fun fireOnClosed(isOk: Boolean) = myPopupListeners.forEach { it.onClosed(LightweightWindowEvent(this, isOk)) }

    override fun hide() {
        logger.trace(decrypt(590208210 - (-19146).toChar().code, 590208210 - 30941, 76759065339235L.toInt()))
        hideAndDispose(false)
    }

    override fun hide(ok: Boolean) {
        val seed = 131286021791299L.toInt()
        // Both hide overloads and dispose run the same teardown; only this overload passes its own
        // ok value on to closed listeners.
        logger.trace(decrypt(-1756469070 - -29709, 1756469070 - 27224, seed) + ok + decrypt(-1756469070 - -29708, 1756469070 - 28469, seed))
        hideAndDispose(ok)
    }

    private fun hideAndDispose(isOk: Boolean) {
        val seed = 90280431779811L.toInt()
        logger.trace(decrypt(-219149040 + -(-28657).toChar().code, 219149040 + (-23713).toChar().code, seed) + isOk)

        // Makes teardown run at most once. Disposer.dispose below calls dispose, which re-enters
        // here and stops at this check.
        if (lifetimeDefinition.isNotAlive) {
            logger.trace(decrypt(-219149040 + -(-28656).toChar().code, -219280110 - -(-2844).toChar().code, seed))
            return
        }

        logger.trace(decrypt(-219149040 + -(-28659).toChar().code, -219149040 + -(-7915).toChar().code, seed))
        // Clearing isShown means wasFadedIn reports false after a hide.
        isShown = false
        showingContainer?.remove(settings.content)

        logger.trace(decrypt(-219149040 + -(-28658).toChar().code, 219149040 + (-19557).toChar().code, seed))
        // Terminated before listeners fire and before the map removal, so the add/remove
        // subscription can no longer react to this balloon's own removal.
        lifetimeDefinition.terminate()
        fireOnClosed(isOk)

        logger.trace(
            decrypt(-219149040 + -(-28661).toChar().code, -219149040 + -(-28316).toChar().code, seed) + balloonRdMapId +
                decrypt(-219149040 + -(-28660).toChar().code, 219149040 + (-29122).toChar().code, seed)
        )
        // Calling hide before show still terminates the lifetime and fires onClosed; removing an
        // id that was never added does nothing further here.
        beBalloons.remove(balloonRdMapId)
        Disposer.dispose(this)
    }

    override fun setAnimationEnabled(enabled: Boolean) {}
    override fun wasFadedIn(): Boolean = isShown
    /**
     * Both report the lifetime state, so they turn true together once hideAndDispose has run.
     */
    override fun wasFadedOut(): Boolean = !lifetime.isAlive
    override fun isDisposed(): Boolean = !lifetime.isAlive

    override fun setTitle(title: String?) {
        // Only stores the title in settings; a balloon that is already shown is not updated by
        // this call.
        settings.title = title
    }

    override fun dispose() {
        hideAndDispose(false)
    }

    override fun revalidate() {
        balloonBeModel?.updateLayout?.fire(Unit)
    }

    override fun revalidate(tracker: PositionTracker<Balloon>) {
        balloonBeModel?.updateLayout?.fire(Unit)
    }

    fun setOnClickListener(onClickListener: ActionListener?) {
        myOnClickListener = onClickListener
    }
}
