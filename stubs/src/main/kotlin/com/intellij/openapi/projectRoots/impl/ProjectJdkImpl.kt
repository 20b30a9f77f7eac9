// Stand-in for the host's SDK entry as the SDK table holds it.
package com.intellij.openapi.projectRoots.impl

import com.intellij.openapi.projectRoots.Sdk

class ProjectJdkImpl(override val name: String, override val homePath: String?) : Sdk {
  override fun toString(): String = "$name ($homePath)"
}
