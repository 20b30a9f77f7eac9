// Stand-in for the host's protocol model: a client request with its id and tracing context.
package com.jetbrains.rd.ide.model

class RdRequestHolder(val request: RdRequest, val requestId: Long, val telemetry: RdTelemetryData = RdTelemetryData(emptyMap()))
