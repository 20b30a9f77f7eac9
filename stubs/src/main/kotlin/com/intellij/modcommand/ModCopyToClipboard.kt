// Stand-in for the host's mod commands: text copied to the clipboard.
package com.intellij.modcommand

data class ModCopyToClipboard(val content: String) : ModCommand
