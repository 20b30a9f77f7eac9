// Stand-in for the host's protocol model of a request for a trial license.
package com.jetbrains.rd.ide.model

import java.io.Serializable

data class IssueTrialLicenseParams(val consentOptions: List<String>, val productCode: String) : Serializable
