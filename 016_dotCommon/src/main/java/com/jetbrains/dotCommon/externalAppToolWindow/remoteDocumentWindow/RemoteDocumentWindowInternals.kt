package com.jetbrains.dotCommon.externalAppToolWindow.remoteDocumentWindow

import com.jetbrains.dotCommon.externalAppToolWindow.ui.RemoteWindow
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/**
 * What stays of a document window while its editors open and close again: its window and the lifetime of its file.
 */
data class RemoteDocumentWindowInternals(val remoteWindow: RemoteWindow, val fileLifetimeDef: LifetimeDefinition)
