// Stand-in for the host's notification balloon: notifying prints it to standard output (the IDE shows it in a balloon and keeps
// it in its notification list until it expires).
package com.intellij.notification

import com.intellij.openapi.project.Project

open class Notification(val groupId: String, val title: String, val content: String, val type: NotificationType) {
  @Volatile var isExpired: Boolean = false
    private set

  /** The actions its balloon offers, in the order they were added. */
  val actions: MutableList<NotificationAction> = mutableListOf()

  fun addAction(action: NotificationAction): Notification = apply { actions += action }

  open fun notify(project: Project?) {
    println("[notification ${type.name.lowercase()}] ${title.ifEmpty { groupId }}: $content${actions.joinToString("") { " [${it.text}]" }}")
  }

  open fun expire() { isExpired = true }
}
