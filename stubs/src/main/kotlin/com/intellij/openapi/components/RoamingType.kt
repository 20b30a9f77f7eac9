// Stand-in for the host's settings roaming kinds (whether stored settings travel with the user).
package com.intellij.openapi.components

enum class RoamingType { DEFAULT, LOCAL, DISABLED }
