/*
 * Describes a serializable client bundle: id, version, client and JRE URLs, capability entries and
 * optional host files.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/**
 * Properties without defaults must appear in serialized input, even nullable ones; the ERROR-level
 * deprecated fields still serialize, but referencing them from Kotlin fails to compile.
 */
@Serializable
public data class ClientBundle(
    val id: String,
    val version: String,
    val compatibleClientUrl: String,
    @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
    val clientUrl: String?,
    val compatibleJreUrl: String?,
    val entries: Set<Capability>,
    val files: List<Host>? = null,
    @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
    val jreUrl: String? = null,
    val jreUrlOverride: String? = null
) {

    public companion object {
    }
}
