// Stand-in for the host's protocol model of the external application window host: the process's report that its startup windows are ready.
package com.jetbrains.rd.ide.model

import java.io.Serializable

data class ExternalAppReadyInfo(val startupWindows: List<StartupWindowInfo>) : Serializable
