// Stand-in for the host's protocol model of the external application window host: a user-data entry the process gives a window.
package com.jetbrains.rd.ide.model

import java.io.Serializable

data class NewWindowUserData(val id: String, val value: String) : Serializable
