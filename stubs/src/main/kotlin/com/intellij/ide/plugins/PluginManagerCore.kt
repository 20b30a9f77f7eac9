// Stand-in for the host's plugin manager: whether the IDE runs from its sources (a development run: system property idea.is.running.from.sources).
package com.intellij.ide.plugins

object PluginManagerCore {
  @JvmStatic fun isRunningFromSources(): Boolean = System.getProperty("idea.is.running.from.sources").toBoolean()
}
