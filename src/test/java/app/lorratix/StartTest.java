package app.lorratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.ConfirmDialog;
import unnamed.Text;

public class StartTest {

	@Test
	public void firstRunChoosesLanguageThenMenuAnswersKeysAndTaps() {
		// SaveData.newGame is set only when no saved record exists, so this test needs a fresh
		// store.
		Driver.start();
		// a first run: no saved record, so the language choice comes after the splash
		assertTrue(SaveData.newGame);
		assertSame(GameScreen.getLanguageLayer(), Driver.layer());
		Driver.key(Driver.FIRE);
		assertSame(GameScreen.getMenuLayer(), Driver.layer());
		// Fire on the language screen keeps language 0, whose text for Play is checked next.
		assertEquals(0, SaveData.language);
		assertEquals("Play", Text.getText(3));
		// down focuses Play, down again Options, and fire opens the options dialog
		Driver.key(Driver.DOWN);
		Driver.key(Driver.DOWN);
		Driver.key(Driver.FIRE);
		assertSame(ConfirmDialog.getInstance(), Driver.modal());
		// the dialog opens on Back
		Driver.key(Driver.FIRE);
		assertEquals(null, Driver.modal());
		// a tap on Options (the second button, 25 pixels below Play at 90) opens it too
		Driver.tap(120, 122);
		assertSame(ConfirmDialog.getInstance(), Driver.modal());
	}
}
