// Stand-in for the host's restrictions of a guest: whether the host restricted the session actions of this client (set by the host).
package com.jetbrains.thinclient.restrictions

object CwmActionRestrictions {
  @Volatile var restricted: Boolean = false

  @JvmStatic fun isRestricted(): Boolean = restricted
}
