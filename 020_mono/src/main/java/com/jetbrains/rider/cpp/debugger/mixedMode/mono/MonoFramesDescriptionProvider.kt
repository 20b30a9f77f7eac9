package com.jetbrains.rider.cpp.debugger.mixedMode.mono

/** Describes the native frames of a Mono process; the mixed-mode process keeps one for its frames. */
class MonoFramesDescriptionProvider
