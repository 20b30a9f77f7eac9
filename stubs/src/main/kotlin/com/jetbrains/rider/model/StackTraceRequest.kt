// Stand-in for the host's protocol model of a stack trace the backend asks the IDE to show, with its title.
package com.jetbrains.rider.model

data class StackTraceRequest(val title: String, val stackTrace: String)
