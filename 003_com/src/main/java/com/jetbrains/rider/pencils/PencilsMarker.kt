/*
 * An empty class in the pencils package, with no members or behavior.
 */
package com.jetbrains.rider.pencils

class PencilsMarker
