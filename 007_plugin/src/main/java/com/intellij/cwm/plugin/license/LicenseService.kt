package com.intellij.cwm.plugin.license

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

// The licence of the plugin, per project
@Service(Service.Level.PROJECT)
class LicenseService(val project: Project) {
  companion object {
    // The products whose licence covers the plugin
    val productCodes: List<String> get() = listOf(LicenseVerifier.productCode)
  }
}
