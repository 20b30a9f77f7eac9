/*
 * Carries serializable connection settings, and only name is required.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/**
 * Null defaults let kotlinx serialization decode input that leaves these keys out.
 */
@Serializable
data class ConnectionParams2(
  val name: String,
  val title: String? = null,
  val path: String? = null,
  val host: String? = null,
  val user: String? = null,
  val token: String? = null
)
