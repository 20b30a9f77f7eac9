// Stand-in for the host's protocol model of tracing: the entries of a tracing context.
package com.jetbrains.rd.ide.model

data class RdTelemetryData(val entries: Map<String, String>)
