// Stand-in for the host's debugger configuration: it names a driver, creates it with the command line of its debugger
// process, and supplies the evaluation context and console language.
package com.jetbrains.cidr.execution.debugger.backend

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.lang.Language
import com.intellij.openapi.util.Expirable
import com.intellij.openapi.util.UserDataHolderEx
import com.jetbrains.cidr.ArchitectureType

abstract class DebuggerDriverConfiguration {
  abstract val driverName: String

  abstract fun createDriver(handler: DebuggerDriver.Handler, architectureType: ArchitectureType): DebuggerDriver

  /** The debugger process (a debug adapter, lldb, …) that the driver starts and talks to. */
  abstract fun createDriverCommandLine(driver: DebuggerDriver, architectureType: ArchitectureType): GeneralCommandLine

  abstract fun createEvaluationContext(
    driver: DebuggerDriver,
    expirable: Expirable?,
    thread: LLThread,
    frame: LLFrame,
    cacheHolder: UserDataHolderEx,
  ): EvaluationContext?

  abstract val consoleLanguage: Language
}
