/*
 * Exposes the request's headers to GraalVM JavaScript as an iterable, read-only object with
 * getIterator and getHeader members. Both paths read the request headers from the provider first.
 * When the substitutor is the session implementation, they then fall back to the session scope's
 * headers. Each header is handed to the script as an object with name, rawValue and
 * substitutedValue. Session headers have no separate raw form, so both value fields hold the same
 * map value.
 */
package com.intellij.httpClient.http.request.run.js.graalvm

import com.intellij.httpClient.http.request.run.HttpClientSessionScope
import com.intellij.httpClient.http.request.run.getSessionHeaders
import com.intellij.httpClient.http.request.run.preScript.HttpClientRequestElementsProvider
import com.intellij.httpClient.http.request.substitution.HttpRequestVariableSessionSubstitutorImpl
import org.graalvm.polyglot.Value
import org.graalvm.polyglot.proxy.ProxyArray
import org.graalvm.polyglot.proxy.ProxyExecutable
import org.graalvm.polyglot.proxy.ProxyIterable
import org.graalvm.polyglot.proxy.ProxyIterator
import org.graalvm.polyglot.proxy.ProxyObject

class ArgsHttpHeadersIterable(
  val requestElementsProvider: HttpClientRequestElementsProvider
) : ProxyIterable, ProxyObject {
  /**
   * Backs hasMember and getMemberKeys, and must list exactly the keys that getMember handles.
   */
  private val members = mutableListOf("getIterator", "getHeader")

  override fun getIterator(): Any {
    val sessionHeaders = sessionHeaders()?.getSessionHeaders()

    return object : ProxyIterator {
      val iterator = requestElementsProvider.headers.value.iterator()
      // With no session scope or no session headers, an empty iterator is used, so hasNext depends
      // only on the request headers.
      val sessionHeaderIterator = sessionHeaders?.entries?.iterator() ?: emptyList<Any>().iterator()
      override fun hasNext(): Boolean {
        return iterator.hasNext() || sessionHeaderIterator.hasNext()
      }

      override fun getNext(): Any {
        // All request headers are returned before any session header, so a session header with the
        // same name as a request header is also iterated.
        val element = if (iterator.hasNext()) iterator.next() else sessionHeaderIterator.next()
        return object {
          @JvmField
          val name = when (element) {
            is HttpClientRequestElementsProvider.Headers.Header -> element.name
            is Map.Entry<*, *> -> element.key
            else -> error("unsupported header type: $element")
          }
          val rawValue = when (element) {
            is HttpClientRequestElementsProvider.Headers.Header -> element.rawValue
            is Map.Entry<*, *> -> element.value
            else -> error("unsupported header type: $element")
          }
          val substitutedValue = when (element) {
            is HttpClientRequestElementsProvider.Headers.Header -> element.substitutedValue
            is Map.Entry<*, *> -> element.value
            else -> error("unsupported header type: $element")
          }
        }
      }
    }
  }

  fun getHeader(name: String?): Any? {
    val headers = requestElementsProvider.headers.value

    // A request header shadows a session header of the same name, and the session entries are
    // searched only when the request has no match.
    val header = headers.getHeader(name) ?: sessionHeaders()?.run { getSessionHeaders()?.entries?.find { it.key == name } }
    if (header == null) {
      return null
    }
    else {
      return when (header) {
        is HttpClientRequestElementsProvider.Headers.Header -> object {
          @JvmField
          val name = header.name
          val rawValue = header.rawValue
          val substitutedValue = header.substitutedValue
        }
        is Map.Entry<*, *> -> object {
          @JvmField
          val name = header.key
          val rawValue = header.value
          val substitutedValue = header.value
        }
        else -> error("unsupported header type: $header")
      }
    }
  }

  override fun getMember(key: String?): Any? {
    return when (key) {
      "getHeader" -> ProxyExecutable { args: Array<Value?> ->
        getHeader(args.first()?.asString())
      }
      "getIterator" -> ProxyExecutable { getIterator() }
      else -> error("unsupported member: $key")
    }
  }

  override fun getMemberKeys(): Any {
    return ProxyArray.fromList(members.toList())
  }

  override fun hasMember(key: String?): Boolean {
    // A null key is never a member.
    return key != null && members.any { it == key }
  }

  override fun putMember(key: String?, value: Value?) {
    // Scripts cannot assign members, and any write fails at once.
    error("unsupported operation: $key")
  }

  private fun sessionHeaders(): HttpClientSessionScope? {
    // This is null unless the substitutor is the session implementation with a context, and then
    // only request headers are visible.
    return (requestElementsProvider.substitutor as? HttpRequestVariableSessionSubstitutorImpl)?.context?.scope
  }
}
