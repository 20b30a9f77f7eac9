// Stand-in for the host's string helpers.
package com.intellij.openapi.util.text

object Strings {
  /** [s] with its ASCII letters in upper case (other letters stay as they are, whatever the locale). */
  @JvmStatic fun toUpperCase(s: String): String = buildString(s.length) { for (c in s) append(if (c in 'a'..'z') c - 32 else c) }
}
