// Stand-in for the host's protocol model of the .NET (Core) runtime found in a process.
package com.jetbrains.rider.model

class GenericCoreClrRuntime : DotNetRuntime("CoreCLR")
