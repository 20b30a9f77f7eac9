package com.jetbrains.thinclient.reconnect

import com.intellij.openapi.extensions.PluginId
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.IProtocol

/** Whether the host has the plugin enabled. */
internal suspend fun IProtocol.isEnabled(pluginId: PluginId): Boolean =
  pluginId.idString in codeWithMeUnattendedHostControlModel.enabledPlugins.value

/** Whether the host's project is ready. */
internal suspend fun IProtocol.isProjectReady(): Boolean = codeWithMeUnattendedHostControlModel.projectReady.value
