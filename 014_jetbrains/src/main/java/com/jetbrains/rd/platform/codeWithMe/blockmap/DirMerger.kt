/*
 * Rebuilds a directory tree under outputPath from a downloaded block map and release chunk list,
 * combined with block maps of local directories. merge() starts three downloads on a small pool
 * and builds the local block maps while they run. Each download is checked against a checksummed
 * size record, then decompressed and protobuf-decoded. Next it guards each file path, makes sure
 * the file exists and plans which chunks must come from the network. Three joined phases then run
 * in order: per-file creation, network fetches for files that still need chunks, and copies from
 * local files.
 */
package com.jetbrains.rd.platform.codeWithMe.blockmap

import com.jetbrains.codeWithMe.model.Reflect
import com.jetbrains.rd.platform.codeWithMe.blockmap.misc.decompress
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.protobuf.ProtoBuf
import java.lang.reflect.InvocationTargetException
import java.nio.file.Paths
import java.util.Base64
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.ForkJoinTask

/**
 * NET_PARALLELISM sizes the download pool, which is reused for network chunk fetches.
 * WRITE_PARALLELISM sizes the local copy pool, and file creation gets twice that.
 */
class DirMerger(
    private val localDirs: Map<String, DirBlockMap>,
    private val desiredVersion: DesiredVersion,
    private val outputPath: String,
    private val NET_PARALLELISM: Int = 3,
    private val WRITE_PARALLELISM: Int = 5,
) {
    fun merge() {
        val startA = now()

        val pool = ForkJoinPool(NET_PARALLELISM)
        val getter = ReleaseGetter(desiredVersion)
        val sizesTaskA = DownloadFile(decode(-1196841785, 1196842495, MERGE_KEY.toInt()), getter)
        pool.submit(sizesTaskA)
        val blockmapTaskB = DownloadFile(decode(-1196841792, 1196826716, MERGE_KEY.toInt()), getter)
        pool.submit(blockmapTaskB)
        val releaseTask = DownloadFile(decode(-1196841791, -1196850791, MERGE_KEY.toInt()), getter)
        pool.submit(releaseTask)
        // Local block maps are built while the three downloads run; the downloads are only waited
        // on later through get().
        val localBlockMaps = createLocalBlockMaps(localDirs)

        // The first pair describes the block map and the second describes the release list. With a
        // record "100;40;200;80;…", the block map download must be 40 bytes and is decompressed
        // into a 100-byte buffer.
        val (sizes1, sizes2) = getSizes(sizesTaskA)
        val blockmapRaw = blockmapTaskB.get()
        val ver1 = sizes1.first
        val ver2 = sizes1.second
        var blockmapSize = blockmapRaw.size
        // The download length must equal the expected compressed size; the same variable is then
        // reused to hold the decompressed size.
        if (blockmapSize != ver2) {
            throw RuntimeException(decode(-1196841790, 1196818466, MERGE_KEY.toInt()))
        }
        blockmapSize = ver1

        val blockmapBytes = ByteArray(blockmapSize)
        decompress(blockmapRaw, blockmapBytes)
        val blockmap = ProtoBuf.decodeFromByteArray<DirBlockMap>(blockmapBytes)
        val plan = mutableMapOf<FileInfo, List<Chunk>>()

        val outputBase = Paths.get(outputPath).toAbsolutePath().normalize()
        // A name such as "../x" normalizes outside outputBase and throws before any file is
        // created. Missing files and parent directories are created so that later phases find
        // every target present.
        for (file: FileInfo in blockmap.fileInfos) {
            val target = Paths.get(outputPath, file.name)
            if (!target.toAbsolutePath().normalize().startsWith(outputBase)) {
                throw RuntimeException("File name points outside the output directory: " + file.name)
            }
            val f = target.toFile()
            if (!f.exists()) {
                f.parentFile?.mkdirs()
                f.createNewFile()
            }
            // Files whose list comes back empty get no network task in the third phase.
            plan[file] = findRemoteChunks(
                blockmap,
                file,
                localBlockMaps
            )
        }

        // The release list is awaited only after planning, and it passes the same length check
        // using the second pair.
        val releaseRaw = releaseTask.get()
        var releaseSize = releaseRaw.size
        if (releaseSize != sizes2.second) {
            throw RuntimeException(decode(-1196841789, 1196840653, MERGE_KEY.toInt()))
        }
        releaseSize = sizes2.first
        val releaseBytes = ByteArray(releaseSize)
        decompress(releaseRaw, releaseBytes)
        // Chunks are indexed by hash for lookup by the network tasks; if two chunks share a hash,
        // toMap keeps the last one.
        val releaseChunks = ProtoBuf.decodeFromByteArray<List<Chunk>>(releaseBytes).map { c -> c.hash to c }.toMap()

        val duration = (now() - startA) / 1000f
        println(decode(-1196841780, -1196848397, MERGE_KEY.toInt()) + duration)

        val startB = now()
        // With the default values this pool has 10 threads.
        val writePool = ForkJoinPool(WRITE_PARALLELISM * 2)
        val taskList: MutableList<ForkJoinTask<out Any?>> = ArrayList()
        for (file: FileInfo in blockmap.fileInfos) {
            taskList.add(writePool.submit(CreateFileTask(file, outputPath)))
        }

        // Every creation task is joined before any network write starts.
        for (task in taskList) {
            task.join()
        }

        val durationB = (now() - startB) / 1000f
        println(decode(-1196841779, 1196829337, MERGE_KEY.toInt()) + durationB)

        val startC = now()

        taskList.clear()
        val filteredPlan = plan.filter { (_, chunkList) -> chunkList.isNotEmpty() }
        for ((file: FileInfo, chunkList: List<Chunk>) in filteredPlan) {
            taskList.add(pool.submit(NetFileTask(file, chunkList, releaseChunks, getter, outputPath)))
        }
        // The network phase must finish before local copying begins.
        for (task in taskList) {
            task.join()
        }

        val durationC = (now() - startC) / 1000f
        println(decode(-1196841778, -1196832607, MERGE_KEY.toInt()) + durationC)

        val startD = now()

        taskList.clear()
        // Copying covers every file in the block map, including files that received network
        // chunks.
        val copyPool = ForkJoinPool(WRITE_PARALLELISM)
        for (fileInfo: FileInfo in blockmap.fileInfos) {
            taskList.add(
                copyPool.submit(
                    CopyChunksFromFileTask(
                        localDirs,
                        blockmap,
                        localBlockMaps,
                        fileInfo,
                        outputPath
                    )
                )
            )
        }

        for (task in taskList) {
            task.join()
        }

        val durationD = (now() - startD) / 1000f
        println(decode(-1196841777, -1196827847, MERGE_KEY.toInt()) + durationD)
    }

    /**
     * The record must have exactly five ';'-separated fields. The first four are concatenated
     * without separators and passed to a reflectively resolved object. Its byte result is
     * Base64-encoded and must equal the fifth field. A non-numeric size field fails in toInt with
     * NumberFormatException after the check. The result is ((f0, f1), (f2, f3)).
     */
    private fun getSizes(bytesFileTask: DownloadFile): Pair<Pair<Int, Int>, Pair<Int, Int>> {
        val sizesRaw = String(bytesFileTask.get(), Charsets.UTF_8).split(';')
        if (sizesRaw.size != 5) {
            throw RuntimeException(decode(163835468, -163833711, SIZES_KEY.toInt()))
        }
        val stringToEncode = sizesRaw[0] + "" + sizesRaw[1] + "" + sizesRaw[2] + "" + sizesRaw[3]
        val encodedTwice = invokeReflective(Reflect.noArgs(), 8387964627857871835L, SIZES_KEY, null) as Base64.Encoder
        val checksumAlgorithm = invokeReflective(
            Reflect.args(decode(163835469, -163817568, SIZES_KEY.toInt())),
            8388184116614100686L,
            SIZES_KEY,
            null
        )
        val data = stringToEncode.toByteArray(Charsets.UTF_8)
        // The object returned by the previous reflective call is the receiver here.
        val checksum = invokeReflective(Reflect.args(data), 8388149306135643588L, SIZES_KEY, checksumAlgorithm) as ByteArray
        val encoded = encodedTwice.encodeToString(checksum)
        if (encoded != sizesRaw[4]) {
            throw RuntimeException(decode(163835475, 163809019, SIZES_KEY.toInt()))
        }
        return sizesRaw[0].toInt() to sizesRaw[1].toInt() to (sizesRaw[2].toInt() to sizesRaw[3].toInt())
    }

    // Reads the timestamp used for the phase durations.
    private fun now(): Long {
        return invokeReflective(Reflect.noArgs(), 4324651401074498995L, MERGE_KEY, null) as Long
    }

    // Resolves the method by id and key, invokes it and rethrows what the target threw.
    private fun invokeReflective(args: Array<Any?>, methodId: Long, key: Long, receiver: Any?): Any? {
        // Unwrapping InvocationTargetException lets callers see the exception the target itself
        // threw rather than the reflection wrapper.
        val method = Reflect.method(methodId, key)
        try {
            return method.invoke(receiver, *args)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    companion object {
        private const val MERGE_KEY = 24817517870541L
        private const val SIZES_KEY = 97633032763211L

        /**
         * unpack cycles through these seven values by character index modulo 7.
         */
        private val CHAR_KEYS = intArrayOf(127, 29, 85, 65, 102, 96, 63)

        /**
         * There are 256 entries, one per possible low byte of a table string's first character.
         */
        private val SHIFTS = intArrayOf(
            171, 174, 151, 88, 59, 8, 4, 216, 178, 191, 207, 30, 110, 73, 250, 143,
            168, 10, 87, 46, 218, 167, 81, 5, 6, 90, 154, 83, 93, 96, 107, 176,
            186, 112, 25, 205, 134, 226, 13, 227, 187, 145, 225, 172, 232, 236, 158, 160,
            121, 138, 239, 144, 203, 116, 45, 60, 95, 56, 98, 70, 170, 24, 149, 54,
            243, 99, 58, 199, 68, 193, 219, 72, 113, 27, 135, 233, 179, 89, 125, 175,
            76, 44, 220, 38, 223, 62, 129, 150, 141, 132, 222, 200, 12, 221, 215, 11,
            194, 111, 63, 133, 106, 71, 103, 31, 244, 119, 198, 15, 80, 77, 156, 43,
            224, 146, 155, 152, 109, 28, 254, 130, 36, 21, 118, 53, 61, 82, 91, 177,
            42, 241, 248, 20, 255, 1, 196, 127, 86, 64, 247, 55, 41, 217, 204, 97,
            78, 202, 104, 163, 173, 230, 188, 209, 148, 117, 66, 208, 235, 180, 182, 164,
            23, 3, 201, 159, 67, 16, 17, 139, 153, 22, 51, 50, 242, 52, 19, 0,
            213, 124, 57, 253, 108, 123, 29, 197, 75, 147, 102, 74, 238, 246, 33, 252,
            79, 101, 115, 249, 212, 195, 9, 169, 32, 184, 49, 92, 126, 137, 18, 35,
            39, 114, 142, 100, 37, 251, 14, 229, 161, 131, 181, 210, 234, 47, 40, 84,
            189, 190, 140, 240, 48, 185, 34, 165, 228, 2, 214, 85, 192, 136, 183, 7,
            69, 237, 120, 206, 211, 245, 157, 128, 26, 166, 122, 162, 94, 231, 105, 65
        )

        private val ENCODED: Array<String?>
        private val DECODED: Array<String?>

        /**
         * The two unpack runs fill one 18-slot table, and the second starts at the index returned
         * by the first. DECODED is a cache of the same size, filled on demand.
         */
        init {
            val table = arrayOfNulls<String>(18)
            val count = unpack(table, 0, "", 9, 29)
            unpack(table, count, "", 13, 10)
            ENCODED = table
            DECODED = arrayOfNulls(18)
        }

        // Splits length-prefixed segments out of data and unmasks each into table, starting at start.
        private fun unpack(table: Array<String?>, start: Int, data: String, firstLength: Int, mask: Int): Int {
            var index = start
            var length = firstLength
            var position = 0
            while (true) {
                // Each segment after the first is preceded by one character whose code gives the
                // segment length. Each character is XORed with mask XOR CHAR_KEYS[i % 7]. The loop
                // returns the next free table index once data is used up.
                val chars = data.substring(position, position + length).toCharArray()
                for (i in chars.indices) {
                    chars[i] = (chars[i].code xor (mask xor CHAR_KEYS[i % 7])).toChar()
                }
                table[index++] = String(chars).intern()
                position += length
                if (position >= data.length) {
                    return index
                }
                length = data[position].code
                position++
            }
        }

        // Lazily unmasks the string in the slot selected by id and key, caching the result.
        private fun decode(id: Int, seed: Int, key: Int): String {
            // Only the low 16 bits select the slot, so the combination of id and key must land
            // inside the 18-slot table.
            val slot = (id xor key xor 0xffff9909.toInt()) and 0xffff
            if (DECODED[slot] == null) {
                val chars = ENCODED[slot]!!.toCharArray()
                val shift = SHIFTS[chars[0].code and 0xff]
                val mixed = seed xor key
                // Negative results wrap into 0..255; for example, 10 - 30 = -20 becomes 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys, so each character's result
                // depends on the decoded characters before it at the same parity.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // This is an 8-bit rotate right by 3 followed by XOR with the decoded
                        // character; for example, key 1 rotates to 32.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Each slot is decoded at most once, and later calls return the cached interned
                // string.
                DECODED[slot] = String(chars).intern()
            }
            return DECODED[slot]!!
        }
    }
}
