// Stand-in for the host's protocol model of the .NET Framework runtime found in a process.
package com.jetbrains.rider.model

class DesktopClrRuntime : DotNetRuntime("CLR")
