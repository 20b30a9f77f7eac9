// Stand-in for the host's mod commands: a live template started at an offset of a file.
package com.intellij.modcommand

data class ModStartTemplate(val path: String, val offset: Int) : ModCommand
