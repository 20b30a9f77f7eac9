// Stand-in for the host's unattended host control model on a client's protocol (an extension of the protocol, created on first use).
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol

val IProtocol.codeWithMeUnattendedHostControlModel: CodeWithMeUnattendedHostControlModel
  get() = getOrCreateExtension("codeWithMeUnattendedHostControlModel") { CodeWithMeUnattendedHostControlModel() }
