// Stand-in for the host's embedded-browser helper: the bytes of a request's post data, all elements joined.
package com.jetbrains.rd.platform.codeWithMe.cef

import org.cef.network.CefPostData
import org.cef.network.CefPostDataElement
import java.io.ByteArrayOutputStream
import java.util.Vector

fun CefPostData?.asByteArray(): ByteArray? {
  if (this == null || elementCount == 0) return null
  val elements = Vector<CefPostDataElement>().also { getElements(it) }
  val out = ByteArrayOutputStream()
  for (element in elements) {
    val bytes = ByteArray(element.bytesCount)
    out.write(bytes, 0, element.getBytes(bytes.size, bytes))
  }
  return out.toByteArray()
}
