package com.intellij.lang.javascript.service

/**
 * Runs the language service process; commands are sent only while it is started.
 */
interface JSLanguageServiceExecutor {
  val state: State

  enum class State { NOT_STARTED, STARTING, STARTED, STOPPED, FAILED }
}
