// Stand-in for the host's mod commands: a command that does nothing.
package com.intellij.modcommand

object ModNothing : ModCommand
