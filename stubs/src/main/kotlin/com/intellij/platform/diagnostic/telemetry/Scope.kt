// Stand-in for the host's telemetry scope: the name under which a subsystem's meters and tracers are created.
package com.intellij.platform.diagnostic.telemetry

data class Scope(val name: String)
