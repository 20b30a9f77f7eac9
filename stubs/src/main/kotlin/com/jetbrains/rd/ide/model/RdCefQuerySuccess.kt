// Stand-in for the host's protocol model of the embedded browser: a query answered.
package com.jetbrains.rd.ide.model

data class RdCefQuerySuccess(val response: String?) : RdCefQueryResponse()
