/*
 * Walks the trial path in name order, each test starting where the last one left the game. The
 * setup captures standard output into log, starts the game and leaves the menu. The tests then
 * reach the trial question, open the ways to buy, send text messages and enter keys. Screens are
 * checked by drawing the expected title and comparing images, and sent messages by searching the
 * captured output. The registry entries are static state in LicenseManager, and one test blanks a
 * number and puts it back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import app.lorratix.ActionHandler;
import app.lorratix.Driver;
import app.lorratix.LorratixMIDlet;
import app.lorratix.SaveData;

/**
 * Jobs 13, 14 and 15: the trial limit, buying by text message and entering a key.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TrialTest {
	/**
	 * Holds all output since setup; checks search it with contains, so earlier messages still
	 * match.
	 */
	private static ByteArrayOutputStream log;

	@BeforeClass
	public static void toMenu() {
		log = Driver.captureOutput();
		Driver.start();
		Driver.key(Driver.FIRE);
	}

	/**
	 * Whether the purchase screen's title reads this text.
	 */
	static boolean titleReads(int textId, String suffix, String font) {
		// The expected title is drawn white at screen width in the given font, then compared pixel
		// by pixel with the menu's title image.
		Image expected = TextImage.create(Text.getText(textId) + suffix, font, 0xFFFFFF, LayoutConstants.screenWidth, 0, 0);
		return Driver.sameImage(expected, (Image) Driver.field(Menu.getInstance(), "title"));
	}

	@Test
	public void aPastLevelFiveTheQuestionComesInsteadOfTheLevel() {
		// Set directly so that the Play tap meets the trial question.
		SaveData.level = 6;
		Driver.tap(120, 97);
		assertSame(SoftKeyPanel.getInstance(), Driver.modal());
		assertFalse(BlockPlacer.getInstance().active);
		// Cancel goes back to the menu
		Driver.key(Driver.RIGHT);
		Driver.key(Driver.FIRE);
		assertEquals(null, Driver.modal());

		// winning level 5 and choosing Next level asks the same
		SaveData.level = 5;
		// The action runs under the driver's lock, and settle lets the screen catch up before the
		// check.
		Driver.locked(new Runnable() {
			public void run() {
				ActionHandler.dispatch((byte) 12);
			}
		});
		Driver.settle();
		assertSame(SoftKeyPanel.getInstance(), Driver.modal());
		// The level has already moved to 6 when the question shows.
		assertEquals(6, SaveData.level);
		// Ok offers the two ways to buy
		Driver.key(Driver.LEFT);
		Driver.key(Driver.FIRE);
		assertTrue(Menu.getInstance().isEnabled());
		assertEquals(3, ((Vector) Driver.field(Menu.getInstance(), "items")).size());
		assertTrue(LorratixMIDlet.isTrial());
	}

	@Test
	public void bPayingByTextMessageSendsToTheCountrysNumber() {
		// a tap on the first of the two ways to buy, centred as action 24 places it
		Driver.tap(120, (LayoutConstants.screenHeight - 3 * LayoutConstants.lineHeight - LayoutConstants.tinyGap >> 1) + 8);
		assertTrue(titleReads(99, "", "/fonts/small.bmf"));
		// the phone's country, Russia by default, has the focus
		Driver.key(Driver.FIRE);
		assertTrue(titleReads(91, "30 руб.", "/fonts/small.bmf"));
		Driver.key(Driver.DOWN);
		Driver.key(Driver.FIRE);
		// The send ends after the key press returns, so the title is polled until it reads text
		// 104.
		Driver.waitFor("the message", new Driver.Condition() {
			public boolean met() {
				return titleReads(104, "", "/fonts/middle.bmf");
			}
		});
		// The number comes from the first registry entry.
		assertTrue(log.toString().contains("SMS gateway: to sms://4161 text LRX-GAMEZONE-tetdraw-107-1-0-"));

		// a country without a number: the gateway refuses and the failure shows
		((RegEntry) LicenseManager.regEntries.elementAt(0)).number1 = "";
		Driver.locked(new Runnable() {
			public void run() {
				// Sent again with the blank number; the title ends on text 101.
				ActionHandler.dispatch((byte) 5);
			}
		});
		Driver.waitFor("the failure", new Driver.Condition() {
			public boolean met() {
				return titleReads(101, "", "/fonts/middle.bmf");
			}
		});
		((RegEntry) LicenseManager.regEntries.elementAt(0)).number1 = "4161";
		assertTrue(LorratixMIDlet.isTrial());
	}

	/**
	 * Fire opens the key form. The key goes into its first field, and the command labelled text
	 * 111 is fired through the emulator's display access as a user's choice would be. The method
	 * waits until the form is gone, then settles.
	 */
	private static void enterKey(String key) throws Exception {
		Driver.key(Driver.FIRE);
		final Display display = Display.getDisplay(LorratixMIDlet.theMIDlet);
		Driver.waitFor("the form", new Driver.Condition() {
			public boolean met() {
				return display.getCurrent() instanceof Form;
			}
		});
		Form form = (Form) display.getCurrent();
		((TextField) form.get(0)).setString(key);
		// getCommands is not public, so it is reached by reflection.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		// The loop does not stop at the first match; each command with that label is fired.
		for (Object command : (Vector) commands.invoke(form)) {
			if (Text.getText(111).equals(((Command) command).getLabel())) {
				MIDletBridge.getMIDletAccess(LorratixMIDlet.theMIDlet).getDisplayAccess().commandAction((Command) command, form);
			}
		}
		Driver.waitFor("the game screen", new Driver.Condition() {
			public boolean met() {
				return !(display.getCurrent() instanceof Form);
			}
		});
		Driver.settle();
	}

	@Test
	public void cAWrongOrEmptyKeyIsIncorrectAndTheTrialHolds() throws Exception {
		Driver.locked(new Runnable() {
			public void run() {
				ActionHandler.dispatch((byte) 31);
			}
		});
		// After action 31 the title reads text 107.
		assertTrue(titleReads(107, "", "/fonts/small.bmf"));
		enterKey("ABC123");
		assertTrue(titleReads(108, "", "/fonts/small.bmf"));
		assertEquals("ABC123", LicenseManager.codeInput);
		enterKey("");
		assertTrue(titleReads(108, "", "/fonts/small.bmf"));
		// An empty entry is held as eight dots.
		assertEquals("........", LicenseManager.codeInput);
		assertTrue(LorratixMIDlet.isTrial());
	}

	@Test
	public void dTheRegistryParsesAndItsChecksumCatchesAChangedLine() throws Exception {
		assertTrue(LicenseManager.loadRegistry());
		assertEquals(4, LicenseManager.regEntries.size());
		RegEntry russia = (RegEntry) LicenseManager.regEntries.elementAt(0);
		assertEquals("Россия", russia.name);
		assertEquals("4161", russia.number1);
		assertEquals("30 руб.", russia.cost1);
		Method crc = LicenseManager.class.getDeclaredMethod("computeCrc", String.class);
		crc.setAccessible(true);
		StringBuffer block = new StringBuffer();
		for (int i = 0; i < LicenseManager.regEntries.size(); i++) {
			RegEntry e = (RegEntry) LicenseManager.regEntries.elementAt(i);
			// Each entry is joined as name, id, a literal 0, both prefixes, both numbers, both
			// costs and the coin quantity, all separated and ended by semicolons. The checksum
			// covers all entries joined this way.
			block.append(e.name).append(';').append(e.id).append(";0;").append(e.prefix1).append(';').append(e.prefix2)
					.append(';').append(e.number1).append(';').append(e.number2).append(';').append(e.cost1).append(';')
					.append(e.cost2).append(';').append(e.coinQuantity).append(';');
		}
		assertEquals(russia.crcStored, ((Long) crc.invoke(null, block.toString())).longValue());
		// One changed digit in a number changes the checksum.
		String changed = block.toString().replace("4161", "4162");
		assertNotEquals(russia.crcStored, ((Long) crc.invoke(null, changed)).longValue());
	}

	@Test
	public void eAWrongKeyIsRefusedAndTheMessageCarriesTheEncodedCode() {
		LicenseManager.setSecretCode(123456789L);
		LicenseManager.codeInput = "000000";
		// With the code set to 123456789, the input "000000" is refused.
		assertFalse(LicenseManager.checkCode());
		// Index 0 sends to the first entry's number.
		LicenseManager.selectedIndex = 0;
		LicenseManager.sendActivationSms(null);
		Driver.waitFor("the message", new Driver.Condition() {
			public boolean met() {
				// The letters after the last dash are the encoded code; the test matches them as
				// they stand.
				return log.toString().contains("-daduzagoku");
			}
		});
		assertTrue(log.toString().contains("SMS gateway: to sms://4161 text LRX-GAMEZONE-tetdraw-107-1-0-daduzagoku"));
	}
}
