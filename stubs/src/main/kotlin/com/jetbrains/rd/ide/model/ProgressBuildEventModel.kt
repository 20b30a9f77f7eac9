// Stand-in for the host's protocol model of build progress.
package com.jetbrains.rd.ide.model

data class ProgressBuildEventModel(
  val total: Long, val progress: Long, val unit: String,
  override val buildId: Long, override val id: Long, override val parentId: Long?, override val eventTime: Long, override val message: String,
) : BuildEventModel()
