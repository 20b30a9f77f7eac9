// Stand-in for the host's tracing over rd: a tracing context as the text map sent with a request or response, and back.
package com.jetbrains.rd.tracing

import com.jetbrains.rd.ide.model.RdRequestHolder
import com.jetbrains.rd.ide.model.RdTelemetryData
import io.opentelemetry.api.GlobalOpenTelemetry
import io.opentelemetry.context.Context
import io.opentelemetry.context.propagation.TextMapGetter

/** The context's tracing entries, as a propagator writes them. */
val Context.telemetryMap: Map<String, String>
  get() = HashMap<String, String>().also { map ->
    GlobalOpenTelemetry.getPropagators().textMapPropagator.inject(this, map) { carrier, key, value -> carrier!![key] = value }
  }

fun Map<String, String>.toModel(): RdTelemetryData = RdTelemetryData(this)

/** The tracing context the client sent with the request. */
val RdRequestHolder.remoteContext: Context
  get() = GlobalOpenTelemetry.getPropagators().textMapPropagator.extract(Context.root(), telemetry.entries, object : TextMapGetter<Map<String, String>> {
    override fun keys(carrier: Map<String, String>): Iterable<String> = carrier.keys
    override fun get(carrier: Map<String, String>?, key: String): String? = carrier?.get(key)
  })
