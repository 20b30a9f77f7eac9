package com.intellij.cwm.plugin.common

import com.intellij.openapi.util.registry.Registry

// Whether shared sessions are offered at all (on unless the registry key turns them off)
object CodeWithMeAvailabilityService {
  fun isAvailable(): Boolean = Registry.`is`("cwm.available", true)
}
