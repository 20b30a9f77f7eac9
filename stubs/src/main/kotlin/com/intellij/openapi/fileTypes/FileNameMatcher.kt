// Stand-in for the host's file name matchers: what file names a file type is associated with.
package com.intellij.openapi.fileTypes

interface FileNameMatcher {
  fun acceptsCharSequence(fileName: CharSequence): Boolean
}
