/*
 * Inflates zlib data into a buffer of known size and fails unless the stream ends exactly at the
 * buffer's end.
 */
package com.jetbrains.rd.platform.codeWithMe.blockmap.misc

import java.util.zip.DataFormatException
import java.util.zip.Inflater

/** Inflates [source] into [target], which must be exactly the size of the inflated data. */
fun decompress(source: ByteArray, target: ByteArray) {
  val inflater = Inflater()
  try {
    inflater.setInput(source)
    var length = 0
    while (length < target.size && !inflater.finished()) {
      val n = inflater.inflate(target, length, target.size - length)
      // If no bytes come out while the inflater needs input or a dictionary, nothing more can be
      // read, and breaking ends the loop.
      if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break
      length += n
    }
    // For a 100-byte target and data that inflates to 120 bytes, length is 100 but the stream is
    // not finished, so this throws.
    if (length != target.size || !inflater.finished()) {
      throw DataFormatException("Inflated $length bytes, expected ${target.size}")
    }
  }
  finally {
    inflater.end()
  }
}
