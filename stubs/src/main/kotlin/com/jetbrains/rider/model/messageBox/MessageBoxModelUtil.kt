// Stand-in for the host's message box model as an extension of a protocol.
package com.jetbrains.rider.model.messageBox

import com.jetbrains.rd.framework.IProtocol

val IProtocol.messageBoxModel: MessageBoxModel get() = getOrCreateExtension("messageBoxModel") { MessageBoxModel() }
