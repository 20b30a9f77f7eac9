// Stand-in for the host's diagnostics model on a client's protocol (an extension of the protocol, created on first use).
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol

val IProtocol.codeWithMeDiagnosticsModel: CodeWithMeDiagnosticsModel
  get() = getOrCreateExtension("codeWithMeDiagnosticsModel") { CodeWithMeDiagnosticsModel() }
