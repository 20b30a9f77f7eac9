// Stand-in for the host's matcher of one exact file name.
package com.intellij.openapi.fileTypes

class ExactFileNameMatcher(val fileName: String) : FileNameMatcher {
  override fun acceptsCharSequence(fileName: CharSequence): Boolean = fileName.toString() == this.fileName
  override fun toString(): String = fileName
}
