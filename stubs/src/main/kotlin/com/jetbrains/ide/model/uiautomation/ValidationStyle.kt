// Stand-in for the host's protocol model of how a control shows its validation.
package com.jetbrains.ide.model.uiautomation

enum class ValidationStyle { Border, InnerBorder, Tooltip }
