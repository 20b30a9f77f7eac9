// Stand-in for the host's protocol model of the result of a login.
package com.jetbrains.rd.ide.model

import java.io.Serializable

data class LoginResultModel(val user: JbaUserModel?, val errorMessage: String?) : Serializable
