// Stand-in for the host's mod commands: the options changed (option name to new value).
package com.intellij.modcommand

data class ModUpdateSystemOptions(val options: Map<String, String>) : ModCommand
