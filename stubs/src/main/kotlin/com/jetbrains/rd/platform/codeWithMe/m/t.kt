// Stand-in for the host's state of a transport that its peer closed (an obfuscated class whose real name is unknown).
package com.jetbrains.rd.platform.codeWithMe.m

class t
