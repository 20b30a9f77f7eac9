/*
 * Tracks who is following whom among the users of a shared session and puts a state pane on the UI
 * component that this concerns, either a tool window or the editor tab area. The project service
 * sets up reactive properties in its constructor. Once any user is present, changes to followers
 * and to the lead recompute `state` through checkState, and `active` is true whenever that state
 * is not NONE. While active, a 200 ms timer keeps choosing `markedComponent`, and each component
 * in a following state starts the pane controller for that scope. A lead that stops while still
 * connected gets a stopped pane for up to five seconds, and that user is kept for resume.
 */
package com.intellij.cwm.plugin.common.control.following

import com.intellij.cwm.plugin.common.users.CWMUserFocusHost
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ComponentUtil
import com.intellij.ui.tabs.impl.JBEditorTabs
import com.intellij.ui.tabs.impl.JBTabsImpl
import com.intellij.util.ui.JBUI
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.focus.UserFocusManager
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseWithPrev
import javax.swing.JComponent
import javax.swing.Timer
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener

@Service(Service.Level.PROJECT)
internal class CodeWithMeEditorMarkService(project: Project) {
  companion object {
    fun getInstance(project: Project) = project.service<CodeWithMeEditorMarkService>()
  }

  private val userFocusManager = UserFocusManager.getInstance(project)
  private val toolWindowManager = ToolWindowManager.getInstance(project)
  private val userManager = UserManager.getInstance(project)
  private val cwmUserFocusHost = CWMUserFocusHost.getInstance(project)
  private val fileEditorManager = FileEditorManager.getInstance(project) as FileEditorManagerImpl

  /**
   * Shared by the lead handler, the component pickers and the pane controller, which reads it to
   * draw the pane.
   */
  private val state = Property(State.NONE)
  private val active = Property(false)
  /**
   * Kept in a field so the termination handler of the active scope can stop it and drop it.
   */
  private var activeComponentUpdater: Timer? = null
  private val markedComponent = Property<JComponent?>(null)
  private val statePaneController: StatePaneController

  init {
    // True while at least one user is connected; when it turns false, the view's lifetime ends
    // every subscription made inside it.
    val started = Property(false)
    val lifetime = project.lifetime
    userManager.users.advise(lifetime) {
      started.set(userManager.users.isNotEmpty())
    }

    // Holds the lead that just stopped, for the pane controller; it is reset to null when the
    // stopped scope ends.
    val userForResume = Property<RdUserModel?>(null)
    statePaneController = StatePaneController(
      userManager,
      state,
      {
        // Uses the border thickness of the current editor window's tabs, or one scaled pixel if
        // those tabs are not a JBTabsImpl.
        val tabs = fileEditorManager.splitters.currentWindow?.tabbedPane?.tabs
        (tabs as? JBTabsImpl)?.borderThickness ?: JBUI.scale(1)
      },
      userForResume
    )

    started.view(lifetime) { lt, value ->
      if (!value) return@view

      userManager.followers.advise(lt) {
        checkState()
      }

      // Each lead change calls next(), which ends the scope of the previous change, so an earlier
      // stopped pane, timer and listener are torn down first.
      val leadSLT = SequentialLifetimes(lt)
      userManager.lead.adviseWithPrev(lt) { pr, curr ->
        val slt = leadSLT.next()

        val value = pr.asNullable

        // Only a lead that has just stopped while still connected pauses the marking
        if (curr != null || value == null || !userManager.users.contains(value)) {
          checkState(true)
          return@adviseWithPrev
        }

        val component = markedComponent.value
        if (component == null) {
          checkState(true)
          return@adviseWithPrev
        }
        // A lead that was also a follower was in full sync with this user, so the full-sync
        // variant of the stopped state is chosen.
        val isFullSync = userManager.followers.contains(value)

        if (isFullSync) {
          state.set(State.FULL_SYNC_STOPPED)
        }
        else {
          state.set(State.FOLLOWING_STOPPED)
        }
        userForResume.set(value)

        // After 5000 ms the stopped scope ends on its own; termination also stops this timer.
        val timer = Timer(5000) {
          leadSLT.terminateCurrent()
        }
        // Any add, removal or move of the marked component's ancestors also ends the stopped
        // scope.
        val listener = object : AncestorListener {
          override fun ancestorAdded(event: AncestorEvent?) {
            leadSLT.terminateCurrent()
          }

          override fun ancestorRemoved(event: AncestorEvent?) {
            leadSLT.terminateCurrent()
          }

          override fun ancestorMoved(event: AncestorEvent?) {
            leadSLT.terminateCurrent()
          }
        }
        component.addAncestorListener(listener)

        // Passing true to checkState drops the stopped state and recomputes it from the current
        // lead and followers.
        slt.onTermination {
          component.removeAncestorListener(listener)
          timer.stop()
          checkState(true)
          userForResume.set(null)
        }

        statePaneController.start(component, slt)

        timer.start()
        // If the stopped lead disconnects, the stopped scope ends at once instead of waiting for
        // the timer.
        userManager.users.adviseAddRemove(slt) { addRemove, _, user ->
          if (addRemove == AddRemove.Remove && user == value) {
            leadSLT.terminateCurrent()
          }
        }
      }

      active.view(lt) { activeLT, value ->
        if (value) {
          // Periodically re-evaluate which component should carry the mark
          activeComponentUpdater = Timer(200) {
            checkMarkedComponent()
            activeComponentUpdater?.start()
          }

          activeComponentUpdater?.start()

          // Runs when active turns false: the updater stops and the mark is cleared.
          activeLT.onTerminationIfAlive {
            activeComponentUpdater?.stop()
            activeComponentUpdater = null
            markedComponent.set(null)
          }
        }

        // Each new component ends the previous component's scope, and each new state ends the
        // previous pane, so only one pane is shown at a time.
        markedComponent.view(activeLT) { compLT, comp ->
          if (comp != null) {
            state.view(compLT) { slt, st ->
              when (st) {
                State.FULL_SYNC,
                State.FOLLOWING,
                State.FOLLOWED_BY -> {
                  statePaneController.start(comp, slt)
                }

                else -> Unit
              }
            }
          }
        }
      }
    }
  }

  private fun checkMarkedComponent() {
    // A tool window is preferred; the editor area is used only when no tool window component is
    // found.
    markedComponent.set(getToolWindowComponent() ?: getEditorComponent())
  }

  private fun getEditorComponent(): JComponent? {
    val selectedEditor = fileEditorManager.selectedEditor
    val textEditor = (selectedEditor as? TextEditor)?.editor

    // When this user is followed or stopped, the selected editor is used. Otherwise the selected
    // editor is used if it is a lead editor, or else the first open text editor that is. If the
    // selected editor is not a text editor, the result is null.
    val editor =
      if (isSelectedEditorActive()) {
        textEditor
      } else {
        textEditor?.let {
          if (cwmUserFocusHost.isLeadEditor(it)) {
            textEditor
          } else {
            fileEditorManager.allEditors.filterIsInstance<TextEditor>().map { it.editor }.filter { cwmUserFocusHost.isLeadEditor(it) }.firstOrNull()
          }
        }
      }
        ?: return null

    // The mark goes on the parent of the JBEditorTabs that contains the editor's scroll pane.
    val tabs =
      ((editor as? EditorEx)?.scrollPane
         ?.let { ComponentUtil.getParentOfType(JBEditorTabs::class.java, it) })
        ?: return null

    return tabs.parent as? JComponent
  }

  private fun isSelectedEditorActive(): Boolean {
    return state.value === State.FOLLOWED_BY
           || state.value === State.FOLLOWING_STOPPED
           || state.value === State.FULL_SYNC_STOPPED
  }

  private fun getToolWindowComponent(): JComponent? {
    // While following, the lead's active tool window is used; while followed or stopped, the local
    // one is used.
    val id =
      when (state.value) {
        State.FULL_SYNC,
        State.FOLLOWING ->
          cwmUserFocusHost.leadActiveToolWindowId
        State.FULL_SYNC_STOPPED,
        State.FOLLOWING_STOPPED,
        State.FOLLOWED_BY ->
          userFocusManager.currentActiveToolWindowId

        else -> null
      }
        ?: return null

    val toolWindow = toolWindowManager.getToolWindow(id) ?: return null

    // A hidden tool window is shown only while following or in full sync; its component is
    // returned in either case.
    if (!toolWindow.isVisible) {
      if (state.value === State.FOLLOWING) {
        CodeWithMeToolWindowCookie.autoOpen { toolWindow.show() }
      }

      if (state.value === State.FULL_SYNC) {
        CodeWithMeToolWindowCookie.autoOpen { toolWindow.show() }
      }
    }

    // Returns null if the tool window's parent is not an InternalDecoratorImpl.
    return toolWindow.component.parent as? InternalDecoratorImpl
  }

  // A stopped state is kept unless an explicit clear is requested
  private fun checkState(clear: Boolean = false) {
    if ((state.value === State.FOLLOWING_STOPPED
         || state.value === State.FULL_SYNC_STOPPED) && !clear) {
      return
    }

    if (userManager.users.isEmpty()) {
      state.set(State.NONE)
      active.set(state.value !== State.NONE)
      return
    }

    val lead = userManager.lead.value

    // Examples: a lead in full sync gives FULL_SYNC; no lead and one follower gives FOLLOWED_BY;
    // no lead and no followers gives NONE.
    when {
      lead != null ->
        state.set(if (userManager.isFullSyncWith(lead)) State.FULL_SYNC else State.FOLLOWING)
      userManager.followers.isEmpty() ->
        state.set(State.NONE)
      else ->
        state.set(State.FOLLOWED_BY)
    }
    // Setting this starts or stops the component updater in the active view.
    active.set(state.value !== State.NONE)
  }
}
