package com.jetbrains.rdserver.rdPatchHandlers

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.RdPatch

/** A patch sent to [session]'s client, as its handlers see it. */
class BackendRdPatchContext(val session: ClientAppSession, val patch: RdPatch)
