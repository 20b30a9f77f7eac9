// Stand-in for the code completion plug-in's privacy-aware string: text from the user's files, handed around without being logged.
package com.intellij.fullLine.api

interface PStringEx {
  val string: String
}
