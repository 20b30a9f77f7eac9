// Stand-in for the host's protocol model: a XAML preview that could not be built, with the reason.
package com.jetbrains.rider.model

class ErrorState(val message: String) : PreviewStatus() {
  override fun toString(): String = "ErrorState($message)"
}
