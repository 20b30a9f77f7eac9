/*
 * Builds per-user menu actions. Each is titled from a bundle key with the user's name and, when
 * performed, calls one UserManager operation. The group gathers whatever actions the manager
 * creates for that user.
 */
package com.intellij.cwm.plugin.common.toolbar

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.jetbrains.codeWithMe.model.RdUserModel

/**
 * The user's name is the key's first parameter and is read once, when the action is built.
 */
private fun userAction(key: String, user: RdUserModel, perform: () -> Unit): AnAction =
  object : AnAction(CodeWithMeCommonBundle.message(key, user.name)) {
    override fun actionPerformed(e: AnActionEvent) = perform()
  }

fun createJumpToAction(userManager: UserManager, user: RdUserModel): AnAction =
  userAction("action.jump.to", user) { userManager.jumpTo(user) }

fun createFollowAction(userManager: UserManager, user: RdUserModel): AnAction =
  userAction("action.follow", user) { userManager.startFollowing(user) }

/**
 * Stops following or full sync alike; the user is used only for the title.
 */
fun createStopFollowingAction(userManager: UserManager, user: RdUserModel): AnAction =
  userAction("action.stop.following", user) { userManager.stopFollowingOrSync() }

fun createFullSyncAction(userManager: UserManager, user: RdUserModel): AnAction =
  userAction("action.full.sync", user) { startFullSync(userManager, user) }

// Full sync: this user follows [user] and asks [user] to follow back
fun startFullSync(userManager: UserManager, user: RdUserModel) {
  // Following starts before the request to follow back is sent.
  userManager.startFollowing(user)
  userManager.requestFollowing(user, true)
}

/**
 * Spreads the manager's list into a group built once, so later changes to the list are not seen.
 */
fun createActionGroup(userManager: UserManager, user: RdUserModel): ActionGroup =
  DefaultActionGroup(*userManager.createUserActions(user).toTypedArray())
