package com.jetbrains.rdserver.toolWindow

/**
 * The tool windows of client sessions. While a client's action runs against the tool window states the client saw when it started the action,
 * [actionTimestamps] holds those states' times by tool window id, and tool windows answer from the client's state instead of their own.
 */
object BackendToolWindowHost {
  private val currentActionTimestamps = ThreadLocal<Map<String, Long>?>()

  fun actionTimestamps(): Map<String, Long>? = currentActionTimestamps.get()
}
