// Stand-in for the host's protocol model of the signed-in user of the account service.
package com.jetbrains.rd.ide.model

import java.io.Serializable

data class JbaUserModel(val id: String, val loginName: String?, val email: String?, val presentableName: String?) : Serializable
