// Stand-in for the host's builder of a process console; a debug process is handed one.
package com.intellij.execution.filters

abstract class TextConsoleBuilder
