// Stand-in for an obfuscated host exception (real name unknown): a fatal failure of a client connection.
package com.jetbrains.rd.platform.codeWithMe.v.m

open class Q(message: String?, cause: Throwable? = null) : Exception(message, cause)
