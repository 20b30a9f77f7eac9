// Stand-in for the host's protocol model: a request that failed.
package com.jetbrains.rd.ide.model

data class RdFailureResponse(val message: String?, override val requestId: Long) : RdResponse()
