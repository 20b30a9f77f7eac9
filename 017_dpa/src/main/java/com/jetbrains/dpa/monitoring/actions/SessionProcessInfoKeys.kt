package com.jetbrains.dpa.monitoring.actions

import com.intellij.openapi.util.Key
import com.jetbrains.dpa.monitoring.ProcessInfo
import com.jetbrains.rd.util.reactive.IProperty

/**
 * The monitoring tool window's component keeps under this key the process of the session it shows (null while none).
 */
val SESSION_PROCESS_INFO_USER_DATA: Key<IProperty<ProcessInfo?>> = Key.create("dpa.monitoring.session.processInfo")
