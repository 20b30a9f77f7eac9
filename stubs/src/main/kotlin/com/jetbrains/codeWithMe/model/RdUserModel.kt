// Stand-in for the host's session protocol model: a user of a shared session, with a name and the bucket of the user's color.
package com.jetbrains.codeWithMe.model

data class RdUserModel(val userId: RdUserId, val name: String, val colorBucket: Int)
