/*
 * Shows the dynamic program analysis notifications in a project, each using GROUP_ID as both its
 * group and its title.
 */
package com.jetbrains.dpa

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.IssueNotificationData

/**
 * The notifications of the dynamic program analysis.
 */
object Notificator {
  const val GROUP_ID = "Dynamic Program Analysis"

  /**
   * A warning with both counts, e.g. totalIssues 5 and newIssues 2 give "5 issues found, 2 of them
   * new".
   */
  fun showIssuesNotification(project: Project, data: IssueNotificationData) =
    Notification(GROUP_ID, GROUP_ID, "${data.totalIssues} issues found, ${data.newIssues} of them new", NotificationType.WARNING).notify(project)

  fun showNoEtwHostNotification(project: Project) =
    Notification(GROUP_ID, GROUP_ID, "The ETW host service is not installed, so no events are collected", NotificationType.WARNING).notify(project)

  /**
   * The only one of the three shown as an error; the other two are warnings.
   */
  fun showInsufficientResourceEtwNotification(project: Project) =
    Notification(GROUP_ID, GROUP_ID, "Windows has not enough resources for another ETW session, so no events are collected", NotificationType.ERROR).notify(project)
}
