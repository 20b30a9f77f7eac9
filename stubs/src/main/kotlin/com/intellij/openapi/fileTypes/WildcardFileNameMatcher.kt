// Stand-in for the host's file name pattern matcher: * stands for any characters, ? for one.
package com.intellij.openapi.fileTypes

class WildcardFileNameMatcher(val pattern: String) : FileNameMatcher {
  private val regex = Regex(pattern.split('*').joinToString(".*") { part -> part.split('?').joinToString(".") { Regex.escape(it) } })
  override fun acceptsCharSequence(fileName: CharSequence): Boolean = regex.matches(fileName)
  override fun toString(): String = pattern
}
