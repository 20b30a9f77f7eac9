// Stand-in for the host's mod commands: a URL opened in the browser.
package com.intellij.modcommand

data class ModOpenUrl(val url: String) : ModCommand
