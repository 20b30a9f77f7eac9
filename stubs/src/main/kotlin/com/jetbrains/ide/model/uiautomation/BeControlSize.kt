// Stand-in for the host's protocol model of a control's size (its kinds are subclasses).
package com.jetbrains.ide.model.uiautomation

abstract class BeControlSize
