// Stand-in for the host's protocol model: files of the client's file system dropped onto a backend project view node.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RemoteFileAddress

class DndFileFromClientFsToBackend(val files: List<RemoteFileAddress>, val targetId: Long, actionType: RdDndActionType, orderType: RdDndOrderType) :
  AbstractRdProjectViewDndAction(actionType, orderType)
