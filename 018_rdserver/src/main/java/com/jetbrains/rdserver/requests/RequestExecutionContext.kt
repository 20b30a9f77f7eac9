package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.remoteDev.tracing.RequestTelemetryData
import com.jetbrains.rd.util.lifetime.Lifetime

/** What the requests a client sent together run in: its session, their tracing data, and a lifetime that ends when they are done. */
class RequestExecutionContext(val appSession: ClientAppSession, val requestTelemetryData: RequestTelemetryData, val lifetime: Lifetime)
