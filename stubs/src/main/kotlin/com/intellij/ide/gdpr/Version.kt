// Stand-in for the host's version of a user agreement document: major.minor.
package com.intellij.ide.gdpr

data class Version(val major: Int, val minor: Int) : Comparable<Version> {
  override fun compareTo(other: Version): Int = compareValuesBy(this, other, Version::major, Version::minor)
  override fun toString(): String = "$major.$minor"

  companion object {
    /** "2.1" -> 2.1; none for text of another form. */
    @JvmStatic fun fromString(text: String?): Version? {
      val parts = text?.trim()?.split('.') ?: return null
      return Version(parts.getOrNull(0)?.toIntOrNull() ?: return null, parts.getOrNull(1)?.toIntOrNull() ?: 0)
    }
  }
}
