package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/** The JRE that runs a client. */
@Serializable
data class JreBuild(val version: String, val url: String? = null)
