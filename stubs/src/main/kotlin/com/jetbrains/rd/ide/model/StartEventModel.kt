// Stand-in for the host's protocol model of the start of a build step.
package com.jetbrains.rd.ide.model

data class StartEventModel(
  override val buildId: Long, override val id: Long, override val parentId: Long?, override val eventTime: Long, override val message: String,
) : BuildEventModel()
