// Stand-in for the host's protocol model of how the dynamic program analysis collects: in the run and debug sessions the IDE starts, or
// from every .NET process of the machine.
package com.jetbrains.rider.model

enum class DpaCollectorMode { IdeSessions, AllProcesses }
