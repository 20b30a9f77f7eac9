// Stand-in for the host's protocol model of the .NET Core runtime of a UWP application.
package com.jetbrains.rider.model

class UwpCoreClrRuntime : DotNetRuntime("UWP CoreCLR")
