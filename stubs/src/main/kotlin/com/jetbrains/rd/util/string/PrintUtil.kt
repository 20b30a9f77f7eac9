// Stand-in for the host's rd printing of protocol models: the model's own text (protocol models here are data classes).
package com.jetbrains.rd.util.string

fun Any?.printToString(): String = toString()
