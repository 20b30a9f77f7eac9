// Stand-in for the host's memory address of the debugged program.
package com.jetbrains.cidr.execution.debugger.memory

data class Address(val unsignedLongValue: Long) {
  override fun toString(): String = "0x" + java.lang.Long.toHexString(unsignedLongValue)

  companion object {
    /** "0x401000" or "401000". */
    @JvmStatic
    fun parseHexString(hex: String): Address = Address(java.lang.Long.parseUnsignedLong(hex.removePrefix("0x"), 16))
  }
}
