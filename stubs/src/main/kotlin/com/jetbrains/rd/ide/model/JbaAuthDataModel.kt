// Stand-in for the host's protocol model of the account data a client holds: the user and its id token.
package com.jetbrains.rd.ide.model

import java.io.Serializable

data class JbaAuthDataModel(val jbaUser: JbaUserModel?, val idToken: String?) : Serializable
