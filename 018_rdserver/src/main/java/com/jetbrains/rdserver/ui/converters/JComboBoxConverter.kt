/*
 * Converts a Swing JComboBox into a Be UI-automation control: a BeEditorComboBox when the combo is
 * editable, a BeComboBox otherwise. Each Swing item is drawn through the combo's own cell renderer
 * onto a throwaway JList, and the rendered component is converted with toBeModel. Selections made
 * on the Be side are written back to the Swing selectedIndex between the beforeModelChange and
 * afterModelChange hooks. For non-editable combos with componentChangeTrack set, a list listener
 * tied to the lifetime rebuilds the items on every Swing model change. Property keys are produced
 * by decryptString from the companion's string tables.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlWithValidationOnProperty
import com.jetbrains.ide.model.uiautomation.BeEditorComboBox
import com.jetbrains.ide.model.uiautomation.BeEmptyBorder
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil
import javax.swing.JComboBox
import javax.swing.JList
import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener

/**
 * Holds no per-conversion state; everything a conversion needs is captured in closures bound to
 * the lifetime passed to convert.
 */
class JComboBoxConverter<T> : RdConverter<JComboBox<T>> {
    /**
     * Picks the Be control by the current isEditable flag only, so switching editability later
     * does not change the control kind. enabled is copied once here before the default-property
     * tracking is attached to the same property.
     */
    override fun convert(component: JComboBox<T>, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
        val property: BeControlWithValidationOnProperty = if (!component.isEditable) {
            component.getNonEditable(lifetime, trackOptions)
        } else {
            component.getEditable(lifetime, trackOptions)
        }
        property.enabled.set(component.isEnabled)
        ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, property, lifetime)
        // Maps the tracked value to a validation state: two specific strings give error or
        // warning, null gives passed, and any other value leaves the last validation result as it
        // was.
        ComponentPropertiesTrackerUtil.trackComponentNamedProperty<Any?>(
            component,
            decryptString(1906863080, 1906858718, 108471787162995L.toInt()),
            trackOptions,
            lifetime
        ) { newValue ->
            when (newValue) {
                decryptString(613776224, -613776302, 137764757216767L.toInt()) ->
                    property.validationResult.set(ValidationResult(ValidationStates.validationError))
                decryptString(613776239, -613774296, 137764757216767L.toInt()) ->
                    property.validationResult.set(ValidationResult(ValidationStates.validationWarning))
                null -> property.validationResult.set(ValidationResult(ValidationStates.validationPassed))
                else -> {}
            }
        }
        // Compared with == true, so a missing or non-Boolean client property returns the bare
        // control; when true the caller receives the border wrapper rather than property itself.
        if (component.getClientProperty(decryptString(1906863087, -1906867896, 108471787162995L.toInt())) == true) {
            return withBorder(property, BeEmptyBorder())
        }
        return property
    }

    /**
     * The editor component becomes the visible part, and the item list is converted once from the
     * model as it stands now. No list-data listener is registered on this path.
     */
    private fun JComboBox<T>.getEditable(lifetime: Lifetime, trackOptions: TrackOptions): BeEditorComboBox {
        val items: List<BeControl> = convertEditableItems(trackOptions, lifetime)
        val toBeModel: BeControl = toBeModel(editor.editorComponent, trackOptions, lifetime)
        return BeEditorComboBox(toBeModel).apply {
            values.addAll(items)
            validationStyle.set(ValidationStyle.Border)
            // Every index change coming from the Be model is pushed to the Swing combo until the
            // lifetime ends; this@getEditable is the Swing receiver, not the BeEditorComboBox.
            selectedIndex.change.advise(lifetime) { index: Int ->
                onEditableSelectionChanged(trackOptions, this@getEditable, index)
            }
        }
    }

    private fun JComboBox<T>.getNonEditable(lifetime: Lifetime, trackOptions: TrackOptions): BeComboBox {
        val items: MutableList<BeControl> = convertNonEditableItems(trackOptions, lifetime).toMutableList()
        // Swing reports -1 when nothing is selected, so getOrNull returns null and the first item
        // is used instead. For example, with three items and selectedIndex -1 the value is
        // items[0]; with an empty model both lookups give null.
        val selectedItem = items.getOrNull(selectedIndex) ?: items.firstOrNull()
        // With no items at all, the renderer is asked to draw a null value at index 0 so the
        // combobox still has a control to show.
        val value = selectedItem ?: toBeModel(
            renderer.getListCellRendererComponent(JList(), null, 0, false, false),
            trackOptions,
            lifetime
        )
        // The selection callback closes over the same mutable items list that updateItems refills,
        // so indexOf in onNonEditableSelectionChanged always searches the current controls.
        val selectionBinding = combobox(
            lifetime,
            items,
            value,
            "",
            { variable: BeControl -> onNonEditableSelectionChanged(trackOptions, this@getNonEditable, items, variable) },
            { itemsViewModel: BeControl -> itemsViewModel }
        )
        // Without componentChangeTrack the item list is a one-time snapshot of the Swing model.
        if (trackOptions.componentChangeTrack) {
            // Rebuilds the combobox items whenever the Swing model changes
            val dataListener = object : ListDataListener {
                override fun intervalAdded(e: ListDataEvent?) = updateItems()

                override fun intervalRemoved(e: ListDataEvent?) = updateItems()

                override fun contentsChanged(e: ListDataEvent?) = updateItems()

                // Reconverts the whole model on any add, remove or change event, whatever interval
                // the event names. The local items list and selectionBinding.items are both
                // replaced so that a selected control found in the binding can still be located by
                // indexOf in the local list.
                private fun updateItems() {
                    val newItems = convertNonEditableItems(trackOptions, lifetime)
                    items.clear()
                    items.addAll(newItems)
                    selectionBinding.items.clear()
                    selectionBinding.items.addAll(newItems)
                }
            }
            // Adds the listener only if the lifetime is still alive and removes it when the
            // lifetime terminates, so the Swing model does not keep calling into a disposed
            // control.
            lifetime.bracketIfAlive(
                {
                    model.addListDataListener(
                        dataListener
                    )
                },
                {
                    model.removeListDataListener(
                        dataListener
                    )
                }
            )
        }
        return selectionBinding
    }

    /**
     * Reads model.size once and walks indices 0 until size, passing each element with its index;
     * the result keeps model order, and an empty model yields an empty list.
     */
    private fun <R> JComboBox<T>.convertItems(itemConverter: (T, Int) -> R): List<R> {
        val size = model.size
        return ArrayList<R>().apply {
            for (i in 0 until size) {
                add(itemConverter(model.getElementAt(i), i))
            }
        }
    }

    private fun JComboBox<T>.convertEditableItems(trackOptions: TrackOptions, lifetime: Lifetime): List<BeControl> =
        convertItems { item, i -> editableItemRenderer(trackOptions, lifetime, item, i) }

    /**
     * Renders the item as unselected and unfocused. The !! throws if the renderer returns null.
     */
    private fun JComboBox<T>.editableItemRenderer(
        trackOptions: TrackOptions,
        lifetime: Lifetime,
        item: T,
        i: Int
    ): BeControl {
        val listCellRendererComponent = renderer.getListCellRendererComponent(
            JList(),
            item,
            i,
            false,
            false
        )!!
        // Only session is carried over and componentChangeTrack is switched off, so each item
        // snapshot is not itself tracked for changes; every other option takes the TrackOptions
        // constructor default.
        val traceOptions = TrackOptions(session = trackOptions.session, componentChangeTrack = false)
        return toBeModel(listCellRendererComponent, traceOptions, lifetime)
    }

    /**
     * Unlike the non-editable path, this does not check modelChangeTrack before writing the index
     * back to Swing.
     */
    private fun onEditableSelectionChanged(trackOptions: TrackOptions, component: JComboBox<T>, index: Int) {
        trackOptions.beforeModelChange?.invoke()
        component.selectedIndex = index
        trackOptions.afterModelChange?.invoke()
    }

    private fun JComboBox<T>.convertNonEditableItems(trackOptions: TrackOptions, lifetime: Lifetime): List<BeControl> =
        convertItems { item, i -> nonEditableItemRenderer(trackOptions, lifetime, item, i) }

    /**
     * Same rendering and option handling as editableItemRenderer, used for the non-editable list.
     */
    private fun JComboBox<T>.nonEditableItemRenderer(
        trackOptions: TrackOptions,
        lifetime: Lifetime,
        item: T,
        i: Int
    ): BeControl {
        val listCellRendererComponent = renderer.getListCellRendererComponent(
            JList(),
            item,
            i,
            false,
            false
        )!!
        val traceOptions = TrackOptions(session = trackOptions.session, componentChangeTrack = false)
        return toBeModel(listCellRendererComponent, traceOptions, lifetime)
    }

    /**
     * Translates a chosen Be control back to a Swing index. indexOf relies on equals, so with
     * items [a, b, c] choosing b sets selectedIndex to 1, and a control not in the list gives -1,
     * which clears the Swing selection.
     */
    private fun JComboBox<T>.onNonEditableSelectionChanged(
        trackOptions: TrackOptions,
        component: JComboBox<T>,
        items: List<BeControl>,
        item: BeControl
    ) {
        // When model changes are not tracked, Be-side selections are ignored and neither hook
        // runs.
        if (!trackOptions.modelChangeTrack) {
            return
        }
        trackOptions.beforeModelChange?.invoke()

        // The provider may return null or a component that is not a JComboBox; both cases fall
        // back to the combo being converted.
        val modelChangeComponent = trackOptions.modelChangeComponentProvider?.invoke() ?: component
        ((modelChangeComponent as? JComboBox<*>) ?: component).let {
            it.selectedIndex = items.indexOf(item)
        }
        trackOptions.afterModelChange?.invoke()
    }

    /**
     * encryptedStrings is filled once when the class initialises; decryptedStrings starts empty
     * and caches each result of decryptString by index.
     */
    private companion object {
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        // Unpacks the string table used by decryptString
        init {
            // The table has 11 slots, so the two passes together must yield at most 11 chunks or
            // the store at count throws.
            val strings = arrayOfNulls<String>(11)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 9
            // Starts at -1 because each loop turn first increments position, stepping past the
            // length character that precedes every chunk after the first.
            var position = -1
            var xorKey = 121
            var lastPart = false
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var j = 0
                do {
                    // The mask repeats every seven characters by position within the chunk, so
                    // position 8 uses the same mask as position 1.
                    val mask = when (j % 7) {
                        0 -> 124
                        1 -> 124
                        2 -> 60
                        3 -> 100
                        4 -> 54
                        5 -> 1
                        else -> 6
                    }
                    // Each character is XORed with xorKey combined with the positional mask;
                    // xorKey differs between the two passes.
                    chars[j] = (chars[j].code xor (xorKey xor mask)).toChar()
                    j++
                } while (j < chars.size)
                strings[count++] = String(chars).intern()
                // After moving past the chunk, the character now at position gives the next
                // chunk's length, and the next loop turn skips over it.
                position += chunkLength
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                // Stops once the second pass is exhausted; otherwise the second pass is started
                // with its own data, first chunk length 2 and key 71.
                if (lastPart) {
                    break
                }
                data = ""
                dataLength = data.length
                chunkLength = 2
                position = -1
                xorKey = 71
                lastPart = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(11)
        }

        /**
         * Decodes a packed string constant, caching the result.
         */
        fun decryptString(indexCode: Int, seedCode: Int, salt: Int): String {
            val index = (indexCode xor salt xor 0xffffe698.toInt()) and 0xffff
            decryptedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            // The low byte of the first stored character selects a shift from a 256-entry table
            // that covers every byte value, with 255 handled by the else branch.
            val shift = when (chars[0].code and 0xff) {
                0 -> 83
                1 -> 118
                2 -> 247
                3 -> 113
                4 -> 227
                5 -> 78
                6 -> 129
                7 -> 67
                8 -> 140
                9 -> 109
                10 -> 91
                11 -> 243
                12 -> 68
                13 -> 12
                14 -> 226
                15 -> 199
                16 -> 250
                17 -> 154
                18 -> 174
                19 -> 84
                20 -> 76
                21 -> 206
                22 -> 25
                23 -> 123
                24 -> 184
                25 -> 115
                26 -> 236
                27 -> 27
                28 -> 159
                29 -> 9
                30 -> 38
                31 -> 185
                32 -> 237
                33 -> 99
                34 -> 162
                35 -> 22
                36 -> 228
                37 -> 235
                38 -> 141
                39 -> 72
                40 -> 24
                41 -> 15
                42 -> 207
                43 -> 34
                44 -> 64
                45 -> 224
                46 -> 122
                47 -> 73
                48 -> 71
                49 -> 187
                50 -> 114
                51 -> 160
                52 -> 89
                53 -> 188
                54 -> 35
                55 -> 97
                56 -> 111
                57 -> 79
                58 -> 112
                59 -> 90
                60 -> 135
                61 -> 95
                62 -> 57
                63 -> 61
                64 -> 93
                65 -> 230
                66 -> 163
                67 -> 191
                68 -> 244
                69 -> 23
                70 -> 180
                71 -> 81
                72 -> 142
                73 -> 31
                74 -> 156
                75 -> 189
                76 -> 138
                77 -> 62
                78 -> 2
                79 -> 234
                80 -> 183
                81 -> 19
                82 -> 121
                83 -> 209
                84 -> 58
                85 -> 132
                86 -> 130
                87 -> 205
                88 -> 86
                89 -> 17
                90 -> 52
                91 -> 246
                92 -> 178
                93 -> 104
                94 -> 37
                95 -> 66
                96 -> 42
                97 -> 125
                98 -> 18
                99 -> 29
                100 -> 43
                101 -> 255
                102 -> 134
                103 -> 50
                104 -> 26
                105 -> 128
                106 -> 217
                107 -> 203
                108 -> 44
                109 -> 253
                110 -> 242
                111 -> 106
                112 -> 151
                113 -> 175
                114 -> 36
                115 -> 194
                116 -> 212
                117 -> 7
                118 -> 200
                119 -> 150
                120 -> 165
                121 -> 248
                122 -> 1
                123 -> 190
                124 -> 252
                125 -> 8
                126 -> 10
                127 -> 176
                128 -> 75
                129 -> 45
                130 -> 147
                131 -> 215
                132 -> 51
                133 -> 249
                134 -> 251
                135 -> 98
                136 -> 213
                137 -> 171
                138 -> 148
                139 -> 167
                140 -> 198
                141 -> 161
                142 -> 233
                143 -> 11
                144 -> 133
                145 -> 28
                146 -> 223
                147 -> 210
                148 -> 211
                149 -> 56
                150 -> 49
                151 -> 74
                152 -> 13
                153 -> 105
                154 -> 153
                155 -> 124
                156 -> 240
                157 -> 20
                158 -> 80
                159 -> 32
                160 -> 216
                161 -> 88
                162 -> 170
                163 -> 21
                164 -> 186
                165 -> 137
                166 -> 254
                167 -> 87
                168 -> 232
                169 -> 231
                170 -> 5
                171 -> 107
                172 -> 201
                173 -> 179
                174 -> 94
                175 -> 100
                176 -> 204
                177 -> 16
                178 -> 59
                179 -> 46
                180 -> 177
                181 -> 131
                182 -> 239
                183 -> 14
                184 -> 196
                185 -> 102
                186 -> 166
                187 -> 60
                188 -> 192
                189 -> 82
                190 -> 164
                191 -> 85
                192 -> 143
                193 -> 96
                194 -> 155
                195 -> 4
                196 -> 33
                197 -> 145
                198 -> 181
                199 -> 202
                200 -> 116
                201 -> 39
                202 -> 149
                203 -> 173
                204 -> 172
                205 -> 139
                206 -> 70
                207 -> 65
                208 -> 0
                209 -> 182
                210 -> 225
                211 -> 146
                212 -> 197
                213 -> 136
                214 -> 169
                215 -> 41
                216 -> 120
                217 -> 241
                218 -> 40
                219 -> 220
                220 -> 229
                221 -> 30
                222 -> 157
                223 -> 117
                224 -> 168
                225 -> 92
                226 -> 208
                227 -> 3
                228 -> 152
                229 -> 219
                230 -> 63
                231 -> 47
                232 -> 222
                233 -> 218
                234 -> 195
                235 -> 193
                236 -> 53
                237 -> 48
                238 -> 69
                239 -> 158
                240 -> 221
                241 -> 103
                242 -> 77
                243 -> 119
                244 -> 101
                245 -> 214
                246 -> 127
                247 -> 6
                248 -> 144
                249 -> 245
                250 -> 110
                251 -> 108
                252 -> 55
                253 -> 54
                254 -> 238
                else -> 126
            }
            // The low byte of seed, minus shift, gives the key for even positions; the second byte
            // gives the key for odd positions. Each is wrapped into 0..255; for instance a low
            // byte of 10 with a shift of 200 gives 10 - 200 + 256 = 66.
            val seed = seedCode xor salt
            var evenKey = (seed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((seed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Characters alternate between the two keys. After each use, a key is rotated right by
            // three bits within a byte and mixed with the character just produced, so every key
            // depends on the earlier outputs of the same parity. For example, a key of 0x01
            // rotates to 0x20 before the XOR.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // The result is interned and cached, so repeated calls for the same index skip the key
            // schedule and return the same String instance.
            val result = String(chars).intern()
            decryptedStrings[index] = result
            return result
        }
    }

}
