/*
 * Sealed root type for session states, so every implementation must sit in this package and
 * module.
 */
package com.jetbrains.rdserver.startup

sealed interface SessionState
