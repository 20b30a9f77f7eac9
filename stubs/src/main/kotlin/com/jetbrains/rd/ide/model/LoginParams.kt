// Stand-in for the host's protocol model of a login request: how to log in, with which provider.
package com.jetbrains.rd.ide.model

import java.io.Serializable

data class LoginParams(val loginMode: JbaLoginModeModel, val authProviderId: String?) : Serializable
