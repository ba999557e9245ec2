package app.lorratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import unnamed.AbilityBar;
import unnamed.BlockPlacer;
import unnamed.Board;
import unnamed.ConfirmDialog;
import unnamed.InfoPanel;
import unnamed.Music;
import unnamed.PauseMenu;

/**
 * Jobs 6, 7, 8 and 16: the special ability, undo and pause, in a running level, and leaving the
 * app and coming back.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelControlsTest {

	/**
	 * Tests run in name order, a to d, on one running level, each starting where the previous one
	 * left it.
	 */
	@BeforeClass
	public static void toFirstLevel() {
		Driver.start();
		Driver.key(Driver.FIRE);
		Driver.play();
	}

	static int mode() {
		return ((Integer) Driver.field(BlockPlacer.getInstance(), "mode")).intValue();
	}

	/**
	 * An empty board with one block at 4, 5, and the bar charged.
	 */
	static void chargedWithABlock() {
		// Under the lock, so the loop never sees the board half reset.
		Driver.locked(new Runnable() {
			public void run() {
				Board.getInstance().reset();
				Driver.cells()[4][5] = 1;
				// Two four-line charges; test a relies on these making the bar ready.
				AbilityBar.getInstance().chargeForLines(4);
				AbilityBar.getInstance().chargeForLines(4);
			}
		});
	}

	@Test
	public void aTheChargedBarStartsTheAbilityOnSevenOrATap() {
		// With the bar not yet charged, 7 does nothing.
		Driver.key('7');
		assertEquals(0, mode());
		chargedWithABlock();
		Driver.key('7');
		// level 1's ability removes a block: the cursor starts at the centre
		assertEquals(1, mode());
		assertFalse(AbilityBar.getInstance().isEnabled());
		Driver.key('4');
		Driver.key('5');
		assertEquals(0, Driver.cells()[4][5]);
		assertEquals(0, mode());

		chargedWithABlock();
		// The ability control near the top right.
		Driver.tap(190, 20);
		assertEquals(1, mode());
		// Centre of cell 4, 5 with 24-pixel cells under a 40-pixel top: 108, 172.
		Driver.tap(4 * 24 + 12, 40 + 5 * 24 + 12);
		assertEquals(0, Driver.cells()[4][5]);
	}

	@Test
	public void bUndoTakesBackTheLastMoveByNineOrItsControl() {
		// the one-cell piece at the top left of an empty board
		Driver.locked(new Runnable() {
			public void run() {
				Board.getInstance().reset();
				((byte[]) Driver.field(unnamed.PieceSelector.getInstance(), "slots"))[0] = 0;
				unnamed.PieceSelector.getInstance().selectedIndex = 0;
				BlockPlacer.getInstance().onSelect((byte) 0);
			}
		});
		// Ten presses each way are enough to reach the top left corner.
		for (int i = 0; i < 10; i++) {
			Driver.key('4');
			Driver.key('2');
		}
		// Channel 14 plays once a piece is placed and stops on undo.
		assertFalse(Music.channel((byte) 14).isPlaying());
		Driver.key('5');
		assertTrue(Music.channel((byte) 14).isPlaying());
		Driver.key('9');
		assertEquals(0, Driver.blocks());
		assertFalse(Music.channel((byte) 14).isPlaying());
		Driver.key('5');
		int placed = Driver.blocks();
		// the next piece, one cell to the right, clear of the first
		Driver.key('6');
		Driver.key('5');
		assertTrue(Driver.blocks() > placed);
		// the control at the bottom right corner
		Driver.tap(223, 300);
		assertEquals(placed, Driver.blocks());
	}

	@Test
	public void cPauseByZeroItsControlOrHidingOffersResumeOptionsRestartAndMenu() {
		Driver.key('0');
		assertSame(PauseMenu.getInstance(), Driver.modal());
		assertFalse(BlockPlacer.getInstance().active);
		assertFalse(Music.channel((byte) 13).isPlaying());
		// resume is selected
		Driver.key(Driver.FIRE);
		assertNull(Driver.modal());
		assertTrue(BlockPlacer.getInstance().active);

		// The pause control at the bottom left.
		Driver.tap(31, 300);
		assertSame(PauseMenu.getInstance(), Driver.modal());
		// From resume, two lefts reach the choice that opens ConfirmDialog; firing there comes
		// back to the pause menu.
		Driver.key(Driver.LEFT);
		Driver.key(Driver.LEFT);
		Driver.key(Driver.FIRE);
		assertSame(ConfirmDialog.getInstance(), Driver.modal());
		Driver.key(Driver.FIRE);
		assertSame(PauseMenu.getInstance(), Driver.modal());
		Driver.key(Driver.RIGHT);
		Driver.key(Driver.FIRE);
		assertSame(InfoPanel.getInstance(), Driver.modal());
		Driver.key(Driver.FIRE);
		assertTrue(BlockPlacer.getInstance().active);

		// leaving the app pauses too
		Display display = Display.getDisplay(LorratixMIDlet.theMIDlet);
		Displayable game = display.getCurrent();
		// Showing another screen hides the canvas, which pauses the level without any key.
		display.setCurrent(new Form("elsewhere"));
		Driver.waitFor("the pause menu", new Driver.Condition() {
			public boolean met() {
				return Driver.modal() == PauseMenu.getInstance();
			}
		});
		display.setCurrent(game);
		Driver.settle();
		// menu is the first choice
		Driver.key(Driver.LEFT);
		Driver.key(Driver.LEFT);
		Driver.key(Driver.LEFT);
		Driver.key(Driver.FIRE);
		assertSame(GameScreen.getMenuLayer(), Driver.layer());
		assertNull(Driver.modal());
	}

	@Test
	public void dLeavingTheAppAndComingBackKeepsTheLevelAndTheSettings() throws Exception {
		SaveData.sound = true;
		SaveData.music = true;
		SaveData.tutorial = true;
		SaveData.save();
		// a later run starts with the defaults in memory and loads the store
		SaveData.sound = false;
		SaveData.music = false;
		SaveData.tutorial = false;
		// Load has to restore the saved true values over these.
		SaveData.load();
		// Test c left the main menu up, so play starts a level again.
		Driver.play();
		assertNull(Driver.modal());
		Driver.key('5');
		final byte[][] board = new byte[10][];
		for (int x = 0; x < 10; x++) {
			// Each column is cloned, since cells is an array of arrays that keeps changing.
			board[x] = (byte[]) Driver.cells()[x].clone();
		}
		assertTrue(Driver.blocks() > 0);

		// as MicroEmulator's window does when it is iconified and restored
		MIDletAccess access = MIDletBridge.getMIDletAccess(LorratixMIDlet.theMIDlet);
		// pauseApp alone must bring up the pause menu.
		access.pauseApp();
		assertSame(PauseMenu.getInstance(), Driver.modal());
		access.startApp();
		Driver.settle();
		assertSame(GameScreen.getGameLayer(), Driver.layer());
		assertSame(PauseMenu.getInstance(), Driver.modal());
		assertTrue(SaveData.sound);
		assertTrue(SaveData.music);
		assertTrue(SaveData.tutorial);
		// resume is selected: the same level goes on
		Driver.key(Driver.FIRE);
		assertNull(Driver.modal());
		assertTrue(BlockPlacer.getInstance().active);
		for (int x = 0; x < 10; x++) {
			assertTrue(java.util.Arrays.equals(board[x], Driver.cells()[x]));
		}
	}
}
