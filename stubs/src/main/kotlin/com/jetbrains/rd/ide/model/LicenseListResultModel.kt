// Stand-in for the host's protocol model of a list of licenses.
package com.jetbrains.rd.ide.model

import java.io.Serializable

data class LicenseListResultModel(val licenseIds: List<String>, val errorMessage: String?) : Serializable
