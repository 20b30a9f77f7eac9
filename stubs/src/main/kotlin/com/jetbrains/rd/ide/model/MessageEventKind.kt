// Stand-in for the host's protocol model of the kind of a build message.
package com.jetbrains.rd.ide.model

enum class MessageEventKind { Error, Warning, Info, Statistics, Simple }
