// Stand-in for the host's processing context: what the steps of one computation share (nothing this stand-in needs to keep).
package com.intellij.util

class ProcessingContext
