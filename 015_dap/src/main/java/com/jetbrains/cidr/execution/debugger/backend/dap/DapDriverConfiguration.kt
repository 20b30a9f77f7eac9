/*
 * Configures a debugger driver that speaks the Debug Adapter Protocol. It holds the project,
 * adapter id, launch options and attach flag, builds a DapDriver from this configuration, and
 * supplies an evaluation context and a plain-text console language for that driver.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap

import com.intellij.lang.Language
import com.intellij.openapi.fileTypes.PlainTextLanguage
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Expirable
import com.intellij.openapi.util.Pair
import com.intellij.openapi.util.UserDataHolderEx
import com.jetbrains.cidr.ArchitectureType
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration
import com.jetbrains.cidr.execution.debugger.backend.EvaluationContext
import com.jetbrains.cidr.execution.debugger.backend.LLFrame
import com.jetbrains.cidr.execution.debugger.backend.LLThread
import com.jetbrains.cidr.execution.debugger.backend.LLValue
import com.jetbrains.cidr.execution.debugger.backend.LLValueData
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
abstract class DapDriverConfiguration(
  val project: Project,
  val adapterId: String,
  val launchOptions: Map<String, Any>,
  val attach: Boolean = false,
) : DebuggerDriverConfiguration() {

  /**
   * Starts false and, unlike the constructor values, can be changed after construction.
   */
  var allowRequestCancellation: Boolean = false

  override val driverName: String get() = "DAP"

  override fun createDriver(
    handler: DebuggerDriver.Handler,
    architectureType: ArchitectureType,
  ): DapDriver {
    // The new driver gets this configuration along with the handler and the architecture.
    return DapDriver(handler, this, architectureType)
  }

  override fun createEvaluationContext(
    driver: DebuggerDriver,
    expirable: Expirable?,
    thread: LLThread,
    frame: LLFrame,
    cacheHolder: UserDataHolderEx,
  ): EvaluationContext? {
    return object : EvaluationContext(driver, expirable, thread, frame, cacheHolder) {
      /**
       * The rvalue is the value text in the pair's second element, so both data and the LLValue
       * are ignored.
       */
      override fun convertToRValue(data: LLValueData, nameAndValue: Pair<LLValue, String>): String {
        return nameAndValue.second
      }
    }
  }

  override val consoleLanguage: Language get() = PlainTextLanguage.INSTANCE
}
