// Stand-in for the host's handler that offers other sources (such as disassembly) where a frame's own source is missing.
package com.jetbrains.cidr.execution.debugger

abstract class CidrAlternativeSourceHandler
