package com.intellij.lang.typescript.tsconfig

import com.intellij.lang.javascript.psi.JSTypeUtils
import com.intellij.openapi.components.Service

/**
 * After configs change, what was computed from them (types, accessibility, the config of each file) is computed anew.
 */
@Service(Service.Level.PROJECT)
class TypeScriptConfigLibraryUpdater {
  fun queueToUpdate() {
    JSTypeUtils.getTypeInvalidationDependency().incModificationCount()
  }
}
