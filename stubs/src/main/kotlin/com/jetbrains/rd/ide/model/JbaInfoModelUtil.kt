// Stand-in for the host's account service model on a client's protocol (an extension of the protocol, created on first use).
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol

val IProtocol.jbaInfoModel: JbaInfoModel get() = getOrCreateExtension("jbaInfoModel") { JbaInfoModel() }
