// Stand-in for the host's module settings: the SDK the module uses (none unless one is set).
package com.intellij.openapi.roots

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.module.Module
import com.intellij.openapi.projectRoots.Sdk

@Service(Service.Level.PROJECT)
class ModuleRootManager {
  @Volatile var sdk: Sdk? = null

  companion object {
    @JvmStatic fun getInstance(module: Module): ModuleRootManager = module.service()
  }
}
