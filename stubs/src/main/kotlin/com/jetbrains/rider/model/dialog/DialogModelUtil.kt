// Stand-in for the host's dialog model as an extension of a protocol.
package com.jetbrains.rider.model.dialog

import com.jetbrains.rd.framework.IProtocol

val IProtocol.dialogModel: DialogModel get() = getOrCreateExtension("dialogModel") { DialogModel() }
