// Stand-in for the host's protocol model of one dialog: its title and message.
package com.jetbrains.rider.model.dialog

import java.io.Serializable

data class DialogInfo(val title: String, val message: String) : Serializable
