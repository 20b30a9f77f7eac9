// Stand-in for the host's protocol model of when the monitoring tool starts monitoring a process: never, always, or for debugged ones.
package com.jetbrains.rider.model

enum class MonitoringStartMode { Disabled, Always, OnDebug }
