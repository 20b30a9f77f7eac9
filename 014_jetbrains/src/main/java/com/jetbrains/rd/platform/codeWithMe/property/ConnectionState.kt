/*
 * Five singleton states that carry no data; since the class is sealed, a when over them needs no
 * else.
 */
package com.jetbrains.rd.platform.codeWithMe.property

/** The states a [ThreadSafeProperty] moves through. */
sealed class ConnectionState {
  data object CONNECTING : ConnectionState()
  data object CONNECTED : ConnectionState()
  data object CLOSING : ConnectionState()
  data object CLOSED : ConnectionState()
  data object FAILED : ConnectionState()
}
