// Stand-in for the host's account service: the signed-in user, the service configuration, logging in, licenses and agreements.
package com.intellij.ui

interface JBAccountInfoService {
  data class JBAData(val id: String, val loginName: String?, val email: String?, val presentableName: String?)

  data class JbaServiceConfiguration(val accountUrl: String?)

  enum class LoginMode { AUTO, BROWSER, MANUAL }

  data class LoginResult(val user: JBAData?, val errorMessage: String?)

  data class LicenseListResult(val licenseIds: List<String>, val errorMessage: String?)

  data class AgreementAcceptanceResult(val accepted: Boolean, val errorMessage: String?)
}
