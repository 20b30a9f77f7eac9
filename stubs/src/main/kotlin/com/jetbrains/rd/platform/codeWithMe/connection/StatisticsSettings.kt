// Stand-in for the platform's usage statistics settings: whether statistics are sent (off unless the system property
// idea.statistics.enabled says true).
package com.jetbrains.rd.platform.codeWithMe.connection

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

@Service
class StatisticsSettings {
  fun isEnabled(): Boolean = System.getProperty("idea.statistics.enabled").toBoolean()

  companion object {
    @JvmStatic fun getInstance(): StatisticsSettings = service()
  }
}
