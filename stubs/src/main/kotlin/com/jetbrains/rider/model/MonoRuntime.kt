// Stand-in for the host's protocol model of the Mono runtime found in a process.
package com.jetbrains.rider.model

class MonoRuntime : DotNetRuntime("Mono")
