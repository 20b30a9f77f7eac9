package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/** A host a connection reaches. */
@Serializable
data class Host(val address: String, val port: Int? = null)
