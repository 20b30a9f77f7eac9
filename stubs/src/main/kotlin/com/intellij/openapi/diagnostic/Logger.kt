// Stand-in for the host's logger: prints each message at info level and above to standard error; debug and trace print when the system property idea.log.debug is true.
package com.intellij.openapi.diagnostic

abstract class Logger {
  abstract val name: String
  open fun isDebugEnabled(): Boolean = System.getProperty("idea.log.debug") == "true"
  open fun isTraceEnabled(): Boolean = isDebugEnabled()
  /** The same flags in the property form that Kotlin callers use. */
  val isDebugEnabled: Boolean @JvmName("debugEnabled") get() = isDebugEnabled()
  val isTraceEnabled: Boolean @JvmName("traceEnabled") get() = isTraceEnabled()

  protected fun print(level: String, message: Any?, t: Throwable?) {
    System.err.println("[$level] $name: ${message ?: ""}")
    t?.printStackTrace()
  }

  @JvmOverloads fun trace(message: String?, t: Throwable? = null) { if (isTraceEnabled()) print("TRACE", message, t) }
  fun trace(t: Throwable) { if (isTraceEnabled()) print("TRACE", t.message, t) }
  @JvmOverloads fun debug(message: String?, t: Throwable? = null) { if (isDebugEnabled()) print("DEBUG", message, t) }
  fun debug(t: Throwable) { if (isDebugEnabled()) print("DEBUG", t.message, t) }
  @JvmOverloads fun info(message: String?, t: Throwable? = null) = print("INFO", message, t)
  fun info(t: Throwable) = print("INFO", t.message, t)
  @JvmOverloads fun warn(message: String?, t: Throwable? = null) = print("WARN", message, t)
  fun warn(t: Throwable) = print("WARN", t.message, t)
  @JvmOverloads fun error(message: String?, t: Throwable? = null) = print("ERROR", message, t)
  fun error(t: Throwable) = print("ERROR", t.message, t)
  fun error(message: String?, vararg details: String) = print("ERROR", (listOf(message) + details).joinToString("\n"), null)
  fun assertTrue(value: Boolean, message: Any? = null): Boolean {
    if (!value) print("ERROR", "Assertion failed: ${message ?: ""}", null)
    return value
  }

  companion object {
    @JvmStatic fun getInstance(name: String): Logger = object : Logger() { override val name = name }
    @JvmStatic fun getInstance(cls: Class<*>): Logger = getInstance("#" + cls.name)
  }
}

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)

fun logger(category: String): Logger = Logger.getInstance(category)

fun Any.thisLogger(): Logger = Logger.getInstance(javaClass)

inline fun Logger.debug(message: () -> String) { if (isDebugEnabled()) debug(message()) }

inline fun Logger.trace(message: () -> String) { if (isTraceEnabled()) trace(message()) }

inline fun Logger.debug(t: Throwable?, message: () -> String) { if (isDebugEnabled()) debug(message(), t) }

/** The result's value, or null after logging its failure to [logger]. */
fun <T> Result<T>.getOrLogException(logger: Logger): T? = onFailure { logger.error(it) }.getOrNull()

/** The logger of the file (class) that calls this. */
fun fileLogger(): Logger = Logger.getInstance(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).callerClass)
