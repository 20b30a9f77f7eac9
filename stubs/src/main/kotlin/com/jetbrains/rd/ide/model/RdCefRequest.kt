// Stand-in for the host's protocol model of the embedded browser: a request of a page, with its post data.
package com.jetbrains.rd.ide.model

data class RdCefRequest(val url: String, val method: String, val headers: List<RdCefHeader>, val postData: ByteArray?)
