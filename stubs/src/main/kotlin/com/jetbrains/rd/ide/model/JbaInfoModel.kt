// Stand-in for the host's protocol model of the account service that a client offers the backend: the client's account data,
// and calls the backend makes to it.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdProperty

class JbaInfoModel : RdBindableBase() {
  val jbaAuthData: RdProperty<JbaAuthDataModel?> = RdProperty(null)
  val getServiceConfiguration: RdCall<Unit, JbaServiceConfigurationModel?> = RdCall()
  val performLogin: RdCall<LoginParams, LoginResultModel?> = RdCall()
  val getAvailableLicenses: RdCall<GetLicensesParams, LicenseListResultModel?> = RdCall()
  val issueTrialLicense: RdCall<IssueTrialLicenseParams, LicenseListResultModel?> = RdCall()
  val recordAgreementAcceptance: RdCall<RecordAgreementAcceptanceParams, AgreementAcceptanceResultModel?> = RdCall()
}
