// Stand-in for the host's action in a notification balloon: the link a user clicks; an expiring one also expires its notification.
package com.intellij.notification

abstract class NotificationAction(val text: String) {
  /** What clicking the action in [notification]'s balloon does. */
  abstract fun actionPerformed(notification: Notification)

  companion object {
    /** An action that expires its notification, then runs [action]. */
    @JvmStatic fun createSimpleExpiring(text: String, action: Runnable): NotificationAction = object : NotificationAction(text) {
      override fun actionPerformed(notification: Notification) {
        notification.expire()
        action.run()
      }
    }
  }
}
