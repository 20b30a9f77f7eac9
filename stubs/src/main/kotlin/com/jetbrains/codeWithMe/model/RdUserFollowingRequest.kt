// Stand-in for the host's session protocol model: a request that a user follow the sender (forced: without asking).
package com.jetbrains.codeWithMe.model

data class RdUserFollowingRequest(val userId: RdUserId, val force: Boolean)
