// Stand-in for the host's protocol model of a .NET runtime found in a process.
package com.jetbrains.rider.model

abstract class DotNetRuntime(val name: String) {
  override fun toString(): String = name
}
