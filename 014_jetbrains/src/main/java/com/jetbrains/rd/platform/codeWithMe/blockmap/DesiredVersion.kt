package com.jetbrains.rd.platform.codeWithMe.blockmap

/** The release to merge into a directory: the location its versions are published under, and the version. */
data class DesiredVersion(val baseUrl: String, val version: String)
