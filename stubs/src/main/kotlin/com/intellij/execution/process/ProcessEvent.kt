// Stand-in for the host's process event: the handler it came from, a piece of output text or the exit code.
package com.intellij.execution.process

class ProcessEvent @JvmOverloads constructor(val processHandler: ProcessHandler, val text: String? = null, val exitCode: Int = 0)
