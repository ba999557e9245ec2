package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import lib.ModalStack;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.lorratix.Driver;

/**
 * The rules a level rests on: lines, placement, goals, the loss and the seed.
 */
public class LevelRulesTest {
	private byte[][] cells;

	@BeforeClass
	public static void loaded() {
		Driver.load();
	}

	@Before
	public void level() {
		// Reloaded before each test so no board, goal or result carries over.
		Level.getInstance().loadLevel(1);
		cells = Board.getInstance().cells;
	}

	private void goal(int condition, int number) {
		Driver.setField(Level.getInstance(), "winCondition", new Integer(condition));
		Driver.setField(Level.getInstance(), "winNumber", new Integer(number));
	}

	/**
	 * Null while the level goes on, else whether the results show Next level (a win).
	 */
	private static Boolean result() {
		if (ModalStack.top() == null) {
			return null;
		}
		assertSame(MainMenu2.getInstance(), ModalStack.top());
		// Hidden before returning so the next check starts with no modal.
		ScrollState.getInstance().hide();
		return Boolean.valueOf(((TierEntry[]) Driver.field(MainMenu2.getInstance(), "entries"))[2].visible);
	}

	private static Image drawn(TextImage text) {
		Image image = Image.createImage(LayoutConstants.screenWidth, 60);
		text.draw(LayoutConstants.screenWidth >> 1, 0, image.getGraphics());
		return image;
	}

	/**
	 * Whether the score line that the level paints, once its flash is over, reads this text.
	 */
	private static boolean scoreLineReads(String text) {
		Level level = Level.getInstance();
		// While the flash shows, the level paints a message instead of the score line.
		Driver.setField(level, "showingMessage", Boolean.FALSE);
		level.paint(Image.createImage(LayoutConstants.screenWidth, LayoutConstants.screenHeight).getGraphics());
		TextImage expected = BitmapFont.getTintedFont("/fonts/small.bmf", 0x98FEAE, true).createText(text);
		expected.layout(LayoutConstants.barWidth, LayoutConstants.barWidth, 0, 1);
		return Driver.sameImage(drawn(expected), drawn((TextImage) Driver.field(level, "label")));
	}

	@Test
	public void fullLinesClearTowardTheMiddleAndObstaclesStay() {
		for (int x = 0; x < 10; x++) {
			cells[x][3] = 1;
			cells[x][6] = (byte) (x == 5 ? 3 : 1);
		}
		cells[0][2] = 1;
		cells[5][2] = 3;
		cells[7][2] = 2;
		cells[4][0] = 1;
		// Only row 3 is full; row 6 holds an unfillable square.
		assertEquals(1, Board.getInstance().clearFullRows());
		// the rows above the cleared one move down a row, the top one empties
		assertEquals(1, cells[0][3]);
		assertEquals(0, cells[1][3]);
		assertEquals(1, cells[4][1]);
		assertEquals(0, cells[4][0]);
		// unfillable and eating squares keep their places, and keep the blocks beside them
		assertEquals(3, cells[5][2]);
		assertEquals(2, cells[7][2]);
		assertEquals(1, cells[5][3]);
		// a row with an unfillable square is never full
		assertEquals(3, cells[5][6]);
		assertEquals(1, cells[0][6]);
	}

	@Test
	public void placementIsRefusedOnABlockAndAllowedOnObstacles() {
		BlockPlacer placer = BlockPlacer.getInstance();
		placer.onSelect((byte) 0);
		for (int i = 0; i < 10; i++) {
			placer.handleKey(0x808, 0x808);
			placer.handleKey(0x202, 0x202);
		}
		placer.handleKey(0x2010, 0x2010);
		// The piece now sits on 1, 0; with a block there, fire places nothing and moves stays 0.
		cells[1][0] = 1;
		placer.onSelect((byte) 0);
		placer.handleKey(0x1001, 0x1001);
		assertEquals(0, ((Integer) Driver.field(Level.getInstance(), "moves")).intValue());
		// an eating square takes the first block and is gone
		cells[1][0] = 2;
		placer.onSelect((byte) 0);
		placer.handleKey(0x1001, 0x1001);
		assertEquals(1, ((Integer) Driver.field(Level.getInstance(), "moves")).intValue());
		assertEquals(0, cells[1][0]);
		// an unfillable square takes every block and stays
		cells[1][0] = 3;
		placer.onSelect((byte) 0);
		placer.handleKey(0x1001, 0x1001);
		assertEquals(3, cells[1][0]);
	}

	@Test
	public void eachGoalIsWonOnlyWhenMet() {
		Level level = Level.getInstance();
		goal(0, 100);
		// Goal 0 adds up the first argument: 90 is short of 100, and 90 plus 10 meets it.
		level.onMove(90, 0, true);
		assertNull(result());
		level.onMove(10, 0, true);
		assertEquals(Boolean.TRUE, result());

		level.loadLevel(1);
		goal(1, 2);
		// Goal 1 adds up the second argument: 1, then 1 more, reaches 2.
		level.onMove(0, 1, true);
		assertNull(result());
		level.onMove(0, 1, true);
		assertEquals(Boolean.TRUE, result());

		level.loadLevel(1);
		goal(2, 1);
		// Goal 2 is met only when no mark is left on the board.
		Board.getInstance().marks[3][3] = 1;
		level.onMove(0, 0, true);
		assertNull(result());
		Board.getInstance().marks[3][3] = 0;
		level.onMove(0, 0, true);
		assertEquals(Boolean.TRUE, result());

		level.loadLevel(1);
		goal(3, 1);
		// For goal 3 with number 1, a move of 3 is not enough and a move of 4 is.
		level.onMove(0, 3, true);
		assertNull(result());
		level.onMove(0, 4, true);
		assertEquals(Boolean.TRUE, result());

		level.loadLevel(1);
		goal(4, 1);
		// Goal 4 counts blocks and eating squares left: 2 is more than 1, and once 1, 0 is
		// cleared, 1 left wins.
		cells[0][0] = 1;
		cells[1][0] = 2;
		cells[2][0] = 3;
		level.onMove(0, 0, true);
		assertNull(result());
		// the bottom bar counts the blocks still on the board: the block and the eating square
		assertTrue(scoreLineReads(Text.getText(81) + "\n2"));
		cells[1][0] = 0;
		level.onMove(0, 0, true);
		assertEquals(Boolean.TRUE, result());
	}

	@Test
	public void noFitLosesUnlessTheChargedAbilityCanHelp() {
		Level level = Level.getInstance();
		level.resume();
		// With the bar charged by two four-line clears, a move with no fit does not lose; after
		// reset it does.
		AbilityBar.getInstance().chargeForLines(4);
		AbilityBar.getInstance().chargeForLines(4);
		level.onMove(0, 0, false);
		assertNull(result());
		AbilityBar.getInstance().reset();
		level.onMove(0, 0, false);
		assertEquals(Boolean.FALSE, result());
	}

	@Test
	public void theSameSeedDealsTheSameLevel() {
		// The level is dealt from Level.random, so reseeding it deals the same board and pieces.
		Level.random.setSeed(42L);
		Level.getInstance().loadLevel(9);
		byte[][] board = new byte[10][];
		for (int x = 0; x < 10; x++) {
			board[x] = (byte[]) cells[x].clone();
		}
		byte[] pieces = (byte[]) PieceSelector.getInstance().slots.clone();
		Level.random.setSeed(42L);
		Level.getInstance().loadLevel(9);
		for (int x = 0; x < 10; x++) {
			assertTrue(Arrays.equals(board[x], cells[x]));
		}
		assertTrue(Arrays.equals(pieces, PieceSelector.getInstance().slots));
	}
}
