/*
 * Shows a remote application window as a resizable IDE-modal dialog whose only content is a
 * `RemoteWindow`. The constructor wires everything to one `LifetimeDefinition`. Ending that
 * lifetime closes the remote window. Disposing the dialog ends the lifetime. A `close` signal from
 * the input model's window state cancels the dialog, which leads back to disposal. The button and
 * north areas are suppressed, so the remote view fills the dialog.
 */
package com.jetbrains.dotCommon.externalAppToolWindow.modalWindow

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.jetbrains.dotCommon.externalAppToolWindow.rendering.frameBuffer.FrameBufferStorageChannel
import com.jetbrains.dotCommon.externalAppToolWindow.ui.LoadingPanel
import com.jetbrains.dotCommon.externalAppToolWindow.ui.RemoteWindow
import com.jetbrains.dotCommon.externalAppToolWindow.ui.WindowTitle
import com.jetbrains.rd.ide.model.ExternalAppInputModel
import com.jetbrains.rd.ide.model.ExternalAppServerModel
import com.jetbrains.rd.ide.model.InitialResolution
import com.jetbrains.rd.platform.protocol.IRdDispatcher
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.awt.Dimension
import java.util.UUID
import javax.swing.JComponent

class RemoteModalWindow(private val project: Project,
                        private val windowTitle: WindowTitle,
                        private val windowId: UUID,
                        private val inputModel: ExternalAppInputModel,
                        private val renderModel: ExternalAppServerModel,
                        private val dispatcher: IRdDispatcher,
                        private var initialResulution: InitialResolution?,
                        private val windowLifetimeDef: LifetimeDefinition) : DialogWrapper(project, false, IdeModalityType.IDE) {

  companion object {
    /**
     * Extra pixels added to each dimension of the initial size when sizing the dialog.
     */
    private const val ExtendedWidth = 50
    private const val ExtendedHeight = 50
  }

  private val remoteWindow: RemoteWindow

  init {
    isResizable = true
    // A missing initial size falls back to 500x200, so the dialog opens at 550x250.
    if (initialResulution == null)
      initialResulution = InitialResolution(500, 200)
    title = windowTitle.title
    val windowLifetime = windowLifetimeDef.lifetime
    remoteWindow = createRemoteWindow(windowLifetime)
    // The size is set before `init()` so the dialog is laid out at the padded size.
    super.setSize(initialResulution!!.width + ExtendedWidth, initialResulution!!.height + ExtendedHeight)
    windowLifetime.onTermination { remoteWindow.close() }
    subscribeInputEvents(windowLifetime)
    // `init()` calls `createCenterPanel`, so it must run after `remoteWindow` is assigned above.
    init()
  }

  private fun subscribeInputEvents(windowLifetime: Lifetime){
    // Each new window state gets its own close subscription, and all of them end with the window
    // lifetime.
    inputModel.windowState.advise(windowLifetime){ winState ->
      winState.close.advise(windowLifetime){ super.doCancelAction() }
    }
  }

  override fun dispose() {
    // Terminating after the dialog is disposed stops the subscriptions and runs the
    // `remoteWindow.close()` handler registered in `init`.
    super.dispose()
    windowLifetimeDef.terminate()
  }

  private fun createRemoteWindow(windowLifetime: Lifetime): RemoteWindow {
    val framebufferStorage = FrameBufferStorageChannel(2)
    val loadingPanel = LoadingPanel(Dimension(0, 0), windowLifetime)
    // The three trailing callbacks are no-ops here. The document-window provider passes real
    // shown, closed and open handlers in these positions.
    return RemoteWindow(project, windowId, windowTitle, loadingPanel, framebufferStorage, inputModel, renderModel, windowLifetime, dispatcher, {}, {}, {})
  }

  /**
   * Returning null removes the default OK/Cancel button row.
   */
  override fun createSouthPanel(): JComponent? {
    return null
  }

  override fun createNorthPanel(): JComponent? {
    return null
  }

  override fun createCenterPanel(): JComponent {
    return remoteWindow
  }
}
