/*
 * Serves CEF resource requests by fetching each URL through a java.net URLConnection and relaying
 * the result back to the browser. processRequest opens the connection, copies the request headers,
 * and for HTTP sets the method and writes any body. CEF then calls getResponseHeaders to read the
 * status, headers, MIME type and length, and calls readResponse repeatedly to pull the body. All
 * callbacks share the single connection field, so one handler instance serves exactly one request.
 * Debug log texts come from decodeString in the companion, which rebuilds and caches them by
 * index.
 */
package com.jetbrains.rdserver.cef

import com.jetbrains.rd.platform.codeWithMe.cef.asByteArray
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import org.cef.callback.CefCallback
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

class BackendDefaultCefResourceHandler : CefResourceHandler {
  /**
   * Set only by processRequest; reading it in getResponseHeaders or readResponse before a
   * successful processRequest throws UninitializedPropertyAccessException.
   */
  private lateinit var connection: URLConnection

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    try {
      // openConnection does not connect yet, which is why request properties can still be set
      // below.
      connection = URL(request.url).openConnection()

      // Because headers are collected into a plain map, each header name carries a single value.
      val headers = HashMap<String, String>().also { request.getHeaderMap(it) }
      for ((name, value) in headers) {
        connection.setRequestProperty(name, value)
      }

      if (connection is HttpURLConnection) {
        with(connection as HttpURLConnection) {
          // Redirects are not followed here, so a 3xx status and its Location header reach CEF
          // unchanged.
          instanceFollowRedirects = false
          requestMethod = request.method
          // The output is opened only when a body exists; doOutput must be set before outputStream
          // is requested, and writing the body sends the request.
          request.postData.asByteArray()?.let { byteArray ->
            doOutput = true
            outputStream.buffered().use { it.write(byteArray) }
          }
        }
      }
    } catch (e: IOException) {
      // On any setup failure the callback is never continued and false is returned.
      LOG.debug(decodeString(-1816631618, 1816648732, 139330555721017L.toInt()) + request.url, e)
      return false
    }

    // Tells CEF that response headers may now be requested.
    callback.Continue()
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLength: IntRef, redirectUrl: StringRef) {
    // HttpURLConnection reports its status line under a null key, which is skipped; repeated
    // values are joined with ", ", so "a=1" and "b=2" become "a=1, b=2".
    for ((name, values) in connection.headerFields) {
      if (name != null) {
        response.setHeaderByName(name, values.joinToString(), true)
      }
    }

    // Non-HTTP URLs such as file URLs have no status code and report 200; a failed read reports
    // -1.
    val httpStatus = if (connection is HttpURLConnection) {
      try {
        (connection as HttpURLConnection).responseCode
      } catch (e: IOException) {
        LOG.debug(decodeString(-1929170090, -1929158188, 96423944970462L.toInt()), e)
        -1
      }
    } else 200

    response.status = httpStatus
    val contentType = connection.contentType
    // Parameters are dropped, so "text/html; charset=UTF-8" becomes "text/html"; a missing type
    // stays null.
    response.mimeType = contentType?.substringBefore(';')
    // Passes -1 through when the length is unknown.
    responseLength.set(connection.contentLength)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val read = try {
      // For HTTP error statuses getInputStream throws, so the body read ends immediately.
      connection.getInputStream().read(dataOut, 0, bytesToRead)
    } catch (e: IOException) {
      LOG.debug(decodeString(-1825183830, -1825195088, 68347639772199L.toInt()), e)
      -1
    }

    // Both -1 (end of stream) and 0 end the response.
    return if (read <= 0) false
    else {
      bytesRead.set(read)
      return true
    }
  }

  override fun cancel() {
    // Cancellation can arrive before processRequest has assigned a connection.
    if (!::connection.isInitialized) return
    try {
      connection.getInputStream().close()
    } catch (e: IOException) {
      // ignored: the request is being cancelled anyway
    }
  }


  companion object {
    // masks applied to the packed string table, cycling every 7 characters
    private val CHUNK_MASKS = intArrayOf(33, 32, 105, 121, 115, 126, 61)

    // per-string key, selected by the low byte of the first encoded character
    private val KEY_TABLE = intArrayOf(
      76, 196, 106, 108, 9, 234, 80, 214, 184, 251,
      240, 182, 134, 85, 159, 141, 77, 187, 100, 138,
      194, 144, 40, 153, 86, 23, 158, 178, 241, 27,
      91, 222, 72, 87, 212, 151, 99, 3, 156, 224,
      169, 185, 12, 186, 90, 239, 105, 115, 58, 150,
      205, 4, 180, 94, 69, 173, 204, 140, 22, 202,
      142, 238, 246, 233, 154, 236, 223, 82, 226, 32,
      149, 120, 26, 110, 31, 191, 220, 242, 68, 37,
      198, 221, 93, 147, 216, 171, 74, 209, 56, 188,
      208, 219, 228, 109, 117, 124, 174, 17, 244, 0,
      227, 50, 64, 30, 168, 11, 157, 60, 190, 79,
      83, 243, 7, 250, 135, 113, 66, 47, 121, 67,
      123, 42, 95, 145, 143, 96, 139, 235, 20, 193,
      189, 254, 137, 215, 160, 39, 119, 13, 253, 175,
      55, 1, 19, 111, 217, 207, 218, 104, 237, 81,
      18, 230, 128, 97, 16, 65, 51, 25, 179, 167,
      162, 170, 57, 163, 53, 75, 43, 130, 255, 78,
      247, 34, 21, 203, 252, 36, 195, 29, 98, 107,
      70, 62, 177, 131, 136, 84, 161, 63, 231, 103,
      15, 165, 48, 183, 114, 197, 126, 28, 229, 33,
      164, 172, 101, 38, 129, 44, 210, 8, 201, 206,
      225, 127, 61, 10, 5, 133, 71, 6, 245, 112,
      213, 118, 102, 14, 249, 200, 45, 199, 116, 122,
      132, 232, 89, 41, 155, 192, 125, 92, 52, 88,
      148, 49, 73, 181, 146, 59, 35, 46, 54, 152,
      24, 166, 176, 2, 248, 211
    )

    /**
     * Entries still in encoded form; decodedCache holds the finished text at the same index.
     */
    private val decodedStrings: Array<String?>
    private val decodedCache: Array<String?>

    init {
      val strings = arrayOfNulls<String>(16)
      var count = 0
      count = unpackChunks("", 7, 38, strings, count)
      unpackChunks("", 8, 118, strings, count)
      decodedStrings = strings
      decodedCache = arrayOfNulls(16)
    }

    // Splits a packed block into chunks (each chunk after the first is prefixed by its length)
    // and unmasks every chunk into the target array.
    private fun unpackChunks(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (index in chars.indices) {
          // The mask cycles every 7 characters and restarts with each chunk.
          chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) return count
        // The character after a chunk gives the next chunk's length; the returned count lets the
        // next call append.
        length = data[offset].code
        offset++
      }
    }

    @JvmStatic
    private fun decodeString(indexCode: Int, keyCode: Int, salt: Int): String {
      // Only the low 16 bits form the index, which must land in 0..15.
      val stringIndex = (indexCode xor salt xor -0x2c7e) and 0xffff
      if (decodedCache[stringIndex] == null) {
        val encoded = decodedStrings[stringIndex]!!.toCharArray()

        val keySource = KEY_TABLE[encoded[0].code and 0xff]

        val mixed = keyCode xor salt
        // Each byte key is wrapped modulo 256, so 10 minus 30 becomes 236.
        var key0 = (mixed and 0xff) - keySource
        if (key0 < 0) key0 += 256
        var key1 = ((mixed and 0xffff) ushr 8) - keySource
        if (key1 < 0) key1 += 256

        // Even and odd positions use separate keys, each rotated left by 5 bits within a byte and
        // mixed with the char just decoded, so characters must be decoded in order.
        for (index in encoded.indices) {
          if (index % 2 == 0) {
            encoded[index] = ((encoded[index].code) xor key0).toChar()
            key0 = ((key0).shl(5) or (key0).ushr(3)) xor encoded[index].code
            key0 = key0 and 255
          } else {
            encoded[index] = ((encoded[index].code) xor key1).toChar()
            key1 = ((key1).shl(5) or (key1).ushr(3)) xor encoded[index].code
            key1 = key1 and 255
          }
        }
        // Later calls with the same index return this cached text regardless of keyCode.
        decodedCache[stringIndex] = String(encoded).intern()
      }
      return decodedCache[stringIndex]!!
    }
  }
}
