// Stand-in for the host's process handler: holds the listeners and tells them of start, output, termination and detachment.
package com.intellij.execution.process

import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolderBase
import java.util.concurrent.CopyOnWriteArrayList

abstract class ProcessHandler : UserDataHolderBase() {
  private val listeners = CopyOnWriteArrayList<ProcessListener>()
  @Volatile var isStartNotified: Boolean = false
    private set
  @Volatile var isProcessTerminating: Boolean = false
    private set
  @Volatile var isProcessTerminated: Boolean = false
    private set
  @Volatile var exitCode: Int? = null
    private set

  fun addProcessListener(listener: ProcessListener) { listeners.add(listener) }
  fun removeProcessListener(listener: ProcessListener) { listeners.remove(listener) }

  protected abstract fun destroyProcessImpl()
  protected abstract fun detachProcessImpl()
  /** Begins watching the process: called once, after the listeners have been told of the start. */
  protected open fun startWatching() {}

  open fun startNotify() {
    if (isStartNotified) return
    isStartNotified = true
    listeners.forEach { it.startNotified(ProcessEvent(this)) }
    startWatching()
  }

  fun destroyProcess() {
    if (isProcessTerminated || isProcessTerminating) return
    isProcessTerminating = true
    listeners.forEach { it.processWillTerminate(ProcessEvent(this), true) }
    destroyProcessImpl()
  }

  fun detachProcess() {
    if (isProcessTerminated) return
    listeners.forEach { it.processWillTerminate(ProcessEvent(this), false) }
    detachProcessImpl()
  }

  fun notifyTextAvailable(text: String, outputType: Key<*>) {
    listeners.forEach { it.onTextAvailable(ProcessEvent(this, text), outputType) }
  }

  /** The process has ended (or was let go): the listeners learn the exit code once. */
  protected fun notifyProcessTerminated(exitCode: Int) {
    synchronized(this) {
      if (isProcessTerminated) return
      this.exitCode = exitCode
      isProcessTerminated = true
    }
    listeners.forEach { it.processTerminated(ProcessEvent(this, null, exitCode)) }
  }
}
