// Stand-in for the host's protocol model of the result of recording an agreement's acceptance.
package com.jetbrains.rd.ide.model

import java.io.Serializable

data class AgreementAcceptanceResultModel(val accepted: Boolean, val errorMessage: String?) : Serializable
