// Stand-in for the host's rd dispatcher: a scheduler that the IDE's protocol code queues its work on.
package com.jetbrains.rd.platform.protocol

import com.jetbrains.rd.util.reactive.IScheduler

interface IRdDispatcher : IScheduler
