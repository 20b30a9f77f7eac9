// Stand-in for the host's protocol model of the external application window host: a user-data entry a window sets later.
package com.jetbrains.rd.ide.model

import java.io.Serializable

data class WindowUserDataEntry(val key: String, val value: String) : Serializable
