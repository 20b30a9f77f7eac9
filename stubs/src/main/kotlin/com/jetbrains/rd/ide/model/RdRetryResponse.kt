// Stand-in for the host's protocol model: a request the client should send again.
package com.jetbrains.rd.ide.model

data class RdRetryResponse(val message: String?, val patch: RdPatch?, override val requestId: Long) : RdResponse()
