// Stand-in for the host's telemetry manager: hands out the OpenTelemetry meter of a scope from the global OpenTelemetry instance.
package com.intellij.platform.diagnostic.telemetry

import io.opentelemetry.api.GlobalOpenTelemetry
import io.opentelemetry.api.metrics.Meter

object TelemetryManager {
  @JvmStatic fun getMeter(scope: Scope): Meter = GlobalOpenTelemetry.getMeter(scope.name)
}
