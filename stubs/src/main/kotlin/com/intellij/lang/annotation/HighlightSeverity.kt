// Stand-in for the host's highlight severities: named levels ordered by their value.
package com.intellij.lang.annotation

/**
 * Severities order by value alone, while equality also needs the same name.
 */
class HighlightSeverity(val name: String, val myVal: Int) : Comparable<HighlightSeverity> {
  override fun compareTo(other: HighlightSeverity): Int = myVal.compareTo(other.myVal)
  override fun equals(other: Any?): Boolean = other is HighlightSeverity && other.name == name && other.myVal == myVal
  override fun hashCode(): Int = name.hashCode()
  override fun toString(): String = name

  companion object {
    @JvmField val INFORMATION = HighlightSeverity("INFORMATION", 10)
    @JvmField val WEAK_WARNING = HighlightSeverity("WEAK WARNING", 200)
    @JvmField val WARNING = HighlightSeverity("WARNING", 300)
    @JvmField val ERROR = HighlightSeverity("ERROR", 400)
  }
}
