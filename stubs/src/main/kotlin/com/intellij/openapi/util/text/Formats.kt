// Stand-in for the host's text formatting helpers: a duration as hours, minutes, seconds and milliseconds.
package com.intellij.openapi.util.text

object Formats {
  @JvmStatic fun formatDuration(duration: java.time.Duration): String = formatDuration(duration.toMillis())

  @JvmStatic fun formatDuration(millis: Long): String {
    if (millis == 0L) return "0 ms"
    val parts = listOf(3_600_000L to "h", 60_000L to "m", 1000L to "s", 1L to "ms")
    var rest = millis
    return parts.mapNotNull { (unit, name) -> (rest / unit).takeIf { it > 0 }?.let { rest %= unit; "$it $name" } }.joinToString(" ")
  }
}
