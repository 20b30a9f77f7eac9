/*
 * Describes a configuration section holding read, write and idle timeouts, each readable as a
 * TimeoutValue.
 */
package com.jetbrains.rdserver.timeouts

import com.jetbrains.rd.platform.codeWithMe.common.config.ConfigSection
import com.jetbrains.rd.platform.codeWithMe.common.config.TimeoutValue

interface TimeoutConfig : ConfigSection {
  val readTimeout: TimeoutValue
  val writeTimeout: TimeoutValue
  val idleTimeout: TimeoutValue
  /**
   * Setters take a bare Long duration rather than a TimeoutValue.
   */
  fun setReadTimeout(duration: Long)
  fun setWriteTimeout(duration: Long)
  fun setIdleTimeout(duration: Long)
}
