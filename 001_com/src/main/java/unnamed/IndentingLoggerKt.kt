/*
 * Holds a shared platform logger and a five-slot array of nullable loggers.
 */
package unnamed

import com.intellij.openapi.diagnostic.Logger

val LOG: Logger = Logger.getInstance(VerboseIndentingLogger::class.java)
/**
 * Every slot starts null until something assigns it.
 */
var loggers: Array<VerboseIndentingLogger?> = arrayOfNulls<VerboseIndentingLogger?>(5)
