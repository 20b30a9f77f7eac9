// Stand-in for the host's result of a command line handed to a running IDE: an exit code and a message.
package com.intellij.ide

data class CliResult(val exitCode: Int, val message: String?) {
  companion object {
    @JvmField val OK: CliResult = CliResult(0, null)
  }
}
