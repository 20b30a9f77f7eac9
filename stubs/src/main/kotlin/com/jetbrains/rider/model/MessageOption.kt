// Stand-in for the host's protocol model of a message the backend asks the IDE to show.
package com.jetbrains.rider.model

data class MessageOption(val title: String, val message: String)
