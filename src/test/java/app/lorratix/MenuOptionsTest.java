/*
 * Checks the menu, options, about/help, saved settings and exit by driving one MIDlet, started
 * once for the class, through keys and taps at fixed screen points. Tests run in name order, and
 * each starts from the screen and language the previous one left. The checks read SaveData, the
 * modal on top, and rendered images compared pixel for pixel with freshly set text.
 */
package app.lorratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.ConfirmDialog;
import unnamed.Constants;
import unnamed.GameState;
import unnamed.IntroPanel;
import unnamed.LayoutConstants;
import unnamed.MainMenu3;
import unnamed.Text;
import unnamed.TextImage;

/**
 * Jobs 2, 3, 11, 12, 16, 18 and 19: language, the main menu, options, about and help, saved
 * settings, exit and the analytics session.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuOptionsTest {
	/**
	 * Holds all console output from before start, so test e can look for the analytics lines
	 * printed at launch, pause and exit.
	 */
	private static ByteArrayOutputStream log;

	@BeforeClass
	public static void firstRun() {
		// Capture must begin before start, or the session-start line would be printed before the
		// buffer exists.
		log = Driver.captureOutput();
		Driver.start();
	}

	static Image firstMenuButton() {
		// Reads the private buttons vector of MainMenu3 and the image field of its first element.
		return (Image) Driver.field(((Vector) Driver.field(MainMenu3.getInstance(), "buttons")).elementAt(0), "image");
	}

	static Image text(int id, String font, int color) {
		// The menu draws its labels the same way: buttonWidth wide, with x and y not affecting the
		// pixels. This gives an image that sameImage can match exactly.
		return TextImage.create(Text.getText(id), font, color, LayoutConstants.buttonWidth, 0, 0);
	}

	@Test
	public void aRussianOnTheFirstRunThenEnglishFromOptionsRedrawsEveryText() {
		// The first run opens on the language choice; one step down picks language 1, which the
		// next assertion shows gives the Russian text.
		Driver.key(Driver.DOWN);
		Driver.key(Driver.FIRE);
		assertEquals(1, SaveData.language);
		assertEquals("Играть", Text.getText(3));
		assertTrue(Driver.sameImage(text(3, "/fonts/middle.bmf", Constants.colors[0]), firstMenuButton()));

		// Tapping at (120, 122) opens the options dialog.
		Driver.tap(120, 122);
		assertSame(ConfirmDialog.getInstance(), Driver.modal());
		// Three steps down reach the language row, and fire switches it to 0.
		for (int i = 0; i < 3; i++) {
			Driver.key(Driver.DOWN);
		}
		Driver.key(Driver.FIRE);
		assertEquals(0, SaveData.language);
		// the dialog's own language label and title now read "En" and "Options"
		Image[] labels = (Image[]) Driver.field(ConfirmDialog.getInstance(), "images");
		assertTrue(Driver.sameImage(text(8, "/fonts/middle.bmf", Constants.optionColors[3]), labels[3]));
		assertTrue(Driver.sameImage(text(13, "/fonts/middle.bmf", 0xFFFFFF),
				(Image) Driver.field(ConfirmDialog.getInstance(), "titleImage")));
		// Two more steps down and fire close the dialog; the menu button must then match the
		// English text again.
		Driver.key(Driver.DOWN);
		Driver.key(Driver.DOWN);
		Driver.key(Driver.FIRE);
		assertNull(Driver.modal());
		assertTrue(Driver.sameImage(text(3, "/fonts/middle.bmf", Constants.colors[0]), firstMenuButton()));
	}

	@Test
	public void bSoundMusicAndResetWithItsQuestion() {
		// Expectations are relative to the starting values, so the test passes whichever settings
		// a previous run saved.
		boolean sound = SaveData.sound, music = SaveData.music;
		Driver.tap(120, 122);
		Driver.key(Driver.DOWN);
		Driver.key(Driver.FIRE);
		assertEquals(!sound, SaveData.sound);
		Driver.key(Driver.DOWN);
		Driver.key(Driver.FIRE);
		assertEquals(!music, SaveData.music);
		// A second fire on the same row toggles music back.
		Driver.key(Driver.FIRE);
		assertEquals(music, SaveData.music);

		// A level above 1 makes the reset observable.
		SaveData.level = 4;
		Driver.key(Driver.DOWN);
		Driver.key(Driver.DOWN);
		Driver.key(Driver.FIRE);
		assertSame(IntroPanel.getInstance(), Driver.modal());
		// Cancel is focused and changes nothing
		Driver.key(Driver.FIRE);
		assertSame(ConfirmDialog.getInstance(), Driver.modal());
		assertEquals(4, SaveData.level);
		// Fire opens the question again, UP moves focus off Cancel, and fire resets the level to
		// 1; this also leaves no modal, back on the menu.
		Driver.key(Driver.FIRE);
		Driver.key(Driver.UP);
		Driver.key(Driver.FIRE);
		assertEquals(1, SaveData.level);
		assertNull(Driver.modal());
		assertSame(GameScreen.getMenuLayer(), Driver.layer());
	}

	@Test
	public void cAboutAndHelpTurnTheirPagesAndClose() {
		// One panel serves both about (content 0) and help (content 1), with page tracking the
		// page shown.
		GameState panel = GameState.getInstance();
		Driver.tap(120, 147);
		assertSame(panel, Driver.modal());
		assertEquals(0, ((Integer) Driver.field(panel, "content")).intValue());
		assertEquals(0, ((Integer) Driver.field(panel, "page")).intValue());
		Driver.key(Driver.RIGHT);
		assertEquals(1, ((Integer) Driver.field(panel, "page")).intValue());
		// The test expects a tap at (120, 150) inside the panel to turn back to page 0.
		Driver.tap(120, 150);
		assertEquals(0, ((Integer) Driver.field(panel, "page")).intValue());
		Driver.key(Driver.FIRE);
		assertNull(Driver.modal());

		Driver.tap(120, 172);
		assertSame(panel, Driver.modal());
		assertEquals(1, ((Integer) Driver.field(panel, "content")).intValue());
		Driver.key('6');
		assertEquals(1, ((Integer) Driver.field(panel, "page")).intValue());
		// Close, at the bottom of the panel
		Driver.tap(120, 260);
		assertNull(Driver.modal());
	}

	private static byte[] record(int level, byte language) throws IOException {
		// Writes the fields in the order load reads them: two longs, the level int, a long, then
		// the language byte, and nothing after. The longs hold 1, 2 and 3; the test checks only
		// level and language.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		data.writeLong(1L);
		data.writeLong(2L);
		data.writeInt(level);
		data.writeLong(3L);
		data.writeByte(language);
		return bytes.toByteArray();
	}

	@Test
	public void dSettingsSurviveARestartAndAShortRecordLoadsWhatItHolds() throws IOException {
		// Every field is saved and then changed in memory before load, so each assertion shows the
		// value came from the store.
		SaveData.level = 3;
		SaveData.language = 0;
		SaveData.sound = true;
		SaveData.music = false;
		SaveData.tutorial = true;
		SaveData.ability[2] = 1;
		SaveData.save();
		SaveData.level = 1;
		SaveData.sound = false;
		SaveData.music = true;
		SaveData.tutorial = false;
		SaveData.ability = new byte[6];
		SaveData.load();
		assertEquals(3, SaveData.level);
		assertEquals(0, SaveData.language);
		assertTrue(SaveData.sound);
		assertFalse(SaveData.music);
		assertTrue(SaveData.tutorial);
		assertEquals(1, SaveData.ability[2]);
		assertTrue(LorratixMIDlet.isTrial());

		// a record that ends after the language: what it holds is read, the rest stays
		RecordStorage.open("options storage").replace(1, record(9, (byte) 1));
		// The short record sets level 9 and language 1, which reaches Text at once. Sound and
		// ability keep the values already in memory.
		SaveData.load();
		assertEquals(9, SaveData.level);
		assertEquals("Играть", Text.getText(3));
		assertTrue(SaveData.sound);
		assertEquals(1, SaveData.ability[2]);
		// Restores English and level 1 in the store, so the next test and later runs start from
		// English.
		Text.setLanguage((byte) 0);
		SaveData.language = 0;
		SaveData.level = 1;
		SaveData.save();
	}

	@Test
	public void eExitSavesAndEndsTheMidletAfterAnAnalyticsSession() throws IOException {
		Display display = Display.getDisplay(LorratixMIDlet.theMIDlet);
		Displayable game = display.getCurrent();
		// Leaving for another screen and coming back puts an "Analytics: pause" line in the log.
		display.setCurrent(new Form("elsewhere"));
		Driver.pause(300);
		display.setCurrent(game);
		Driver.settle();
		// Set just before exit and checked after a reload, to show that exit saves.
		SaveData.level = 2;
		// Exit, the fifth button
		Driver.tap(120, 197);
		Driver.waitFor("the end", new Driver.Condition() {
			public boolean met() {
				// The MIDlet's private gameScreen field becoming null is the sign that the app has
				// ended.
				return Driver.field(LorratixMIDlet.theMIDlet, "gameScreen") == null;
			}
		});
		String session = log.toString("UTF-8");
		assertTrue(session.contains("Analytics: session started for app.lorratix.LorratixMIDlet with key YOUR_API_KEY"));
		assertTrue(session.contains("Analytics: pause"));
		assertTrue(session.contains("Analytics: session ended"));
		// Loading over a different in-memory level shows that 2 came from the store.
		SaveData.level = 1;
		SaveData.load();
		assertEquals(2, SaveData.level);
	}
}
