/*
 * Lets the player position the selected shape over an inset-by-inset board with keys or drag,
 * tints its outline by whether it overlaps filled cells, and on placement writes it into Board,
 * clears full rows, scores and asks Level to record the move. The shape's first index runs along
 * board x and its second along y, matching Board's cells[x][y]. An integer mode routes paint, keys
 * and pointer events: 0 places shapes, 1 to 3 aim a cursor at one cell, row or column for removal,
 * and 4 lets update drop blocks one step per call until none move. useAbility enters modes 1 to 4,
 * and each removal or the end of a drop returns to mode 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Singleton whose mode and shape fields are shared by every input path, so a key press and a drag
 * move the same position and both recompute placeable.
 */
public final class BlockPlacer extends LayoutConstants implements ByteCallback, Updatable, Scorable, Drawable, Navigator {
    private static BlockPlacer instance;
    public boolean active;
    private int mode;
    /**
     * Index into shapes, -1 until a shape is chosen. While it is negative, paint draws nothing in
     * modes 0 and 4 and mode 0 pointer handling is skipped.
     */
    private byte patternIndex = -1;
    /**
     * Board cell of the shape's top-left corner. onSelect and the move methods keep patternX +
     * patternRows and patternY + patternCols within inset.
     */
    private byte patternX;
    private byte patternY;
    /**
     * patternRows counts the shape's first index, which runs along board x. patternCols counts the
     * second index, which runs along y.
     */
    private byte patternRows;
    private byte patternCols;
    private boolean dragging;
    /**
     * Pixel rectangle of the shape's bounding box. onSelect derives it from the cell position,
     * each move method shifts it by cellSize, and it is used for drawing and hit-testing.
     */
    private int patternLeft;
    private int patternTop;
    private int patternWidth;
    private int patternHeight;
    /**
     * Pointer position that a drag is measured from. Each one-cell step shifts it by cellSize, so
     * the next step needs another full cell of movement.
     */
    private int dragStartX;
    private int dragStartY;
    private int dragDeltaX;
    private int dragDeltaY;
    /**
     * True when no filled shape cell lies over a board cell holding 1. Read when placing and when
     * choosing the outline sprite.
     */
    private boolean placeable;
    /**
     * Copy of index and position taken by savePosition and reapplied by restorePosition.
     */
    private byte savedPatternIndex;
    private byte savedPatternX;
    private byte savedPatternY;
    private Sprite validCursor;
    private Sprite invalidCursor;
    /**
     * Runs 0 to 3 and is advanced by update on each call. paint maps it to a quarter-turn
     * transform, so the cursor sprites spin.
     */
    private int rotation;
    /**
     * Cell, row or column aimed at in modes 1 to 3. A negative value hides the cursor in paint and
     * makes the first arrow key jump to the centre index inset >> 1.
     */
    private byte cursorCol;
    private byte cursorRow;
    /**
     * Colour written into blockColors for the next placed shape. placePattern re-randomises it
     * after each placement.
     */
    public int pieceColor;

    public static BlockPlacer getInstance() {
        if (instance == null) {
            instance = new BlockPlacer();
            // Registering inside the null check means the selector is given the instance only
            // once, on the first call.
            PieceSelector.getInstance().setListener(instance);
        }
        return instance;
    }

    private BlockPlacer() {
        mode = 0;
        // Both sprites use the same image, loaded with different colour arguments. placeable picks
        // which one outlines the shape, and modes 1 to 3 always draw invalidCursor.
        validCursor = new Sprite(ImageLoader.load("/cursor.png", 3211129));
        invalidCursor = new Sprite(ImageLoader.load("/cursor.png", 0xff0000));
        setVisible(true);
    }

    public final void paint(Graphics graphics) {
        switch (mode) {
            case 0:
            case 4:
                // Mode 4 shares this branch, so the shape outline stays visible while blocks fall.
                if (patternIndex < 0) {
                    return;
                }
                // drawFrameCorners then sets its own clip for each strip it paints.
                graphics.setClip(patternLeft, patternTop, patternWidth, patternHeight);
                byte[][] pattern = shapes[patternIndex];
                int left = patternLeft;
                int top = patternTop;
                Sprite cursor = placeable ? validCursor : invalidCursor;
                // The outer index advances left by cellSize and the inner one advances y, so
                // shapes[i][a][b] is drawn at column a, row b of the box.
                for (int row = 0; row < pattern.length; row++) {
                    int y = top;
                    for (int col = 0; col < pattern[row].length; col++) {
                        if (pattern[row][col] > 0) {
                            switch (rotation) {
                                case 0:   cursor.setTransform(Sprite.TRANS_NONE); break;
                                case 1:   cursor.setTransform(Sprite.TRANS_ROT90); break;
                                case 2:   cursor.setTransform(Sprite.TRANS_ROT180); break;
                                case 3:   cursor.setTransform(Sprite.TRANS_ROT270); break;
                            }
                            // An edge is drawn where the neighbouring shape cell is empty or
                            // outside the shape. row steps along x, so row - 1 and row + 1 are the
                            // left and right neighbours, and col - 1 and col + 1 are the cells
                            // above and below. For an L of three cells, the corner cell gets no
                            // edge on the two sides it shares.
                            int leftEdge = row == 0 ? 1 : pattern[row - 1][col] == 0 ? 1 : 0;
                            int topEdge = col == 0 ? 1 : pattern[row][col - 1] == 0 ? 1 : 0;
                            int rightEdge = row == pattern.length - 1 ? 1 : pattern[row + 1][col] == 0 ? 1 : 0;
                            int bottomEdge = col == pattern[row].length - 1 ? 1 : pattern[row][col + 1] == 0 ? 1 : 0;
                            drawFrameCorners(cursor, graphics, left, y, cellSize, cellSize, topEdge, bottomEdge, leftEdge, rightEdge);
                        }
                        y += cellSize;
                    }
                    left += cellSize;
                }
                break;
            case 1:
                // Mode 1 draws one rotated cursor sprite over the aimed cell. x has no board
                // offset, while y adds topMargin, as everywhere in this class.
                if (cursorCol >= 0 && cursorRow >= 0) {
                    int x = cellSize * cursorCol;
                    int y = topMargin + cellSize * cursorRow;
                    graphics.setClip(x, y, cellSize, cellSize);
                    switch (rotation) {
                        case 0:   invalidCursor.setTransform(Sprite.TRANS_NONE); break;
                        case 1:   invalidCursor.setTransform(Sprite.TRANS_ROT90); break;
                        case 2:   invalidCursor.setTransform(Sprite.TRANS_ROT180); break;
                        case 3:   invalidCursor.setTransform(Sprite.TRANS_ROT270); break;
                    }
                    invalidCursor.setPosition(x, y);
                    invalidCursor.paint(graphics);
                }
                break;
            case 2:
                // Mode 2 lays inset cursor sprites along the aimed row, clipped to the board
                // width.
                if (cursorRow >= 0) {
                    int x = 0;
                    int y = topMargin + cellSize * cursorRow;
                    graphics.setClip(0, y, boardWidth, cellSize);
                    switch (rotation) {
                        case 0:   invalidCursor.setTransform(Sprite.TRANS_NONE); break;
                        case 1:   invalidCursor.setTransform(Sprite.TRANS_ROT90); break;
                        case 2:   invalidCursor.setTransform(Sprite.TRANS_ROT180); break;
                        case 3:   invalidCursor.setTransform(Sprite.TRANS_ROT270); break;
                    }
                    for (int n = 0; n < inset; n++) {
                        invalidCursor.setPosition(x, y);
                        invalidCursor.paint(graphics);
                        x += cellSize;
                    }
                }
                break;
            case 3:
                if (cursorCol >= 0) {
                    int x = cellSize * cursorCol;
                    int y = topMargin;
                    // Mode 3 does the same down the aimed column. boardWidth serves as the clip
                    // height, as the bounds tests in the pointer handlers treat the board's height
                    // as boardWidth.
                    graphics.setClip(x, topMargin, cellSize, boardWidth);
                    switch (rotation) {
                        case 0:   invalidCursor.setTransform(Sprite.TRANS_NONE); break;
                        case 1:   invalidCursor.setTransform(Sprite.TRANS_ROT90); break;
                        case 2:   invalidCursor.setTransform(Sprite.TRANS_ROT180); break;
                        case 3:   invalidCursor.setTransform(Sprite.TRANS_ROT270); break;
                    }
                    for (int n = 0; n < inset; n++) {
                        invalidCursor.setPosition(x, y);
                        invalidCursor.paint(graphics);
                        y += cellSize;
                    }
                }
                break;
        }
    }

    // Paints only the border strips of a cell whose side has no neighbouring pattern cell.
    private static void drawFrameCorners(Sprite sprite, Graphics graphics, int x, int y, int cellW, int cellH, int top, int bottom, int left, int right) {
        // Each corner is covered by exactly one strip. The left strip stops 4 px short of the
        // bottom when a bottom strip exists, the top strip starts 4 px in when a left strip
        // exists, and so on round the cell. For a lone cell with all four edges, this paints four
        // 4 px strips that meet without overlapping.
        sprite.setPosition(x, y);
        int width = sprite.getWidth();
        int height = sprite.getHeight();
        if (left != 0) {
            graphics.setClip(x, y, 4, height - (bottom != 0 ? 4 : 0));
            sprite.paint(graphics);
        }
        if (top != 0) {
            graphics.setClip(x + (left != 0 ? 4 : 0), y, width, 4);
            sprite.paint(graphics);
        }
        if (right != 0) {
            graphics.setClip(x + width - 4, y + (top != 0 ? 4 : 0), 4, height);
            sprite.paint(graphics);
        }
        if (bottom != 0) {
            graphics.setClip(x, y + height - 4, width - (right != 0 ? 4 : 0), 4);
            sprite.paint(graphics);
        }
    }

    public final void handleKey(int keys, int unused) {
        switch (mode) {
            case 0:
                // Select places the shape only if it does not overlap; otherwise an error sound
                // plays and nothing changes. Each of the other bit masks steps the shape one cell,
                // and the move methods ignore steps that would leave the board.
                if ((keys & 0x1001) != 0) {
                    if (placeable) {
                        placePattern();
                        return;
                    } else {
                        SoundPlayer.queueSound("/sound/wrong_click.mp3");
                        return;
                    }
                } else if ((keys & 0x202) != 0) {
                    moveUp();
                    return;
                } else if ((keys & 0x8004) != 0) {
                    moveDown();
                    return;
                } else if ((keys & 0x808) != 0) {
                    moveLeft();
                    return;
                } else if ((keys & 0x2010) != 0) {
                    moveRight();
                    return;
                }
                break;
            case 1:
                if ((keys & 0x1001) != 0) {
                    // Select removes only a cell holding 1; any other value is left alone.
                    if (Board.getInstance().cells[cursorCol][cursorRow] == 1) {
                        removeBlock();
                        return;
                    }
                } else if ((keys & 0x202) != 0) {
                    // With no cursor yet, any arrow first puts the cursor on the centre cell
                    // instead of moving it. After that, arrows stop at the board edges.
                    if (cursorCol < 0) {
                        cursorCol = cursorRow = (byte) (inset >> 1);
                        return;
                    } else if (cursorRow > 0) {
                        cursorRow--;
                        return;
                    }
                } else if ((keys & 0x8004) != 0) {
                    if (cursorCol < 0) {
                        cursorCol = cursorRow = (byte) (inset >> 1);
                        return;
                    } else if (cursorRow < inset - 1) {
                        cursorRow++;
                        return;
                    }
                } else if ((keys & 0x808) != 0) {
                    if (cursorCol < 0) {
                        cursorCol = cursorRow = (byte) (inset >> 1);
                        return;
                    } else if (cursorCol > 0) {
                        cursorCol--;
                        return;
                    }
                } else if ((keys & 0x2010) != 0) {
                    if (cursorCol < 0) {
                        cursorCol = cursorRow = (byte) (inset >> 1);
                        return;
                    } else if (cursorCol < inset - 1) {
                        cursorCol++;
                        return;
                    }
                }
                break;
            case 2:
                // Mode 2 takes only up and down, and select removes the aimed row at once.
                if ((keys & 0x1001) != 0) {
                    removeRow();
                    return;
                } else if ((keys & 0x202) != 0) {
                    if (cursorRow < 0) {
                        cursorRow = (byte) (inset >> 1);
                        return;
                    } else if (cursorRow > 0) {
                        cursorRow--;
                        return;
                    }
                } else if ((keys & 0x8004) != 0) {
                    if (cursorRow < 0) {
                        cursorRow = (byte) (inset >> 1);
                        return;
                    } else if (cursorRow < inset - 1) {
                        cursorRow++;
                        return;
                    }
                }
                break;
            case 3:
                // Mode 3 takes only left and right, and select clears the aimed column at once.
                if ((keys & 0x1001) != 0) {
                    clearColumn();
                    return;
                } else if ((keys & 0x808) != 0) {
                    if (cursorCol < 0) {
                        cursorCol = (byte) (inset >> 1);
                        return;
                    } else if (cursorCol > 0) {
                        cursorCol--;
                        return;
                    }
                } else if ((keys & 0x2010) != 0) {
                    if (cursorCol < 0) {
                        cursorCol = (byte) (inset >> 1);
                        return;
                    } else if (cursorCol < inset - 1) {
                        cursorCol++;
                    }
                }
                break;
        }
    }

    public final boolean isEnabled() {
        return active;
    }

    public final void pointerPressed(int x, int y) {
        switch (mode) {
            case 0:
                if (patternIndex < 0) {
                    return;
                }
                // A press inside the shape's box starts a drag. A press elsewhere on the board
                // moves the shape there instead.
                if (isInsidePattern(x, y)) {
                    dragging = true;
                    dragStartX = x;
                    dragStartY = y;
                    return;
                } else if (x >= 0 && x <= boardWidth && topMargin <= y && y <= topMargin + boardWidth) {
                    int col = x / cellSize;
                    int row = (y - topMargin) / cellSize;
                    // The tapped cell is shifted back by half the shape's extent so the tap lands
                    // near the shape's middle. For a 3-by-2 shape, a tap at column 5, row 0 gives
                    // 5 - 1 = 4, while row 0 is kept because it is below the half of 1. onSelect
                    // then pulls the box back inside the board.
                    int outerHalf = shapes[patternIndex].length >> 1;
                    int innerHalf = shapes[patternIndex][0].length >> 1;
                    if (col >= outerHalf) {
                        col -= outerHalf;
                    }
                    if (row >= innerHalf) {
                        row -= innerHalf;
                    }
                    patternX = (byte) col;
                    patternY = (byte) row;
                    onSelect(patternIndex);
                }
                break;
            case 2:
                // A drag can start only on the row already aimed at, and mode 3 works the same way
                // for columns. The release then removes the row or column the drag ends on.
                if (toRow(y) == cursorRow) {
                    dragging = true;
                    dragStartY = y;
                    return;
                }
                break;
            case 3:
                if (toColumn(x) == cursorCol) {
                    dragging = true;
                    dragStartX = x;
                    return;
                }
                break;
        }
    }

    public final void pointerDragged(int x, int y) {
        switch (mode) {
            case 0:
                if (patternIndex >= 0) {
                    // Each event moves at most one cell per axis. The move methods shift
                    // dragStartX and dragStartY by cellSize, so a slow drag across three cells
                    // steps three times. At a board edge the move is refused and the anchor stays
                    // put, so further motion that way does nothing.
                    if (dragging) {
                        dragDeltaX = x - dragStartX;
                        dragDeltaY = y - dragStartY;
                        if (Math.abs(dragDeltaX) >= cellSize) {
                            if (x > dragStartX) {
                                moveRight();
                            } else {
                                moveLeft();
                            }
                        }
                        if (Math.abs(dragDeltaY) >= cellSize) {
                            if (y > dragStartY) {
                                moveDown();
                                return;
                            } else {
                                moveUp();
                                return;
                            }
                        }
                    } else if (isInsidePattern(x, y)) {
                        dragging = true;
                        dragStartX = x;
                        dragStartY = y;
                        return;
                    }
                }
                break;
            case 2:
                if (dragging) {
                    dragDeltaY = y - dragStartY;
                    // Here the cursor row itself moves and dragStartY is shifted directly.
                    // Movement stops at rows 0 and inset - 1.
                    if (Math.abs(dragDeltaY) >= cellSize) {
                        if (y > dragStartY) {
                            if (cursorRow < inset - 1) {
                                cursorRow++;
                                dragStartY += cellSize;
                                return;
                            }
                        } else if (cursorRow > 0) {
                            cursorRow--;
                            dragStartY -= cellSize;
                            return;
                        }
                    }
                }
                break;
            case 3:
                if (dragging) {
                    dragDeltaX = x - dragStartX;
                    if (Math.abs(dragDeltaX) >= cellSize) {
                        if (x > dragStartX) {
                            if (cursorCol < inset - 1) {
                                cursorCol++;
                                dragStartX += cellSize;
                                return;
                            }
                        } else if (cursorCol > 0) {
                            cursorCol--;
                            dragStartX -= cellSize;
                            return;
                        }
                    }
                }
                break;
        }
    }

    public final void pointerReleased(int x, int y) {
        switch (mode) {
            case 0:
                if (patternIndex >= 0) {
                    // Releasing after a drag, or after a tap inside the box, places the shape when
                    // placeable. A tap elsewhere only moved the shape in pointerPressed and left
                    // dragging false.
                    if (dragging) {
                        if (placeable) {
                            placePattern();
                        } else {
                            SoundPlayer.queueSound("/sound/wrong_click.mp3");
                        }
                    }
                    // Drag state is reset even when nothing was dragged, so the next press starts
                    // fresh.
                    dragStartY = 0;
                    dragStartX = 0;
                    dragging = false;
                    return;
                }
                break;
            case 1:
                // The bounds test includes the far edges. toColumn and toRow clamp an index equal
                // to inset to the last cell.
                if (x >= 0 && x <= boardWidth && topMargin <= y && y <= topMargin + boardWidth) {
                    cursorCol = toColumn(x);
                    cursorRow = toRow(y);
                    if (Board.getInstance().cells[cursorCol][cursorRow] == 1) {
                        removeBlock();
                        return;
                    }
                }
                break;
            case 2:
                // Only a gesture that started on the aimed row or column confirms it, so a tap
                // elsewhere in modes 2 and 3 is ignored.
                if (dragging) {
                    removeRow();
                    dragStartY = 0;
                    dragStartX = 0;
                    dragging = false;
                    return;
                }
                break;
            case 3:
                if (dragging) {
                    clearColumn();
                    dragStartY = 0;
                    dragStartX = 0;
                    dragging = false;
                    return;
                }
                break;
        }
    }

    /**
     * Adopts a shape and keeps the current cell position, but clamps it so the box fits. If inset
     * were 8, with patternX 6 and a shape 3 wide, 6 + 3 - 8 = 1 is subtracted, giving 5. It then
     * rebuilds the pixel box and rechecks placeable. pointerPressed and restorePosition reach it
     * with a new position already set.
     */
    public final void onSelect(byte patternIndex) {
        this.patternIndex = patternIndex;
        patternRows = (byte) shapes[patternIndex].length;
        patternCols = (byte) shapes[patternIndex][0].length;
        if (patternX + patternRows > inset) {
            patternX -= patternX + patternRows - inset;
        }
        if (patternY + patternCols > inset) {
            patternY -= patternY + patternCols - inset;
        }
        patternLeft = patternX * cellSize;
        patternTop = patternY * cellSize + topMargin;
        patternWidth = patternRows * cellSize;
        patternHeight = patternCols * cellSize;
        updatePlaceable();
    }

    private static byte toColumn(int x) {
        // Converts pixel x to a column. An index equal to inset becomes inset - 1; any other value
        // passes through unchanged.
        byte index = (byte) (x / cellSize);
        return index == inset ? (byte) (inset - 1) : index;
    }

    private static byte toRow(int y) {
        // Works like toColumn, after removing topMargin from y.
        byte index = (byte) ((y - topMargin) / cellSize);
        return index == inset ? (byte) (inset - 1) : index;
    }

    private boolean isInsidePattern(int x, int y) {
        // Hit-tests against the bounding box, edges included, rather than the filled cells, so a
        // press on an empty part of the box still grabs the shape.
        if (patternLeft <= x && x <= patternLeft + patternWidth && patternTop <= y && y <= patternTop + patternHeight) {
            return true;
        }
        return false;
    }

    private void moveUp() {
        // Each move refuses a step that would take the box outside 0 to inset. It shifts the pixel
        // box and the drag anchor together, then rechecks placeable.
        if (patternY > 0) {
            patternY--;
            patternTop -= cellSize;
            dragStartY -= cellSize;
            updatePlaceable();
        }
    }

    private void moveDown() {
        // patternCols is the box's height in cells, so the lower limit is reached when patternY +
        // patternCols equals inset.
        if (patternY + patternCols < inset) {
            patternY++;
            patternTop += cellSize;
            dragStartY += cellSize;
            updatePlaceable();
        }
    }

    private void moveLeft() {
        if (patternX > 0) {
            patternX--;
            patternLeft -= cellSize;
            dragStartX -= cellSize;
            updatePlaceable();
        }
    }

    private void moveRight() {
        if (patternX + patternRows < inset) {
            patternX++;
            patternLeft += cellSize;
            dragStartX += cellSize;
            updatePlaceable();
        }
    }

    private void updatePlaceable() {
        // Scans only the bounding box and stops at the first overlap. Only a board value of 1
        // blocks placement; 2 and 3 never do. patternIndex must be valid, since it indexes shapes.
        byte[][] cells = Board.getInstance().cells;
        placeable = true;
        for (int row = 0; row < patternRows; row++) {
            for (int col = 0; col < patternCols; col++) {
                if (shapes[patternIndex][row][col] == 1 && cells[patternX + row][patternY + col] == 1) {
                    placeable = false;
                    return;
                }
            }
        }
    }

    /**
     * Brute force over each slot's shape at every offset that keeps its box on the board. Returns
     * true at the first offset where no filled cell overlaps a 1. With no slots it returns false,
     * and any exception during the search is printed and also reported as false.
     */
    private static boolean canAnyPatternFit() {
        byte[][] cells = Board.getInstance().cells;
        byte[] slots = PieceSelector.getInstance().slots;
        try {
            for (int slot = 0; slot < slots.length; slot++) {
                byte[][] pattern = shapes[slots[slot]];
                // Offsets run up to inset minus the shape's size, inclusive, so a shape 3 wide on
                // a board of 8 tries x offsets 0 to 5.
                for (int row = 0; row <= inset - pattern.length; row++) {
                    for (int col = 0; col <= inset - pattern[0].length; col++) {
                        boolean fits = true;
                        for (int pr = 0; pr < pattern.length; pr++) {
                            for (int pc = 0; pc < pattern[0].length; pc++) {
                                if (pattern[pr][pc] == 1 && cells[row + pr][col + pc] == 1) {
                                    fits = false;
                                    break;
                                }
                            }
                            if (!fits) break;
                        }
                        if (fits) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("isAnyPatternCanBeSet.ex > " + e);
            return false;
        }
        return false;
    }

    private void placePattern() {
        SoundPlayer.queueSound("/sound/draw_figure1.mp3");
        Level.getInstance().saveState();
        // useAbility pauses channel 14, and placing a shape resumes it.
        Music.channel((byte) 14).resume();
        Board board = Board.getInstance();
        // before keeps the pre-placement value of every cell in the box, so cells that held 2 or 3
        // can be fixed up after full rows are cleared.
        byte[][] before = new byte[patternRows][patternCols];
        for (int row = 0; row < patternRows; row++) {
            for (int col = 0; col < patternCols; col++) {
                before[row][col] = board.cells[patternX + row][patternY + col];
                if (shapes[patternIndex][row][col] == 1) {
                    board.cells[patternX + row][patternY + col] = 1;
                    board.blockColors[patternX + row][patternY + col] = pieceColor;
                    board.types[patternX + row][patternY + col] = Level.randomType();
                }
            }
        }
        // The next shape's colour is drawn now, after this shape has used the old value.
        pieceColor = Level.randomColor();
        int score = AbilityBar.getInstance().chargeForPiece();
        int lines;
        // clearFullRows runs before the fix-up below, so it sees overlaid 2 and 3 cells as 1.
        if ((lines = Board.getInstance().clearFullRows()) > 0) {
            // scores and chargeForLines use lines - 1, so one cleared line reads entry 0.
            score += scores[lines - 1];
            score += AbilityBar.getInstance().chargeForLines(lines - 1);
            SoundPlayer.queueSound("/sound/success_line.mp3");
        }
        for (int row = 0; row < patternRows; row++) {
            for (int col = 0; col < patternCols; col++) {
                if (shapes[patternIndex][row][col] == 1) {
                    // A cell that held 2 becomes 0 if it is still 1; if the clear changed it, it
                    // is set back to 2. A cell that held 3 always returns to 3. A cell that held 0
                    // keeps its result.
                    switch (before[row][col]) {
                        case 2:
                            if (board.cells[patternX + row][patternY + col] == 1) {
                                board.cells[patternX + row][patternY + col] = 0;
                                break;
                            }
                            board.cells[patternX + row][patternY + col] = 2;
                            break;
                        case 3:
                            board.cells[patternX + row][patternY + col] = 3;
                            break;
                    }
                }
            }
        }
        // rerollSelected runs before canAnyPatternFit, so the fit check reads the slots after the
        // reroll.
        PieceSelector.getInstance().rerollSelected();
        Level.getInstance().onMove(score, lines, canAnyPatternFit());
    }

    /**
     * Dispatches on Level's current ability. 0 refreshes the selector and rechecks the shape, 1 to
     * 3 enter a cursor mode with the cursor centred, 4 starts the drop handled by update, and 5
     * shuffles at once. Channel 14 is paused afterwards in every case, including an unmatched
     * ability.
     */
    public final void useAbility() {
        switch (Level.getInstance().ability) {
            case 0:
                PieceSelector.getInstance().refresh(false);
                updatePlaceable();
                break;
            case 1:
                mode = 1;
                cursorCol = (byte) (inset >> 1);
                cursorRow = (byte) (inset >> 1);
                break;
            case 2:
                mode = 2;
                cursorRow = (byte) (inset >> 1);
                break;
            case 3:
                mode = 3;
                cursorCol = (byte) (inset >> 1);
                break;
            case 4:
                SoundPlayer.queueSound("/sound/gravity.mp3");
                mode = 4;
                break;
            case 5:
                SoundPlayer.queueSound("/sound/shuffle.mp3");
                Board board = Board.getInstance();
                // order[i] is drawn from i + 1 to inset - 1, so each column x below the last is
                // swapped with a later one. With inset 8, order[0] is 1 to 7 and order[6] is
                // always 7. The swap goes cell by cell and is skipped where the cell in column x
                // holds 2 or 3.
                int[] order = new int[inset - 1];
                for (int i = 0; i < inset - 1; i++) {
                    order[i] = Level.random.nextInt(inset - 1 - i) + 1 + i;
                }
                for (int x = 0; x < inset - 1; x++) {
                    for (int y = 0; y < inset; y++) {
                        if (board.cells[x][y] != 3 && board.cells[x][y] != 2) {
                            byte cellTemp = board.cells[x][y];
                            board.cells[x][y] = board.cells[order[x]][y];
                            board.cells[order[x]][y] = cellTemp;
                            byte typeTemp = board.types[x][y];
                            board.types[x][y] = board.types[order[x]][y];
                            board.types[order[x]][y] = typeTemp;
                            int colorTemp = board.blockColors[x][y];
                            board.blockColors[x][y] = board.blockColors[order[x]][y];
                            board.blockColors[order[x]][y] = colorTemp;
                        }
                    }
                }
                updatePlaceable();
                break;
        }
        Music.channel((byte) 14).pause();
    }

    private void removeBlock() {
        SoundPlayer.queueSound("/sound/remove_block.mp3");
        // Only cells is cleared; blockColors and types keep their values for the emptied cell.
        Board.getInstance().cells[cursorCol][cursorRow] = 0;
        updatePlaceable();
        mode = 0;
    }

    private void removeRow() {
        Board board = Board.getInstance();
        // Removes the aimed row by closing the gap from the nearer edge. In the upper half, rows
        // above shift down one and row 0 is emptied; otherwise rows below shift up and the last
        // row is emptied. With inset 8 and cursorRow 2, rows 1 and 0 move to 2 and 1. In the
        // vacated edge row only cells is zeroed.
        if (cursorRow < inset >> 1) {
            for (int col = 0; col < inset; col++) {
                for (int row = cursorRow; row > 0; row--) {
                    board.cells[col][row] = board.cells[col][row - 1];
                    board.blockColors[col][row] = board.blockColors[col][row - 1];
                    board.types[col][row] = board.types[col][row - 1];
                }
                board.cells[col][0] = 0;
            }
        } else {
            for (int col = 0; col < inset; col++) {
                for (int row = cursorRow; row < inset - 1; row++) {
                    board.cells[col][row] = board.cells[col][row + 1];
                    board.blockColors[col][row] = board.blockColors[col][row + 1];
                    board.types[col][row] = board.types[col][row + 1];
                }
                board.cells[col][inset - 1] = 0;
            }
        }
        updatePlaceable();
        mode = 0;
    }

    private void clearColumn() {
        byte[][] cells = Board.getInstance().cells;
        // Sets cells[cursorCol][y] to 0 for every y, emptying the whole aimed column; colours and
        // types stay.
        for (int col = 0; col < inset; col++) {
            cells[cursorCol][col] = 0;
        }
        updatePlaceable();
        mode = 0;
    }

    public final void savePosition() {
        savedPatternIndex = patternIndex;
        savedPatternX = patternX;
        savedPatternY = patternY;
    }

    public final void restorePosition() {
        patternIndex = savedPatternIndex;
        patternX = savedPatternX;
        patternY = savedPatternY;
        // onSelect re-derives the pixel box and placeable from the restored values and clamps the
        // position to the shape's size.
        onSelect(patternIndex);
    }

    public final void update() {
        // Rotation advances on every call in any mode, turning the cursor sprites a quarter per
        // update.
        rotation = (rotation + 1) % 4;
        if (mode == 4) {
            Board board = Board.getInstance();
            boolean moved = false;
            for (int x = 0; x < inset; x++) {
                // This is one drop step. Each column is scanned from the bottom up, so a block
                // moved into y is not seen again this call and falls at most one cell per update.
                // A 1 falls into an empty cell below it. Over a 2, both cells empty. Over a 3, the
                // falling block vanishes and the 3 stays. A 1 over another 1 rests.
                for (int y = inset - 1; y > 0; y--) {
                    if (board.cells[x][y - 1] == 1) {
                        switch (board.cells[x][y]) {
                            case 0:
                                board.cells[x][y] = 1;
                                board.cells[x][y - 1] = 0;
                                board.types[x][y] = board.types[x][y - 1];
                                board.blockColors[x][y] = board.blockColors[x][y - 1];
                                moved = true;
                                break;
                            case 2:
                                board.cells[x][y] = 0;
                            case 3:
                                board.cells[x][y - 1] = 0;
                                moved = true;
                                break;
                        }
                    }
                }
            }
            // When a whole pass moves nothing, the drop ends. Full rows are cleared, the success
            // sound plays however many rows were cleared, placeability is rechecked and mode
            // returns to 0.
            if (!moved) {
                Board.getInstance().clearFullRows();
                SoundPlayer.queueSound("/sound/success_line.mp3");
                updatePlaceable();
                mode = 0;
            }
        }
    }
}
