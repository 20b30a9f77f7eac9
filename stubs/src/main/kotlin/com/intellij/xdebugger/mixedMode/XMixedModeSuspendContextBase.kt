// Stand-in for the host's suspend context of a mixed-mode session.
package com.intellij.xdebugger.mixedMode

import com.intellij.xdebugger.frame.XSuspendContext

abstract class XMixedModeSuspendContextBase : XSuspendContext()
