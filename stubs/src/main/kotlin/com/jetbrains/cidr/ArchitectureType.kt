// Stand-in for the host's target architectures.
package com.jetbrains.cidr

enum class ArchitectureType { X86_64, ARM64 }
