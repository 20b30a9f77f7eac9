// Stand-in for the host's timeout setting of the session configuration: a duration in milliseconds.
package com.jetbrains.rd.platform.codeWithMe.common.config

data class TimeoutValue(val millis: Long)
