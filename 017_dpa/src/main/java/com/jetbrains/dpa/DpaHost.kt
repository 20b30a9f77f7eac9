/*
 * Connects the Rider frontend to the backend DpaModel for a project. When the protocol extension
 * is created, ProtocolListener sends an icon to the model and calls setupSubscriptions with that
 * extension's lifetime. setupSubscriptions routes each backend signal to a UI handler, such as the
 * tool window, the ETW installer, notifications, the stack trace presenter or a message dialog,
 * until that lifetime ends. The enabled property reads the model's enabled value but writes by
 * firing setEnabled.
 */
package com.jetbrains.dpa

import com.intellij.icons.AllIcons
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.util.ui.UIUtil
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.DpaModel
import com.jetbrains.rider.model.IssueNotificationData
import com.jetbrains.rider.model.dpaModel
import com.jetbrains.rider.projectView.solution

@Service(Service.Level.PROJECT)
class DpaHost(private val project: Project) : LifetimedService() {
  companion object {
    fun getInstance(project: Project): DpaHost = project.service()
  }

  class ProtocolListener : SolutionExtListener<DpaModel> {
    override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: DpaModel) {
      model.toggleSoftWrapIcon.set(AllIcons.Actions.ToggleSoftWrap.toModel())
      getInstance(session.project).setupSubscriptions(lifetime)
    }
  }

  /**
   * Reads as false both when the backend has sent false and when no value has arrived yet. The
   * setter only fires setEnabled and does not write enabled, so a read right after a write can
   * still return the old value.
   */
  var enabled: Boolean
    get() = project.solution.dpaModel.enabled.valueOrNull == true
    set(value) {
      project.solution.dpaModel.setEnabled.fire(value)
    }

  fun setupSubscriptions(lifetime: Lifetime) {
    project.solution.dpaModel.apply {
      activateToolWindow.advise(lifetime) { tab ->
        ToolWindowFactory.showTab(project, tab)
      }

      installEtwService.advise(lifetime) {
        EtwHostInstaller.getInstance(project).installEtwUnderUAC()
      }

      showIssuesNotification.advise(lifetime) { totalIssues: IssueNotificationData ->
        Notificator.showIssuesNotification(project, totalIssues)
      }

      showNoEtwHostNotification.advise(lifetime) {
        Notificator.showNoEtwHostNotification(project)
      }

      showInsufficientResourceEtwNotification.advise(lifetime) {
        Notificator.showInsufficientResourceEtwNotification(project)
      }

      showStacktrace.advise(lifetime) { request ->
        StackTracePresenter.getInstance(project).showStackTrace(request)
      }

      showMessage.advise(lifetime) { option ->
        Messages.showMessageDialog(option.message, option.title, UIUtil.getInformationIcon())
      }
    }

    CollectorControllerModeService.getInstance(project).setupMode()
  }
}
