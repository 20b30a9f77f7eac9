// Stand-in for the host's protocol model of a file editor the backend shows: its control and its name.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class BeFileEditorModel(val content: BeControl, val name: IProperty<String?> = Property(null))
