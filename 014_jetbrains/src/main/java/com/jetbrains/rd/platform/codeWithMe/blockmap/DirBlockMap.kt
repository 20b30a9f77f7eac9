package com.jetbrains.rd.platform.codeWithMe.blockmap

import kotlinx.serialization.Serializable

/** The block map of a directory: each of its files with its chunks. */
@Serializable
data class DirBlockMap(val fileInfos: List<FileInfo>)
