// Stand-in for the host's protocol model of the external application window host: what the process is started with: the ports of its two protocols (models, rendering)
// and the names its models are bound under.
package com.jetbrains.rd.ide.model

import java.io.Serializable

data class NewProcessParams(
  val port: Int,
  val renderPort: Int,
  val processControlFlowLinkName: String,
  val windowManagementLinkName: String,
  val appModelLinkName: String,
  val backgroundTasksModelLinkName: String,
) : Serializable
