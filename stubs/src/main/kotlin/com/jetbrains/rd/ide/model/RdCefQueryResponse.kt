// Stand-in for the host's protocol model of the embedded browser: the answer to a query.
package com.jetbrains.rd.ide.model

abstract class RdCefQueryResponse
