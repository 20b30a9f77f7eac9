// Stand-in for the host's session protocol model: the followed user handed the following on from one user to another.
package com.jetbrains.codeWithMe.model

data class RdUserFollowingRetarget(val fromUser: RdUserModel, val toUser: RdUserModel)
