// Stand-in for the host's description of a loaded plug-in: its id.
package com.intellij.ide.plugins

import com.intellij.openapi.extensions.PluginId

interface IdeaPluginDescriptor {
  fun getPluginId(): PluginId
}
