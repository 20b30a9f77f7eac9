// Stand-in for the host's advice on debugger settings changes.
package com.intellij.xdebugger.impl.util

import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.impl.XDebugSessionImpl

fun XDebugSession.adviseOnSettingsChanged(listener: () -> Unit) {
  (this as XDebugSessionImpl).settingsListeners += listener
}
