// Stand-in for the host's listener of plug-ins loaded and unloaded while the IDE runs.
package com.intellij.ide.plugins

interface DynamicPluginListener {
  fun pluginLoaded(pluginDescriptor: IdeaPluginDescriptor) {}
  fun pluginUnloaded(pluginDescriptor: IdeaPluginDescriptor, isUpdate: Boolean) {}
}
