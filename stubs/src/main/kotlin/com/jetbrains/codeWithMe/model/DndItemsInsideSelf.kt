// Stand-in for the host's protocol model: project view items dropped onto another node of the same project view.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType

class DndItemsInsideSelf(val ids: List<Long>, val targetId: Long, actionType: RdDndActionType, orderType: RdDndOrderType) :
  AbstractRdProjectViewDndAction(actionType, orderType)
