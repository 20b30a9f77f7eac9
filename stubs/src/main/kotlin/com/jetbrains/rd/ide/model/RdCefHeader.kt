// Stand-in for the host's protocol model of the embedded browser: one header of a request or a response.
package com.jetbrains.rd.ide.model

data class RdCefHeader(val name: String, val value: String)
