// Stand-in for the host's request tracing: the time a client sent requests at, and its clock's difference to this one.
package com.intellij.remoteDev.tracing

class RequestTelemetryData(val timestamp: Long) {
  /** How far this clock is ahead of the client's, in nanoseconds. */
  val delta: Long = System.currentTimeMillis() * 1_000_000 - timestamp

  /** The time now on the client's clock, in nanoseconds. */
  fun deltaAdjustedTime(): Long = currentTimeWithAdjustment(delta)
}
