// Stand-in for the host's information on the running build: a release build, not an early access one.
package com.intellij.openapi.application.impl

class ApplicationInfoImpl {
  val isEAP: Boolean = false

  companion object {
    private val instance = ApplicationInfoImpl()
    @JvmStatic fun getShadowInstance(): ApplicationInfoImpl = instance
  }
}
