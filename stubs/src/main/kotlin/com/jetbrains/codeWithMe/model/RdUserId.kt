// Stand-in for the host's session protocol model: the id of a user of a shared session (the user's client id).
package com.jetbrains.codeWithMe.model

data class RdUserId(val clientIdValue: String)
