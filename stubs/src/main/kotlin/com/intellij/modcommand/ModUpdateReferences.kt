// Stand-in for the host's mod commands: the references to a renamed element updated in a file.
package com.intellij.modcommand

data class ModUpdateReferences(val path: String, val oldText: String, val newText: String) : ModCommand
