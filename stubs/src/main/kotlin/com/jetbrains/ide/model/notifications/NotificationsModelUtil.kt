// Stand-in for the host's notifications model as an extension of a protocol.
package com.jetbrains.ide.model.notifications

import com.jetbrains.rd.framework.IProtocol

val IProtocol.notificationsModel: NotificationsModel get() = getOrCreateExtension("notificationsModel") { NotificationsModel() }
