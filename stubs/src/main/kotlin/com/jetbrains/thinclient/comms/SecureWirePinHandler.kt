// Stand-in for the thin client framework's pin check of a secured wire: the pin the host shows must be the one the user
// expects (given at creation, e.g. from the link); the user is not asked here.
package com.jetbrains.thinclient.comms

class SecureWirePinHandler(private val expectedPin: String?) {
  fun handlePin(pin: String): Boolean = expectedPin != null && expectedPin == pin
}
