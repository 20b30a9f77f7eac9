/*
 * Holds an announced server's socket port, name, priority and preview capability.
 */
package com.jetbrains.rider.noesis.lang.service

data class NoesisLspServer(
    val port: Int,
    val name: String,
    val priority: Int,
    val canRenderPreview: Boolean
)
