// Stand-in for the host's protocol model of the external application window host: an entry of a context menu the process asks for.
package com.jetbrains.rd.ide.model

import java.io.Serializable

abstract class BaseActionDef : Serializable
