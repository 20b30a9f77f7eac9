// Stand-in for the host's remote control protocol model: the advances of the ASCII characters and of two CJK ones.
package com.jetbrains.codeWithMe.model

class CharacterAdvances(val ascii: FloatArray, val cjkIdeograph: Float, val hangulSyllable: Float)
