// Stand-in for the host's mod commands: ranges of a file highlighted.
package com.intellij.modcommand

data class ModHighlight(val path: String, val ranges: List<IntRange>) : ModCommand
