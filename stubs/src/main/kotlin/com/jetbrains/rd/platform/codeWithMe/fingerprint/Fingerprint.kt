// Stand-in for the host's project fingerprint: the id a backend gives the project it serves.
package com.jetbrains.rd.platform.codeWithMe.fingerprint

open class Fingerprint(val fingerprint: String)
