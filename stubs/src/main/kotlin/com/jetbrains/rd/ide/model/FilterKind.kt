// Stand-in for the host's protocol model of console filters: which filters to run on console text.
package com.jetbrains.rd.ide.model

enum class FilterKind { StackTrace, Console, All }
