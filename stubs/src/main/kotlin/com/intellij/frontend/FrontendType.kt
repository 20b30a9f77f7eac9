// Stand-in for the host's kind of frontend: a remote development client (with whether its wire is secured).
package com.intellij.frontend

sealed class FrontendType {
  data class RemoteDev(val isSecured: Boolean) : FrontendType()
}
