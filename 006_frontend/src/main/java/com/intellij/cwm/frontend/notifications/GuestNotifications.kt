/*
 * Shows a guest the messages for a session that ends, refuses it or fails to connect: one
 * non-modal information notification and a set of error dialogs built on showDialog. Each dialog
 * method pairs a title key with a message from the bundle, preferring the caller's message where
 * it takes a nullable one. Several outcomes share a title: guest.session.ended serves four methods
 * and guest.connection.declined two.
 */
package com.intellij.cwm.frontend.notifications

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages

// What a guest is told when the session ends or refuses it; each dialog calls onClose once it is closed
object GuestNotifications {
  /**
   * showErrorDialog is modal and returns only once the user closes it, so onClose runs afterwards
   * on the same thread; a null onClose is skipped.
   */
  private fun showDialog(titleKey: String, message: String, onClose: (() -> Unit)?) {
    Messages.showErrorDialog(message, CodeWithMeCommonBundle.message(titleKey))
    onClose?.invoke()
  }

  /**
   * Posted to the project with an empty title and the stopped-following text, without blocking.
   */
  fun showFollowingStoppedNotification(project: Project) =
    Notification("cwm.following.stopped", "", CodeWithMeCommonBundle.message("guest.following.stopped"), NotificationType.INFORMATION).notify(project)

  fun showGuestLimitReachedDialog(onClose: (() -> Unit)? = null) =
    showDialog("guest.connection.declined", CodeWithMeCommonBundle.message("guest.limit.reached"), onClose)

  fun showNoRetriesLeftDialog(onClose: (() -> Unit)? = null) =
    showDialog("guest.connection.lost", CodeWithMeCommonBundle.message("guest.no.retries.left"), onClose)

  /**
   * The caller's message is shown as is, with no bundle fallback.
   */
  fun showSessionNotFoundDialog(message: String, onClose: (() -> Unit)? = null) =
    showDialog("guest.session.not.found", message, onClose)

  /**
   * A null message falls back to the bundle's declined text; the title matches the guest-limit
   * dialog.
   */
  fun showCwmConnectionDeclinedDialog(message: String?, onClose: (() -> Unit)? = null) =
    showDialog("guest.connection.declined", message ?: CodeWithMeCommonBundle.message("guest.declined"), onClose)

  fun showFreeSessionEndedDialog(onClose: (() -> Unit)? = null) =
    showDialog("guest.session.ended", CodeWithMeCommonBundle.message("guest.free.session.ended"), onClose)

  fun showKickedByHostDialog(onClose: (() -> Unit)? = null) =
    showDialog("guest.session.ended", CodeWithMeCommonBundle.message("guest.kicked"), onClose)

  fun showSessionEndedByHostDialog(message: String?, onClose: (() -> Unit)? = null) =
    showDialog("guest.session.ended", message ?: CodeWithMeCommonBundle.message("guest.ended.by.host"), onClose)

  fun showCwmHostExitingDialog(message: String?, onClose: (() -> Unit)? = null) =
    showDialog("guest.session.ended", message ?: CodeWithMeCommonBundle.message("guest.host.exiting"), onClose)

  fun showCwmErrorDialog(message: String, onClose: (() -> Unit)? = null) =
    showDialog("guest.connection.error", message, onClose)
}
