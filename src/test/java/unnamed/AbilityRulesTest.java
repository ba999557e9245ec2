package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import lib.ModalStack;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.lorratix.ActionHandler;
import app.lorratix.Driver;

/**
 * Each special ability's effect on a board set up here, undo, and the time limit.
 */
public class AbilityRulesTest {
	private byte[][] cells;
	private BlockPlacer placer;

	@BeforeClass
	public static void loaded() {
		Driver.load();
	}

	@Before
	public void level() {
		// Reloaded before each test so no board, score or bar carries over.
		Level.getInstance().loadLevel(1);
		Level.getInstance().resume();
		cells = Board.getInstance().cells;
		placer = BlockPlacer.getInstance();
	}

	private void use(int ability) {
		Level.getInstance().ability = ability;
		// Action 15 uses whichever ability the level holds.
		ActionHandler.dispatch((byte) 15);
	}

	private void key(int mask) {
		placer.handleKey(mask, mask);
	}

	@Test
	public void newPiecesReplaceAllThree() {
		byte[] before = (byte[]) PieceSelector.getInstance().slots.clone();
		use(0);
		for (int i = 0; i < 3; i++) {
			assertNotEquals(before[i], PieceSelector.getInstance().slots[i]);
		}
	}

	@Test
	public void removeBlockTakesThePickedBlockOnly() {
		cells[4][5] = 1;
		cells[5][5] = 3;
		use(1);
		// the cursor starts at the centre, 5, 5, where a fire on an obstacle does nothing
		key(0x1001);
		assertEquals(3, cells[5][5]);
		// 0x808 moves the cursor one column left, to 4, 5.
		key(0x808);
		key(0x1001);
		assertEquals(0, cells[4][5]);
		// Mode 0: after one use the placer is back to placing pieces.
		assertEquals(0, ((Integer) Driver.field(placer, "mode")).intValue());
	}

	@Test
	public void removeLineClosesTheRowsBelowIt() {
		for (int x = 0; x < 10; x++) {
			cells[x][6] = 1;
		}
		cells[2][7] = 1;
		cells[8][9] = 1;
		use(2);
		// the cursor starts on row 5; down moves it to row 6
		key(0x8004);
		key(0x1001);
		// The rows below move up one: 2, 7 is now at 2, 6 and 8, 9 at 8, 8.
		assertEquals(1, cells[2][6]);
		assertEquals(0, cells[0][6]);
		assertEquals(1, cells[8][8]);
		assertEquals(0, cells[8][9]);
	}

	@Test
	public void removeColumnEmptiesIt() {
		for (int y = 0; y < 10; y++) {
			cells[4][y] = 1;
			cells[5][y] = 1;
		}
		use(3);
		// One column left of the centre is column 4.
		key(0x808);
		key(0x1001);
		for (int y = 0; y < 10; y++) {
			assertEquals(0, cells[4][y]);
			assertEquals(1, cells[5][y]);
		}
	}

	@Test
	public void gravityPullsBlocksDownThenClearsFullLines() {
		for (int x = 0; x < 10; x++) {
			cells[x][0] = 1;
		}
		cells[3][1] = 1;
		cells[6][9] = 2;
		cells[7][9] = 3;
		// a one-cell piece waits in the bottom left corner, where a block falls
		placer.onSelect((byte) 0);
		// Ten steps left and ten down take the piece to 0, 9.
		for (int i = 0; i < 10; i++) {
			key(0x808);
			key(0x8004);
		}
		use(4);
		// Gravity runs over several updates; twenty let it end and return to mode 0.
		for (int tick = 0; tick < 20; tick++) {
			placer.update();
		}
		assertEquals(0, ((Integer) Driver.field(placer, "mode")).intValue());
		key(0x1001);
		// The block from 0, 0 fell onto 0, 9 under the piece, so the fire is refused and moves
		// stays 0.
		assertEquals(0, ((Integer) Driver.field(Level.getInstance(), "moves")).intValue());
		// the block over the eating square fell into it and both are gone; the one over the
		// unfillable square vanished on it; the rest fell to the bottom, and the column with
		// two blocks stacked them
		assertEquals(0, cells[6][9]);
		assertEquals(3, cells[7][9]);
		assertEquals(1, cells[0][9]);
		assertEquals(1, cells[3][8]);
		assertEquals(1, cells[3][9]);
		assertEquals(0, cells[0][0]);
	}

	@Test
	public void shuffleMovesWholeColumnsAndKeepsObstacles() {
		for (int y = 0; y < 10; y++) {
			cells[0][y] = 1;
		}
		cells[0][3] = 3;
		use(5);
		assertEquals(3, cells[0][3]);
		// full becomes the one column holding blocks afterwards; above 0 means column 0 moved.
		int full = -1;
		for (int x = 0; x < 10; x++) {
			int blocks = 0;
			for (int y = 0; y < 10; y++) {
				blocks += cells[x][y] == 1 ? 1 : 0;
			}
			if (blocks > 0) {
				// A second column with blocks would mean the column was split.
				assertEquals(-1, full);
				full = x;
			}
		}
		assertTrue(full > 0);
	}

	@Test
	public void undoRestoresTheBoardPiecesScoreAndBar() {
		cells[9][9] = 1;
		byte[] pieces = (byte[]) PieceSelector.getInstance().slots.clone();
		placer.onSelect(pieces[0]);
		// to the top left corner, where any piece fits and covers column 0
		for (int i = 0; i < 10; i++) {
			key(0x808);
			key(0x202);
		}
		byte[][] board = new byte[10][];
		for (int x = 0; x < 10; x++) {
			board[x] = (byte[]) cells[x].clone();
		}
		key(0x1001);
		// Column 0 changed, so the piece was placed before the undo.
		assertFalse(Arrays.equals(board[0], cells[0]));
		assertTrue(Music.channel((byte) 14).isPlaying());
		// Action 14 is the undo.
		ActionHandler.dispatch((byte) 14);
		for (int x = 0; x < 10; x++) {
			assertTrue(Arrays.equals(board[x], cells[x]));
		}
		assertTrue(Arrays.equals(pieces, PieceSelector.getInstance().slots));
		assertEquals(0, ((Integer) Driver.field(Level.getInstance(), "score")).intValue());
		assertEquals(0, ((Integer) Driver.field(AbilityBar.getInstance(), "chargeValue")).intValue());
		assertFalse(Music.channel((byte) 14).isPlaying());
	}

	@Test
	public void theTimeLimitDoesNotCountPausedTime() throws InterruptedException {
		Level level = Level.getInstance();
		level.obstacle = 3;
		// The limit lies between 1.2 and 2.2 seconds of play: counting the 1.5-second pause, 2.7
		// seconds would already have lost.
		Driver.setField(level, "obstacleCount", new Integer(2));
		level.resume();
		Thread.sleep(1200);
		level.pause();
		Thread.sleep(1500);
		level.resume();
		level.update();
		assertNull(ModalStack.top());
		Thread.sleep(1000);
		level.update();
		assertSame(MainMenu2.getInstance(), ModalStack.top());
		// Hides the results so the next test starts with no modal.
		ScrollState.getInstance().hide();
	}
}
