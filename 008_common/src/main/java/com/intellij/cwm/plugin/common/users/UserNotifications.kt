/*
 * Shows project balloons about following. One is a request from another user that can be accepted
 * from the balloon; the other says following moved from one user to another.
 */
package com.intellij.cwm.plugin.common.users

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.cwm.plugin.common.CommonNotifications
import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserModel

object UserNotifications {
  // A forced request is followed at once; otherwise the user is asked
  fun askForFollowOtherUser(project: Project, user: RdUserModel, force: Boolean, onAccept: () -> Unit) {
    if (force) {
      onAccept()
      return
    }
    // The title is empty, and the display id tells the balloons apart. The accept action expires
    // the balloon once clicked, so it cannot accept twice.
    Notification(CommonNotifications.DisplayId.FOLLOWING_REQUEST.value, "",
                 CodeWithMeCommonBundle.message("notification.following.request", user.name), NotificationType.INFORMATION)
      .addAction(NotificationAction.createSimpleExpiring(CodeWithMeCommonBundle.message("notification.following.accept")) { onAccept() })
      .notify(project)
  }

  fun showFollowingRetargetNotification(project: Project, fromUser: RdUserModel, toUser: RdUserModel) {
    // Informational only: no action is attached.
    Notification(CommonNotifications.DisplayId.FOLLOWING_RETARGET.value, "",
                 CodeWithMeCommonBundle.message("notification.following.retarget", fromUser.name, toUser.name), NotificationType.INFORMATION).notify(project)
  }
}
