// Stand-in for the host's protocol model of a request for a product's licenses.
package com.jetbrains.rd.ide.model

import java.io.Serializable

data class GetLicensesParams(val productCode: String) : Serializable
