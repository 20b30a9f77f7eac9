// Stand-in for the host's item of the backend's go-to-type search, as a chooser lists it.
package com.jetbrains.rdclient.gotoType

import com.jetbrains.rd.ide.model.SearchItemData

class ProtocolNavigationItem(val searchItemData: SearchItemData)
