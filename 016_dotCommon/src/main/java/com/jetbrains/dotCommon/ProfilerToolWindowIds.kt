/*
 * Holds the tool window identifier strings for the two profilers.
 */
package com.jetbrains.dotCommon

class ProfilerToolWindowIds {
    companion object {
        const val DOTMEMORY_TOOLWINDOW_ID = "dotMemory"
        const val DOTTRACE_TOOLWINDOW_ID = "dotTrace Profiler"
    }
}
