// Stand-in for the platform's monitored wire: a wire and the lifetime that ends when it is given up.
package com.jetbrains.rd.platform.codeWithMe.wire.session

import com.jetbrains.rd.platform.codeWithMe.wire.ClientWire
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

class MonitoredWire(val wire: ClientWire, val lifetime: LifetimeDefinition)
