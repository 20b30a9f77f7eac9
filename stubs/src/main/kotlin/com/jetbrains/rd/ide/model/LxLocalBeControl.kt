// Stand-in for the host's protocol model of UI mirroring (lux): a local component described as a backend control.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl

class LxLocalBeControl(val control: BeControl) : LxLocalComponent()
