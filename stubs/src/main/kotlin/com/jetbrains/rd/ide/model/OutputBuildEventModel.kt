// Stand-in for the host's protocol model of build output.
package com.jetbrains.rd.ide.model

data class OutputBuildEventModel(
  val stdOut: Boolean,
  override val buildId: Long, override val id: Long, override val parentId: Long?, override val eventTime: Long, override val message: String,
) : BuildEventModel()
