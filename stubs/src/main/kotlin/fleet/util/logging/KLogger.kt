// Stand-in for fleet's logger: lazy messages over the host's logger.
package fleet.util.logging

import com.intellij.openapi.diagnostic.Logger

class KLogger(val logger: Logger) {
  inline fun trace(message: () -> Any?) {
    if (logger.isTraceEnabled) logger.trace(message().toString())
  }

  inline fun warn(t: Throwable, message: () -> Any?) = logger.warn(message().toString(), t)
}
