/*
 * Carries the preview render size and time; the time defaults to zero.
 */
package com.jetbrains.rider.noesis.lang.service

@Suppress("PropertyName")
data class NoesisLspXamlRunDiagnosticsParams(
    val previewRenderWidth: Int,
    val previewRenderHeight: Int,
    val previewRenderTime: Int = 0
) {
}
