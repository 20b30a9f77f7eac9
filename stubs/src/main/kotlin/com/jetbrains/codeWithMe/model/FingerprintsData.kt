// Stand-in for the host's diagnostics protocol model: the project fingerprints of a backend.
package com.jetbrains.codeWithMe.model

data class FingerprintsData(val fingerprints: List<String>)
