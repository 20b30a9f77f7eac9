// Stand-in for the host's protocol model: a request done, with the patch it made (if any).
package com.jetbrains.rd.ide.model

data class RdSuccessResponse(val patch: RdPatch?, override val requestId: Long, val telemetry: RdTelemetryData? = null) : RdResponse()
