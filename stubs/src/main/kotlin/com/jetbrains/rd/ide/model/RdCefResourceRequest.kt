// Stand-in for the host's protocol model of the embedded browser: a request of a page's resource, from a frame.
package com.jetbrains.rd.ide.model

data class RdCefResourceRequest(val request: RdCefRequest, val frame: RdCefFrame?)
