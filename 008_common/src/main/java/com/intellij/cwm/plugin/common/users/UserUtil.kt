package com.intellij.cwm.plugin.common.users

import com.intellij.codeWithMe.ClientId
import com.jetbrains.codeWithMe.model.RdUserModel

// The user this process runs for
fun RdUserModel.isMe(): Boolean = userId.clientIdValue == ClientId.current.value

@JvmName("isMeUser")
fun isMe(user: RdUserModel): Boolean = user.isMe()

// The host's user is the host's local client
val RdUserModel.isHost: Boolean get() = userId.clientIdValue == ClientId.localId.value

@JvmName("isHostUser")
fun isHost(user: RdUserModel): Boolean = user.isHost

// The host owns the shared project
fun isOwner(user: RdUserModel): Boolean = user.isHost

fun UserManager.getHost(): RdUserModel? = (listOfNotNull(me.value) + users).firstOrNull { it.isHost }
