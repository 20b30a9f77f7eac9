// Stand-in for the host's protocol model of the embedded browser: a query that failed, with its error code and message.
package com.jetbrains.rd.ide.model

data class RdCefQueryFailure(val errorCode: Int, val errorMessage: String?) : RdCefQueryResponse()
