// Stand-in for the host's frontend information: the key under which the application keeps its frontend type.
package com.intellij.frontend

import com.intellij.openapi.util.Key

object FrontendApplicationInfo {
  @JvmField val frontendTypeDataKey: Key<FrontendType> = Key.create("frontendType")
}
