// Stand-in for the host's output kinds of a process: its standard output, its error output and the host's own lines.
package com.intellij.execution.process

import com.intellij.openapi.util.Key

object ProcessOutputTypes {
  @JvmField val STDOUT: Key<Any> = Key("stdout")
  @JvmField val STDERR: Key<Any> = Key("stderr")
  @JvmField val SYSTEM: Key<Any> = Key("system")
}
