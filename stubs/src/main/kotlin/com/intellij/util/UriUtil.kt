// Stand-in for the host's URI helpers.
package com.intellij.util

import java.net.URI

/** The parameters of this URI's query by name, as they are written (not decoded); a name without `=` has the value "". */
fun URI.getQueryParameters(): Map<String, String> =
  rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate { it.substringBefore('=') to it.substringAfter('=', "") }
