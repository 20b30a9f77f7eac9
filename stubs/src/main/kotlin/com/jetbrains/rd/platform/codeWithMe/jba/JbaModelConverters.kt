// Stand-in for the host's conversions between the account service's values and their protocol models.
package com.jetbrains.rd.platform.codeWithMe.jba

import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.AgreementAcceptanceResultModel
import com.jetbrains.rd.ide.model.JbaLoginModeModel
import com.jetbrains.rd.ide.model.JbaServiceConfigurationModel
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.LoginResultModel

fun fromModel(model: JbaUserModel): JBAccountInfoService.JBAData =
  JBAccountInfoService.JBAData(model.id, model.loginName, model.email, model.presentableName)

fun fromModel(model: JbaServiceConfigurationModel?): JBAccountInfoService.JbaServiceConfiguration? =
  model?.let { JBAccountInfoService.JbaServiceConfiguration(it.accountUrl) }

fun fromModel(model: LoginResultModel?): JBAccountInfoService.LoginResult? =
  model?.let { JBAccountInfoService.LoginResult(it.user?.let(::fromModel), it.errorMessage) }

fun fromModel(model: LicenseListResultModel?): JBAccountInfoService.LicenseListResult? =
  model?.let { JBAccountInfoService.LicenseListResult(it.licenseIds, it.errorMessage) }

fun fromModel(model: AgreementAcceptanceResultModel?): JBAccountInfoService.AgreementAcceptanceResult? =
  model?.let { JBAccountInfoService.AgreementAcceptanceResult(it.accepted, it.errorMessage) }

fun toModel(mode: JBAccountInfoService.LoginMode): JbaLoginModeModel = when (mode) {
  JBAccountInfoService.LoginMode.AUTO -> JbaLoginModeModel.Auto
  JBAccountInfoService.LoginMode.BROWSER -> JbaLoginModeModel.Browser
  JBAccountInfoService.LoginMode.MANUAL -> JbaLoginModeModel.Manual
}
