package app.lorratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.BlockPlacer;
import unnamed.Board;
import unnamed.InfoPanel;
import unnamed.Level;
import unnamed.MainMenu2;
import unnamed.PieceSelector;
import unnamed.Scorable;

/**
 * Jobs 4, 5 and 9: a level played from the main menu's Play.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {

	/**
	 * The tests run in name order, each going on from the board, score and level the one before it
	 * left.
	 */
	@BeforeClass
	public static void toFirstLevel() {
		Driver.start();
		Driver.key(Driver.FIRE);
		Driver.play();
	}

	/**
	 * The byte in the selected slot is the piece's index into Scorable.shapes.
	 */
	static byte selectedPiece() {
		return ((byte[]) Driver.field(PieceSelector.getInstance(), "slots"))[PieceSelector.getInstance().selectedIndex];
	}

	/**
	 * The board holds the piece's blocks with its top-left cell at x, y.
	 */
	static void assertPlaced(byte piece, int x, int y) {
		// Shapes are indexed [column][row] like the board, so i runs over x and j over y.
		byte[][] shape = Scorable.shapes[piece];
		int blocks = 0;
		for (int i = 0; i < shape.length; i++) {
			for (int j = 0; j < shape[0].length; j++) {
				if (shape[i][j] == 1) {
					blocks++;
					assertEquals("cell " + (x + i) + "," + (y + j), 1, Driver.cells()[x + i][y + j]);
				}
			}
		}
		// The count also shows that no block landed outside the shape.
		assertEquals(blocks, Driver.blocks());
	}

	static void clearBoard() {
		// onSelect after the reset gives the placer the selected piece again.
		Driver.locked(new Runnable() {
			public void run() {
				Board.getInstance().reset();
				BlockPlacer.getInstance().onSelect(selectedPiece());
			}
		});
	}

	@Test
	public void aPiecesAreChosenWithOneAndThreeOrATap() {
		assertEquals(0, PieceSelector.getInstance().selectedIndex);
		// '3' moves one slot right and '1' one slot left, wrapping round: from slot 1, two steps
		// left reach slot 2.
		Driver.key('3');
		assertEquals(1, PieceSelector.getInstance().selectedIndex);
		assertEquals(selectedPiece(), Driver.field(BlockPlacer.getInstance(), "patternIndex"));
		Driver.key('1');
		Driver.key('1');
		assertEquals(2, PieceSelector.getInstance().selectedIndex);
		// the three slots share the 144 pixels at the top left
		Driver.tap(24, 20);
		// At 48 pixels a slot, x 24 is in the first slot.
		assertEquals(0, PieceSelector.getInstance().selectedIndex);
		assertEquals(selectedPiece(), Driver.field(BlockPlacer.getInstance(), "patternIndex"));
	}

	@Test
	public void bPiecesArePlacedByKeysByTapAndByDrag() {
		clearBoard();
		// Ten steps each way hold the piece against the top left edge, wherever it started.
		for (int i = 0; i < 10; i++) {
			Driver.key('4');
			Driver.key(Driver.UP);
		}
		// '6' and right each move one column right and '8' one row down, so the piece ends at 2,
		// 1.
		Driver.key('6');
		Driver.key(Driver.RIGHT);
		Driver.key('8');
		byte piece = selectedPiece();
		int score = ((Integer) Driver.field(Level.getInstance(), "score")).intValue();
		Driver.key('5');
		assertPlaced(piece, 2, 1);
		// A placement adds 10 here whatever the piece, as no line is full.
		assertEquals(score + 10, ((Integer) Driver.field(Level.getInstance(), "score")).intValue());

		// a tap on the board centres the piece on that cell, a tap on the piece places it
		clearBoard();
		piece = selectedPiece();
		byte[][] shape = Scorable.shapes[piece];
		// Cells are 24 pixels and the board starts 40 pixels down, so this is the middle of cell
		// 6, 6.
		Driver.tap(6 * 24 + 12, 40 + 6 * 24 + 12);
		// The piece is centred on 6, 6 but kept inside the 10 cells: a 3-wide piece starts at 5, a
		// 1-wide one at 6.
		int x = Math.min(6 - (shape.length >> 1), 10 - shape.length);
		int y = Math.min(6 - (shape[0].length >> 1), 10 - shape[0].length);
		// The first tap only moves the piece.
		assertEquals(0, Driver.blocks());
		Driver.tap(x * 24 + 2, 40 + y * 24 + 2);
		assertPlaced(piece, x, y);

		// dragging the piece two cells left and letting go places it there
		clearBoard();
		piece = selectedPiece();
		x = ((Byte) Driver.field(BlockPlacer.getInstance(), "patternX")).intValue();
		y = ((Byte) Driver.field(BlockPlacer.getInstance(), "patternY")).intValue();
		// 48 pixels is two cells.
		Driver.drag(x * 24 + 2, 40 + y * 24 + 2, x * 24 + 2 - 48, 40 + y * 24 + 2);
		assertPlaced(piece, x - 2, y);
	}

	/**
	 * The slots are written directly so the test knows what is dealt; piece 0 is the one-cell
	 * piece.
	 */
	static void select(final byte piece, final byte other, final byte third) {
		Driver.locked(new Runnable() {
			public void run() {
				byte[] slots = (byte[]) Driver.field(PieceSelector.getInstance(), "slots");
				slots[0] = piece;
				slots[1] = other;
				slots[2] = third;
				PieceSelector.getInstance().selectedIndex = 0;
				BlockPlacer.getInstance().onSelect(piece);
			}
		});
	}

	@Test
	public void cAFullLineClearsAndScoresItsBonus() {
		clearBoard();
		// Zeroed so the bonus can be checked as an exact sum.
		Driver.setField(Level.getInstance(), "score", new Integer(0));
		// a bottom row of blocks with a gap at the left, where the one-cell piece goes
		for (int x = 1; x < 10; x++) {
			Driver.cells()[x][9] = 1;
		}
		select((byte) 0, (byte) 9, (byte) 10);
		for (int i = 0; i < 10; i++) {
			Driver.key('4');
			Driver.key('8');
		}
		Driver.key('5');
		assertEquals(0, Driver.blocks());
		// 10 for the piece, 1000 for one line and the ability bar's 10 for it
		assertEquals(1020, ((Integer) Driver.field(Level.getInstance(), "score")).intValue());
		// A single line cleared gives a scoreExtra of 1.
		assertEquals(1, ((Integer) Driver.field(Level.getInstance(), "scoreExtra")).intValue());
	}

	@Test
	public void dAWonLevelShowsResultsAndNextLevelFollowsTheSeed() {
		clearBoard();
		// With the goal lowered to 1, placing the piece wins the level.
		Driver.setField(Level.getInstance(), "winNumber", new Integer(1));
		Driver.key('5');
		assertSame(MainMenu2.getInstance(), Driver.modal());
		Object[] entries = (Object[]) Driver.field(MainMenu2.getInstance(), "entries");
		// Entry 2 of the results is Next level, shown only after a win.
		assertTrue(((unnamed.BaseScreen) entries[2]).visible);
		long seed = SaveData.levelSeed;
		// Next level is selected
		Driver.key(Driver.FIRE);
		assertEquals(2, SaveData.level);
		// The next seed is the first nextLong of a Random seeded with the old one, so the run of
		// levels repeats.
		assertEquals(new Random(seed).nextLong(), SaveData.levelSeed);
		assertSame(InfoPanel.getInstance(), Driver.modal());
		assertEquals(2, ((Integer) Driver.field(Level.getInstance(), "level")).intValue());
	}

	@Test
	public void eNoPieceFittingLosesAndRestartDealsTheSameLevel() {
		// Copied now to compare with the pieces dealt again after Restart.
		byte[] dealt = (byte[]) ((byte[]) Driver.field(PieceSelector.getInstance(), "slots")).clone();
		// The intro panels are closed so the placer takes keys.
		while (Driver.modal() != null) {
			Driver.key(Driver.FIRE);
		}
		// blocks everywhere but one free cell at the top left and one unfillable square in each
		// row, no two of them side by side: after the one-cell piece, nothing fits
		Driver.locked(new Runnable() {
			public void run() {
				for (int x = 0; x < 10; x++) {
					for (int y = 0; y < 10; y++) {
						Driver.cells()[x][y] = (byte) (x == y && y > 0 ? 3 : 1);
					}
				}
				Driver.cells()[0][0] = 0;
				// Row 0 has no square on the diagonal, as 0, 0 is the free cell, so 9, 0 gives it
				// one.
				Driver.cells()[9][0] = 3;
			}
		});
		select((byte) 0, (byte) 9, (byte) 10);
		for (int i = 0; i < 10; i++) {
			Driver.key('4');
			Driver.key('2');
		}
		Driver.key('5');
		// A loss shows the same results screen as a win, without Next level.
		assertSame(MainMenu2.getInstance(), Driver.modal());
		Object[] entries = (Object[]) Driver.field(MainMenu2.getInstance(), "entries");
		assertFalse(((unnamed.BaseScreen) entries[2]).visible);
		// Restart is selected
		Driver.key(Driver.FIRE);
		assertSame(InfoPanel.getInstance(), Driver.modal());
		// Restart keeps level 2, and the same seed deals the same pieces.
		assertEquals(2, SaveData.level);
		assertTrue(java.util.Arrays.equals(dealt, (byte[]) Driver.field(PieceSelector.getInstance(), "slots")));
	}
}
