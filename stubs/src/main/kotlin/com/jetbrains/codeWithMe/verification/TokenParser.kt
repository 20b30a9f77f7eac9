// Stand-in for the licensing library's key check: a licence key is valid for a product only if its signature verifies against
// the maker's public keys; the stand-in has none, so no key verifies.
package com.jetbrains.codeWithMe.verification

class TokenParser(private val token: String) {
  fun verify(productCode: String): Boolean = false
}
