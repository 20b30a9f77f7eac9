/*
 * Builds the Swing content of a banner panel: an HTML intro, a header component, a card-switching
 * area whose button row holds checkboxes kept in two-way sync with the helper's boolean state, and
 * a settings card holding a two-button toolbar plus a hidden progress headline. Nearly every step
 * reaches another method or field through ReflectionHelper, using a numeric id and a 48-bit key.
 * Each call site derives its own key by XOR with a constant, and some split it into short/int/int
 * parts. Text comes from a table of encoded strings that decode() unpacks lazily and caches. Null
 * arguments or results lead to numbered calls whose codes fail() turns into exceptions.
 */
package com.intellij.ide.banner;

import com.intellij.ide.codewithme.I18n;
import com.intellij.ide.codewithme.proxy.Context;
import com.intellij.ide.rpc.proxy.CardEvent;
import com.intellij.ide.rpc.proxy.CardState;
import com.intellij.ide.codewithme.proxy.rpc.InfoModel;
import com.intellij.ide.rpc.proxy.Refreshable;
import com.intellij.ide.ui.laf.darcula.ui.DarculaCheckBoxUI;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.ButtonUI;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * Banner panel over a Refreshable helper; the base class receives the helper, a title and a
 * derived key, and createContentPanel supplies the body.
 */
class SharingSettingsPanel2 extends BannerPanel<Refreshable> {
	/**
	 * Encoded string constants filled once by the static initializer; decode() reads them by slot
	 * index and never writes to them.
	 */
	private static final String[] ENCODED;
	/**
	 * Lazy cache parallel to ENCODED, same length; a null slot means not yet decoded, so each
	 * constant is decoded at most once per slot.
	 */
	private static final String[] DECODED;

	static {
		// Thirty-three slots; the two payload passes together must yield exactly this many chunks,
		// or count overruns the array.
		String[] strings = new String[33];
		int count = 0;
		String payload = "";
		int payloadLength = ""
				.length();
		// Length of the first chunk of the first payload; every later length is read from the
		// payload itself.
		char chunkLength = '\u001b';
		// Starts at -1 because the loop pre-increments, which also skips the length character that
		// precedes each chunk after the first.
		int position = -1;
		int key = 6;
		boolean lastPayload = false;
		// Chunks are XOR-decoded; the character after each chunk gives the length of the next one
		while (true) {
			position++;
			// Copies one chunk out of the payload so it can be transformed in place.
			char[] chars = payload.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The XOR mask cycles through seven values by position within the chunk, so equal
				// characters at different positions map differently.
				switch (index % 7) {
					case 0:
						mask = 43;
						break;
					case 1:
						mask = 29;
						break;
					case 2:
						mask = 53;
						break;
					case 3:
						mask = 30;
						break;
					case 4:
						mask = 127;
						break;
					case 5:
						mask = 52;
						break;
					default:
						mask = 105;
						break;
				}
				// Each character is XORed with key ^ mask; for example at index 9 (9 % 7 = 2, mask
				// 53) with key 6 the character is XORed with 6 ^ 53 = 51.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning lets decoded constants share identity with equal literals elsewhere in the
			// program.
			strings[count++] = new String(chars).intern();
			// Moves past the chunk; if more payload remains, the character at the new position is
			// the next chunk's length and the loop continues with position still pointing at it.
			if ((position += chunkLength) < payloadLength) {
				chunkLength = payload.charAt(position);
				continue;
			}
			// The first payload is followed by a second one with its own first length and key;
			// once the second is used up the loop ends.
			if (lastPayload) {
				break;
			}
			payload = "";
			payloadLength = ""
					.length();
			chunkLength = '\u0013';
			position = -1;
			key = 73;
			lastPayload = true;
		}
		// Assigned only after the loop so the final fields are set exactly once, when every chunk
		// is in place.
		ENCODED = strings;
		DECODED = new String[33];
	}

	// The short and the two ints are the three parts of one long key
	SharingSettingsPanel2(@NotNull short keyHigh, @NotNull Refreshable helper, int keyMiddle, int keyLow) {
		// Passes the helper, a title looked up by I18n.message with no format arguments, and a
		// second key derived from the same packed value to the base constructor.
		super(helper,
				I18n.message(decode(1428007650 - (char) -16470, -1427876580 + -(char) -6129,
						(int) ((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48)),
						((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x372d4e8a46e7L,
						new Object[0]),
				((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x5f9e6193e696L);
	}

	@Override
	@NotNull JPanel createContentPanel(short keyHigh, int keyMiddle, int keyLow) {
		try {
			// Reassembles the 48-bit key: keyHigh fills bits 48–63, keyMiddle bits 16–47, and the
			// low 16 bits of keyLow bits 0–15; for example 1, 2, 3 gives 0x0001000000020003.
			long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
			// Each later call gets its own key, derived by XOR with a fixed constant, so one
			// incoming key drives every lookup in this method.
			long panelKey = key ^ 0x4e48b699ef7eL;
			long messageKey = key ^ 0x239993139f26L;
			long buttonKey = key ^ 0x4ba4bc6c7bcaL;
			long listenerKey = key ^ 0x21d728adb494L;
			long secondButtonKey = key ^ 0x3dc9292923a1L;
			long toolbarKey = key ^ 0x7a8da2dbceedL;
			// Splits the toolbar key back into the short/int/int form, the reverse of the packing
			// above: high = top 16 bits, middle = bits 16–47, low = bottom 16 bits.
			int toolbarHigh = (int) (toolbarKey >>> 48);
			int toolbarMiddle = (int) (toolbarKey << 16 >>> 32);
			int toolbarLow = (int) (toolbarKey << 48 >>> 48);
			long rowKey = key ^ 0x3c42173685c5L;
			long buttonRowKey = key ^ 0x47067abae7f0L;
			long cardsKey = key ^ 0x20a6f04f7d9aL;
			long infoRowKey = key ^ 0x66a1aedc6beL;
			long settingsKey = key ^ 0x4fee097a9463L;
			Object[] panelArgs = ReflectionHelper.args(panelKey, new GridBagLayout());
			// Every reflective step follows one pattern: build the argument array, look up a
			// Method by id and key, and invoke it.
			Method panelMethod = ReflectionHelper.method(9080421548207187767L, key);
			JBPanel panel;
			try {
				panel = (JBPanel) panelMethod.invoke(null, panelArgs);
			} catch (InvocationTargetException e) {
				// Rethrows the exception thrown inside the invoked method rather than the
				// reflection wrapper, so callers see the real cause.
				throw e.getTargetException();
			}

			// Defaults for every cell added below: fill both directions, anchor top-left, and take
			// all spare horizontal width.
			GridBag constraints = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1);

			Object[] buttonTextArgs = ReflectionHelper.args(decode(-2004584580 - -(char) -17540,
					-2004584580 - -(char) -26145, (int) key), messageKey, new Object[0]);
			// The same method id is used for every localized text lookup in this method; only the
			// decoded string argument differs.
			Method buttonTextMethod = ReflectionHelper.method(9019548725140776629L, key);
			Object buttonText;
			try {
				buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// Reads the helper held by the base class; the same field id and key are read again
			// further down instead of reusing this local.
			Refreshable helper = (Refreshable) ReflectionHelper.field(9080640880155522374L, key).get(this);
			Object[] helperArgs = ReflectionHelper.args(helper);
			Method helperMethod = ReflectionHelper.method(9087596870476990901L, key);
			try {
				// Invoked statically with the helper as its only argument; any result is
				// discarded.
				helperMethod.invoke(null, helperArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// The button's action runs helper.open() when pressed.
			Object[] buttonArgs = ReflectionHelper.args(buttonText, buttonKey, (Runnable) () -> helper.open());
			Method buttonMethod = ReflectionHelper.method(9126387621575673712L, key);
			JButton openClient;
			try {
				openClient = (JButton) buttonMethod.invoke(this, buttonArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// The intro pane is an HTML viewer whose editor kit is replaced just below.
			JEditorPane overlayText = new SwingHelper.HtmlViewerBuilder().create();

			// The default style sheet is extended with two more loaded sheets, and later sheets
			// take part in resolving the same rules.
			StyleSheet css = StyleSheetUtil.getDefaultStyleSheet();
			css.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(-2004584580 - -(char) -17537,
					2004584580 - (char) -9953, (int) key)));
			css.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(-2004584580 - -(char) -17538,
					-2004584580 - -(char) -29331, (int) key)));
			// The editor kit has to be set before setText below, otherwise the HTML would be
			// parsed without the combined styles.
			overlayText.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(css).build());

			Object[] introArgs = ReflectionHelper.args(decode(-2004584580 - -(char) -17535,
					-2004453510 + -(char) -756, (int) key), messageKey, new Object[0]);
			Method introMethod = ReflectionHelper.method(9019548725140776629L, key);
			String introText;
			try {
				introText = (String) introMethod.invoke(null, introArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			overlayText.setText(introText);

			Object[] headlineArgs = ReflectionHelper.args(decode(-2004584580 - -(char) -17536, 2004453510 + (char) -67,
					(int) key), messageKey, new Object[0]);
			Method headlineMethod = ReflectionHelper.method(9019548725140776629L, key);
			String headlineText;
			try {
				headlineText = (String) headlineMethod.invoke(null, headlineArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// Headline with the default animated icon, shown leading the text and hidden until the
			// card listener below reports it should be visible.
			JLabel headline = new JLabel(headlineText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
			headline.setBorder(JBUI.Borders.emptyTop(14));
			headline.setVisible(false);

			Refreshable listenerOwner = (Refreshable) ReflectionHelper.field(9080640880155522374L, key).get(this);
			// Subscribes a card-event consumer on the helper, using a static field value as the
			// first argument and a derived key as the last.
			Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(9091208465533745640L, key).get(null),
					(Consumer<CardEvent>) event -> {
						try {
							// The lambda builds its own key from a constant, because the outer key
							// is not used inside it.
							long eventKey = 94171329759780L;
							long queryKey = eventKey ^ 0x27d5d3e9c13aL;
							int queryHigh = (int) (queryKey >>> 48);
							int queryMiddle = (int) (queryKey << 16 >>> 32);
							int queryLow = (int) (queryKey << 48 >>> 48);
							boolean flag = Switches.primary();
							boolean visible;
							// When the primary switch is on, a null event hides the headline
							// without querying anything; any other event is asked reflectively for
							// a Boolean.
							if (flag && event == null) {
								visible = false;
							} else {
								Object[] queryArgs = ReflectionHelper.args((short) queryHigh, queryMiddle, queryLow);
								Method queryMethod = ReflectionHelper.method(-8611229443311494316L, eventKey);
								try {
									visible = (Boolean) queryMethod.invoke(event, queryArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
							}
							// The Boolean result drives the headline directly, so the headline's
							// visibility follows each event.
							headline.setVisible(visible);
						} catch (Throwable thrown) {
							// Checked exceptions from the reflective query escape the Consumer,
							// which cannot declare them, through sneakyThrow.
							throw sneakyThrow(thrown);
						}
					}, listenerKey);
			Method listenerMethod = ReflectionHelper.method(9089128733317054019L, key);
			try {
				listenerMethod.invoke(listenerOwner, listenerArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// Two entries in order: the open button first, then the second button created
			// reflectively on this panel.
			JComponent[] buttons = new JComponent[2];
			buttons[0] = openClient;
			Object[] secondButtonArgs = ReflectionHelper.args(secondButtonKey);
			Method secondButtonMethod = ReflectionHelper.method(9125231950975257588L, key);
			JButton secondButton;
			try {
				secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			buttons[1] = secondButton;

			// The toolbar call receives its key in short/int/int form followed by the button
			// array.
			Object[] toolbarArgs = ReflectionHelper.args((short) toolbarHigh, toolbarMiddle, toolbarLow, buttons);
			Method toolbarMethod = ReflectionHelper.method(9125355144583436424L, key);
			Object toolbar;
			try {
				toolbar = toolbarMethod.invoke(null, toolbarArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// Places the toolbar and the hidden headline into one row component that later becomes
			// the body of the settings card.
			Object[] rowArgs = ReflectionHelper.args(rowKey, toolbar, headline);
			Method rowMethod = ReflectionHelper.method(9202998358522272570L, key);
			JPanel folderRow;
			try {
				folderRow = (JPanel) rowMethod.invoke(null, rowArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			Object cardsModel = ReflectionHelper.field(9082125269273705743L, key).get(this);
			// The same field id that gave the helper is read again and cast to CardState, so that
			// object is used both as a Refreshable and as the card state.
			CardState state = (CardState) ReflectionHelper.field(9080640880155522374L, key).get(this);
			JBPanel emptyPanel = new JBPanel();
			// The open button is handed to the button row as well, which gives it a second home in
			// the layout alongside the toolbar entry.
			Object[] buttonRowArgs = ReflectionHelper.args((Refreshable) ReflectionHelper.field(9080640880155522374L,
					key).get(this), buttonRowKey, openClient);
			Method buttonRowMethod = ReflectionHelper.method(9202618671512322951L, key);
			Object buttonRow;
			try {
				buttonRow = buttonRowMethod.invoke(this, buttonRowArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// Card panel arguments: model, state, an empty panel, key, the button row, two nulls
			// and false.
			Object[] cardsArgs = ReflectionHelper.args(cardsModel, state, emptyPanel, cardsKey, buttonRow, null, null, false);
			Method cardsMethod = ReflectionHelper.method(9206937698932674977L, key);
			CardSwitchPanel innerCards;
			try {
				innerCards = (CardSwitchPanel) cardsMethod.invoke(null, cardsArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// The intro text takes the first grid row across the full width.
			panel.add(overlayText, constraints.nextLine().next().coverLine());

			Object[] infoRowArgs = ReflectionHelper.args(infoRowKey,
					(Refreshable) ReflectionHelper.field(9080640880155522374L, key).get(this));
			Method infoRowMethod = ReflectionHelper.method(9202594235687593216L, key);
			JComponent header;
			try {
				header = (JComponent) infoRowMethod.invoke(null, infoRowArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// Header and inner cards each start a new grid row below the intro.
			panel.add(header, constraints.nextLine().next());
			panel.add(innerCards, constraints.nextLine().next());

			// Same field read a fourth time, here as the state for the settings card.
			CardState settingsState = (CardState) ReflectionHelper.field(9080640880155522374L, key).get(this);
			Object[] settingsTitleArgs = ReflectionHelper.args(decode(-2004584580 - -(char) -17533,
					-2004584580 - -(char) -3727, (int) key), messageKey, new Object[0]);
			Method settingsTitleMethod = ReflectionHelper.method(9019548725140776629L, key);
			Object settingsTitle;
			try {
				settingsTitle = settingsTitleMethod.invoke(null, settingsTitleArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// The settings card receives the toolbar row as its content and the localized title
			// fetched just above.
			Object[] settingsArgs = ReflectionHelper.args(settingsKey, settingsState, folderRow, settingsTitle, null, false);
			Method settingsMethod = ReflectionHelper.method(9081913476016989373L, key);
			CardSwitchPanel settingsCards;
			try {
				settingsCards = (CardSwitchPanel) settingsMethod.invoke(this, settingsArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// Added last, with a 16-pixel top inset and vertical weight 1, so it alone takes any
			// extra height and the rows above keep their preferred size.
			panel.add(settingsCards, constraints.nextLine().next().coverLine().insetTop(16).weighty(1.0));

			// The call with code 1 runs only when the built panel is null and keyLow is not
			// negative.
			if (keyLow >= 0 && panel == null) {
				Object[] reportArgs = ReflectionHelper.args(1);
				Method reportMethod = ReflectionHelper.method(9202786844671622484L, key);
				try {
					reportMethod.invoke(null, reportArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			return panel;
		} catch (Throwable thrown) {
			// Every checked exception from the reflective steps leaves the method unchanged
			// through sneakyThrow.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Returns a panel that stacks upper above lower, both left-aligned, with empty space absorbing
	 * extra height.
	 */
	private static @NotNull JPanel createComponentRow(@NotNull long key, @NotNull JComponent upper, @NotNull JComponent lower) {
		try {
			long panelKey = key ^ 0x45c83051bffaL;
			int panelHigh = (int) (panelKey >>> 48);
			int panelMiddle = (int) (panelKey << 16 >>> 32);
			int panelLow = (int) (panelKey << 48 >>> 48);
			// With the secondary switch on, upper is the starting value; otherwise a null upper
			// leads to the call with code 2, and lower is used.
			boolean flag = Switches.secondary();
			Object source;
			if (flag) {
				source = upper;
			} else {
				if (upper == null) {
					Object[] reportArgs = ReflectionHelper.args(2);
					Method reportMethod = ReflectionHelper.method(-399727854335772527L, key);
					try {
						reportMethod.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				source = lower;
			}
			// For a positive key, a null starting value leads to code 3, and then the value is
			// replaced by a reflectively created object that becomes the row.
			if (key > 0L) {
				if (source == null) {
					Object[] reportArgs = ReflectionHelper.args(3);
					Method reportMethod = ReflectionHelper.method(-399727854335772527L, key);
					try {
						reportMethod.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				Object[] panelArgs = ReflectionHelper.args((short) panelHigh, panelMiddle, panelLow);
				Method panelMethod = ReflectionHelper.method(-302479930278375870L, key);
				try {
					source = panelMethod.invoke(null, panelArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			// The value chosen above must be a JBPanel, or the cast fails with ClassCastException.
			JBPanel row = (JBPanel) source;

			// The layout is bound to the row before any group is built, because GroupLayout works
			// only on the container it was created for.
			GroupLayout layout = new GroupLayout(row);
			row.setLayout(layout);

			// A LEADING parallel group makes both components start at the left edge and share the
			// same horizontal span.
			GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
			GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

			layout.setHorizontalGroup(horizontal);
			layout.setVerticalGroup(vertical);

			horizontal
					.addComponent(upper)
					.addComponent(lower);

			// The trailing gap may grow from 0 up to Short.MAX_VALUE, so extra height collects
			// below the two components instead of stretching them.
			vertical
					.addComponent(upper)
					.addComponent(lower)
					.addGap(0, 0, Short.MAX_VALUE);

			// Reached only with a positive key; code 4 is used when the row is null.
			if (key > 0L && row == null) {
				Object[] reportArgs = ReflectionHelper.args(4);
				Method reportMethod = ReflectionHelper.method(-399727854335772527L, key);
				try {
					reportMethod.invoke(null, reportArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			return row;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Builds the header: asks the helper for a model and wraps it in a Context with its own split
	 * key.
	 */
	private static @NotNull JComponent createInfoRow(@NotNull long key, @NotNull Refreshable helper) {
		try {
			long modelKey = key ^ 0x2d2967b545e4L;
			long entryKey = key ^ 0x31a496dd2bb0L;
			int entryHigh = (int) (entryKey >>> 48);
			int entryMiddle = (int) (entryKey << 16 >>> 32);
			int entryLow = (int) (entryKey << 48 >>> 48);
			// A null helper leads to the call with code 5 before the helper is used.
			if (helper == null) {
				Object[] reportArgs = ReflectionHelper.args(5);
				Method reportMethod = ReflectionHelper.method(-5113595989270725654L, key);
				try {
					reportMethod.invoke(null, reportArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			// The model comes from a reflective call on the helper, given a derived key and a
			// static field value.
			Object[] modelArgs = ReflectionHelper.args(modelKey,
					ReflectionHelper.field(-5081056473730028648L, key).get(null));
			Method modelMethod = ReflectionHelper.method(-5151143601683993768L, key);
			Object model;
			try {
				model = modelMethod.invoke(helper, modelArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// The model must be an InfoModel for this cast; the entry key goes in as short/int/int
			// parts.
			return new Context((short) entryHigh, entryMiddle, (InfoModel) model, entryLow);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Builds the row of checkboxes under the open button and keeps that button's enabled state in
	 * step with the helper.
	 */
	private @NotNull JComponent createButtonRow(@NotNull Refreshable helper, @NotNull long key, @NotNull JButton openButton) {
		try {
			long panelKey = key ^ 0x3e8c5dddddcfL;
			int panelHigh = (int) (panelKey >>> 48);
			int panelMiddle = (int) (panelKey << 16 >>> 32);
			int panelLow = (int) (panelKey << 48 >>> 48);
			long listenerKey = key ^ 0x66d152175364L;
			long checkBoxRowKey = key ^ 0x6fcc997fff8dL;
			long modelKey = key ^ 0x6c4507e264aaL;
			long entryKey = key ^ 0xef1a0f6919dL;
			int entryHigh = (int) (entryKey >>> 48);
			int entryMiddle = (int) (entryKey << 16 >>> 32);
			int entryLow = (int) (entryKey << 48 >>> 48);
			// Codes 6 to 8 mark a null helper, a null button and a null row, in that order.
			if (helper == null) {
				Object[] reportArgs = ReflectionHelper.args(6);
				Method reportMethod = ReflectionHelper.method(-7474116218690938204L, key);
				try {
					reportMethod.invoke(null, reportArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			// For a non-negative key the row is created reflectively; otherwise the open button
			// itself would be cast to JBPanel below.
			Object source = openButton;
			if (key >= 0L) {
				if (source == null) {
					Object[] reportArgs = ReflectionHelper.args(7);
					Method reportMethod = ReflectionHelper.method(-7474116218690938204L, key);
					try {
						reportMethod.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				Object[] panelArgs = ReflectionHelper.args((short) panelHigh, panelMiddle, panelLow);
				Method panelMethod = ReflectionHelper.method(-7352096295611339657L, key);
				try {
					source = panelMethod.invoke(null, panelArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			JBPanel row = (JBPanel) source;

			// The groups are attached to the layout first and the layout to the row after;
			// GroupLayout only checks this pairing when it lays out.
			GroupLayout layout = new GroupLayout(row);
			GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
			GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
			layout.setHorizontalGroup(horizontal);
			layout.setVerticalGroup(vertical);

			row.setLayout(layout);

			// Each Boolean the helper emits is applied to openButton.setEnabled, so the button is
			// enabled exactly while the last value was true.
			Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-7479467323527210549L, key).get(null),
					(Consumer<Boolean>) canOpen -> openButton.setEnabled(canOpen), listenerKey);
			Method listenerMethod = ReflectionHelper.method(-7362447046670657101L, key);
			try {
				listenerMethod.invoke(helper, listenerArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// The checkbox row is appended to the same horizontal and vertical groups, so it lays
			// out in order below anything added earlier.
			Object[] checkBoxRowArgs = ReflectionHelper.args(helper, layout, horizontal, vertical, checkBoxRowKey);
			Method checkBoxRowMethod = ReflectionHelper.method(-7474538449136417233L, key);
			try {
				checkBoxRowMethod.invoke(this, checkBoxRowArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			Object[] modelArgs = ReflectionHelper.args(modelKey,
					ReflectionHelper.field(-7479668792144349802L, key).get(null));
			Method modelMethod = ReflectionHelper.method(-7364169051376039402L, key);
			Object model;
			try {
				model = modelMethod.invoke(helper, modelArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			InfoModel info = (InfoModel) model;

			// An extra checkbox entry is added only when the key is positive and the model is not
			// null; otherwise the row holds just the first checkbox block.
			if (key > 0L && info != null) {
				Object[] entryArgs = ReflectionHelper.args(helper, layout, (short) entryHigh, entryMiddle, entryLow,
						horizontal, vertical, info);
				Method entryMethod = ReflectionHelper.method(-7474466299823934174L, key);
				try {
					entryMethod.invoke(null, entryArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			if (key >= 0L && row == null) {
				Object[] reportArgs = ReflectionHelper.args(8);
				Method reportMethod = ReflectionHelper.method(-7474116218690938204L, key);
				try {
					reportMethod.invoke(null, reportArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			return row;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Adds one checkbox, its Context entry and an indented description to the given groups, and
	 * keeps the checkbox in two-way sync with the helper.
	 */
	private void layoutCheckBoxRow(@NotNull Refreshable helper, @NotNull GroupLayout layout,
			@NotNull GroupLayout.ParallelGroup horizontal, @NotNull GroupLayout.SequentialGroup vertical, long key) {
		try {
			long messageKey = key ^ 0xb5370d6875bL;
			long checkBoxKey = key ^ 0x2f53ee768425L;
			int checkBoxHigh = (int) (checkBoxKey >>> 48);
			int checkBoxMiddle = (int) (checkBoxKey << 16 >>> 32);
			int checkBoxLow = (int) (checkBoxKey << 48 >>> 48);
			long listenerKey = key ^ 0x91dcb68ace9L;
			long setupKey = key ^ 0x6c43be4ae477L;
			long viewerKey = key ^ 0x121fa7d3d0d9L;
			long modelKey = key ^ 0x3899e9d9b27L;
			long entryKey = key ^ 0x1f046ff5f573L;
			int entryHigh = (int) (entryKey >>> 48);
			int entryMiddle = (int) (entryKey << 16 >>> 32);
			int entryLow = (int) (entryKey << 48 >>> 48);
			long insetKey = key ^ 0x67fc18bb0a37L;
			// Codes 9 to 12 mark a null helper, layout, horizontal group and vertical group; codes
			// 10 to 12 are checked only for a positive key.
			if (helper == null) {
				Object[] reportArgs = ReflectionHelper.args(9);
				Method reportMethod = ReflectionHelper.method(7479341169459012905L, key);
				try {
					reportMethod.invoke(null, reportArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			if (key > 0L && layout == null) {
				Object[] reportArgs = ReflectionHelper.args(10);
				Method reportMethod = ReflectionHelper.method(7479341169459012905L, key);
				try {
					reportMethod.invoke(null, reportArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			if (key > 0L && horizontal == null) {
				Object[] reportArgs = ReflectionHelper.args(11);
				Method reportMethod = ReflectionHelper.method(7479341169459012905L, key);
				try {
					reportMethod.invoke(null, reportArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			// For a positive key the title is fetched reflectively; otherwise the vertical group
			// itself would be cast to String, which fails.
			Object source = vertical;
			if (key > 0L) {
				if (source == null) {
					Object[] reportArgs = ReflectionHelper.args(12);
					Method reportMethod = ReflectionHelper.method(7479341169459012905L, key);
					try {
						reportMethod.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				Object[] titleArgs = ReflectionHelper.args(decode(1799328960 + (char) -27197,
						1799328960 + (char) -24842, (int) key), messageKey, new Object[0]);
				Method titleMethod = ReflectionHelper.method(7302295484382772936L, key);
				try {
					source = titleMethod.invoke(null, titleArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			String title = (String) source;

			// Appending "" turns a null title into the text "null" instead of passing null on.
			Object[] checkBoxArgs = ReflectionHelper.args((short) checkBoxHigh, checkBoxMiddle, checkBoxLow, title + "");
			Method checkBoxMethod = ReflectionHelper.method(7411207804452797608L, key);
			JCheckBox cb;
			try {
				cb = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// Helper values are pushed into the checkbox with setSelected; that does not fire
			// ActionEvents, so this update does not loop back into the action listener below.
			Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(7475684923424843334L, key).get(null),
					(Consumer<Boolean>) selected -> cb.setSelected(selected), listenerKey);
			Method listenerMethod = ReflectionHelper.method(7376397732252853822L, key);
			try {
				listenerMethod.invoke(helper, listenerArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// User clicks go the other way: the new selection is passed to the helper along with a
			// static field value and a split key built inside the lambda.
			cb.addActionListener(event -> {
				try {
					long toggleKey = 11431206858405L;
					long stateKey = toggleKey ^ 0x4c0ac2521980L;
					Object[] toggleArgs = ReflectionHelper.args((short) (int) (stateKey >>> 48),
							(int) (stateKey << 16 >>> 32),
							ReflectionHelper.field(3248693306585869549L, toggleKey).get(null),
							(int) (stateKey << 48 >>> 48), Boolean.valueOf(cb.isSelected()));
					Method toggleMethod = ReflectionHelper.method(3239450409868628938L, toggleKey);
					try {
						toggleMethod.invoke(helper, toggleArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			});

			// A further reflective call on this panel receives the checkbox with its own derived
			// key before the checkbox is placed.
			Object[] setupArgs = ReflectionHelper.args(setupKey, cb);
			Method setupMethod = ReflectionHelper.method(7412147514887853726L, key);
			try {
				setupMethod.invoke(this, setupArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			Object[] descriptionArgs = ReflectionHelper.args(decode(1799328960 + (char) -27188,
					-1799328960 + -(char) -8926, (int) key), messageKey, new Object[0]);
			Method descriptionMethod = ReflectionHelper.method(7302295484382772936L, key);
			Object description;
			try {
				description = descriptionMethod.invoke(null, descriptionArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// The description is rendered with the medium JBFont.
			Object[] viewerArgs = ReflectionHelper.args(description, JBFont.medium(), viewerKey);
			Method viewerMethod = ReflectionHelper.method(7411164385337191869L, key);
			JEditorPane bulletLabel;
			try {
				bulletLabel = (JEditorPane) viewerMethod.invoke(null, viewerArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// Links in the description are handed to BrowserHyperlinkListener.
			bulletLabel.addHyperlinkListener(new BrowserHyperlinkListener());

			Object[] modelArgs = ReflectionHelper.args(modelKey,
					ReflectionHelper.field(7475728909139173518L, key).get(null));
			Method modelMethod = ReflectionHelper.method(7367986362985854363L, key);
			Object model;
			try {
				model = modelMethod.invoke(helper, modelArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			Context entry = new Context((short) entryHigh, entryMiddle, (InfoModel) model, entryLow);

			// GroupLayout's addGroup returns the group it was called on, so rowGroup is the
			// horizontal group itself and the indent row is added beside the checkbox row.
			GroupLayout.ParallelGroup rowGroup = horizontal.addGroup(layout.createSequentialGroup()
					.addComponent(cb)
					.addComponent(entry));
			GroupLayout.SequentialGroup indentGroup = layout.createSequentialGroup();

			Object[] insetArgs = ReflectionHelper.args(insetKey, cb);
			Method insetMethod = ReflectionHelper.method(7479222825299697177L, key);
			int inset;
			try {
				inset = (Integer) insetMethod.invoke(null, insetArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// The gap is the scaled text inset minus the label's left inset, so the description
			// text lines up under the checkbox text; for example, inset 28 at scale 1 with a left
			// inset of 3 gives a gap of 25.
			rowGroup.addGroup(indentGroup.addGap(JBUI.scale(inset) - bulletLabel.getInsets().left).addComponent(bulletLabel));

			// Vertical order: 14 scaled pixels of space, then checkbox and entry aligned on their
			// text baseline, 1 pixel, then the description.
			vertical.addGap(JBUI.scale(14))
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(cb)
							.addComponent(entry))
					.addGap(JBUI.scale(1))
					.addComponent(bulletLabel);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Returns the horizontal offset of a checkbox's text, used to indent the lines beneath it.
	 */
	private static int getCheckBoxTextInset(@NotNull long key, @NotNull JCheckBox cb) {
		try {
			boolean flag = Switches.primary();
			// With the primary switch on, a null checkbox leads to the call with code 13 before
			// the checkbox is used.
			if (flag && cb == null) {
				Object[] reportArgs = ReflectionHelper.args(13);
				Method reportMethod = ReflectionHelper.method(7925370894488448798L, key);
				try {
					reportMethod.invoke(null, reportArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			ButtonUI ui = cb.getUI();
			boolean darcula = ui instanceof DarculaCheckBoxUI;
			// With the switch off, the result is only 1 or 0, depending on whether the UI is
			// DarculaCheckBoxUI.
			if (!flag) {
				return darcula ? 1 : 0;
			}
			// Non-Darcula UIs get a fixed offset of 28; Darcula reports the x of its actual text
			// rectangle.
			if (!darcula) {
				return 28;
			}
			return ((DarculaCheckBoxUI) ui).getTextRect(cb).x;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Adds one more checkbox and entry to existing groups from a model, with the same two-way
	 * selection sync as layoutCheckBoxRow but no description.
	 */
	private static void layoutCheckBoxEntry(@NotNull Refreshable helper, @NotNull GroupLayout layout, @NotNull short groupID,
			@NotNull int keyID, @NotNull int entryID, @NotNull GroupLayout.ParallelGroup horizontal,
			@NotNull GroupLayout.SequentialGroup vertical, @NotNull InfoModel info) {
		try {
			// Rebuilds the key from its three parts with the same bit packing as
			// createContentPanel.
			long key = (long) groupID << 48 | (long) keyID << 32 >>> 16 | (long) entryID << 48 >>> 48;
			long messageKey = key ^ 0x6a6e495fe94bL;
			long checkBoxKey = key ^ 0x4e6ed7ffea35L;
			int checkBoxHigh = (int) (checkBoxKey >>> 48);
			int checkBoxMiddle = (int) (checkBoxKey << 16 >>> 32);
			int checkBoxLow = (int) (checkBoxKey << 48 >>> 48);
			long listenerKey = key ^ 0x6820f2e1c2f9L;
			long entryKey = key ^ 0x7e39567c9b63L;
			int entryHigh = (int) (entryKey >>> 48);
			int entryMiddle = (int) (entryKey << 16 >>> 32);
			int entryLow = (int) (entryKey << 48 >>> 48);
			if (helper == null) {
				Object[] reportArgs = ReflectionHelper.args(14);
				Method reportMethod = ReflectionHelper.method(710324195665791801L, key);
				try {
					reportMethod.invoke(null, reportArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			// Codes 14 to 18 mark null helper, layout, horizontal group, vertical group and model;
			// some of these checks depend on the sign of a key part.
			if (entryID >= 0 && layout == null) {
				Object[] reportArgs = ReflectionHelper.args(15);
				Method reportMethod = ReflectionHelper.method(710324195665791801L, key);
				try {
					reportMethod.invoke(null, reportArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			if (groupID >= 0 && horizontal == null) {
				Object[] reportArgs = ReflectionHelper.args(16);
				Method reportMethod = ReflectionHelper.method(710324195665791801L, key);
				try {
					reportMethod.invoke(null, reportArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			if (groupID >= 0 && vertical == null) {
				Object[] reportArgs = ReflectionHelper.args(17);
				Method reportMethod = ReflectionHelper.method(710324195665791801L, key);
				try {
					reportMethod.invoke(null, reportArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			// For a positive keyID the title is fetched reflectively; otherwise the model object
			// itself would be cast to String.
			Object source = info;
			if (keyID > 0) {
				if (source == null) {
					Object[] reportArgs = ReflectionHelper.args(18);
					Method reportMethod = ReflectionHelper.method(710324195665791801L, key);
					try {
						reportMethod.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				Object[] titleArgs = ReflectionHelper.args(decode(1388948790 - 26777, -1388948790 - -(char) -26876,
						(int) key), messageKey, new Object[0]);
				Method titleMethod = ReflectionHelper.method(812501919952769240L, key);
				try {
					source = titleMethod.invoke(null, titleArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			String title = (String) source;

			Object[] checkBoxArgs = ReflectionHelper.args((short) checkBoxHigh, checkBoxMiddle, checkBoxLow, title + "");
			Method checkBoxMethod = ReflectionHelper.method(633185684148687544L, key);
			JCheckBox cb;
			try {
				cb = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(697919852277450479L, key)
					.get(null), (Consumer<Boolean>) selected -> cb.setSelected(selected), listenerKey);
			Method listenerMethod = ReflectionHelper.method(598516521251424302L, key);
			try {
				listenerMethod.invoke(helper, listenerArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// Same write-back as in layoutCheckBoxRow, with its own constant key and field ids.
			cb.addActionListener(event -> {
				try {
					long toggleKey = 131578950283658L;
					long stateKey = toggleKey ^ 0x31c4d7c346afL;
					Object[] toggleArgs = ReflectionHelper.args((short) (int) (stateKey >>> 48),
							(int) (stateKey << 16 >>> 32),
							ReflectionHelper.field(8231388345451593083L, toggleKey).get(null),
							(int) (stateKey << 48 >>> 48), Boolean.valueOf(cb.isSelected()));
					Method toggleMethod = ReflectionHelper.method(8348454565869767909L, toggleKey);
					try {
						toggleMethod.invoke(helper, toggleArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			});

			// The entry shows the same model that was passed in, rather than fetching one from the
			// helper.
			Context entry = new Context((short) entryHigh, entryMiddle, info, entryLow);

			// The checkbox and entry sit side by side as one sequential row in the shared leading
			// group.
			horizontal.addGroup(layout.createSequentialGroup()
					.addComponent(cb)
					.addComponent(entry));

			// Only 3 scaled pixels separate this row from the one above, tighter than the 14
			// before a described checkbox.
			vertical.addGap(JBUI.scale(3))
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(cb)
							.addComponent(entry));
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Builds and throws the exception for a null argument or result, chosen by its code
	private static void fail(int code) {
		// Fixed key used to decode every text this method needs.
		long key = 120172858059538L;
		boolean flag = Switches.primary();
		String format;
		// Codes 1, 4 and 8 use one format string and every other code uses the other.
		switch (code) {
			case 1:
			case 4:
			case 8:
				format = decode(-326888580 - -21015, 326888580 - 26384, (int) key);
				break;
			default:
				format = decode(-326888580 - -21014, -326888580 - -20454, (int) key);
				break;
		}

		// With the primary switch on, the argument count is 2 for codes 1, 4 and 8 and 3 for the
		// rest, matching the chosen format.
		int size;
		if (!flag) {
			size = code;
		} else {
			switch (code) {
				case 1:
				case 4:
				case 8:
					size = 2;
					break;
				default:
					size = 3;
					break;
			}
		}

		// With the switch on, the first argument picks a text by code; codes 10 and 15, 11 and 16,
		// and 12 and 17 share their text.
		Object[] args = new Object[size];
		if (flag) {
			switch (code) {
				case 1:
				case 4:
				case 8:
					args[0] = decode(-326888580 - -21017, -326888580 - -8081, (int) key);
					break;
				case 2:
					args[0] = decode(-326888580 - -21018, 326888580 - 17210, (int) key);
					break;
				case 3:
					args[0] = decode(-326888580 - -21019, -326888580 - -25061, (int) key);
					break;
				case 7:
					args[0] = decode(-326888580 - -21004, -326888580 - -25909, (int) key);
					break;
				case 10:
				case 15:
					args[0] = decode(-326888580 - -21005, 326888580 - 18405, (int) key);
					break;
				case 11:
				case 16:
					args[0] = decode(-326888580 - -21006, -326888580 - -21810, (int) key);
					break;
				case 12:
				case 17:
					args[0] = decode(-326888580 - -21007, 326888580 - 18357, (int) key);
					break;
				case 13:
					args[0] = decode(-326888580 - -21008, 326888580 - 16801, (int) key);
					break;
				case 18:
					args[0] = decode(-326888580 - -21009, -326888580 - -17214, (int) key);
					break;
				default:
					args[0] = decode(-326888580 - -21016, -326888580 - -21920, (int) key);
					break;
			}
		}

		// Without the flag each case falls through into the following ones
		switch (code) {
			default:
				args[1] = decode(-326888580 - -21010, -326888580 - -8340, (int) key);
				if (flag) {
					break;
				}
			case 1:
				args[1] = decode(-326888580 - -21011, 326888580 + 4715, (int) key);
				if (flag) {
					break;
				}
			case 4:
				args[1] = decode(-326888580 - -20996, -326888580 - -7743, (int) key);
				if (flag) {
					break;
				}
			case 8:
				args[1] = decode(-326888580 - -20997, 326888580 - 24216, (int) key);
				break;
		}

		switch (code) {
			default:
				args[2] = decode(-326888580 - -20998, 326888580 - 19326, (int) key);
				if (flag) {
					break;
				}
			case 1:
			case 4:
			case 8:
				if (flag) {
					break;
				}
			case 2:
			case 3:
				args[2] = decode(-326888580 - -20999, -326888580 - 3429, (int) key);
				if (flag) {
					break;
				}
			case 5:
				args[2] = decode(-326888580 - -21000, 326888580 - 14266, (int) key);
				if (flag) {
					break;
				}
			case 6:
			case 7:
				args[2] = decode(-326888580 - -21001, 326888580 - 14024, (int) key);
				if (flag) {
					break;
				}
			case 9:
			case 10:
			case 11:
			case 12:
				args[2] = decode(-326888580 - -21002, -326888580 - -6538, (int) key);
				if (flag) {
					break;
				}
			case 13:
				args[2] = decode(-326888580 - -21003, 326888580 - 7432, (int) key);
				if (flag) {
					break;
				}
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
				args[2] = decode(-326888580 - -21052, 326888580 - 8071, (int) key);
				break;
		}

		// The arguments fill the placeholders of the chosen format with String.format.
		String message = String.format(format, args);
		RuntimeException exception;
		// Codes 1, 4 and 8 raise IllegalStateException; every other code raises
		// IllegalArgumentException.
		switch (code) {
			case 1:
			case 4:
			case 8:
				exception = new IllegalStateException(message);
				break;
			default:
				exception = new IllegalArgumentException(message);
				break;
		}
		throw exception;
	}

	// Decodes one of the string constants and caches the result
	private static String decode(int slot, int seed, int key) {
		// The slot is folded with the key and a constant and masked to 16 bits; the result must
		// fall in 0–32 to index the 33-entry arrays.
		int index = (slot ^ key ^ 0x4e8a) & 0xffff;
		// Only a slot that is still empty is decoded; later calls return the cached string.
		if (DECODED[index] == null) {
			char[] chars = ENCODED[index].toCharArray();
			int shift;
			// The low byte of the first encoded character selects a shift from a fixed 256-entry
			// table.
			switch (chars[0] & 0xff) {
				case 0: shift = 24; break;
				case 1: shift = 136; break;
				case 2: shift = 77; break;
				case 3: shift = 112; break;
				case 4: shift = 107; break;
				case 5: shift = 110; break;
				case 6: shift = 224; break;
				case 7: shift = 164; break;
				case 8: shift = 125; break;
				case 9: shift = 115; break;
				case 10: shift = 15; break;
				case 11: shift = 171; break;
				case 12: shift = 85; break;
				case 13: shift = 236; break;
				case 14: shift = 150; break;
				case 15: shift = 139; break;
				case 16: shift = 203; break;
				case 17: shift = 81; break;
				case 18: shift = 90; break;
				case 19: shift = 124; break;
				case 20: shift = 78; break;
				case 21: shift = 249; break;
				case 22: shift = 29; break;
				case 23: shift = 33; break;
				case 24: shift = 156; break;
				case 25: shift = 119; break;
				case 26: shift = 233; break;
				case 27: shift = 229; break;
				case 28: shift = 72; break;
				case 29: shift = 55; break;
				case 30: shift = 148; break;
				case 31: shift = 117; break;
				case 32: shift = 97; break;
				case 33: shift = 19; break;
				case 34: shift = 235; break;
				case 35: shift = 173; break;
				case 36: shift = 147; break;
				case 37: shift = 68; break;
				case 38: shift = 56; break;
				case 39: shift = 100; break;
				case 40: shift = 234; break;
				case 41: shift = 134; break;
				case 42: shift = 204; break;
				case 43: shift = 160; break;
				case 44: shift = 130; break;
				case 45: shift = 49; break;
				case 46: shift = 83; break;
				case 47: shift = 31; break;
				case 48: shift = 181; break;
				case 49: shift = 183; break;
				case 50: shift = 36; break;
				case 51: shift = 101; break;
				case 52: shift = 220; break;
				case 53: shift = 39; break;
				case 54: shift = 43; break;
				case 55: shift = 123; break;
				case 56: shift = 245; break;
				case 57: shift = 135; break;
				case 58: shift = 251; break;
				case 59: shift = 182; break;
				case 60: shift = 192; break;
				case 61: shift = 16; break;
				case 62: shift = 198; break;
				case 63: shift = 67; break;
				case 64: shift = 118; break;
				case 65: shift = 243; break;
				case 66: shift = 195; break;
				case 67: shift = 5; break;
				case 68: shift = 27; break;
				case 69: shift = 79; break;
				case 70: shift = 252; break;
				case 71: shift = 158; break;
				case 72: shift = 82; break;
				case 73: shift = 50; break;
				case 74: shift = 186; break;
				case 75: shift = 176; break;
				case 76: shift = 189; break;
				case 77: shift = 146; break;
				case 78: shift = 137; break;
				case 79: shift = 111; break;
				case 80: shift = 86; break;
				case 81: shift = 180; break;
				case 82: shift = 98; break;
				case 83: shift = 247; break;
				case 84: shift = 4; break;
				case 85: shift = 9; break;
				case 86: shift = 45; break;
				case 87: shift = 102; break;
				case 88: shift = 221; break;
				case 89: shift = 155; break;
				case 90: shift = 151; break;
				case 91: shift = 141; break;
				case 92: shift = 47; break;
				case 93: shift = 232; break;
				case 94: shift = 226; break;
				case 95: shift = 93; break;
				case 96: shift = 21; break;
				case 97: shift = 193; break;
				case 98: shift = 215; break;
				case 99: shift = 20; break;
				case 100: shift = 178; break;
				case 101: shift = 255; break;
				case 102: shift = 38; break;
				case 103: shift = 138; break;
				case 104: shift = 113; break;
				case 105: shift = 74; break;
				case 106: shift = 106; break;
				case 107: shift = 253; break;
				case 108: shift = 91; break;
				case 109: shift = 103; break;
				case 110: shift = 165; break;
				case 111: shift = 104; break;
				case 112: shift = 202; break;
				case 113: shift = 240; break;
				case 114: shift = 44; break;
				case 115: shift = 2; break;
				case 116: shift = 23; break;
				case 117: shift = 116; break;
				case 118: shift = 140; break;
				case 119: shift = 71; break;
				case 120: shift = 242; break;
				case 121: shift = 196; break;
				case 122: shift = 157; break;
				case 123: shift = 51; break;
				case 124: shift = 211; break;
				case 125: shift = 8; break;
				case 126: shift = 62; break;
				case 127: shift = 199; break;
				case 128: shift = 105; break;
				case 129: shift = 205; break;
				case 130: shift = 61; break;
				case 131: shift = 238; break;
				case 132: shift = 250; break;
				case 133: shift = 66; break;
				case 134: shift = 132; break;
				case 135: shift = 25; break;
				case 136: shift = 128; break;
				case 137: shift = 87; break;
				case 138: shift = 184; break;
				case 139: shift = 13; break;
				case 140: shift = 32; break;
				case 141: shift = 40; break;
				case 142: shift = 209; break;
				case 143: shift = 213; break;
				case 144: shift = 1; break;
				case 145: shift = 17; break;
				case 146: shift = 59; break;
				case 147: shift = 207; break;
				case 148: shift = 219; break;
				case 149: shift = 194; break;
				case 150: shift = 75; break;
				case 151: shift = 10; break;
				case 152: shift = 127; break;
				case 153: shift = 149; break;
				case 154: shift = 228; break;
				case 155: shift = 237; break;
				case 156: shift = 206; break;
				case 157: shift = 35; break;
				case 158: shift = 28; break;
				case 159: shift = 92; break;
				case 160: shift = 18; break;
				case 161: shift = 254; break;
				case 162: shift = 200; break;
				case 163: shift = 191; break;
				case 164: shift = 3; break;
				case 165: shift = 108; break;
				case 166: shift = 208; break;
				case 167: shift = 163; break;
				case 168: shift = 170; break;
				case 169: shift = 218; break;
				case 170: shift = 99; break;
				case 171: shift = 241; break;
				case 172: shift = 166; break;
				case 173: shift = 142; break;
				case 174: shift = 201; break;
				case 175: shift = 95; break;
				case 176: shift = 63; break;
				case 177: shift = 168; break;
				case 178: shift = 46; break;
				case 179: shift = 120; break;
				case 180: shift = 225; break;
				case 181: shift = 30; break;
				case 182: shift = 214; break;
				case 183: shift = 217; break;
				case 184: shift = 57; break;
				case 185: shift = 7; break;
				case 186: shift = 0; break;
				case 187: shift = 70; break;
				case 188: shift = 96; break;
				case 189: shift = 175; break;
				case 190: shift = 53; break;
				case 191: shift = 246; break;
				case 192: shift = 26; break;
				case 193: shift = 244; break;
				case 194: shift = 179; break;
				case 195: shift = 152; break;
				case 196: shift = 185; break;
				case 197: shift = 154; break;
				case 198: shift = 239; break;
				case 199: shift = 73; break;
				case 200: shift = 58; break;
				case 201: shift = 121; break;
				case 202: shift = 129; break;
				case 203: shift = 143; break;
				case 204: shift = 131; break;
				case 205: shift = 94; break;
				case 206: shift = 216; break;
				case 207: shift = 65; break;
				case 208: shift = 145; break;
				case 209: shift = 88; break;
				case 210: shift = 69; break;
				case 211: shift = 197; break;
				case 212: shift = 89; break;
				case 213: shift = 22; break;
				case 214: shift = 231; break;
				case 215: shift = 122; break;
				case 216: shift = 48; break;
				case 217: shift = 190; break;
				case 218: shift = 54; break;
				case 219: shift = 223; break;
				case 220: shift = 37; break;
				case 221: shift = 187; break;
				case 222: shift = 212; break;
				case 223: shift = 34; break;
				case 224: shift = 153; break;
				case 225: shift = 12; break;
				case 226: shift = 188; break;
				case 227: shift = 60; break;
				case 228: shift = 162; break;
				case 229: shift = 210; break;
				case 230: shift = 159; break;
				case 231: shift = 64; break;
				case 232: shift = 84; break;
				case 233: shift = 248; break;
				case 234: shift = 114; break;
				case 235: shift = 227; break;
				case 236: shift = 41; break;
				case 237: shift = 169; break;
				case 238: shift = 14; break;
				case 239: shift = 6; break;
				case 240: shift = 42; break;
				case 241: shift = 222; break;
				case 242: shift = 167; break;
				case 243: shift = 230; break;
				case 244: shift = 11; break;
				case 245: shift = 126; break;
				case 246: shift = 80; break;
				case 247: shift = 109; break;
				case 248: shift = 76; break;
				case 249: shift = 174; break;
				case 250: shift = 144; break;
				case 251: shift = 133; break;
				case 252: shift = 172; break;
				case 253: shift = 161; break;
				case 254: shift = 177; break;
				default: shift = 52; break;
			}
			// The low byte and the second byte of seed ^ key each yield a starting key for the
			// even and odd positions.
			int mixed = seed ^ key;
			// Subtracting the shift and adding 256 when negative keeps each starting key in 0–255;
			// for example 0x10 − 0x20 = −16 becomes 240.
			int evenKey = (mixed & 0xff) - shift;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((mixed & 0xffff) >>> 8) - shift;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// Even and odd positions use separate running keys, so each half of the string is
			// decoded independently.
			for (int position = 0; position < chars.length; position++) {
				if (position % 2 == 0) {
					chars[position] = (char) (chars[position] ^ evenKey);
					// After each character the running key is rotated right by 3 within 8 bits and
					// mixed with the decoded character, so every position depends on the ones
					// before it.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
				} else {
					chars[position] = (char) (chars[position] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
				}
			}
			// Interned before caching, so repeated lookups of a slot return the same String
			// instance.
			DECODED[index] = new String(chars).intern();
		}
		return DECODED[index];
	}

	/**
	 * The unchecked cast to T lets any Throwable, checked or not, be thrown without a throws
	 * clause; returning RuntimeException lets callers write throw sneakyThrow(t) so the compiler
	 * sees the statement end.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
