package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Represents the game board.
 */
public final class Board extends LayoutConstants {

    /**
     * Created lazily and shared; not synchronized.
     */
    private static Board instance;
    /**
     * The dimensions of the board on screen.
     */
    private int originX, originY, size;
    /**
     * The state of the board.
     */
    protected byte[][] cells = new byte[inset][inset];
    /**
     * Matrix that contains the reference (index) to the internal matrix
     * of the tile color of the block. Otherwise 0.
     */
    protected int[][] blockColors = new int[inset][inset];
    /**
     * Matrix that contains the reference to the internal matrix of the
     * tile to display the type, otherwise 0.
     */
    protected byte[][] types = new byte[inset][inset];
    /**
     * Matrix containing the marks drawn over cells (1 = marked).
     */
    protected byte[][] marks = new byte[inset][inset];
    /**
     * The saved state.
     */
    private byte[][] savedCells = new byte[LayoutConstants.inset][LayoutConstants.inset];
    private int[][] savedColors = new int[LayoutConstants.inset][LayoutConstants.inset];
    private byte[][] savedTypes = new byte[LayoutConstants.inset][LayoutConstants.inset];
    private byte[][] savedMarks = new byte[LayoutConstants.inset][LayoutConstants.inset];

    /**
     * Retrieves the singleton instance.
     */
    public static Board getInstance() {
        if (instance == null) {
            instance = new Board();
        }
        return instance;
    }

    /**
     * Creates a new instance.
     */
    private Board() {
        originX = 0;
        originY = topMargin;
        size = boardWidth;
        this.setVisible(true);
    }

    /**
     * Resets the board to the empty state.
     */
    public final void reset() {
        // Also clears colors, types and marks, so no tile or mark outlives the level.
        for (int r = 0, c; r < cells.length; r++) {
            for (c = 0; c < cells[r].length; c++) {
                cells[r][c] = 0;
                blockColors[r][c] = 0;
                types[r][c] = 0;
                marks[r][c] = 0;
            }
        }
    }

    public final void paint(Graphics g) {
        // The clip is the 2-pixel-taller square of size; the first index advances x, the
        // second advances y.
        g.setClip(this.originX, this.originY, size, size + 2);

        int x = this.originX;
        for (int i = 0; i < cells.length; i++) {
            int y = this.originY;
            for (int j = 0; j < cells[i].length; j++) {
                
                switch (cells[i][j]) {
                    case 1:
                        BlockSprite.getInstance().setType(types[i][j]).setColor(
                                blockColors[i][j]).setPosition(x, y).
                                paint(g);
                        break;
                    case 2:
                        EatEffect.getInstance().setPosition(x, y).paint(g);
                        break;
                    case 3:
                        EatAnimation.getInstance().setPosition(x, y).paint(g);
                        break;
                }
                if (marks[i][j] == 1) DestroyEffect.getInstance().
                        setPosition(x, y).paint(g);

                y += cellSize;
            }
            x += cellSize;
        }
    }

    /**
     * Checks for cleared rows/columns, clears them, and returns the number
     * of cleared rows.
     */
    public final int clearFullRows() {
        int clearedRowsCount = 0;
        // The rows split at the middle; rows below the middle shift toward lower indices and the
        // rest toward higher ones, so the line at the far edge is emptied.
        final int j = inset >> 1;
        for (int k = 0, l, i, n; k < j; k++) {
            l = j - k - 1;
            // Checked again after each shift, since the line shifted in may also be full.
            while (isRowFull(l)) {
                clearedRowsCount++;
                i = l;
                n = k;
                while (n < j) {
                    if (n == j - 1) {
                        clearRow(i);
                    } else {
                        // Rows move toward the board edge, and clearRow empties the last one.
                        shiftRow(i, i - 1);
                    }
                    i--;
                    n++;
                }
            }
            l = j + k;
            while (isRowFull(l)) {
                clearedRowsCount++;
                i = l;
                n = k;
                while (n < j ) {
                    if (n == j - 1) {
                        clearRow(i);
                    } else {
                        shiftRow(i, i + 1);
                    }
                    i++;
                    n++;
                }
            }
        }
        return clearedRowsCount;
    }

    /**
     * Clears the blocks of the indicated row.
     *
     * @param rowIndex The row to be cleared.
     */
    private void clearRow(int rowIndex) {
        for (int i = 0; i < inset; i++) {
            // Only type 1 blocks are removed; obstacle cells of types 2 and 3 stay in place.
            if (cells[i][rowIndex] == 1) {
                cells[i][rowIndex] = 0;
            }
        }
    }

    /**
     * Copies the row sourceRow into the row destRow.
     *
     * @param destRow The row that receives the copy.
     * @param sourceRow The row that is copied.
     */
    private void shiftRow(int destRow, int sourceRow) {
        for (int i = 0; i < inset; i++) {
            // A type 3 cell never moves, and a type 2 cell is only emptied by an incoming block.
            switch (cells[i][destRow]) {
                case 0:
                case 1:
                    if (cells[i][sourceRow] == 1 || cells[i][sourceRow] == 0) {
                        cells[i][destRow] = cells[i][sourceRow];
                        blockColors[i][destRow] = blockColors[i][sourceRow];
                        types[i][destRow] = types[i][sourceRow];
                    }
                    break;
                case 2:
                    if (cells[i][sourceRow] == 1) {
                        cells[i][destRow] = 0;
                    }
                    break;
            }
        }
    }

    /**
     * Checks if a row is full, and if so clears its marks.
     *
     * @param rowIndex The row to check.
     */
    private boolean isRowFull(int rowIndex) {
        // A row with any cell other than 1 is not full, so obstacles block a clear.
        for (int i = 0; i < inset; i++) {
            if (cells[i][rowIndex] != 1) {
                return false;
            }
        }
        // Clearing marks here happens even before the row is shifted, so condition 2 progress
        // counts it as cleared.
        for (int i = 0; i < inset; i++) {
            marks[i][rowIndex] = 0;
        }
        return true;
    }

    public final void saveState() {
        for (int i = 0; i < cells.length; i++) {
            // Copies into arrays allocated once; the board size must stay inset by inset.
            System.arraycopy(cells[i], 0, savedCells[i], 0, cells[i].length);
            System.arraycopy(blockColors[i], 0, savedColors[i], 0, cells[i].length);
            System.arraycopy(types[i], 0, savedTypes[i], 0, cells[i].length);
            System.arraycopy(marks[i], 0, savedMarks[i], 0, cells[i].length);
        }
    }

    public final void restoreState() {
        for (int i = 0; i < cells.length; i++) {
            System.arraycopy(savedCells[i], 0, cells[i], 0, cells[i].length);
            System.arraycopy(savedColors[i], 0, blockColors[i], 0,
                    cells[i].length);
            System.arraycopy(savedTypes[i], 0, types[i], 0, cells[i].length);
            System.arraycopy(savedMarks[i], 0, marks[i], 0, cells[i].length);
        }
    }
}
