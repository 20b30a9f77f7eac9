/*
 * Popup that either defers to the stock AbstractPopup behaviour or, when no
 * BackendBePopupReflectionHandler is given, records every setter and placement call into
 * BePopupSettings and shows the popup by building a BeAbstractPopup model. Each show variant first
 * picks a BePopupPositionContext through trySetContext and then funnels into show(owner:
 * Component?). That method creates the model, registers it for remote sessions in
 * BackendPopupModelHost under a per-instance id, and wires removal from that map to cancellation.
 * dispose reverses this by setting the result, cancelling, and removing the id. Text keys and log
 * messages come from decodeString, which reads the string tables at the end of the file.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder
import com.intellij.openapi.ui.popup.StackingPopupDispatcher
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.CaptionPanel
import com.intellij.ui.ComponentUtil
import com.intellij.ui.TitlePanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.AbstractPopup
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeControlSizeCustom
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionActiveWindowContext
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionDataContextContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionFocusContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupRelativePoint
import com.jetbrains.rd.platform.getRdProjectId
import com.jetbrains.rd.protocol.PermittedModalityProtocolEntities
import com.jetbrains.rd.ui.bedsl.dsl.text
import com.jetbrains.rd.ui.bedsl.dsl.util.BeControlSizes
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdserver.editors.textControlId
import com.jetbrains.rdserver.lux.util.isUnderDirectTransfer
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.feelLuckUi.BeControlsFeelLuckyUiMarker
import com.jetbrains.rdserver.ui.popup.settings.BeLuxPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings
import java.awt.Component
import java.awt.Dimension
import java.awt.Point
import java.awt.Window
import java.awt.event.InputEvent
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JComponent
import javax.swing.JWindow
import javax.swing.SwingUtilities

/**
 * Nearly every override branches on isOriginalWithReflection: with a handler it calls the
 * AbstractPopup implementation, without one it stores the value in settings or answers from the
 * popup model.
 */
open class BackendBeAbstractPopup(val settings: BePopupSettings,
                                  popupContentProvider: BePopupContentProvider,
                                  private val reflectionHandler: BackendBePopupReflectionHandler? = null)
    : AbstractPopup() {

    /**
     * Mutable so the provider can be swapped; show, setSize, getContent and setFinalRunnable read
     * the current value each time.
     */
    var popupContentProvider = popupContentProvider


    /**
     * True only when a reflectionHandler was passed to the constructor.
     */
    private val isOriginalWithReflection
        get() = reflectionHandler != null

    private var isShown = false

    /**
     * Set by show and cleared by dispose; isVisible also requires a non-null, bound model.
     */
    private var isVisible = false
    private var isDisposed = false

    /**
     * Built by show, set to null when the remote side removes the popup from activePopups; members
     * that dereference it with !! assume show has already run.
     */
    private var popupModel: BeAbstractPopup? = null

    /**
     * Unique per instance because idCounter is atomic; the first popup created gets 1, since
     * incrementAndGet starts from 0. It keys activePopups and serves as the fallback window id.
     */
    private val popupId = idCounter.incrementAndGet()

    /**
     * Runs after the constructor properties are set, so the provider can adjust settings before
     * any setter below writes to them.
     */
    init {
        popupContentProvider.modifySettings(settings)
    }

    /**
     * Listeners go both to AbstractPopup and to settings, because show notifies only the settings
     * copy.
     */
    override fun addListener(listener: JBPopupListener) {
        super.addListener(listener)
        settings.popupListeners.add(listener)
    }

    @Suppress("RedundantVisibilityModifier")
    override fun setAdText(s: String, alignment: Int) {
        // Without a handler the text is only stored in settings, and the alignment argument is
        // dropped.
        if (!isOriginalWithReflection) {
            settings.setAdText(s)
            return
        }

        super.setAdText(s, alignment)
    }

    @Suppress("RedundantVisibilityModifier")
    override fun getTitle(): CaptionPanel {
        // Builds a fresh panel on each call: a plain CaptionPanel when the title is null or empty,
        // otherwise a TitlePanel with the settings icons and text.
        if (!isOriginalWithReflection) {
            var panel = CaptionPanel()
            val textValue = settings.title
            if (!textValue.isNullOrEmpty()) {
                panel = TitlePanel(settings.titleIcon.regular, settings.titleIcon.inactive).also {
                    it.setText(textValue)
                }
            }
            return panel
        }

        return super.getTitle()
    }

    @Suppress("RedundantVisibilityModifier")
    override fun setCaption(title: String) {
        // The caption always reaches settings, even when the AbstractPopup caption is also set.
        if (isOriginalWithReflection) {
            super.setCaption(title)
        }

        settings.setTitle(title)
    }

    override fun isModalContext(): Boolean {
        if (!isOriginalWithReflection) {
            return settings.isModal
        }
        return super.isModalContext()
    }

    /**
     * Without a handler the runnable goes to the content provider; show's removal callback runs it
     * after cancel.
     */
    override fun setFinalRunnable(finalRunnable: Runnable?) {
        if (isOriginalWithReflection) {
            super.setFinalRunnable(finalRunnable)
            return
        }

        popupContentProvider.setFinalRunnable(finalRunnable)
    }


    @Suppress("RedundantVisibilityModifier")
    override fun setRequestFocus(requestFocus: Boolean) {
        if (isOriginalWithReflection) {
            super.setRequestFocus(requestFocus)
        }

        settings.setRequestFocus(requestFocus)
    }

    override fun setMinimumSize(size: Dimension?) {
        if (isOriginalWithReflection) {
            super.setMinimumSize(size)
        }

        settings.setMinimumSize(size)
    }

    /**
     * Answers false until show has built a model and set the flag, and also after the model's
     * binding ends.
     */
    override fun isVisible(): Boolean {
        if (isOriginalWithReflection) {
            return super.isVisible()
        }

        if (popupModel == null) return false

        if (!isVisible) return false

        return popupModel!!.isBound
    }

    /**
     * Persistent only when neither cancel rule is set: if both flags are false it returns true,
     * and if cancelOnClickOutside is true it returns false whatever the other flag is.
     */
    override fun isPersistent(): Boolean {
        if (isOriginalWithReflection) {
            return super.isPersistent()
        }

        if (settings.cancelOnClickOutside) return false
        return !settings.cancelOnOtherWindowOpen
    }

    /**
     * A component unknown to ConverterStorage for this session falls back to AbstractPopup
     * placement instead of a model context.
     */
    override fun showInCenterOf(aComponent: Component) {
        if (isOriginalWithReflection) {
            super.showInCenterOf(aComponent)
            return
        }

        val componentId = ConverterStorage.getComponentId(aComponent, settings.session)

        if (componentId == null) {
            super.showInCenterOf(aComponent)
            return
        }

        // Anchors the popup's top-left corner at the center of the component identified by its
        // converter id.
        val point = BePopupRelativePoint(UIElementId(componentId.toString()), BeComponentAnchor.CENTER, BeComponentAnchor.TOP_LEFT)
        trySetContext(BePopupPositionComponentContext(point))

        show(aComponent)
    }

    @Suppress("RedundantVisibilityModifier")
    override fun showUnderneathOf(aComponent: Component, useAlignment: Boolean) {
        if (isOriginalWithReflection) {
            super.showUnderneathOf(aComponent)
            return
        }

        val componentId = ConverterStorage.getComponentId(aComponent, settings.session)

        if (componentId == null) {
            super.showUnderneathOf(aComponent, useAlignment)
            return
        }

        // Same as showInCenterOf, but the popup's top-left sits at the component's bottom-left, so
        // the popup opens directly below it.
        val point = BePopupRelativePoint(UIElementId(componentId.toString()), BeComponentAnchor.BOTTOM_LEFT, BeComponentAnchor.TOP_LEFT)
        trySetContext(BePopupPositionComponentContext(point))

        show(aComponent)
    }

    @Suppress("RedundantVisibilityModifier")
    override fun show(point: RelativePoint) {
        if (isOriginalWithReflection) {
            super.show(point)
            return
        }

        // Uses the preferred size when one was set explicitly, so that the context provider sees
        // the intended size rather than an unlaid-out zero size.
        val size = if (content.isPreferredSizeSet) content.preferredSize else content.size

        val pointContext = BeBackendContextProvider.getPointContext(settings.session, point, size)

        // When no context can be derived, show still runs, and positioning is left to whatever
        // context settings already holds.
        if (pointContext != null) {
            trySetContext(pointContext)
        }

        show(point.component)
    }

    @Suppress("RedundantVisibilityModifier")
    override fun showInBestPositionFor(dataContext: DataContext) {
        if (isOriginalWithReflection) {
            super.showInBestPositionFor(dataContext)
            return
        }

        val owner = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT)

        // Owners under direct transfer are placed through a guessed screen point and
        // show(RelativePoint); other owners, null included, get a data-context position.
        if (owner != null && owner != content && owner.isUnderDirectTransfer()) {
            show(JBPopupFactory.getInstance().guessBestPopupLocation(dataContext))
            return
        }

        trySetContext(BePopupPositionDataContextContext())
        show(owner)
    }

    @Suppress("RedundantVisibilityModifier")
    override fun showInBestPositionFor(editor: Editor) {
        if (isOriginalWithReflection) {
            super.showInBestPositionFor(editor)
            return
        }

        // An editor without a text control id makes the call return without showing anything.
        val textControlId = editor.textControlId ?: return
        val anchorVisualPosition = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)

        // With no anchor stored on the editor, the popup is placed by the editor context alone.
        if (anchorVisualPosition == null) {
            trySetContext(BePopupPositionEditorContext(textControlId))
            show(editor.contentComponent)
            return
        }

        // The anchor is stored as a visual position but sent as a logical line and column plus
        // leansForward.
        val anchorLogicalPosition = editor.visualToLogicalPosition(anchorVisualPosition)

        val anchor = BeEditorAnchor(anchorLogicalPosition.line, anchorLogicalPosition.column,
                                        anchorLogicalPosition.leansForward)

        trySetContext(BePopupPositionEditorAnchorContext(anchor, textControlId))
        show(editor.contentComponent)
    }

    @Suppress("RedundantVisibilityModifier")
    override fun showInScreenCoordinates(owner: Component, point: Point) {
        if (isOriginalWithReflection) {
            super.showInScreenCoordinates(owner, point)
            return
        }

        trySetContext(BePopupPositionScreenPointContext(point.x, point.y))
        show(owner)
    }

    override fun showInFocusCenter() {
        if (isOriginalWithReflection) {
            super.showInFocusCenter()
            return
        }

        trySetContext(BePopupPositionFocusContext())
        // The owner may be null when the project has no focused component; show(owner: Component?)
        // accepts that.
        val focusedComponent: Component? = WindowManager.getInstance().getFocusedComponent(project)
        show(focusedComponent)
    }

    override fun showImpl(showOptions: PopupShowOptionsBuilder) {
        if (isOriginalWithReflection) {
            super.showImpl(showOptions)
        }

        // The built options supply the owner, the anchors and the screen coordinates used below.
        val finalUsedOptions = showOptions.build()

        val owner = finalUsedOptions.owner

        val ownerId = ConverterStorage.getComponentId(owner, settings.session)
        val ownerArchor = finalUsedOptions.ownerAnchor

        // An owner without a converter id or without an owner anchor falls back to absolute screen
        // coordinates.
        if (ownerId == null || ownerArchor == null) {
            trySetContext(BePopupPositionScreenPointContext(finalUsedOptions.screenX, finalUsedOptions.screenY))
        }
        else {
            val point = BePopupRelativePoint(UIElementId(ownerId.toString()), ownerArchor.toBeComponentAnchor(), finalUsedOptions.popupAnchor.toBeComponentAnchor())

            trySetContext(BePopupPositionComponentContext(point))
        }
        show(finalUsedOptions.owner)
    }

    override fun show(owner: Component) {
        show(owner as Component?)
    }

    /**
     * The common show path. It runs the listeners' beforeShown, creates a lifetime nested in
     * Lifetime.Eternal that ends only when the remote side removes the popup, builds the model and
     * publishes it.
     */
    internal fun show(owner: Component?) {

        for (listener in settings.popupListeners) {
            listener?.beforeShown(LightweightWindowEvent(this))
        }

        val popupLifetimeDefinition = Lifetime.Eternal.createNested()
        settings.setOwner(owner)

        // Replaces any previous model; the previous lifetime is not ended here.
        popupModel = settings.getBeModel(popupLifetimeDefinition, this, popupContentProvider)


        // Flags the content with a client property whose key comes from decodeString.
        content.putClientProperty(decodeString(1840054086, -1840041208, -1840034234), true)

        val modality = ModalityState.current()

        // For non-local sessions the model is exposed to the client, and its lifecycle is tied to
        // the activePopups map.
        if (!settings.session.isLocal) {
            val session = settings.session

            val popupHostModel = BackendPopupModelHost.getInstance(session).uiModel
            // Only focusable popups on the controller session register a window wrapper, so that
            // the model's data id can later be resolved to a Window.
            if (settings.focusable && session.isController) {
                ConverterStorage.getInstance(session).storeComponent(
                    BackendPopupWindow(ComponentUtil.getWindow(owner)),
                    popupModel!!,
                    popupLifetimeDefinition)

                // On CLOSE, the window is found by the model's data id, or by popupId when that id
                // is unset, and then disposed.
                popupModel!!.result.advise(popupLifetimeDefinition) {
                    if (it == DialogResult.CLOSE) {
                        val popupId = popupModel!!.dataId.valueOrNull ?: popupId
                        getPopupWindow(popupId, session)?.dispose()
                    }
                }
            }

            // Trace message: the popup id and client id joined with decoded text.
            val logger = Logger.getInstance(BackendBeAbstractPopup::class.java)
            logger.trace(decodeString(1840054083, 1840022551, -1840034234) + popupId +
                         decodeString(1840054082, -1840028669, -1840034234) + session.clientId)

            PermittedModalityProtocolEntities.getInstance().setModalityForPumping(popupLifetimeDefinition, popupModel!!, modality)

            // Registering after the modality setup lets the client see a model that can already be
            // pumped under the captured modality.
            popupHostModel.activePopups[popupId] = popupModel!!

            // Removal of this id, either by the client or by dispose, runs the teardown: it copies
            // settings.ok into the popup, drops the model, then ends the lifetime, cancels and
            // runs the final runnable under a UI interaction marker.
            popupHostModel.activePopups.adviseRemoveItem(popupLifetimeDefinition, popupId, modality) {
                val log = Logger.getInstance(BackendBeAbstractPopup::class.java)
                log.trace(decodeString(-458832185, 458838732, 458848240) + popupId +
                          decodeString(-458832186, 458828176, 458848240) + session.clientId)
                setOk(settings.ok)
                popupModel = null

                BackendFeelLuckyUiHelper.getInstance(session).tryExecuteWithUiInteractionMarker(BeControlsFeelLuckyUiMarker()) {
                    val log2 = Logger.getInstance(BackendBeAbstractPopup::class.java)
                    log2.trace(decodeString(-1322063856, 1322083565, 1322080545) + session.clientId)
                    popupLifetimeDefinition.terminate()
                    cancel()
                    popupContentProvider.finalRunnable?.run()
                }
            }
        }

        // beforeShow runs for controller sessions only, local ones included.
        if (settings.session.isController) {
            beforeShow()
        }

        if (isOriginalWithReflection) {
            reflectionHandler?.reflectedPopupWasShown(this, popupModel!!)
        }

        // Signals the client that the model is loaded and asks for an initial default size.
        popupModel!!.loaded.fire()
        popupModel!!.resize.fire(BeControlSizes.defaultSize)

        UIUtil.markAsShowing(content, true);
        // The owner becomes the foster parent of the content; afterwards the JWindow hosting the
        // component, if there is one, stores this popup on its root pane under another decoded
        // key.
        UIUtil.setFosterParent(content, owner)

        (SwingUtilities.getWindowAncestor(component) as? JWindow)?.rootPane
            ?.putClientProperty(decodeString(1840054093, 1840052060, -1840034234), this);

        isShown = true
        isVisible = true
    }

    override fun showCenteredInCurrentWindow(project: Project) {
        if (isOriginalWithReflection) {
            super.showCenteredInCurrentWindow(project)
        }
        // The active-window context is offered even when AbstractPopup has already shown the
        // popup, and the current window may be null.
        trySetContext(BePopupPositionActiveWindowContext(project.getRdProjectId()))
        val currentWindow: Component? = getCurrentWindow(project)
        show(currentWindow)
    }

    override fun setShowHints(show: Boolean) {
        // do nothing
    }

    private fun toBeControlSize(size: Dimension): BeControlSize {
        return BeControlSizeCustom(size.width, size.height)
    }

    /**
     * The first context wins: later placement calls cannot override a context that an earlier call
     * or the settings already hold.
     */
    private fun trySetContext(popupContext: BePopupPositionContext) {
        if (settings.context != null) return

        settings.setContext(popupContext)
    }

    @Suppress("RedundantVisibilityModifier")
    override fun setSize(size: Dimension) {
        if (isOriginalWithReflection) {
            super.setSize(size)
        }

        settings.setSize(size)
        // Only Lux content providers push size changes to the model; before show, or after
        // removal, there is no model and nothing is sent.
        if (popupContentProvider is BeLuxPopupContentProvider) {
            val sizeControl = popupModel?.resize ?: return
            // A null size after settings.setSize sends the default size instead of a custom one.
            sizeControl.fire(settings.size?.let(this::toBeControlSize) ?: BeControlSizes.defaultSize)
        }
    }

    /**
     * Resolution order is the settings size, then the AbstractPopup size, then the provider's
     * initial content preferred size.
     */
    override fun getSize(): Dimension {
        return settings.size ?: super.getSize() ?: popupContentProvider.initialContent.preferredSize
    }

    override fun getContent(): JComponent {
        if (isOriginalWithReflection) {
            return super.getContent()
        }

        // Without a handler the content is always the provider's initial component, so a swapped
        // provider changes what this returns.
        return popupContentProvider.initialContent
    }

    override fun canShow(): Boolean {
        if (isOriginalWithReflection) {
            return super.canShow()
        }

        return true
    }

    /**
     * Marks the model result as CANCEL before the base cancel; the dispatcher is notified only
     * when an Application instance exists.
     */
    override fun cancel(inputEvent: InputEvent?) {
        popupModel?.result?.set(DialogResult.CANCEL)
        if (ApplicationManager.getApplication() != null) {
            StackingPopupDispatcher.getInstance().onPopupHidden(this)
        }
        super.cancel(inputEvent)
    }

    @Suppress("RedundantVisibilityModifier")
    override fun pack(width: Boolean, height: Boolean) {
        if (isOriginalWithReflection) {
            super.pack(width, height)
        }

        popupModel?.resize?.fire(BeControlSizes.defaultSize)
    }

    /**
     * The flag makes repeated calls return early, but it is set only after cancel has run.
     */
    override fun dispose() {
        if (isDisposed) {
            return
        }

        // CLOSE is set before cancel sets CANCEL, so a CLOSE listener registered in show disposes
        // the window first.
        popupModel?.result?.set(DialogResult.CLOSE)

        cancel(null)

        isDisposed = true
        UIUtil.markAsShowing(content, false)
        isShown = false
        isVisible = false

        val session = settings.session

        // Removing the id triggers the adviseRemoveItem teardown registered in show, which cancels
        // again and runs the final runnable.
        if (session.isRemote) {
            BackendPopupModelHost.getInstance(session).uiModel.activePopups.remove(popupId)
        }
        super.dispose()
    }

    @Suppress("RedundantVisibilityModifier")
    override fun isDisposed(): Boolean {
        if (isOriginalWithReflection) {
            return super.isDisposed()
        }

        return isDisposed
    }

    @Suppress("RedundantVisibilityModifier")
    override fun getBestPositionFor(dataContext: DataContext): Point {
        if (isOriginalWithReflection) {
            return super.getBestPositionFor(dataContext)
        }

        // Without a handler no local position is computed; placement is left to the client through
        // the context.
        return Point()
    }

    override fun removeListener(listener: JBPopupListener) {
        super.removeListener(listener)
        settings.popupListeners.remove(listener)
    }

    override fun isFocused(): Boolean {
        if (isOriginalWithReflection) {
            return super.isFocused()
        }

        return false
    }

    /**
     * Without a handler the call is ignored, since the local popup window is not positioned here.
     */
    override fun moveToFitScreen() {
        if (!isOriginalWithReflection) {
            return
        }

        super.moveToFitScreen()
    }

    override fun isNativePopup(): Boolean {
        if (isOriginalWithReflection) {
            return super.isNativePopup()
        }

        return false
    }

    companion object {
        /**
         * Looks up a component registered by data id for the session; returns null when it is
         * missing or is not a Window.
         */
        fun getPopupWindow(popupId: Int, session: ClientAppSession): Window? {
            return ConverterStorage.getInstance(session).tryGetComponentByDataId(popupId) as? Window
        }
    }
}

/**
 * Shared by all instances in the process, so popup ids never repeat within it.
 */
private val idCounter = AtomicInteger()

/**
 * A 256-entry table that decodeString indexes with the low byte of a string's first character to
 * get its shift value.
 */
private val decodeTable = intArrayOf(
    100, 201, 90, 10, 94, 245, 151, 36, 248, 81,
    46, 161, 115, 60, 217, 92, 121, 237, 200, 4,
    222, 66, 177, 62, 77, 204, 26, 137, 145, 42,
    181, 84, 238, 97, 117, 209, 144, 91, 20, 80,
    88, 102, 176, 171, 188, 96, 105, 232, 128, 206,
    219, 216, 157, 152, 55, 154, 11, 74, 156, 221,
    68, 224, 195, 162, 48, 249, 146, 150, 14, 172,
    242, 86, 190, 184, 164, 180, 135, 191, 103, 178,
    38, 236, 32, 27, 186, 28, 106, 23, 35, 61,
    225, 22, 31, 85, 231, 41, 185, 30, 119, 198,
    12, 53, 250, 0, 170, 210, 116, 99, 19, 49,
    109, 110, 44, 72, 120, 136, 147, 126, 98, 9,
    218, 182, 220, 155, 17, 167, 18, 187, 215, 101,
    239, 24, 2, 202, 124, 192, 40, 240, 125, 129,
    13, 193, 78, 107, 87, 65, 148, 118, 75, 67,
    59, 244, 143, 141, 243, 160, 1, 246, 83, 227,
    230, 168, 95, 43, 175, 228, 251, 52, 196, 25,
    139, 234, 223, 212, 93, 153, 54, 76, 70, 33,
    208, 229, 131, 159, 173, 104, 113, 29, 89, 51,
    253, 235, 21, 16, 205, 45, 50, 149, 130, 114,
    15, 111, 37, 8, 79, 47, 39, 165, 197, 189,
    255, 69, 142, 73, 183, 34, 163, 5, 134, 254,
    158, 252, 174, 169, 194, 166, 7, 138, 133, 132,
    207, 211, 71, 214, 179, 140, 56, 64, 63, 203,
    3, 213, 58, 123, 127, 226, 112, 199, 82, 57,
    247, 108, 6, 122, 241, 233)

/**
 * Seven key values, cycled by character position in readEncodedPart.
 */
private val partKey = intArrayOf(91, 65, 40, 20, 18, 126, 16)

private const val firstEncodedPart = ""

private const val secondEncodedPart = ""

/**
 * Fills 38 slots from two parts; the second part starts writing at the count the first one
 * returns, so the parts share a single index space.
 */
private val encodedStrings: Array<String?> = arrayOfNulls<String>(38).also {
    val count = readEncodedPart(firstEncodedPart, 8, 70, it, 0)
    readEncodedPart(secondEncodedPart, 12, 90, it, count)
}

/**
 * Decoded strings are cached per slot, so each slot is decoded at most once.
 */
private val decodedCache: Array<String?> = arrayOfNulls(38)

// A part is a chain of chunks: the first one has a fixed length, each following one is preceded by a char holding its length.
private fun readEncodedPart(part: String, firstLength: Int, base: Int, into: Array<String?>, start: Int): Int {
    // count is the next free slot in into; start lets a second part append after the first.
    var count = start
    var position = 0
    var length = firstLength
    while (true) {
        val chunk = part.substring(position, position + length).toCharArray()
        for (i in chunk.indices) {
            // Each character is XORed with base XOR partKey[i % 7], where i counts from the chunk
            // start, so the key cycle restarts for every chunk.
            chunk[i] = (chunk[i].code xor (base xor partKey[i % 7])).toChar()
        }
        into[count++] = String(chunk).intern()
        position += length
        // Reaching or passing the end of the part stops the loop; otherwise the next character
        // gives the next chunk's length.
        if (position >= part.length) {
            return count
        }
        // For example, after an 8-character first chunk, a length character with code 5 at
        // position 8 makes the next chunk positions 9 to 13.
        length = part[position].code
        position++
    }
}

private fun decodeString(indexKey: Int, seedKey: Int, salt: Int) : String
{
    // The slot index is the low 16 bits of indexKey XOR salt XOR a fixed mask; it must fall within
    // the 38 slots of encodedStrings.
    val realOffset = (indexKey xor salt xor 0xffffb113.toInt()) and 0xffff
    // The cache check is not synchronized; a racing thread would decode the same slot twice, and
    // intern makes the results equal.
    if (decodedCache[realOffset] == null) {
        val data = encodedStrings[realOffset]!!.toCharArray()
        // The shift depends only on the first encoded character, through the table's low-byte
        // lookup.
        val shift = decodeTable[data[0].code and 0xFF]
        val seed = seedKey xor salt

        // For example, if the seed's low byte is 10 and the shift is 30, the result is -20, which
        // is wrapped to 236.
        var seedLow = (seed and 0xFF) - shift

        if (seedLow < 0) {
            seedLow += 256
        }

        // Uses bits 8 to 15 of the seed, wrapped into 0..255 the same way as the low seed.
        var seedHigh = ((seed and 0xFFFF) ushr 8) - shift

        if (seedHigh < 0) {
            seedHigh += 256
        }

        // Even positions use the low seed and odd positions the high seed, so two independent
        // streams alternate.
        for (i in data.indices) {
            if (i % 2 == 0) {
                data[i] = (data[i].code xor seedLow).toChar()
                // data[i] now holds the decoded character, so the next key is the previous key
                // rotated right by 3 bits and XORed with that output; for example, 1 rotates to
                // 32.
                seedLow = ((seedLow ushr 3) or (seedLow shl 5)) xor data[i].code

                seedLow = seedLow and 255
            }
            else {
                data[i] = (data[i].code xor seedHigh).toChar()
                seedHigh = ((seedHigh ushr 3) or (seedHigh shl 5)) xor data[i].code

                seedHigh = seedHigh and 255
            }
        }
        // The decoded text is interned and stored, so later calls with the same keys return the
        // same instance.
        decodedCache[realOffset] = String(data).intern()
    }

    return decodedCache[realOffset]!!
}
