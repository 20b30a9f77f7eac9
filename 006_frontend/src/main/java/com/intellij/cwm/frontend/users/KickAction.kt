/*
 * Builds a menu action titled with the user's name. When performed, it fires the unattended host
 * session's kick signal for that user.
 */
package com.intellij.cwm.frontend.users

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.thinclient.unattendedHost.UnattendedHostSessionModel

// Asks the unattended host to remove the user from its session
fun createKickAction(session: UnattendedHostSessionModel, user: RdUserModel): AnAction =
  object : AnAction(CodeWithMeCommonBundle.message("action.kick", user.name)) {
    // The signal carries only the user's id, not the whole user model.
    override fun actionPerformed(e: AnActionEvent) = session.kickUser.fire(user.userId)
  }
