/*
 * Exposes the client account sign-in state for one client session and forwards account requests to
 * it over that session's protocol. Two mapped property views follow the model's auth data. Each
 * suspending method wraps its arguments into a model parameter object, awaits the remote call and
 * converts the reply with fromModel.
 */
package com.jetbrains.rdserver.jba

import com.intellij.ide.gdpr.Version
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.GetLicensesParams
import com.jetbrains.rd.ide.model.IssueTrialLicenseParams
import com.jetbrains.rd.ide.model.JbaInfoModel
import com.jetbrains.rd.ide.model.LoginParams
import com.jetbrains.rd.ide.model.RecordAgreementAcceptanceParams
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rd.platform.codeWithMe.jba.fromModel
import com.jetbrains.rd.platform.codeWithMe.jba.toModel
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.map
import com.jetbrains.rdserver.core.protocol

class BackendJbaInfoModelHost(private val session: ClientAppSession) {

  companion object {
    /**
     * One instance per session, since it is looked up as that session's service.
     */
    fun getInstance(session: ClientAppSession): BackendJbaInfoModelHost {
      return session.service<BackendJbaInfoModelHost>()
    }
  }

  /**
   * Read from the session protocol on each access; userData and idToken below take it once, at
   * construction.
   */
  private val jbaInfoModel: JbaInfoModel
    get() = session.protocol.jbaInfoModel

  /**
   * Null whenever the auth data or its user is null, and updates as the model's auth data changes.
   */
  val userData: IPropertyView<JBAccountInfoService.JBAData?> =
    jbaInfoModel.jbaAuthData.map { jbaAuthData -> jbaAuthData?.jbaUser?.let { fromModel(it) } }

  val idToken: IPropertyView<String?> = jbaInfoModel.jbaAuthData.map { jbaAuthData -> jbaAuthData?.idToken }

  suspend fun getServiceConfiguration(): JBAccountInfoService.JbaServiceConfiguration? =
    fromModel(jbaInfoModel.getServiceConfiguration.startSuspending(Unit))

  suspend fun performLogin(loginMode: JBAccountInfoService.LoginMode, authProviderId: String?): JBAccountInfoService.LoginResult? =
    fromModel(jbaInfoModel.performLogin.startSuspending(LoginParams(toModel(loginMode), authProviderId)))

  suspend fun getAvailableLicenses(productCode: String): JBAccountInfoService.LicenseListResult? =
    fromModel(jbaInfoModel.getAvailableLicenses.startSuspending(GetLicensesParams(productCode)))

  /**
   * The parameter object takes consent options before the product code, the reverse of this
   * method's order.
   */
  suspend fun issueTrialLicense(productCode: String, consentOptions: List<String>): JBAccountInfoService.LicenseListResult? =
    fromModel(jbaInfoModel.issueTrialLicense.startSuspending(IssueTrialLicenseParams(consentOptions, productCode)))

  /**
   * The accepted version crosses the protocol as its string form.
   */
  suspend fun recordAgreementAcceptance(productCode: String, documentName: String, acceptedVersion: Version): JBAccountInfoService.AgreementAcceptanceResult? =
    fromModel(jbaInfoModel.recordAgreementAcceptance.startSuspending(RecordAgreementAcceptanceParams(productCode, documentName, acceptedVersion.toString())))

}
