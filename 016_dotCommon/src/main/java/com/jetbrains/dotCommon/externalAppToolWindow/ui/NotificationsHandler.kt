package com.jetbrains.dotCommon.externalAppToolWindow.ui

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.notifications.NotificationsModel
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * Shows each notification the external application sends, in the group [groupId], and keeps it in [shown]; when [lifetime] ends
 * (the process ended) the notifications shown expire. A kind that is not a notification type is shown as information.
 */
class NotificationsHandler(
  model: NotificationsModel,
  private val shown: ArrayList<Notification>,
  private val project: Project,
  private val groupId: String,
  lifetime: Lifetime,
  private val logger: Logger,
) {
  init {
    model.notify.advise(lifetime) { info ->
      val type = NotificationType.entries.firstOrNull { it.name == info.type } ?: NotificationType.INFORMATION.also {
        logger.warn("Unknown notification type ${info.type}")
      }
      val notification = Notification(groupId, info.title, info.content, type)
      shown.add(notification)
      notification.notify(project)
    }
    lifetime.onTermination {
      shown.forEach { it.expire() }
      shown.clear()
    }
  }
}
