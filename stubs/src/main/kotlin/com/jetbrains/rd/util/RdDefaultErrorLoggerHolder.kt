// Stand-in for the rd framework's default error logger: the logger that framework code reports errors to.
package com.jetbrains.rd.util

import com.intellij.openapi.diagnostic.Logger

object RdDefaultErrorLoggerHolder {
  val defaultErrorLogger: Logger = Logger.getInstance("#com.jetbrains.rd.util.error")
}
