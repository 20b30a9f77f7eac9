package com.intellij.cwm.plugin.common.lobby

import com.jetbrains.codeWithMe.m.mn

// The product and version a client names itself with when it connects
fun clientMoniker(initialization: mn): String = "${initialization.productCode}/${initialization.version}"
