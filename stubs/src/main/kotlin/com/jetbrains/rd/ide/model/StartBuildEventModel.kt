// Stand-in for the host's protocol model of the start of a build, with its descriptor and console.
package com.jetbrains.rd.ide.model

data class StartBuildEventModel(
  val buildDescriptor: BuildDescriptorModel, val consoleTextControlId: TextControlId?,
  override val buildId: Long, override val id: Long, override val parentId: Long?, override val eventTime: Long, override val message: String,
) : BuildEventModel()
