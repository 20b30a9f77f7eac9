// Stand-in for the host's protocol model of the acceptance of an agreement document's version.
package com.jetbrains.rd.ide.model

import java.io.Serializable

data class RecordAgreementAcceptanceParams(val productCode: String, val documentName: String, val acceptedVersion: String) : Serializable
