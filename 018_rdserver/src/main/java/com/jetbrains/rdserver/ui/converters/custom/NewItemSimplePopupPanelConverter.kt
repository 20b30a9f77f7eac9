/*
 * Converts a new-item popup panel into a remote UI model. It walks the panel's Swing tree,
 * converts every JComponent, and picks out the first text box and the first tree grid. It then
 * returns the text box alone, the grid alone, or both stacked, with keyboard and mouse handlers
 * that fire the panel's apply action. The private companion rebuilds a table of 11 encoded strings
 * when the class loads, and decodes each one the first time it is asked for.
 */
package com.jetbrains.rdserver.ui.converters.custom

import com.intellij.ide.ui.newItemPopup.NewItemSimplePopupPanel
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeScrollSettings
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.ui.bedsl.withCustomShortcut
import com.jetbrains.rd.ui.bedsl.withDoubleClick
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.extensions.descendants
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.ui.converters.RdConverter
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import javax.swing.JComponent

class NewItemSimplePopupPanelConverter : RdConverter<NewItemSimplePopupPanel> {
    override fun convert(component: NewItemSimplePopupPanel, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
        // Depth-first walk over Swing children that are JComponents, skipping any other AWT
        // component; each is converted with toBeModel and flattened with its model descendants
        // into one lazy sequence.
        val beModels = TreeTraverse.descendantsDfs(component) {
            it.components.mapNotNull { child -> child as? JComponent }.asSequence()
        }
            .map {
                toBeModel(it, trackOptions, lifetime).descendants()
            }
            .flatten()

        // Only the first text box found is used; its validation style is switched to an inner
        // border when the text box has one.
        val textBox = beModels.filterIsInstance(BeTextBox::class.java).firstOrNull()?.also {
            it.validationStyle?.set(ValidationStyle.InnerBorder)
        }
        val treeGrid = beModels.filterIsInstance(BeTreeGrid::class.java).firstOrNull()

        // Enter in the text box runs the panel's apply action with a null argument, so typing a
        // name and pressing Enter confirms it.
        val newSimpleBeTextBox = textBox?.withCustomShortcut(lifetime, CommonShortcuts.ENTER, true, onPerform = {
            component.applyAction.consume(null)
        })

        // A grid with zero or one rows offers nothing to choose, so it is dropped: the text box is
        // returned alone, or a label if there is no text box either.
        if (treeGrid == null || treeGrid.fakeRoot.children.isEmpty() || treeGrid.fakeRoot.children.size == 1)
            return newSimpleBeTextBox ?: label(SplitBackendBundle.message(decryptString(627956370 - 6641, -627956370 - 1736, 20327452267954L.toInt())))

        // Grid with two or more rows but no text box: the grid is returned without the arrow-key
        // wiring.
        if (newSimpleBeTextBox == null)
            return treeGrid

        // Keeps the selected line scrolled into view while the arrow keys move it from the text
        // box.
        treeGrid.configuration.autoScroll.set(BeScrollSettings.AUTOSCROLL_TO_SELECTION)
        // Snapshot of the grid lines at conversion time; cycleSelect only moves among these lines.
        val children = treeGrid.descendantsOfType<BeTreeGridLine>().toList()
        // Returns -1 when no line is selected.
        fun getCurrentSelectedIndex() = children.indexOfFirst { it.isSelected.value }
        // Moves the single selection one line, wrapping at both ends: with 4 lines, up from index
        // 0 goes to 3 and down from 3 goes to 0. It does nothing when no line is selected, and it
        // clears the old line before setting the new one.
        fun cycleSelect(moveUp: Boolean) {
            val selected = getCurrentSelectedIndex()
            if (selected >= 0) {
                children[selected].isSelected.value = false
                var next = 0
                if (moveUp) {
                    if (selected == 0) {
                        next = children.size - 1
                    } else {
                        next = selected - 1
                    }
                } else {
                    if (selected == children.size - 1) {
                        next = 0
                    } else {
                        next = selected + 1
                    }
                }
                children[next].isSelected.value = true
            }
        }
        // Up and Down are caught on the text box, so focus stays in the text field while the grid
        // selection moves.
        val beModel = newSimpleBeTextBox.withCustomShortcut(lifetime, CommonShortcuts.getMoveUp(), true, onPerform = { cycleSelect(true) })
            .withCustomShortcut(lifetime, CommonShortcuts.getMoveDown(), true, onPerform = { cycleSelect(false) })
        // A double click on a grid line confirms, the same way Enter does in the text box.
        val beModel1 = treeGrid.withDoubleClick(lifetime, onDoubleClick = { component.applyAction.consume(null) })
        // Text box row above the grid row.
        return verticalGrid {
            row {
                beModel
            }
            row {
                beModel1
            }
        }
    }

    // Strings are stored encrypted and decoded on first use
    private companion object {
        /**
         * XOR masks for the stored chunks, applied by position modulo 7 in init.
         */
        private val SEGMENT_MASKS = intArrayOf(33, 19, 90, 75, 17, 41, 88)

        /**
         * 256-entry table indexed by the low byte of an encoded string's first char; the value is
         * subtracted from both decode keys.
         */
        private val SHIFT_TABLE = intArrayOf(
            82, 31, 70, 145, 60, 74, 8, 167, 64, 248, 104, 180, 58, 183, 18, 5,
            191, 45, 94, 193, 12, 211, 227, 213, 89, 37, 39, 171, 231, 182, 42, 208,
            204, 216, 14, 232, 156, 125, 76, 138, 124, 235, 91, 3, 139, 255, 99, 101,
            169, 47, 226, 51, 137, 147, 16, 202, 6, 38, 46, 148, 143, 27, 133, 96,
            131, 80, 90, 128, 141, 116, 199, 162, 250, 48, 187, 161, 198, 117, 163, 168,
            175, 25, 197, 15, 118, 192, 9, 52, 176, 190, 56, 102, 119, 1, 222, 181,
            253, 111, 189, 73, 26, 103, 160, 237, 24, 224, 243, 185, 122, 165, 233, 69,
            7, 142, 95, 41, 120, 40, 100, 53, 254, 252, 159, 177, 195, 34, 22, 77,
            112, 84, 135, 81, 203, 126, 4, 54, 210, 166, 246, 236, 228, 188, 29, 93,
            121, 186, 219, 92, 83, 149, 72, 66, 71, 136, 2, 196, 13, 201, 115, 79,
            150, 123, 97, 21, 88, 110, 200, 85, 217, 113, 240, 28, 184, 62, 30, 134,
            173, 155, 23, 144, 49, 57, 158, 218, 36, 108, 130, 146, 87, 170, 114, 68,
            157, 239, 229, 212, 109, 98, 32, 33, 234, 0, 242, 55, 164, 129, 178, 61,
            179, 50, 63, 214, 223, 251, 17, 11, 151, 194, 152, 106, 172, 59, 174, 132,
            241, 215, 43, 78, 127, 209, 86, 225, 65, 205, 245, 44, 140, 10, 20, 221,
            105, 220, 207, 107, 35, 244, 75, 249, 247, 206, 19, 67, 238, 153, 154, 230
        )

        /**
         * Encoded strings built by init; decryptString maps ids to slots in this array.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Same size as encryptedStrings; each slot is filled the first time decryptString decodes
         * it.
         */
        private val decodedStrings: Array<String?>

        init {
            val table = arrayOfNulls<String>(11)
            var count = 0
            var data = ""
            var dataLength = data.length
            // The first chunk is 9 chars long ('\t'.code); after that, each chunk's length is the
            // char just before it.
            var chunkLength = '\t'.code
            var pos = -1
            var segmentKey = 80
            var lastSegment = false
            while (true) {
                // Steps past the length char. For example, a chunk at 0..8 leaves pos at 9, where
                // data[9] holds the next length, so the next chunk starts at 10.
                pos++
                val chars = data.substring(pos, pos + chunkLength).toCharArray()
                var index = 0
                do {
                    // Each char is XORed with the segment key combined with the mask for its
                    // position modulo 7.
                    chars[index] = (chars[index].code xor (segmentKey xor SEGMENT_MASKS[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                table[count++] = String(chars).intern()
                pos += chunkLength
                if (pos < dataLength) {
                    chunkLength = data[pos].code
                    continue
                }
                if (lastSegment) break
                // switch over to the second data segment
                data = ""
                dataLength = data.length
                // The second segment starts with a fixed chunk length of 2 and its own segment
                // key.
                chunkLength = 2
                pos = -1
                segmentKey = 96
                lastSegment = true
            }
            encryptedStrings = table
            decodedStrings = arrayOfNulls(11)
        }

        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // Keeps only the low 16 bits; the result must fall within the 11 slots.
            val slot = (id xor key xor 0xffff9517.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                val shift = SHIFT_TABLE[chars[0].code and 0xff]
                val mixed = seed xor key
                // Example: a low byte of 10 with a shift of 20 gives -10, which wraps to 246.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The odd key comes from the second byte of seed xor key, wrapped into 0..255 in
                // the same way.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // Rotates the 8-bit key right by 3 and mixes in the decoded char, so each
                        // even position depends on every even char decoded before it.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Cached and interned, so later calls return the same instance without decoding
                // again.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
