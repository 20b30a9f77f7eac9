// Stand-in for the host's request tracing: the tracer of remote development spans, their telemetry scope and the time on a client's clock.
package com.intellij.remoteDev.tracing

import com.intellij.platform.diagnostic.telemetry.Scope
import io.opentelemetry.api.GlobalOpenTelemetry
import io.opentelemetry.api.trace.Tracer

/** The time now, in nanoseconds, less [delta] (how far this clock is ahead of the other side's). */
fun currentTimeWithAdjustment(delta: Long): Long = System.currentTimeMillis() * 1_000_000 - delta

fun rdctTracer(): Tracer = GlobalOpenTelemetry.getTracer("rdct")

/** The telemetry scope of remote development. */
val RDCT: Scope = Scope("rdct")
