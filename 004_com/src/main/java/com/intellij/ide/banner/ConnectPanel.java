/*
 * Builds a Swing panel with a labelled text field, several buttons, two boxes and a separator, all
 * placed inside a LoadingDecorator. It then wires that panel to a ContainerEntry. Listeners
 * registered on the entry turn card events and pairs of card events into boolean state on this
 * panel, then refresh the enabled state of the controls and the loading overlay. Nearly every call
 * and field access goes through ReflectionHelper lookups keyed by a numeric id plus a long key,
 * and many keys travel split into 16-, 32- and 16-bit pieces that the receiving method
 * reassembles. User-visible strings come from message lookups whose message keys are decoded on
 * demand from a static table.
 */
package com.intellij.ide.banner;

import com.intellij.ide.codewithme.Banner;
import com.intellij.ide.codewithme.proxy.ActionContext;
import com.intellij.ide.codewithme.proxy.ConnectionModel;
import com.intellij.ide.rpc.proxy.CardEvent;
import com.intellij.ide.rpc.proxy.ContainerEntry;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The constructor splits a derived key into three pieces and passes them to the superclass.
 * FeatureFlags.enabled() and FeatureFlags.isActive() are read at the start of several methods and
 * choose which branches run. The panel's own state lives in the boolean fields below and is read
 * back through reflective handles rather than by name.
 */
class ConnectPanel extends FeatureFlags<ContainerEntry> {
    /**
     * Created once at construction and never reassigned. This class does not refer to it by name
     * anywhere else.
     */
    @NotNull
    private final ConnectionModel connectionModel = new ConnectionModel();
    /**
     * Holds the button returned by the reflective factory call in the constructor. Clicking it
     * runs containerEntry.onAction().
     */
    @NotNull
    private final JButton actionButton;
    /**
     * Stores the optional factory's result exactly as returned, so it may be null. updateButtons
     * checks its handle for null before touching the button.
     */
    @Nullable
    private final JButton optionalButton;
    /**
     * Built by the same factory method id and key as secondaryButton. The two differ only in the
     * looked-up label text passed in.
     */
    @NotNull
    private final JButton primaryButton;
    /**
     * Shares its factory call with primaryButton. A button handle read in the constructor is
     * disabled right after this one is stored, so the initial enabled state is not set by the
     * factory.
     */
    @NotNull
    private final JButton secondaryButton;
    /**
     * Sized to 30 columns. The constructor attaches a CodeFieldListener to its document, and
     * setCode writes text into a text-field handle while a guard flag is held.
     */
    @NotNull
    private final JBTextField inputField;
    /**
     * Returned by a static factory call (null receiver), unlike the other buttons, whose factories
     * are invoked on this panel.
     */
    @NotNull
    private final JButton auxiliaryButton;
    /**
     * Wraps the inner GroupLayout panel, and its component is the only child added to this panel.
     * updateLoadingState starts and stops the overlay through a handle of this type.
     */
    @NotNull
    private final LoadingDecorator loadingDecorator;
    /**
     * None of the boolean state flags is referenced by name in this class. Every method that reads
     * or writes panel state does so through ReflectionHelper.field handles, and combines several
     * of those flags to decide what the controls and overlay show.
     */
    private boolean inputValid;
    private boolean busy;
    private boolean loading;
    private boolean firstReady;
    private boolean secondReady;
    private boolean applyingCode;
    private boolean settingCode;
    /**
     * Filled once by the static initializer with 16 slots. decode reads one entry per call.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings, the same size. A null slot means that entry has not
     * been decoded yet; decode fills it and returns the cached value afterwards.
     */
    private static final String[] decodedStrings;

    // Unpacks the encoded string table used by decode().
    static {
        // Fixed capacity of 16. The packed sources must yield at most 16 chunks across both
        // passes, or the store below overflows the array.
        String[] strings = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk length is the literal 24. Every later chunk length is read from the
        // packed string itself, at the character just before that chunk.
        char chunkLength = '\u0018';
        // Starts at -1 because the loop increments index before reading. After the first pass this
        // same increment skips the length character read at the end of the previous step.
        int index = -1;
        int seed = 95;
        boolean lastBlock = false;
        while (true) {
            index++;
            char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                // The XOR mask cycles through seven constants by position modulo 7. For example,
                // position 9 uses the same mask as position 2, since 9 % 7 == 2. Each character is
                // XORed with seed ^ mask, so the seed changes every mask used in a pass.
                switch (position % 7) {
                    case 0:
                        mask = 68;
                        break;
                    case 1:
                        mask = 85;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 56;
                        break;
                    case 4:
                        mask = 122;
                        break;
                    case 5:
                        mask = 17;
                        break;
                    default:
                        mask = 102;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (seed ^ mask));
                position++;
            } while (position < chars.length);
            // Each unpacked chunk becomes one interned table entry, stored in order, so an entry's
            // index equals the order in which it was unpacked.
            strings[count++] = new String(chars).intern();
            // Moves index past the chunk just read. If characters remain, the character at that
            // index is the next chunk's length, and the loop continues with it.
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            // The loop makes exactly two passes. The first pass uses seed 95. When its string runs
            // out, the state resets with seed 125 and lastBlock set, and when the second string
            // runs out the loop breaks.
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0018';
            index = -1;
            seed = 125;
            lastBlock = true;
        }
        // Publishes the unpacked entries. decodedStrings starts all null, so decode fills it
        // lazily.
        encodedStrings = strings;
        decodedStrings = new String[16];
    }

    /**
     * Takes the action context, the entry that owns the feature state, a long key, and the
     * Disposable that becomes the loading decorator's parent. Only the key and the entry steer the
     * later reflective calls.
     */
    ConnectPanel(@NotNull ActionContext context, @NotNull ContainerEntry containerEntry, @NotNull long key,
            @NotNull Disposable consumer) {
        // Splits key ^ constant into three parts: the top 16 bits as a short, bits 16 to 47 as an
        // int, and the low 16 bits as an int. For example, 0x0001_0000_0002_0003 splits into 1, 2
        // and 3. applyCode and handleCodeChange rebuild a long from such parts in the reverse way.
        super((short) ((key ^ 0x773fc5882866L) >>> 48), containerEntry, (int) ((key ^ 0x773fc5882866L) << 16 >>> 32),
                (int) ((key ^ 0x773fc5882866L) << 48 >>> 48));
        // Each derived key is the constructor key XORed with its own constant, one per reflective
        // call below. The keys consumed by methods that take split arguments are broken into high,
        // middle and low parts right away.
        long panelKey = key ^ 0x22618c57a27bL;
        long messageKey = key ^ 0x4fb0a9ddd223L;
        long fieldKey = key ^ 0x49e285268477L;
        int fieldKeyHigh = (int) (fieldKey >>> 48);
        int fieldKeyMid = (int) (fieldKey << 16 >>> 32);
        int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
        long actionKey = key ^ 0x278d86a236cfL;
        long optionalKey = key ^ 0x51e013e76ea4L;
        long buttonKey = key ^ 0x7a051f41cb14L;
        long auxiliaryKey = key ^ 0x24b46d9004c0L;
        long boxKey = key ^ 0x16a4981583e8L;
        int boxKeyHigh = (int) (boxKey >>> 48);
        int boxKeyMid = (int) (boxKey << 16 >>> 32);
        int boxKeyLow = (int) (boxKey << 48 >>> 48);
        long bindKey = key ^ 0x28a06741b10fL;
        long cardKey = key ^ 0x4dfe1263f991L;
        long pairKey = key ^ 0x22d607b6a812L;
        int pairKeyHigh = (int) (pairKey >>> 48);
        int pairKeyMid = (int) (pairKey << 16 >>> 32);
        int pairKeyLow = (int) (pairKey << 48 >>> 48);
        // Read once before any work, and used only at the end to decide how the Banner counter
        // changes. Flag changes during construction therefore do not affect that step.
        int flagValue = FeatureFlags.enabled() ? 1 : 0;
        // Every throwable, checked or not, leaves the constructor unchanged through rethrow, so
        // callers see the original exception type.
        try {
            Object[] panelArgs = ReflectionHelper.pack(panelKey, new GridBagLayout());
            // Resolves the method by id and key, then invokes it statically with the packed
            // GridBagLayout. Its result is cast to JBPanel and becomes the inner content panel.
            Method createPanel = ReflectionHelper.method(3675306047020427826L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A one-by-one grid makes the single child, the decorator's component, fill this whole
            // panel.
            setLayout(new GridLayout(1, 1));
            // The decorator must exist before the field handle below is read. The 300 is the start
            // delay in milliseconds, so short loads never show the overlay.
            loadingDecorator = new LoadingDecorator(panel, consumer, 300);
            LoadingDecorator decorator = (LoadingDecorator) ReflectionHelper.field(3660819045668210729L, key).get(this);
            // Passes a decoded table entry as the message key, together with messageKey and an
            // empty parameter array, to a static message lookup. The resulting string becomes the
            // overlay's loading text.
            Object[] loadingTextArgs = ReflectionHelper.pack(decode(-1303753290 - -(char) -15782,
                    -1303622220 + -(char) -8915, (int) key), messageKey, new Object[0]);
            Method loadingTextMessage = ReflectionHelper.method(3471910198046206896L, key);
            String loadingText;
            try {
                loadingText = (String) loadingTextMessage.invoke(null, loadingTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            decorator.setLoadingText(loadingText);
            // Adds the decorator's component rather than the inner panel, so the overlay covers
            // all of the form's content.
            add(((LoadingDecorator) ReflectionHelper.field(3660819045668210729L, key).get(this)).getComponent());
            // The layout is attached to the inner panel. Both sequential groups are installed
            // while still empty and are filled later; this works because the layout keeps
            // references to the group objects.
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            // Uses the same message lookup as the loading text, with a different decoded entry.
            // The result labels the input field.
            Object[] labelTextArgs = ReflectionHelper.pack(decode(-1303753290 - -(char) -15781,
                    1303753290 - (char) -18485, (int) key), messageKey, new Object[0]);
            Method labelTextMessage = ReflectionHelper.method(3471910198046206896L, key);
            String labelText;
            try {
                labelText = (String) labelTextMessage.invoke(null, labelTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel label = new JLabel(labelText);
            // The 30 is the column count, which sets the field's preferred width.
            inputField = new JBTextField(30);
            // Hands the split field key and the current value of a text-field handle to a static
            // setup call. This happens before the hint text and label are wired.
            Object[] setupFieldArgs = ReflectionHelper.pack((short) fieldKeyHigh,
                    ReflectionHelper.field(3659748099219022863L, key).get(this), fieldKeyMid, fieldKeyLow);
            Method setupField = ReflectionHelper.method(3678465625674198935L, key);
            try {
                setupField.invoke(null, setupFieldArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // StatusText is what the field shows while it is empty. Its text is set from another
            // message lookup.
            StatusText emptyText = ((JBTextField) ReflectionHelper.field(3659748099219022863L, key).get(this))
                    .getEmptyText();
            Object[] hintTextArgs = ReflectionHelper.pack(decode(-1303753290 - -(char) -15780,
                    -1303622220 + -(char) -10860, (int) key), messageKey, new Object[0]);
            Method hintTextMessage = ReflectionHelper.method(3471910198046206896L, key);
            String hintText;
            try {
                hintText = (String) hintTextMessage.invoke(null, hintTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            emptyText.setText(hintText);
            // Associates the label with the field so the label's mnemonic moves focus to the
            // field.
            label.setLabelFor((JBTextField) ReflectionHelper.field(3659748099219022863L, key).get(this));
            Object[] actionTextArgs = ReflectionHelper.pack(decode(-1303753290 - -(char) -15779,
                    1303753290 - (char) -1509, (int) key), messageKey, new Object[0]);
            Method actionTextMessage = ReflectionHelper.method(3471910198046206896L, key);
            Object actionText;
            try {
                actionText = actionTextMessage.invoke(null, actionTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Passes the entry to a static call before any button is created. If that call throws,
            // construction stops before any button exists.
            Object[] entryArgs = ReflectionHelper.pack(containerEntry);
            Method checkEntry = ReflectionHelper.method(3681918222572307632L, key);
            try {
                checkEntry.invoke(null, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The factory receives the looked-up text, actionKey and a Runnable that forwards to
            // containerEntry.onAction(). It is invoked on this panel.
            Object[] actionButtonArgs = ReflectionHelper.pack(actionText, actionKey,
                    (Runnable) () -> containerEntry.onAction());
            Method createActionButton = ReflectionHelper.method(3720568235645733493L, key);
            JButton button;
            try {
                button = (JButton) createActionButton.invoke(this, actionButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            actionButton = button;
            ((JButton) ReflectionHelper.field(3659841558713562022L, key).get(this)).setEnabled(false);
            // Only optionalKey is passed. The result is stored unchanged and may be null, as the
            // field's annotation allows.
            Object[] optionalButtonArgs = ReflectionHelper.pack(optionalKey);
            Method createOptionalButton = ReflectionHelper.method(3721726143928370929L, key);
            JButton optional;
            try {
                optional = (JButton) createOptionalButton.invoke(this, optionalButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            optionalButton = optional;
            Object[] primaryTextArgs = ReflectionHelper.pack(decode(-1303753290 - -(char) -15778,
                    1303753290 - (char) -9606, (int) key), messageKey, new Object[0]);
            Method primaryTextMessage = ReflectionHelper.method(3471910198046206896L, key);
            Object primaryText;
            try {
                primaryText = primaryTextMessage.invoke(null, primaryTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same factory id and key as the secondary button below; the two results differ only
            // in the looked-up label.
            Object[] primaryButtonArgs = ReflectionHelper.pack(primaryText, buttonKey);
            Method createPrimaryButton = ReflectionHelper.method(3721601349009627187L, key);
            JButton primary;
            try {
                primary = (JButton) createPrimaryButton.invoke(this, primaryButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.primaryButton = primary;
            Object[] secondaryTextArgs = ReflectionHelper.pack(decode(-1303753290 - -(char) -15777,
                    1303753290 - (char) -9418, (int) key), messageKey, new Object[0]);
            Method secondaryTextMessage = ReflectionHelper.method(3471910198046206896L, key);
            Object secondaryText;
            try {
                secondaryText = secondaryTextMessage.invoke(null, secondaryTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondaryButtonArgs = ReflectionHelper.pack(secondaryText, buttonKey);
            Method createSecondaryButton = ReflectionHelper.method(3721601349009627187L, key);
            JButton secondary;
            try {
                secondary = (JButton) createSecondaryButton.invoke(this, secondaryButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            secondaryButton = secondary;
            ((JButton) ReflectionHelper.field(3659904000450483132L, key).get(this)).setEnabled(false);
            Object[] auxiliaryButtonArgs = ReflectionHelper.pack(auxiliaryKey);
            // Invoked with a null receiver, so this factory is static. It takes only auxiliaryKey.
            Method createAuxiliaryButton = ReflectionHelper.method(3659950424436729409L, key);
            JButton auxiliary;
            try {
                auxiliary = (JButton) createAuxiliaryButton.invoke(null, auxiliaryButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            auxiliaryButton = auxiliary;
            // Both boxes come from the same static factory with identical split keys and an empty
            // component array, so each starts with no children.
            Object[] topBoxArgs = ReflectionHelper.pack((short) boxKeyHigh, boxKeyMid, boxKeyLow,
                    new JComponent[]{});
            Method createTopBox = ReflectionHelper.method(3721849122813351309L, key);
            JComponent topBox;
            try {
                topBox = (JComponent) createTopBox.invoke(null, topBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Orientation 0 is SwingConstants.HORIZONTAL. The color comes from the IDE theme's
            // license-server separator color, so it follows theme changes.
            JSeparator separator = new JSeparator(0);
            separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
            Object[] bottomBoxArgs = ReflectionHelper.pack((short) boxKeyHigh, boxKeyMid, boxKeyLow,
                    new JComponent[]{});
            Method createBottomBox = ReflectionHelper.method(3721849122813351309L, key);
            JComponent bottomBox;
            try {
                bottomBox = (JComponent) createBottomBox.invoke(null, bottomBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Horizontally, the label sits before a 4-pixel scaled gap. Then a leading-aligned
            // column stacks the field, the top box, the separator and the bottom box.
            horizontalGroup.addComponent(label).addGap(JBUI.scale(4))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent((JBTextField) ReflectionHelper.field(3659748099219022863L, key).get(this))
                    .addComponent(topBox).addComponent(separator).addComponent(bottomBox));
            // Vertically, the label and field share a baseline row, followed by the top box, the
            // separator and the bottom box, with 8-pixel scaled gaps between them. Each component
            // is capped at its preferred height.
            verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent((JBTextField) ReflectionHelper.field(3659748099219022863L, key).get(this),
                    GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(JBUI.scale(8))
                    .addComponent(topBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(JBUI.scale(8))
                    .addComponent(separator, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(JBUI.scale(8))
                    .addComponent(bottomBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            // Links horizontal size so the top box, separator and bottom box always share one
            // width: the widest of the three.
            layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{topBox, separator, bottomBox});
            // Binds the text-field handle, together with bindKey, through an instance method on
            // this panel. It runs after layout and before the document listener is added.
            Object[] bindArgs = ReflectionHelper.pack(bindKey,
                    ReflectionHelper.field(3659748099219022863L, key).get(this));
            Method bindField = ReflectionHelper.method(3721512640273712102L, key);
            try {
                bindField.invoke(this, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((JBTextField) ReflectionHelper.field(3659748099219022863L, key).get(this)).getDocument()
                    .addDocumentListener(new CodeFieldListener(this));
            ((JButton) ReflectionHelper.field(3660104905513507051L, key).get(this)).addActionListener(event -> {
                // On click, derives its own key from a fixed constant and invokes an entry method.
                // Any failure is rethrown unchecked from the event handler.
                try {
                    long listenerKey = 62430484699458L;
                    Object[] listenerArgs = ReflectionHelper.pack(listenerKey ^ 0x1c19456a1fcfL);
                    Method listenerMethod = ReflectionHelper.method(1910268448692164838L, listenerKey);
                    try {
                        listenerMethod.invoke(containerEntry, listenerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            ((JButton) ReflectionHelper.field(3659904000450483132L, key).get(this)).addActionListener(event -> {
                // The second button's click handler is built the same way but invokes a method on
                // this panel instead of on the entry.
                try {
                    long listenerKey = 130709211405660L;
                    Object[] listenerArgs = ReflectionHelper.pack(listenerKey ^ 0x150bb9d5bdecL);
                    Method listenerMethod = ReflectionHelper.method(6817815722954226347L, listenerKey);
                    try {
                        listenerMethod.invoke(this, listenerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            // Registers, on containerEntry, a listener built from a static value, a Consumer of
            // CardEvent and cardKey. The Consumer recomputes validity from the event's text and
            // pushes that text into the panel.
            Object[] cardArgs = ReflectionHelper.pack(ReflectionHelper.field(3686293619690948523L, key).get(null),
                    (Consumer<CardEvent>) cardEvent -> {
                try {
                    long eventKey = 103095243269950L;
                    long textKey = eventKey ^ 0x1afe3d625873L;
                    long validateKey = eventKey ^ 0x4f99931a123aL;
                    long refreshKey = eventKey ^ 0x483616ad5c3fL;
                    long codeKey = eventKey ^ 0x30cde78d7718L;
                    // When FeatureFlags.enabled() is true the event is ignored entirely. No state
                    // changes and nothing refreshes.
                    boolean eventFlag = FeatureFlags.enabled();
                    // Defaults to empty, so a null event or a null text both validate and apply
                    // "".
                    String cardText = "";
                    if (eventFlag) {
                        return;
                    }
                    if (cardEvent != null) {
                        Object[] textArgs = ReflectionHelper.pack(textKey);
                        Method getText = ReflectionHelper.method(7306816101711775885L, eventKey);
                        Object value;
                        try {
                            value = getText.invoke(cardEvent, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String eventText = (String) value;
                        // Checks the same captured flag again after the text call. Because the
                        // flag cannot have changed, this exit is only reached if the first one
                        // already was.
                        if (eventFlag) {
                            return;
                        }
                        if (eventText != null) {
                            cardText = eventText;
                        }
                    }
                    // Order matters here. The validity result is written to a flag before the
                    // refresh call, so the refresh sees the new value. The code call then receives
                    // the same cardText that was validated.
                    Object model = ReflectionHelper.field(7242178714062190621L, eventKey).get(this);
                    Object[] validateArgs = ReflectionHelper.pack(validateKey, cardText);
                    Method validate = ReflectionHelper.method(7242115558330622495L, eventKey);
                    boolean valid;
                    try {
                        valid = (Boolean) validate.invoke(model, validateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ReflectionHelper.field(7241984165067058003L, eventKey).setBoolean(this, valid);
                    Object[] refreshArgs = ReflectionHelper.pack(refreshKey);
                    Method refreshMethod = ReflectionHelper.method(7242063771597588507L, eventKey);
                    try {
                        refreshMethod.invoke(this, refreshArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Passes the text plus its own key to an instance method. The codeKey
                    // derivation matches the other keys in this handler.
                    Object[] codeArgs = ReflectionHelper.pack(cardText, codeKey);
                    Method codeMethod = ReflectionHelper.method(7242325816307025296L, eventKey);
                    try {
                        codeMethod.invoke(this, codeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, cardKey);
            Method registerCardListener = ReflectionHelper.method(3685772175604118342L, key);
            try {
                registerCardListener.invoke(containerEntry, cardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The second registration receives two static values, the split pairKey and a Consumer
            // of Pair. The Consumer receives a pair of card events.
            Object[] pairArgs = ReflectionHelper.pack((short) pairKeyHigh,
                    ReflectionHelper.field(3688194965112354029L, key).get(null),
                    ReflectionHelper.field(3686293619690948523L, key).get(null), pairKeyMid, pairKeyLow,
                    (Consumer<Pair>) pair -> {
                try {
                    long stateKey = 25999538179537L;
                    long checkKey = stateKey ^ 0x65d5567d86cfL;
                    int checkKeyHigh = (int) (checkKey >>> 48);
                    int checkKeyMid = (int) (checkKey << 16 >>> 32);
                    int checkKeyLow = (int) (checkKey << 48 >>> 48);
                    long updateKey = stateKey ^ 0x4f89d64f173bL;
                    boolean stateFlag = FeatureFlags.enabled();
                    // Both pair members are cast to CardEvent. A pair holding anything else throws
                    // ClassCastException here, before any state changes.
                    CardEvent first = (CardEvent) pair.first;
                    CardEvent second = (CardEvent) pair.second;
                    boolean firstAvailable = false;
                    // Each member is checked only when it is non-null or the flag is set.
                    // Otherwise its availability stays false.
                    if (stateFlag || first != null) {
                        Object[] checkArgs = ReflectionHelper.pack((short) checkKeyHigh, checkKeyMid, checkKeyLow);
                        Method check = ReflectionHelper.method(-3491549259401208671L, stateKey);
                        try {
                            firstAvailable = (Boolean) check.invoke(first, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // The first result is stored before the second member is checked, and the
                    // update call runs only after both flags are written. That way the update
                    // always sees a consistent pair.
                    ReflectionHelper.field(-3598079236760301723L, stateKey).setBoolean(this, firstAvailable);
                    boolean secondAvailable = false;
                    if (stateFlag || second != null) {
                        Object[] checkArgs = ReflectionHelper.pack((short) checkKeyHigh, checkKeyMid, checkKeyLow);
                        Method check = ReflectionHelper.method(-3491549259401208671L, stateKey);
                        try {
                            secondAvailable = (Boolean) check.invoke(second, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    ReflectionHelper.field(-3597981363631251758L, stateKey).setBoolean(this, secondAvailable);
                    // A single update call follows both stores, so one pair event causes exactly
                    // one update.
                    Object[] updateArgs = ReflectionHelper.pack(updateKey);
                    Method updateMethod = ReflectionHelper.method(-3571665016143263374L, stateKey);
                    try {
                        updateMethod.invoke(this, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method registerPairListener = ReflectionHelper.method(3679133722066048765L, key);
            try {
                registerPairListener.invoke(containerEntry, pairArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With key >= 0 and the flag off, the constructor returns here without touching
            // Banner. With key >= 0 and the flag on, the Banner count goes up by one, for example
            // 3 becomes 4. With a negative key, the count is set to flagValue + 1, which is 1 or
            // 2.
            int count = flagValue;
            if (key >= 0L) {
                if (count == 0) {
                    return;
                }
                count = Banner.getCount();
            }
            count++;
            Banner.setCount(count);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Marks the panel busy until the entry's asynchronous request completes.
    private void runBusyAction(long key) {
        // The whole body runs inside a single try, so any failure in the busy step, the update,
        // the request or the registration reaches the caller unchanged through rethrow.
        try {
            long updateKey = key ^ 0x3bc60ebb3a5aL;
            long requestKey = key ^ 0x6f9d770ba327L;
            // The busy flag is set and the update call runs before the request is made, so the
            // controls reflect the busy state even if the request finishes at once.
            ReflectionHelper.field(-2057759441311077470L, key).setBoolean(this, true);
            Object[] updateArgs = ReflectionHelper.pack(updateKey);
            Method updateMethod = ReflectionHelper.method(-2085287742448376813L, key);
            try {
                updateMethod.invoke(this, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Reads the entry through a field handle and asks it for a request object. The
            // callback below is attached to that object.
            ContainerEntry entry = (ContainerEntry) ReflectionHelper.field(-2105449263579076219L, key).get(this);
            Object[] requestArgs = ReflectionHelper.pack(requestKey);
            Method requestMethod = ReflectionHelper.method(-2057963604640972590L, key);
            Object request;
            try {
                request = requestMethod.invoke(entry, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The callback ignores both its result and its error, so success and failure clear the
            // flag and refresh the controls the same way.
            Object[] callbackArgs = ReflectionHelper.pack((BiConsumer<Void, Throwable>) (result, error) -> {
                try {
                    long doneKey = 4908096113240L;
                    long doneUpdateKey = doneKey ^ 0x5c5a6a2090b2L;
                    ReflectionHelper.field(5303332900298146122L, doneKey).setBoolean(this, false);
                    Object[] doneArgs = ReflectionHelper.pack(doneUpdateKey);
                    Method doneMethod = ReflectionHelper.method(5325495860006014715L, doneKey);
                    try {
                        doneMethod.invoke(this, doneArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            // Resolves the registration method by id and invokes it on the returned request object
            // with the packed callback.
            Method whenComplete = ReflectionHelper.method(-2026989168469382664L, key);
            try {
                whenComplete.invoke(request, callbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Decides whether the loading overlay should show, and changes the decorator only when that
     * decision differs from the stored state. For example, with key > 0, the flag off, the first
     * handle false, the second true and the stored state false: showLoading becomes true, the
     * state is stored, the update call runs and startLoading(false) runs.
     */
    private void updateLoadingState(long key) {
        try {
            long updateKey = key ^ 0x4dd90684e1ebL;
            boolean flag = FeatureFlags.enabled();
            // The first handle alone can force loading on. Only when it is false and the flag is
            // off do the other two handles count, combined with OR.
            boolean showLoading = ReflectionHelper.field(-2798351140838795170L, key).getBoolean(this);
            if (!flag && !showLoading) {
                showLoading = ReflectionHelper.field(-2798379642769667607L, key).getBoolean(this)
                        || ReflectionHelper.field(-2798031182681779720L, key).getBoolean(this);
            }
            boolean current = ReflectionHelper.field(-2797895869700965894L, key).getBoolean(this);
            if (key >= 0L && !flag) {
                // If the stored state already matches, nothing changes and the decorator is left
                // alone. This avoids restarting an overlay that is already running.
                if (current == showLoading) {
                    return;
                }
                // The new state is written before the decorator is touched, so a nested call sees
                // the updated value.
                ReflectionHelper.field(-2797895869700965894L, key).setBoolean(this, showLoading);
                Object target = this;
                if (key <= 0L) {
                    ((LoadingDecorator) target).stopLoading();
                    return;
                }
                Object[] updateArgs = ReflectionHelper.pack(updateKey);
                Method updateMethod = ReflectionHelper.method(-2786321557840628273L, key);
                try {
                    updateMethod.invoke(target, updateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                current = showLoading;
            }
            // Starts or stops the overlay to match the state. After startLoading, current takes
            // the flag's value, so with the flag off the method returns without a stop.
            if (key >= 0L) {
                if (!current) {
                    ((LoadingDecorator) ReflectionHelper.field(-2787275575667907659L, key).get(this)).stopLoading();
                    return;
                }
                ((LoadingDecorator) ReflectionHelper.field(-2787275575667907659L, key).get(this))
                        .startLoading(false);
                current = flag;
            }
            if (!current) {
                return;
            }
            ((LoadingDecorator) ReflectionHelper.field(-2787275575667907659L, key).get(this)).stopLoading();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the enabled state of the panel's buttons and text field from two boolean handles. When
     * isActive() is true, most controls are enabled exactly when the second handle is false. For
     * example, with key > 0, isActive() true, the first handle true and the second false, every
     * control is enabled; if the second turns true, every control is disabled.
     */
    private void updateButtons(long key) {
        try {
            boolean active = FeatureFlags.isActive();
            JButton firstButton = (JButton) ReflectionHelper.field(4088529039393389009L, key).get(this);
            boolean firstEnabled = ReflectionHelper.field(4089261917959239532L, key).getBoolean(this);
            // With a positive key and isActive() true, the first button also needs the second
            // handle to be false. With a non-positive key and isActive() true, the first handle is
            // inverted instead.
            if (key > 0L) {
                if (active) {
                    firstEnabled = firstEnabled
                            && !ReflectionHelper.field(4089459084136552465L, key).getBoolean(this);
                }
            } else if (active) {
                firstEnabled = !firstEnabled;
            }
            firstButton.setEnabled(firstEnabled);
            JButton secondButton = (JButton) ReflectionHelper.field(4088230500704981660L, key).get(this);
            boolean secondEnabled = ReflectionHelper.field(4089459084136552465L, key).getBoolean(this);
            // The second button simply follows the inverted second handle when isActive() is true,
            // and the raw handle otherwise.
            if (active) {
                secondEnabled = !secondEnabled;
            }
            secondButton.setEnabled(secondEnabled);
            Object target = this;
            if (key > 0L) {
                // The optional control is touched only when its handle is non-null, since the
                // optional factory may return null.
                if (active && ReflectionHelper.field(4088146221414555042L, key).get(this) != null) {
                    JButton optional = (JButton) ReflectionHelper.field(4088146221414555042L, key).get(this);
                    boolean optionalEnabled = ReflectionHelper.field(4089459084136552465L, key).getBoolean(this);
                    if (active) {
                        optionalEnabled = !optionalEnabled;
                    }
                    optional.setEnabled(optionalEnabled);
                }
                // With a positive key, the text-field handle is taken as the target. It is enabled
                // on the same rule as the second button.
                target = ReflectionHelper.field(4088433380740329080L, key).get(this);
            }
            JBTextField field = (JBTextField) target;
            boolean fieldEnabled = ReflectionHelper.field(4089459084136552465L, key).getBoolean(this);
            if (active) {
                fieldEnabled = !fieldEnabled;
            }
            field.setEnabled(fieldEnabled);
            JButton thirdButton = (JButton) ReflectionHelper.field(4088589729000184267L, key).get(this);
            boolean thirdEnabled = ReflectionHelper.field(4089261917959239532L, key).getBoolean(this);
            // The third button follows the same rule as the first, except that the branch is
            // chosen by key >= 0 rather than key > 0, so a zero key takes the combined rule here.
            if (key >= 0L) {
                if (active) {
                    thirdEnabled = thirdEnabled
                            && !ReflectionHelper.field(4089459084136552465L, key).getBoolean(this);
                }
            } else if (active) {
                thirdEnabled = !thirdEnabled;
            }
            thirdButton.setEnabled(thirdEnabled);
            JButton fourthButton = (JButton) ReflectionHelper.field(4088346748129685438L, key).get(this);
            boolean fourthEnabled = ReflectionHelper.field(4089459084136552465L, key).getBoolean(this);
            if (active) {
                fourthEnabled = !fourthEnabled;
            }
            // The fourth button follows the inverted second handle and is then forced visible on
            // every call.
            fourthButton.setEnabled(fourthEnabled);
            ((JButton) ReflectionHelper.field(4088346748129685438L, key).get(this)).setVisible(true);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rebuilds the long key from its parts, the reverse of the constructor's split. A guard flag
     * stops nested calls: with the flag off, a set guard or a second set handle returns early, and
     * a negative high part clears the guard and returns.
     */
    private void applyCode(@NotNull short keyHigh, int keyMid, int keyLow, @NotNull String code) {
        try {
            // For example, parts 1, 2 and 3 rebuild to 0x0001_0000_0002_0003. The shifts drop the
            // sign-extension bits of the short and ints, so negative parts do not spill into other
            // ranges.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long callKey = key ^ 0x570ebd90dcc5L;
            int callKeyHigh = (int) (callKey >>> 48);
            int callKeyMid = (int) (callKey << 16 >>> 32);
            int callKeyLow = (int) (callKey << 48 >>> 48);
            boolean flag = FeatureFlags.enabled();
            boolean blocked = ReflectionHelper.field(-1702863648718127534L, key).getBoolean(this);
            if (!flag) {
                if (blocked) {
                    return;
                }
                // A negative high part means the key itself is negative. In that case the guard is
                // cleared and nothing is applied.
                if (keyHigh < 0) {
                    ReflectionHelper.field(-1702863648718127534L, key).setBoolean(this, false);
                    return;
                }
                blocked = ReflectionHelper.field(-1702791857107921674L, key).getBoolean(this);
            }
            if (blocked) {
                return;
            }
            // Guards against re-entrant updates while the code is being applied.
            ReflectionHelper.field(-1702863648718127534L, key).setBoolean(this, true);
            // Converts the code through a static call, then passes it to the entry along with a
            // static target value and the split callKey.
            try {
                ContainerEntry entry = (ContainerEntry) ReflectionHelper.field(-1614677323048623403L, key).get(this);
                short entryKeyHigh = (short) callKeyHigh;
                Object target = ReflectionHelper.field(-1603741138635186883L, key).get(null);
                Object[] convertArgs = ReflectionHelper.pack(code);
                Method convert = ReflectionHelper.method(-1604882210862785256L, key);
                Object converted;
                try {
                    converted = convert.invoke(null, convertArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] applyArgs = ReflectionHelper.pack(entryKeyHigh, callKeyMid, target, callKeyLow, converted);
                Method apply = ReflectionHelper.method(-1607277124870973809L, key);
                try {
                    apply.invoke(entry, applyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable e) {
                ReflectionHelper.field(-1702863648718127534L, key).setBoolean(this, false);
                throw e;
            }
            // Cleared on the normal path as well, once the entry has accepted the converted code.
            ReflectionHelper.field(-1702863648718127534L, key).setBoolean(this, false);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Writes code into a text field while holding a guard flag. Like applyCode, it returns early
     * when the guard or a second handle is set. A non-positive key clears the guard without
     * writing anything.
     */
    private void setCode(@NotNull String code, long key) {
        try {
            boolean flag = FeatureFlags.enabled();
            boolean blocked = ReflectionHelper.field(1411891386549301040L, key).getBoolean(this);
            if (!flag) {
                if (blocked) {
                    return;
                }
                // Clears the guard and returns, so a non-positive key never changes the field's
                // text.
                if (key <= 0L) {
                    ReflectionHelper.field(1411891386549301040L, key).setBoolean(this, false);
                    return;
                }
                blocked = ReflectionHelper.field(1411960840103986580L, key).getBoolean(this);
            }
            if (blocked) {
                return;
            }
            // Guards against the document listener reacting to this programmatic change.
            ReflectionHelper.field(1411891386549301040L, key).setBoolean(this, true);
            // setText fires document events synchronously, so the guard must already be set at
            // this point.
            try {
                ((JBTextField) ReflectionHelper.field(1412565147045610847L, key).get(this)).setText(code);
            } catch (Throwable e) {
                // The guard is released before the failure propagates, so a failed write does not
                // block later writes.
                ReflectionHelper.field(1411891386549301040L, key).setBoolean(this, false);
                throw e;
            }
            // Released after a successful write as well.
            ReflectionHelper.field(1411891386549301040L, key).setBoolean(this, false);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The refresh hook is empty in this panel, so callers of refresh(long) see no effect here.
     */
    @Override
    void refresh(long key) {}

    /**
     * Rebuilds the key from its parts in the same way as applyCode, derives callKey, and forwards
     * callKey split into three parts to an entry method. It changes no state on this panel itself.
     */
    void handleCodeChange(short keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long callKey = key ^ 0x43119a7bedebL;
            int callKeyHigh = (int) (callKey >>> 48);
            int callKeyMid = (int) (callKey << 16 >>> 32);
            int callKeyLow = (int) (callKey << 48 >>> 48);
            ContainerEntry entry = (ContainerEntry) ReflectionHelper.field(-2704147535304208070L, key).get(this);
            Object[] args = ReflectionHelper.pack((short) callKeyHigh, callKeyMid, callKeyLow);
            Method method = ReflectionHelper.method(-2608145703788671046L, key);
            try {
                method.invoke(entry, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes and caches one entry of the string table.
    private static String decode(int indexPart, int seedPart, int key) {
        // The index must come out between 0 and 15, because both tables hold 16 entries. Any other
        // result throws ArrayIndexOutOfBoundsException.
        int index = (indexPart ^ key ^ 0x2166) & 0xffff;
        // Each entry is decoded at most once per slot. Later calls with the same index return the
        // cached string even if the other arguments differ.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            // The low byte of the first character selects a starting shift from a fixed 256-way
            // lookup. Cases 0 to 254 are listed, and default covers 255.
            switch (chars[0] & 0xff) {
                case 0: shift = 99; break;
                case 1: shift = 239; break;
                case 2: shift = 180; break;
                case 3: shift = 227; break;
                case 4: shift = 104; break;
                case 5: shift = 138; break;
                case 6: shift = 168; break;
                case 7: shift = 113; break;
                case 8: shift = 107; break;
                case 9: shift = 35; break;
                case 10: shift = 56; break;
                case 11: shift = 12; break;
                case 12: shift = 152; break;
                case 13: shift = 146; break;
                case 14: shift = 115; break;
                case 15: shift = 207; break;
                case 16: shift = 55; break;
                case 17: shift = 33; break;
                case 18: shift = 58; break;
                case 19: shift = 232; break;
                case 20: shift = 229; break;
                case 21: shift = 81; break;
                case 22: shift = 119; break;
                case 23: shift = 164; break;
                case 24: shift = 139; break;
                case 25: shift = 228; break;
                case 26: shift = 92; break;
                case 27: shift = 238; break;
                case 28: shift = 179; break;
                case 29: shift = 224; break;
                case 30: shift = 100; break;
                case 31: shift = 129; break;
                case 32: shift = 143; break;
                case 33: shift = 91; break;
                case 34: shift = 157; break;
                case 35: shift = 231; break;
                case 36: shift = 200; break;
                case 37: shift = 111; break;
                case 38: shift = 39; break;
                case 39: shift = 20; break;
                case 40: shift = 153; break;
                case 41: shift = 187; break;
                case 42: shift = 102; break;
                case 43: shift = 147; break;
                case 44: shift = 88; break;
                case 45: shift = 69; break;
                case 46: shift = 159; break;
                case 47: shift = 226; break;
                case 48: shift = 215; break;
                case 49: shift = 27; break;
                case 50: shift = 10; break;
                case 51: shift = 128; break;
                case 52: shift = 17; break;
                case 53: shift = 184; break;
                case 54: shift = 37; break;
                case 55: shift = 21; break;
                case 56: shift = 144; break;
                case 57: shift = 71; break;
                case 58: shift = 218; break;
                case 59: shift = 245; break;
                case 60: shift = 185; break;
                case 61: shift = 203; break;
                case 62: shift = 225; break;
                case 63: shift = 134; break;
                case 64: shift = 15; break;
                case 65: shift = 181; break;
                case 66: shift = 117; break;
                case 67: shift = 188; break;
                case 68: shift = 25; break;
                case 69: shift = 50; break;
                case 70: shift = 22; break;
                case 71: shift = 68; break;
                case 72: shift = 49; break;
                case 73: shift = 45; break;
                case 74: shift = 42; break;
                case 75: shift = 108; break;
                case 76: shift = 105; break;
                case 77: shift = 244; break;
                case 78: shift = 1; break;
                case 79: shift = 220; break;
                case 80: shift = 124; break;
                case 81: shift = 14; break;
                case 82: shift = 109; break;
                case 83: shift = 28; break;
                case 84: shift = 177; break;
                case 85: shift = 41; break;
                case 86: shift = 222; break;
                case 87: shift = 5; break;
                case 88: shift = 65; break;
                case 89: shift = 165; break;
                case 90: shift = 189; break;
                case 91: shift = 210; break;
                case 92: shift = 114; break;
                case 93: shift = 40; break;
                case 94: shift = 243; break;
                case 95: shift = 83; break;
                case 96: shift = 98; break;
                case 97: shift = 75; break;
                case 98: shift = 194; break;
                case 99: shift = 178; break;
                case 100: shift = 30; break;
                case 101: shift = 24; break;
                case 102: shift = 219; break;
                case 103: shift = 156; break;
                case 104: shift = 36; break;
                case 105: shift = 48; break;
                case 106: shift = 8; break;
                case 107: shift = 127; break;
                case 108: shift = 196; break;
                case 109: shift = 96; break;
                case 110: shift = 234; break;
                case 111: shift = 214; break;
                case 112: shift = 59; break;
                case 113: shift = 60; break;
                case 114: shift = 70; break;
                case 115: shift = 183; break;
                case 116: shift = 161; break;
                case 117: shift = 3; break;
                case 118: shift = 66; break;
                case 119: shift = 79; break;
                case 120: shift = 86; break;
                case 121: shift = 230; break;
                case 122: shift = 90; break;
                case 123: shift = 170; break;
                case 124: shift = 142; break;
                case 125: shift = 110; break;
                case 126: shift = 160; break;
                case 127: shift = 61; break;
                case 128: shift = 116; break;
                case 129: shift = 26; break;
                case 130: shift = 241; break;
                case 131: shift = 236; break;
                case 132: shift = 123; break;
                case 133: shift = 64; break;
                case 134: shift = 167; break;
                case 135: shift = 11; break;
                case 136: shift = 80; break;
                case 137: shift = 135; break;
                case 138: shift = 122; break;
                case 139: shift = 204; break;
                case 140: shift = 57; break;
                case 141: shift = 0; break;
                case 142: shift = 62; break;
                case 143: shift = 13; break;
                case 144: shift = 118; break;
                case 145: shift = 192; break;
                case 146: shift = 44; break;
                case 147: shift = 201; break;
                case 148: shift = 199; break;
                case 149: shift = 169; break;
                case 150: shift = 145; break;
                case 151: shift = 29; break;
                case 152: shift = 52; break;
                case 153: shift = 247; break;
                case 154: shift = 18; break;
                case 155: shift = 250; break;
                case 156: shift = 72; break;
                case 157: shift = 150; break;
                case 158: shift = 9; break;
                case 159: shift = 19; break;
                case 160: shift = 212; break;
                case 161: shift = 101; break;
                case 162: shift = 132; break;
                case 163: shift = 171; break;
                case 164: shift = 78; break;
                case 165: shift = 31; break;
                case 166: shift = 174; break;
                case 167: shift = 223; break;
                case 168: shift = 2; break;
                case 169: shift = 202; break;
                case 170: shift = 137; break;
                case 171: shift = 16; break;
                case 172: shift = 240; break;
                case 173: shift = 43; break;
                case 174: shift = 126; break;
                case 175: shift = 235; break;
                case 176: shift = 198; break;
                case 177: shift = 186; break;
                case 178: shift = 106; break;
                case 179: shift = 47; break;
                case 180: shift = 74; break;
                case 181: shift = 154; break;
                case 182: shift = 141; break;
                case 183: shift = 193; break;
                case 184: shift = 246; break;
                case 185: shift = 251; break;
                case 186: shift = 149; break;
                case 187: shift = 82; break;
                case 188: shift = 255; break;
                case 189: shift = 151; break;
                case 190: shift = 51; break;
                case 191: shift = 131; break;
                case 192: shift = 6; break;
                case 193: shift = 125; break;
                case 194: shift = 163; break;
                case 195: shift = 120; break;
                case 196: shift = 155; break;
                case 197: shift = 253; break;
                case 198: shift = 158; break;
                case 199: shift = 197; break;
                case 200: shift = 4; break;
                case 201: shift = 182; break;
                case 202: shift = 209; break;
                case 203: shift = 7; break;
                case 204: shift = 216; break;
                case 205: shift = 254; break;
                case 206: shift = 103; break;
                case 207: shift = 217; break;
                case 208: shift = 176; break;
                case 209: shift = 249; break;
                case 210: shift = 46; break;
                case 211: shift = 77; break;
                case 212: shift = 191; break;
                case 213: shift = 95; break;
                case 214: shift = 148; break;
                case 215: shift = 162; break;
                case 216: shift = 233; break;
                case 217: shift = 248; break;
                case 218: shift = 121; break;
                case 219: shift = 84; break;
                case 220: shift = 67; break;
                case 221: shift = 112; break;
                case 222: shift = 140; break;
                case 223: shift = 195; break;
                case 224: shift = 34; break;
                case 225: shift = 242; break;
                case 226: shift = 87; break;
                case 227: shift = 237; break;
                case 228: shift = 73; break;
                case 229: shift = 85; break;
                case 230: shift = 211; break;
                case 231: shift = 133; break;
                case 232: shift = 213; break;
                case 233: shift = 252; break;
                case 234: shift = 63; break;
                case 235: shift = 130; break;
                case 236: shift = 89; break;
                case 237: shift = 190; break;
                case 238: shift = 206; break;
                case 239: shift = 53; break;
                case 240: shift = 54; break;
                case 241: shift = 173; break;
                case 242: shift = 38; break;
                case 243: shift = 166; break;
                case 244: shift = 172; break;
                case 245: shift = 175; break;
                case 246: shift = 97; break;
                case 247: shift = 208; break;
                case 248: shift = 221; break;
                case 249: shift = 93; break;
                case 250: shift = 32; break;
                case 251: shift = 136; break;
                case 252: shift = 94; break;
                case 253: shift = 23; break;
                case 254: shift = 76; break;
                default: shift = 205; break;
            }
            // Two starting masks are taken from the combined seed: the low byte for even positions
            // and the second byte for odd ones, each minus the shift. A negative result wraps by
            // adding 256; for example, 16 - 40 = -24 becomes 232.
            int seed = seedPart ^ key;
            int evenMask = (seed & 0xff) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((seed & 0xffff) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Each character is XORed with the mask for its position's parity. That mask is then
            // rotated right by 3 within 8 bits and XORed with the decoded character. For example,
            // a mask of 1 rotates to 32. Because of this chaining, one wrong character corrupts
            // every later character of the same parity.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interning matches the static initializer, so equal decoded strings share one
            // instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets T be inferred as RuntimeException at call sites, so checked
        // exceptions pass through without being declared. Callers write "throw rethrow(x)" so the
        // compiler sees the path end, although this method always throws itself.
        throw (T) thrown;
    }
}
