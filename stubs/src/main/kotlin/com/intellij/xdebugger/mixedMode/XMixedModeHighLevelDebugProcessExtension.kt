// Stand-in for the host's mixed-mode part of the high-level (managed) debug process.
package com.intellij.xdebugger.mixedMode

interface XMixedModeHighLevelDebugProcessExtension : XMixedModeDebugProcessExtension
