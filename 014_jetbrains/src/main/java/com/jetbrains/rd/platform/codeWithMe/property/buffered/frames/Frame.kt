package com.jetbrains.rd.platform.codeWithMe.property.buffered.frames

/** A unit that a transport connection sends: data, acknowledgements, resume requests and the closing frame. */
abstract class Frame
