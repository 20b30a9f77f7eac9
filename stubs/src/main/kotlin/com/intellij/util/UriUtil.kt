// Stand-in for the host's URI helpers.
package com.intellij.util

import java.net.URI

/** The parameters of this URI's query by name, as they are written (not decoded); a name without `=` has the value "". */
fun URI.getQueryParameters(): Map<String, String> =
  rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate { it.substringBefore('=') to it.substringAfter('=', "") }

/** The parameters in this URI's fragment (`#a=1&b=2`), by name, as they are written; a name without `=` has the value "". */
val URI.fragmentParameters: Map<String, String>
  get() = rawFragment.orEmpty().split('&').filter { it.isNotEmpty() }.associate { it.substringBefore('=') to it.substringAfter('=', "") }
