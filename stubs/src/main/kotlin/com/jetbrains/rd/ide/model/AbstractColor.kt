// Stand-in for the host's protocol model of a colour (its kinds are subclasses).
package com.jetbrains.rd.ide.model

abstract class AbstractColor
