// Stand-in for the host's LLDB configuration: the LLDB driver on lldb (`-Dlldb.path=…`, else the lldb of the installed lldb 19).
package com.jetbrains.cidr.execution.debugger.backend.lldb

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.lang.Language
import com.intellij.openapi.fileTypes.PlainTextLanguage
import com.intellij.openapi.util.Expirable
import com.intellij.openapi.util.UserDataHolderEx
import com.jetbrains.cidr.ArchitectureType
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration
import com.jetbrains.cidr.execution.debugger.backend.EvaluationContext
import com.jetbrains.cidr.execution.debugger.backend.LLFrame
import com.jetbrains.cidr.execution.debugger.backend.LLThread
import com.jetbrains.cidr.execution.debugger.backend.LLValue
import com.jetbrains.cidr.execution.debugger.backend.LLValueData
import com.intellij.openapi.util.Pair

open class LLDBDriverConfiguration : DebuggerDriverConfiguration() {
  override val driverName: String get() = "LLDB"

  override fun createDriver(handler: DebuggerDriver.Handler, architectureType: ArchitectureType): DebuggerDriver =
    LLDBDriver(handler, this, architectureType)

  /**
   * Unlike the host, which starts the front-end process shipped with its bundled LLDB, this stub
   * runs a plain lldb command line and does not read any .lldbinit file.
   */
  override fun createDriverCommandLine(driver: DebuggerDriver, architectureType: ArchitectureType): GeneralCommandLine =
    GeneralCommandLine(System.getProperty("lldb.path") ?: "/usr/lib/llvm-19/bin/lldb", "--no-lldbinit")

  override fun createEvaluationContext(
    driver: DebuggerDriver,
    expirable: Expirable?,
    thread: LLThread,
    frame: LLFrame,
    cacheHolder: UserDataHolderEx,
  ): EvaluationContext? = object : EvaluationContext(driver, expirable, thread, frame, cacheHolder) {
    override fun convertToRValue(data: LLValueData, nameAndValue: Pair<LLValue, String>): String = data.value
  }

  override val consoleLanguage: Language get() = PlainTextLanguage.INSTANCE
}
