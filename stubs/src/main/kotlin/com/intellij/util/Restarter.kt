// Stand-in for the host's restarter: the arguments the IDE is started with again when it restarts.
package com.intellij.util

object Restarter {
  @Volatile var mainAppArgs: List<String> = emptyList()
    private set

  @JvmStatic fun setMainAppArgs(args: List<String>) { mainAppArgs = args.toList() }
}
