// Stand-in for the host's byte buffer helpers: the bytes left in a buffer, copied without moving its position.
package com.jetbrains.rd.platform.util

import java.nio.ByteBuffer

fun ByteBuffer.copyRemaining(): ByteArray = ByteArray(remaining()).also { duplicate().get(it) }
