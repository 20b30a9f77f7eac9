// Stand-in for the host's protocol model of a patch sent between backend and frontend: its extensions and the item versions it expects.
package com.jetbrains.rd.ide.model

class RdPatch(val extensions: List<Any>, val expectedItemVersions: List<RdPatchItemVersion>)
