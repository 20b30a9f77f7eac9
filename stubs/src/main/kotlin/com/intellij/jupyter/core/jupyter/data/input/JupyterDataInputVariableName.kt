// Stand-in for the notebook plugin's variable a data-input cell assigns its result to: a name kept with the cell, none until one is set.
package com.intellij.jupyter.core.jupyter.data.input

interface JupyterDataInputVariableName {
  var name: String?
}
