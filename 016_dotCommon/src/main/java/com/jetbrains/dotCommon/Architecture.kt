/*
 * Maps each supported CPU architecture to a fixed unsigned 16-bit identifier.
 */
package com.jetbrains.dotCommon

enum class Architecture(val id: UShort) {
    x86(0u),
    x64(9u),
    arm(5u),
    arm64(12u),
    s390x(0x8000u),
    la64(0x8001u)
}
