package com.jetbrains.rdserver.cef

/** A pending query cancelled by the router (its handler removed, or its browser's queries cancelled). */
internal class OurCancellationException(message: String) : Exception(message)
