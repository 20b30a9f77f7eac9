// Stand-in for the rd framework's logging helpers: an error with its cause.
package com.jetbrains.rd.util

import com.intellij.openapi.diagnostic.Logger

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun Logger.error(message: String?, throwable: Throwable?) = this.error(message, t = throwable)
