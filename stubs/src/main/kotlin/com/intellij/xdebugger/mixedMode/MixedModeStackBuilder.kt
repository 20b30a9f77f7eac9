// Stand-in for the host's builder of mixed (native and managed) stacks that a low-level mixed-mode process supplies.
package com.intellij.xdebugger.mixedMode

interface MixedModeStackBuilder
