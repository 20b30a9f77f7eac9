// Stand-in for the host's protocol model of the account service configuration.
package com.jetbrains.rd.ide.model

import java.io.Serializable

data class JbaServiceConfigurationModel(val accountUrl: String?) : Serializable
