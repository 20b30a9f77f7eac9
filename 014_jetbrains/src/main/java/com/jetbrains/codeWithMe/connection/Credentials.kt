package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/** Who connects. */
@Serializable
data class Credentials(val user: String, val token: String? = null)
