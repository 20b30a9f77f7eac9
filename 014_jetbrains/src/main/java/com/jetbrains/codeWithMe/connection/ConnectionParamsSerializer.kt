/*
 * Converts ConnectionParams to and from a kotlinx.serialization structure of 17 indexed elements.
 * The init block first fills a table of masked strings, and decodeString then unmasks chosen
 * entries to build the descriptor's serial name and element names, caching each result.
 * deserialize reads the elements either all in index order or one index at a time, records which
 * ones arrived in a bit mask, and passes that mask with the values to the ConnectionParams
 * constructor. serialize opens a structure, hands the element writing to
 * ConnectionParams.$write$self and closes it. The file-level suppressions and opt-in are needed
 * because GeneratedSerializer and PluginGeneratedSerialDescriptor come from the library's internal
 * package.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Singleton serializer for ConnectionParams. Implementing GeneratedSerializer, not just
 * KSerializer, obliges it to expose childSerializers alongside the descriptor.
 */
object ConnectionParamsSerializer : GeneratedSerializer<ConnectionParams> {
    /**
     * Masked string entries filled by init, 21 slots, indexed by the slot that decodeString
     * computes. The entries stay masked here and are never overwritten.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache parallel to encodedStrings. A slot stays null until decodeString first unmasks that
     * entry, and after that the stored string is returned directly.
     */
    private val decodedStrings: Array<String?>
    /**
     * Descriptor built once in init and returned by the descriptor getter for every serialize and
     * deserialize call.
     */
    private val serialDesc: PluginGeneratedSerialDescriptor

    /**
     * Order matters here: encodedStrings and decodedStrings must be assigned before the descriptor
     * is built, because every decodeString call below reads both arrays.
     */
    init {
        // Passed to decodeString as the seed after toInt, which keeps only the low 32 bits of the
        // Long.
        val stringKey = 106010853401811L
        // Unpacks the length-prefixed, xor-masked string table in two blocks.
        val table = arrayOfNulls<String>(21)
        // Next free slot in table. Each unpacked chunk fills one slot, so the two blocks together
        // can yield at most 21 chunks before the array index runs out.
        var count = 0
        var data = ""
        var dataLength = data.length
        // Length of the first chunk in the first block. Each later length is read from the
        // character that follows the previous chunk.
        var chunkLength = 7
        // Starts at -1 because the loop increments position before reading, so the first chunk
        // begins at index 0. For later chunks the same increment steps past the length character.
        var position = -1
        // Mask for the first block. It is combined with a per-index salt for every character.
        var mask = 108
        // Set once the loop switches to the second block, so that reaching the end of the second
        // block stops the loop instead of starting another block.
        var lastBlock = false
        while (true) {
            position++
            val chars = data.substring(position, position + chunkLength).toCharArray()
            var index = 0
            do {
                // The salt repeats with period 7 over the index within the chunk, so indices 0 and
                // 7 of a chunk use the same salt.
                val salt = when (index % 7) {
                    0 -> 59
                    1 -> 93
                    2 -> 32
                    3 -> 63
                    4 -> 71
                    5 -> 29
                    else -> 25
                }
                // Each character is xored with mask xor salt. The mask stays fixed for the whole
                // block, so within a block only the salt changes, following index % 7.
                chars[index] = (chars[index].code xor (mask xor salt)).toChar()
                index++
            } while (index < chars.size)
            // Stores the unmasked chunk as an interned string and advances count to the next slot.
            table[count++] = String(chars).intern()
            // Moves position to the character right after the chunk. When data remains, that
            // character holds the next chunk's length.
            position += chunkLength
            // While characters remain in the current block, the next chunk's length is read from
            // the character at position, and the loop continues with that chunk.
            if (position < dataLength) {
                chunkLength = data[position].code
                continue
            }
            // Reaching the end of a block ends the loop only when that block is the second one.
            if (lastBlock) {
                break
            }
            // Switches to the second block: new data, a first-chunk length of 10, mask 24, and
            // position reset to -1 for the same pre-increment as before.
            data = ""
            dataLength = data.length
            chunkLength = 10
            position = -1
            mask = 24
            lastBlock = true
        }
        // Publishes the filled table. decodeString relies on it being assigned before the
        // descriptor construction below.
        encodedStrings = table
        // Empty cache of the same size as the table, so every slot that decodeString computes
        // indexes both arrays alike.
        decodedStrings = arrayOfNulls(21)

        // Serial name is the decoded table entry. The last argument, 17, is the element count, and
        // it must equal the number of addElement calls, the size of childSerializers and the index
        // range 0 to 16 handled in deserialize.
        val builtDescriptor = PluginGeneratedSerialDescriptor(
            decodeString(-1824363330 - 19565, 1824363330 + 22863, stringKey.toInt()),
            this,
            17
        )
        // The order of addElement calls assigns element indices 0 to 16. The boolean marks an
        // element as optional: indices 0, 1, 2, 5 and 6 are required, and 3, 4 and 7 through 16
        // may be absent from the input. Each call passes a different id, so each element name
        // comes from its own table slot.
        with(builtDescriptor) {
            this.addElement(decodeString(-1824363330 - 19560, 1824363330 + 23893, stringKey.toInt()), false)
            this.addElement(decodeString(-1824363330 - 19559, -1824363330 - 5181, stringKey.toInt()), false)
            this.addElement(decodeString(-1824363330 - 19562, 1824363330 + 21966, stringKey.toInt()), false)
            this.addElement(decodeString(-1824363330 - 19561, -1824363330 - -3955, stringKey.toInt()), true)
            this.addElement(decodeString(-1824363330 - 19556, 1824363330 + 11974, stringKey.toInt()), true)
            this.addElement(decodeString(-1824363330 - 19555, -1824363330 - 17604, stringKey.toInt()), false)
            this.addElement(decodeString(-1824363330 - 19558, -1824363330 - 16520, stringKey.toInt()), false)
            this.addElement(decodeString(-1824363330 - 19557, 1824363330 + 18788, stringKey.toInt()), true)
            this.addElement(decodeString(-1824363330 - 19552, -1824363330 - 22270, stringKey.toInt()), true)
            this.addElement(decodeString(-1824363330 - 19551, -1824363330 - 833, stringKey.toInt()), true)
            this.addElement(decodeString(-1824363330 - 19554, 1824363330 + 8026, stringKey.toInt()), true)
            this.addElement(decodeString(-1824363330 - 19553, -1824363330 - 27322, stringKey.toInt()), true)
            this.addElement(decodeString(-1824363330 - 19580, 1824363330 + 20591, stringKey.toInt()), true)
            this.addElement(decodeString(-1824363330 - 19579, -1824363330 - 12677, stringKey.toInt()), true)
            this.addElement(decodeString(-1824363330 - 19582, 1824363330 + 23609, stringKey.toInt()), true)
            this.addElement(decodeString(-1824363330 - 19581, 1824363330 + 18523, stringKey.toInt()), true)
            this.addElement(decodeString(-1824363330 - 19576, -1824363330 - 25009, stringKey.toInt()), true)
        }
        serialDesc = builtDescriptor
    }

    /**
     * Returns the descriptor built in init, so formats always see the same element names and
     * optional flags.
     */
    override val descriptor: SerialDescriptor
        get() = serialDesc

    /**
     * Serializers listed by element index and matching the descriptor's order. Nullable wrappers
     * sit exactly at the indices whose values deserialize reads with
     * decodeNullableSerializableElement, and reordering either list would pair elements with the
     * wrong serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            String.serializer(),
            ParticipantRole.enumSerializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            ClientBuildSerializer,
            ClientBuildSerializer,
            Boolean.serializer(),
            ListSerializer(ClientBuildSerializer).nullable,
            ClientBuildSerializer.nullable,
            ConnectionOptionsSerializers.nullable,
            SetSerializer(Capability.enumSerializer()).nullable,
            Boolean.serializer().nullable,
            String.serializer().nullable,
            MapSerializer(String.serializer(), String.serializer()).nullable,
            String.serializer().nullable,
            Boolean.serializer().nullable
        )
    }

    /**
     * Reads one ConnectionParams. Values are collected into locals, and seenMask records which
     * indices were present before everything is passed to the constructor.
     */
    override fun deserialize(decoder: Decoder): ConnectionParams {
        val classDescriptor: SerialDescriptor = descriptor
        // Cleared when decodeElementIndex reports that the structure has no more elements, which
        // ends the indexed loop.
        var keepReading = true
        // Bit n is set when element n was read.
        var seenMask = 0
        // Every local starts as null, or false for flag. An element missing from the input
        // therefore reaches the constructor with that value and with its bit in seenMask clear.
        var firstText: String? = null
        var secondText: String? = null
        var role: ParticipantRole? = null
        var firstOptionalText: String? = null
        var secondOptionalText: String? = null
        var firstBuild: ClientBuild? = null
        var secondBuild: ClientBuild? = null
        var flag = false
        var builds: List<ClientBuild>? = null
        var optionalBuild: ClientBuild? = null
        var connectionOptions: ConnectionOptions? = null
        var capabilities: Set<Capability>? = null
        var firstOptionalFlag: Boolean? = null
        var thirdOptionalText: String? = null
        var textMap: Map<String, String>? = null
        var fourthOptionalText: String? = null
        var secondOptionalFlag: Boolean? = null
        // Opens the structure. Every element read below goes through this composite decoder, and
        // it must be closed with endStructure before returning.
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor = classDescriptor)
        // True when the format guarantees that every element appears once in index order. Then
        // each element is read directly, without asking decodeElementIndex which one comes next.
        if (compositeDecoder.decodeSequentially()) {
            firstText = compositeDecoder.decodeStringElement(descriptor = classDescriptor, index = 0)
            secondText = compositeDecoder.decodeStringElement(descriptor = classDescriptor, index = 1)
            // previousValue is still null on this path, since each element is read exactly once.
            role = compositeDecoder.decodeSerializableElement(
                descriptor = classDescriptor,
                index = 2,
                deserializer = ParticipantRole.enumSerializer(),
                previousValue = role
            )
            firstOptionalText = compositeDecoder.decodeNullableSerializableElement(
                descriptor = classDescriptor,
                index = 3,
                deserializer = String.serializer(),
                previousValue = firstOptionalText
            )
            secondOptionalText = compositeDecoder.decodeNullableSerializableElement(
                descriptor = classDescriptor,
                index = 4,
                deserializer = String.serializer(),
                previousValue = secondOptionalText
            )
            firstBuild = compositeDecoder.decodeSerializableElement(
                descriptor = classDescriptor,
                index = 5,
                deserializer = ClientBuildSerializer,
                previousValue = firstBuild
            )
            secondBuild = compositeDecoder.decodeSerializableElement(
                descriptor = classDescriptor,
                index = 6,
                deserializer = ClientBuildSerializer,
                previousValue = secondBuild
            )
            flag = compositeDecoder.decodeBooleanElement(descriptor = classDescriptor, index = 7)
            builds = compositeDecoder.decodeNullableSerializableElement(
                descriptor = classDescriptor,
                index = 8,
                deserializer = ListSerializer(ClientBuildSerializer),
                previousValue = builds
            )
            optionalBuild = compositeDecoder.decodeNullableSerializableElement(
                descriptor = classDescriptor,
                index = 9,
                deserializer = ClientBuildSerializer,
                previousValue = optionalBuild
            )
            connectionOptions = compositeDecoder.decodeNullableSerializableElement(
                descriptor = classDescriptor,
                index = 10,
                deserializer = ConnectionOptionsSerializers,
                previousValue = connectionOptions
            )
            capabilities = compositeDecoder.decodeNullableSerializableElement(
                descriptor = classDescriptor,
                index = 11,
                deserializer = SetSerializer(Capability.enumSerializer()),
                previousValue = capabilities
            )
            firstOptionalFlag = compositeDecoder.decodeNullableSerializableElement(
                descriptor = classDescriptor,
                index = 12,
                deserializer = Boolean.serializer(),
                previousValue = firstOptionalFlag
            )
            thirdOptionalText = compositeDecoder.decodeNullableSerializableElement(
                descriptor = classDescriptor,
                index = 13,
                deserializer = String.serializer(),
                previousValue = thirdOptionalText
            )
            textMap = compositeDecoder.decodeNullableSerializableElement(
                descriptor = classDescriptor,
                index = 14,
                deserializer = MapSerializer(String.serializer(), String.serializer()),
                previousValue = textMap
            )
            fourthOptionalText = compositeDecoder.decodeNullableSerializableElement(
                descriptor = classDescriptor,
                index = 15,
                deserializer = String.serializer(),
                previousValue = fourthOptionalText
            )
            secondOptionalFlag = compositeDecoder.decodeNullableSerializableElement(
                descriptor = classDescriptor,
                index = 16,
                deserializer = Boolean.serializer(),
                previousValue = secondOptionalFlag
            )
            // 0x1ffff has the low 17 bits set, marking elements 0 through 16 as present, because
            // the sequential path reads every one of them.
            seenMask = 0x1ffff
        } else {
            // Indexed path: elements may arrive in any order and any subset. A repeated index
            // overwrites the earlier value, passes that value as previousValue, and ORs in a bit
            // that is already set.
            while (keepReading) {
                // Index of the next element found in the input, or a negative marker when the
                // format has none left.
                val elementIndex = compositeDecoder.decodeElementIndex(descriptor = classDescriptor)
                when (elementIndex) {
                    -1 -> {
                        // -1 is CompositeDecoder.DECODE_DONE, meaning the structure has no more
                        // elements.
                        keepReading = false
                    }

                    // Each branch sets bit 1 shl index. For example, index 0 sets 0x1 and index 5
                    // sets 0x20.
                    0 -> {
                        firstText = compositeDecoder.decodeStringElement(descriptor = classDescriptor, index = 0)
                        seenMask = seenMask or 0x1
                    }

                    1 -> {
                        secondText = compositeDecoder.decodeStringElement(descriptor = classDescriptor, index = 1)
                        seenMask = seenMask or 0x2
                    }

                    2 -> {
                        role = compositeDecoder.decodeSerializableElement(
                            descriptor = classDescriptor,
                            index = 2,
                            deserializer = ParticipantRole.enumSerializer(),
                            previousValue = role
                        )
                        seenMask = seenMask or 0x4
                    }

                    3 -> {
                        firstOptionalText = compositeDecoder.decodeNullableSerializableElement(
                            descriptor = classDescriptor,
                            index = 3,
                            deserializer = String.serializer(),
                            previousValue = firstOptionalText
                        )
                        seenMask = seenMask or 0x8
                    }

                    4 -> {
                        secondOptionalText = compositeDecoder.decodeNullableSerializableElement(
                            descriptor = classDescriptor,
                            index = 4,
                            deserializer = String.serializer(),
                            previousValue = secondOptionalText
                        )
                        seenMask = seenMask or 0x10
                    }

                    5 -> {
                        firstBuild = compositeDecoder.decodeSerializableElement(
                            descriptor = classDescriptor,
                            index = 5,
                            deserializer = ClientBuildSerializer,
                            previousValue = firstBuild
                        )
                        seenMask = seenMask or 0x20
                    }

                    6 -> {
                        secondBuild = compositeDecoder.decodeSerializableElement(
                            descriptor = classDescriptor,
                            index = 6,
                            deserializer = ClientBuildSerializer,
                            previousValue = secondBuild
                        )
                        seenMask = seenMask or 0x40
                    }

                    7 -> {
                        // Read as a plain Boolean even though the element is optional. When it is
                        // absent, flag keeps its initial false and bit 0x80 stays clear.
                        flag = compositeDecoder.decodeBooleanElement(descriptor = classDescriptor, index = 7)
                        seenMask = seenMask or 0x80
                    }

                    8 -> {
                        builds = compositeDecoder.decodeNullableSerializableElement(
                            descriptor = classDescriptor,
                            index = 8,
                            deserializer = ListSerializer(ClientBuildSerializer),
                            previousValue = builds
                        )
                        seenMask = seenMask or 0x100
                    }

                    9 -> {
                        optionalBuild = compositeDecoder.decodeNullableSerializableElement(
                            descriptor = classDescriptor,
                            index = 9,
                            deserializer = ClientBuildSerializer,
                            previousValue = optionalBuild
                        )
                        seenMask = seenMask or 0x200
                    }

                    10 -> {
                        connectionOptions = compositeDecoder.decodeNullableSerializableElement(
                            descriptor = classDescriptor,
                            index = 10,
                            deserializer = ConnectionOptionsSerializers,
                            previousValue = connectionOptions
                        )
                        seenMask = seenMask or 0x400
                    }

                    11 -> {
                        capabilities = compositeDecoder.decodeNullableSerializableElement(
                            descriptor = classDescriptor,
                            index = 11,
                            deserializer = SetSerializer(Capability.enumSerializer()),
                            previousValue = capabilities
                        )
                        seenMask = seenMask or 0x800
                    }

                    12 -> {
                        firstOptionalFlag = compositeDecoder.decodeNullableSerializableElement(
                            descriptor = classDescriptor,
                            index = 12,
                            deserializer = Boolean.serializer(),
                            previousValue = firstOptionalFlag
                        )
                        seenMask = seenMask or 0x1000
                    }

                    13 -> {
                        thirdOptionalText = compositeDecoder.decodeNullableSerializableElement(
                            descriptor = classDescriptor,
                            index = 13,
                            deserializer = String.serializer(),
                            previousValue = thirdOptionalText
                        )
                        seenMask = seenMask or 0x2000
                    }

                    14 -> {
                        textMap = compositeDecoder.decodeNullableSerializableElement(
                            descriptor = classDescriptor,
                            index = 14,
                            deserializer = MapSerializer(String.serializer(), String.serializer()),
                            previousValue = textMap
                        )
                        seenMask = seenMask or 0x4000
                    }

                    15 -> {
                        fourthOptionalText = compositeDecoder.decodeNullableSerializableElement(
                            descriptor = classDescriptor,
                            index = 15,
                            deserializer = String.serializer(),
                            previousValue = fourthOptionalText
                        )
                        seenMask = seenMask or 0x8000
                    }

                    16 -> {
                        secondOptionalFlag = compositeDecoder.decodeNullableSerializableElement(
                            descriptor = classDescriptor,
                            index = 16,
                            deserializer = Boolean.serializer(),
                            previousValue = secondOptionalFlag
                        )
                        seenMask = seenMask or 0x10000
                    }

                    else -> {
                        // Any other index, including the CompositeDecoder.UNKNOWN_NAME marker for
                        // a name not in the descriptor, fails the whole decode with
                        // UnknownFieldException.
                        throw UnknownFieldException(index = elementIndex)
                    }
                }
            }
        }
        // Closes the structure only after all elements have been read, so the format can check for
        // trailing content before the object is built.
        compositeDecoder.endStructure(descriptor = classDescriptor)
        // The mask goes first, followed by the values in element-index order and a trailing null.
        // For example, input holding only elements 0, 1, 2, 5 and 6 gives a mask of 0x1 + 0x2 +
        // 0x4 + 0x20 + 0x40 = 0x67.
        return ConnectionParams(
            seenMask,
            firstText,
            secondText,
            role,
            firstOptionalText,
            secondOptionalText,
            firstBuild,
            secondBuild,
            flag,
            builds,
            optionalBuild,
            connectionOptions,
            capabilities,
            firstOptionalFlag,
            thirdOptionalText,
            textMap,
            fourthOptionalText,
            secondOptionalFlag,
            null
        )
    }

    /**
     * Writes one ConnectionParams, using the same descriptor that deserialize reads with.
     */
    override fun serialize(encoder: Encoder, value: ConnectionParams) {
        val classDescriptor: SerialDescriptor = descriptor
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor = classDescriptor)
        // ConnectionParams.$write$self writes the individual elements into the already opened
        // composite encoder, using this descriptor's indices.
        ConnectionParams.`$write$self`(
            `self` = value,
            `output` = compositeEncoder,
            `serialDesc` = classDescriptor
        )
        // Closes the structure that was opened above. This must come after all elements are
        // written.
        compositeEncoder.endStructure(descriptor = classDescriptor)
    }

    // Decodes one entry of the encoded string table and caches the result.
    private fun decodeString(id: Int, key: Int, seed: Int): String {
        // Slot index from id, seed and a fixed constant, kept to 16 bits. Since both arrays hold
        // 21 entries, every id passed in must map to a slot from 0 to 20.
        val slot = (id xor seed xor 0x4481) and 0xffff
        // Unmasks an entry only on its first request. Later calls with the same slot return the
        // cached string.
        if (decodedStrings[slot] == null) {
            // Works on a copy of the masked entry's characters, so the stored table entry stays
            // unchanged.
            val chars = encodedStrings[slot]!!.toCharArray()
            // Chooses an offset from the low byte of the first masked character through a fixed
            // 256-entry mapping. The and 0xff limits the value to 0 through 255, so else covers
            // exactly 255.
            val offset = when (chars[0].code and 0xff) {
                0 -> 255
                1 -> 24
                2 -> 207
                3 -> 195
                4 -> 9
                5 -> 15
                6 -> 98
                7 -> 138
                8 -> 169
                9 -> 213
                10 -> 193
                11 -> 85
                12 -> 113
                13 -> 191
                14 -> 140
                15 -> 234
                16 -> 225
                17 -> 203
                18 -> 197
                19 -> 236
                20 -> 190
                21 -> 243
                22 -> 86
                23 -> 69
                24 -> 244
                25 -> 128
                26 -> 106
                27 -> 56
                28 -> 172
                29 -> 151
                30 -> 189
                31 -> 16
                32 -> 146
                33 -> 7
                34 -> 46
                35 -> 111
                36 -> 201
                37 -> 33
                38 -> 239
                39 -> 94
                40 -> 155
                41 -> 79
                42 -> 50
                43 -> 222
                44 -> 75
                45 -> 103
                46 -> 145
                47 -> 246
                48 -> 121
                49 -> 248
                50 -> 157
                51 -> 224
                52 -> 60
                53 -> 61
                54 -> 219
                55 -> 184
                56 -> 17
                57 -> 180
                58 -> 131
                59 -> 198
                60 -> 109
                61 -> 143
                62 -> 162
                63 -> 21
                64 -> 62
                65 -> 19
                66 -> 2
                67 -> 153
                68 -> 119
                69 -> 13
                70 -> 179
                71 -> 163
                72 -> 67
                73 -> 135
                74 -> 168
                75 -> 253
                76 -> 117
                77 -> 167
                78 -> 165
                79 -> 12
                80 -> 227
                81 -> 66
                82 -> 28
                83 -> 237
                84 -> 64
                85 -> 118
                86 -> 77
                87 -> 122
                88 -> 48
                89 -> 217
                90 -> 124
                91 -> 102
                92 -> 177
                93 -> 104
                94 -> 252
                95 -> 166
                96 -> 226
                97 -> 44
                98 -> 176
                99 -> 231
                100 -> 29
                101 -> 14
                102 -> 200
                103 -> 112
                104 -> 235
                105 -> 173
                106 -> 41
                107 -> 76
                108 -> 136
                109 -> 183
                110 -> 161
                111 -> 47
                112 -> 3
                113 -> 26
                114 -> 228
                115 -> 210
                116 -> 52
                117 -> 220
                118 -> 141
                119 -> 22
                120 -> 223
                121 -> 57
                122 -> 91
                123 -> 174
                124 -> 72
                125 -> 97
                126 -> 247
                127 -> 147
                128 -> 88
                129 -> 92
                130 -> 221
                131 -> 114
                132 -> 230
                133 -> 43
                134 -> 49
                135 -> 5
                136 -> 18
                137 -> 194
                138 -> 130
                139 -> 8
                140 -> 32
                141 -> 212
                142 -> 149
                143 -> 63
                144 -> 229
                145 -> 89
                146 -> 6
                147 -> 4
                148 -> 87
                149 -> 115
                150 -> 93
                151 -> 175
                152 -> 127
                153 -> 209
                154 -> 35
                155 -> 55
                156 -> 187
                157 -> 34
                158 -> 31
                159 -> 20
                160 -> 232
                161 -> 65
                162 -> 59
                163 -> 120
                164 -> 84
                165 -> 133
                166 -> 245
                167 -> 205
                168 -> 53
                169 -> 30
                170 -> 250
                171 -> 37
                172 -> 188
                173 -> 186
                174 -> 181
                175 -> 214
                176 -> 96
                177 -> 95
                178 -> 139
                179 -> 80
                180 -> 1
                181 -> 206
                182 -> 142
                183 -> 216
                184 -> 71
                185 -> 152
                186 -> 107
                187 -> 126
                188 -> 99
                189 -> 158
                190 -> 241
                191 -> 54
                192 -> 40
                193 -> 211
                194 -> 25
                195 -> 171
                196 -> 164
                197 -> 132
                198 -> 100
                199 -> 134
                200 -> 27
                201 -> 101
                202 -> 154
                203 -> 251
                204 -> 160
                205 -> 254
                206 -> 42
                207 -> 242
                208 -> 215
                209 -> 90
                210 -> 68
                211 -> 129
                212 -> 58
                213 -> 199
                214 -> 137
                215 -> 240
                216 -> 204
                217 -> 39
                218 -> 74
                219 -> 10
                220 -> 108
                221 -> 148
                222 -> 83
                223 -> 233
                224 -> 156
                225 -> 170
                226 -> 70
                227 -> 51
                228 -> 45
                229 -> 150
                230 -> 123
                231 -> 182
                232 -> 202
                233 -> 36
                234 -> 185
                235 -> 238
                236 -> 81
                237 -> 218
                238 -> 125
                239 -> 38
                240 -> 0
                241 -> 159
                242 -> 23
                243 -> 178
                244 -> 82
                245 -> 110
                246 -> 11
                247 -> 116
                248 -> 249
                249 -> 78
                250 -> 208
                251 -> 73
                252 -> 144
                253 -> 105
                254 -> 196
                else -> 192
            }
            // The low byte and the second byte of key xor seed seed the keys for even and odd
            // character positions.
            val mixed = key xor seed
            // Subtracts the offset modulo 256. For example, a low byte of 10 and an offset of 24
            // give -14, which becomes 242.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            // Same as for the even key but takes bits 8 to 15: masking to 16 bits and shifting
            // right by 8 leaves the second byte.
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate keys. After each character, its key is rotated
            // right by 3 within 8 bits and xored with the just-unmasked character; for example,
            // key 0x01 rotates to 0x20. Each key therefore depends on all earlier characters of
            // the same parity, and the characters must be processed from index 0 upward.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Caches the unmasked string, interned so that repeated element names share one
            // instance.
            decodedStrings[slot] = String(chars).intern()
        }
        // The slot is non-null here, filled either by an earlier call or by the branch above.
        return decodedStrings[slot]!!
    }
}
