// Stand-in for the notebook plugin's kinds of a notebook cell, SQL cells (code cells with the "sql" header) among them.
package org.jetbrains.plugins.notebooks.psi.jupyter.nbformat

enum class JupyterCellType { CODE, MARKDOWN, RAW, SQL }
