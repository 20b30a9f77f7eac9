// Stand-in for the host's account service: the signed-in user, the service configuration, logging in, licenses and agreements.
package com.intellij.ui

/**
 * Declares only nested types here, while the IntelliJ Platform's interface also has methods, such
 * as getUserData for the signed-in user.
 */
interface JBAccountInfoService {
  data class JBAData(val id: String, val loginName: String?, val email: String?, val presentableName: String?)

  data class JbaServiceConfiguration(val accountUrl: String?) {
    var metaUrl: String? = null
      private set
    var connectUrl: String? = null
      private set
    var oauthProviders: List<JbaOAuthProvider> = emptyList()
      private set

    constructor(metaUrl: String?, connectUrl: String?, accountUrl: String?, oauthProviders: List<JbaOAuthProvider>) : this(accountUrl) {
      this.metaUrl = metaUrl
      this.connectUrl = connectUrl
      this.oauthProviders = oauthProviders
    }
  }

  data class JbaOAuthProvider(val name: String?, val clientId: String?, val clientSecret: String?, val workerUrl: String?)

  enum class LoginMode { AUTO, BROWSER, MANUAL }

  data class LoginResult(val user: JBAData?, val errorMessage: String?)

  data class LicenseListResult(val licenseIds: List<String>, val errorMessage: String?) {
    data class LicenseList(val licenses: List<JbaLicense>)
  }

  enum class LicenseKind { TRIAL, FREE, STANDARD }

  enum class LicenseeType { COMPANY, INDIVIDUAL, STUDENT, CLASSROOM, UNKNOWN }

  enum class LicensePack { ALL_PRODUCTS_PACK, DOTULTIMATE, STUDENT, NONE }

  data class JbaLicense(val code: String?, val licenseId: String?, val kind: LicenseKind?, val licenseeType: LicenseeType?,
                        val pack: LicensePack?, val licensedToName: String?, val expiresAt: java.time.Instant?)

  /** Told when the user signs in or out. */
  fun interface AuthStateListener {
    fun authStateChanged(accountData: JBAData?)

    companion object {
      @JvmField val TOPIC: com.intellij.util.messages.Topic<AuthStateListener> =
        com.intellij.util.messages.Topic("JBA auth state", AuthStateListener::class.java)
    }
  }

  data class AgreementAcceptanceResult(val accepted: Boolean, val errorMessage: String?)
}
