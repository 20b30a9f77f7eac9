// Stand-in for the rd framework's logger factory: the loggers the framework logs to, by category.
package com.jetbrains.rd.util

import com.intellij.openapi.diagnostic.Logger

interface ILoggerFactory {
  fun getLogger(category: String): Logger
}
