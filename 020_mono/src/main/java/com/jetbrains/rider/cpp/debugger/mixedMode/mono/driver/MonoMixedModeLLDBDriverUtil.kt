package com.jetbrains.rider.cpp.debugger.mixedMode.mono.driver

import com.intellij.openapi.diagnostic.Logger
import com.intellij.xdebugger.impl.mixedmode.isMixedModeHighProcessReady

private val logger = Logger.getInstance(MonoMixedMonoLLDBDriver::class.java)

/** Stops the whole process; [swallowStop]: the stop is only a state, not an event the session sees. */
fun stopWholeProcess(driver: MonoMixedMonoLLDBDriver, swallowStop: Boolean): Boolean = driver.driverSupport.stopWhileProcess(swallowStop)

/** Lets the process run for the debugger's own sake (the session still stands still), and waits until it runs. */
fun MonoMixedMonoLLDBDriver.resumeAndWaitSilent() = driverSupport.resumeAndWaitSilent()

@JvmName("resumeAndWaitSilentOf")
fun resumeAndWaitSilent(driver: MonoMixedMonoLLDBDriver) = driver.resumeAndWaitSilent()

/** Lets every thread run except those of [exceptThreads] (by tid), which stay frozen; [silent]: a resume the session does not see. */
fun MonoMixedMonoLLDBDriver.continueAllThreads(exceptThreads: Set<Long>, silent: Boolean) {
  for (thread in threads) {
    if (thread.tid in exceptThreads) freezeThread(thread) else unfreezeThread(thread)
  }
  if (silent) resumeAndWaitSilent() else resume()
}

fun <R> MonoMixedMonoLLDBDriver.withSuspendedProcess(resumeDebuggerThreads: Boolean = true, f: () -> R): R =
  withSuspendedProcessInternal(this, resumeDebuggerThreads, useLLDBBackendQueryKind = true, f = f)

/**
 * Runs [f] while the whole process stands still. Once the managed process is ready, its debugger service threads run while the
 * session stands still: then the process is stopped first (a stop the session does not see), and with [resumeDebuggerThreads]
 * those threads run on afterwards. [useLLDBBackendQueryKind]: the stop serves a query of the LLDB backend (for the log).
 */
fun <R> withSuspendedProcessInternal(driver: MonoMixedMonoLLDBDriver, resumeDebuggerThreads: Boolean, useLLDBBackendQueryKind: Boolean, f: () -> R): R {
  if (!isMixedModeHighProcessReady(driver.driverSupport.session) || driver.isProcessSuspended()) return f()
  logger.debug("Stopping the process for ${if (useLLDBBackendQueryKind) "an LLDB backend query" else "a debugger query"}")
  stopWholeProcess(driver, true)
  try {
    return f()
  }
  finally {
    if (resumeDebuggerThreads) driver.resumeManagedDebuggerServiceThreadsSilent()
  }
}
