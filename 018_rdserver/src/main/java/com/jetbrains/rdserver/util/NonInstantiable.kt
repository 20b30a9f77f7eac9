/*
 * Declares a class whose only constructor is private, so outside code cannot create instances.
 */
package com.jetbrains.rdserver.util

class NonInstantiable private constructor()
