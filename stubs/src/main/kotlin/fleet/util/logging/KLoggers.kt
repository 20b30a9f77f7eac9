// Stand-in for fleet's logger factory.
package fleet.util.logging

import com.intellij.openapi.diagnostic.Logger

object KLoggers {
  inline fun <reified T : Any> logger(): KLogger = KLogger(Logger.getInstance(T::class.java))
}
