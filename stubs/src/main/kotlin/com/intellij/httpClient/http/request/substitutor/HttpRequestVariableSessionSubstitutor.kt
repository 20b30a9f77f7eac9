// Stand-in for the HTTP client's variable substitutor of a request run.
package com.intellij.httpClient.http.request.substitutor

interface HttpRequestVariableSessionSubstitutor
