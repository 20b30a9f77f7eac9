// Stand-in for the HTTP client's session scope: what the requests run from one file share (per-file headers among them), kept as user data.
package com.intellij.httpClient.http.request.run

import com.intellij.openapi.util.UserDataHolderBase

class HttpClientSessionScope : UserDataHolderBase()
