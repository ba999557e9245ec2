package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The representation of a level of the game. Levels covered by the
 * predefined table use fixed attributes; later levels get random attributes
 * instead.
 */
public final class Level extends LayoutConstants implements Scorable, Constants, Updatable {    public static Random random = new Random();

    /**
     * The random seed of the level and its saved copy.
     */
    private long seed, savedSeed;
    /**
     * Lazily created by getInstance; not synchronized, so it must be first reached from a single
     * thread.
     */
    private static Level instance;
    /**
     * 0 while the level is running, 1 while it is paused.
     */
    private int state;
    /**
     * The level number.
     */
    private int level;
    /**
     * The level index, ie. level modulo 4, which specify which set of random
     * parameters should be used.
     */
    private int levelIndex;
    /**
     * The difficulty of this level, used to adjust certain random values.
     */
    private float difficulty;
    /**
     * The current requirement for winning the level.
     */
    private int winCondition;
    /**
     * The time at which the flashing progress notice was shown.
     */
    private long flashStartTime;
    /**
     * Gauges if the flashing progress message is showing.
     */
    private boolean showingMessage;
    /**
     * The number that specify the win condition requirement.
     */
    private int winNumber;
    /**
     * The current ability allocated to the player.
     */
    public int ability;
    /**
     * The current obstacle type (3 = time limit).
     */
    protected int obstacle;
    /**
     * The number of extra blocks placed when win condition 4 is combined with
     * an obstacle other than 0.
     */
    private int obstacleExtra;
    /**
     * The number of obstacles to be used (when applicable).
     */
    private int obstacleCount;
    /**
     * The vector of patterns loaded for the current level.
     */
    private Vector patterns = new Vector();
    private BitmapFont font;
    private TextImage label;
    /**
     * The current progress of the one of the possible winning conditions.
     */
    private int progress;
    /**
     * The player score.
     */
    private int score;
    /**
     * The number of moves.
     */
    private int moves;
    /**
     * The number of lines cleared.
     */
    private int scoreExtra;
    private int bonus;
    private int bonusExtra;
    /**
     * The saved state.
     */
    private int savedProgress, savedScore, savedMoves, savedScoreExtra,
            savedBonus, savedBonusExtra;
    /**
     * Stores the time at which the timer was started.
     */
    private long startTime;
    /**
     * The remaining time of a timed level, in percent.
     */
    public int timerPercent;
    /**
     * Stores the time at which the level was paused, so the timer can be
     * reenabled.
     */
    private long pauseStart;
    /**
     * Whether the undo control was on when the level was paused.
     */
    private boolean undoWasOn;

    /**
     * Retrieves the singleton instance.
     */
    public static Level getInstance() {
        // Created on first use; every caller shares this instance and its state.
        if (instance == null)
            instance = new Level();
        return instance;
    }

    /**
     * Creates a new instance.
     */
    private Level() {
        // Start with the piece indices 0 to 18.
        for (int i = 0; i < 19; i++) {
            // Indices 0 to 18 stay in every level; loadLevel truncates the vector back to these 19
            // before adding extra patterns.
            patterns.addElement(new Integer(i));
        }
        this.setVisible(true);

        // One tinted font is built here and reused for every scoreboard repaint.
        font = BitmapFont.getTintedFont("/fonts/small.bmf", 0x98FEAE, true);
    }

    /**
     * Loads the level with the given number, choosing its win condition,
     * ability, obstacles and piece patterns.
     */
    public final void loadLevel(int level) {
        SoundPlayer.queueSound("/sound/level_prepare.mp3");

        // Every counter and its saved copy go back to zero, so a restore before the first save
        // yields an empty scoreboard.
        progress = score = moves = scoreExtra = bonus = bonusExtra =
            savedProgress = savedMoves = savedScore = savedScoreExtra = savedBonus =
                    savedBonusExtra = 0;
        this.level = level;
        // Levels 4, 8, 12... get index 0, which is the only index that draws a random win
        // condition past the table.
        levelIndex = level % 4;

        // Formula to calculate difficulty for each level
        difficulty = (-35.0f / 2.0f) / (0.27F * level + 9.0f / 2.0f) + 19.0f / 5.0f;

        // Choose a win condition. If the level number is within the
        // predefined table, use the table values. If not, use the normal logic.
        if (this.level <= levelTable.length) {
            // The table row for level n sits at index n - 1, so the level number must be at least
            // 1.
            winCondition = levelTable[this.level - 1][0];
            winNumber = levelTable[this.level - 1][1];
        } else {
            if (levelIndex > 0) {
                winCondition = 0;
                // Index 1 to 3 levels past the table always use the score goal, scaled from the
                // first scores entry.
                winNumber = roundHalfUp(scores[0] * (5.0f + 5.0f * difficulty));
            } else {
                // Condition 4 becomes possible only above level 150; below that, nextInt(3) gives
                // 1 to 3.
                winCondition = 1 + random.nextInt(this.level > 150 ? 4 : 3);
                switch (winCondition) {
                    case 1:
                        winNumber = roundHalfUp(5.0f + 5.0f * difficulty);
                        break;
                    case 2:
                        winNumber = roundHalfUp(2f * difficulty );
                        break;
                    case 3:
                        winNumber = roundHalfUp(difficulty + 0.5f  * ((difficulty - 1) *
                                (difficulty - 1)));
                        break;
                    case 4:
                        winNumber = roundHalfUp(8.0f - 2.0f * difficulty);
                        break;
                }
            }
        }

        // Chooses a random ability (or a fixed one, in the case of
        // predefined levels).
        if (this.level <= levelTable.length) {
            ability = levelTable[this.level - 1][2];
        } else {
            ability = random.nextInt(6);
        }
        AbilityBar.getInstance().setAbility(ability);

        // Choose an obstacle. If the level number is within the predefined
        // table, use the table values. If not, use the normal logic.
        if (this.level <= levelTable.length) {
            obstacle = levelTable[this.level - 1][3];
            obstacleCount = levelTable[this.level - 1][4];
            obstacleExtra = 0;
        } else {
            // Values 0 to 3 map to the cases below; 3 means the level is timed.
            obstacle = random.nextInt(4);
            obstacleExtra = 0;
            switch (obstacle) {
                case 0:
                    // The cast truncates toward zero, e.g. a difficulty of 1.9 gives 9 blocks.
                    obstacleCount = (int) (5.0f * difficulty);
                    break;
                case 1:
                    obstacleCount = (int) (2.0f * difficulty );
                    break;
                case 2:
                    obstacleCount = (int) (1.0f * difficulty);
                    if (winCondition == 4) {
                        // Under condition 4, type 3 blocks are capped at winNumber.
                        obstacleCount = obstacleCount > winNumber ? winNumber : obstacleCount;
                    }
                    break;
                case 3:
                    // time
                    obstacleCount = (int) ((6.0f - difficulty) * 60.0f);
                    break;
            }
            if (winCondition == 4 && obstacle != 0) {
                // These blocks are placed as type 1 in placeInitialObstacles, in addition to the
                // obstacle of the chosen type.
                obstacleExtra = (int) (5.0f * difficulty );
            }
        }

        // Load relevant pieces.
        patterns.setSize(19);
        // Only above level 150, and only on even level indices, are extra piece patterns added.
        if (level > 150 && (levelIndex == 0 || levelIndex == 2)) {
            int pattern;
            // 6 = 5 basic piece patterns + 1 all
            if ((pattern = random.nextInt(6)) == 5) {
                for (int i = 0; i < patternTable.length; i++) {
                    for (int j = 0; j < patternTable[i].length; j++) {
                        patterns.addElement(new Integer(patternTable[i][j]));
                    }
                }
            } else {
                for (int j = 0; j < patternTable[pattern].length; j++) {
                    patterns.addElement(new Integer(patternTable[pattern][j]));
                }
            }
        }
         
        
        // Print log.
        System.out.println("------------------------------------------------------");
        System.out.println("Level : " + level);
        System.out.println("Level index : " + levelIndex);
        System.out.println("Difficulty : " + difficulty);
        System.out.println("Win condition : " + winCondition);
        System.out.println("Win number : " + winNumber);
        System.out.println("Ability : " + ability);
        System.out.println("Obstacle : " + obstacle);
        System.out.println("Obstacle number : " + obstacleCount);
        System.out.println("Obstacle number+ : " + obstacleExtra);
        System.out.println("Patterns : " + patterns.size());
        System.out.println("------------------------------------------------------");

        // Generate a seed for the random generator.
        seed = random.nextLong();
        random.setSeed(seed);

        // Place obstacles
        placeInitialObstacles();

        // Reset various visible elements
        PieceSelector.getInstance().selectedIndex = 0;
        PieceSelector.getInstance().refresh(true);
        Background.getInstance().setLevel(level);
        InfoPanel.getInstance().setLevelText(level);
        InfoPanel.getInstance().setStatusText(winCondition);
        NextPanel.getInstance().setLevel(ability);
        BlockPlacer.getInstance().pieceColor = randomColor();
        startTime = System.currentTimeMillis();
        // pauseStart equals startTime, so the pause below followed by resume leaves the timer at
        // its full length.
        pauseStart = startTime;
        timerPercent = 0;

        // Start the level paused.
        pause();
    }

    /**
     * Rounds to the nearest integer, with halves rounded up.
     *
     * @param f The number to round.
     */
    private static int roundHalfUp(float f) {
        // The cast truncates toward zero, so this rounds halves up only for non-negative input;
        // e.g. 4.5 gives 5 and 4.49 gives 4.
        int i = (int) f;
        // (f - i) * 10 >= 5 is the same test as a fraction of at least one half.
        if (((f-i)*10) >= 5) {
            System.out.println(i+1);
            return i + 1;
        } else 
            System.out.println(i);
            return i;
    }

    /**
     * Places the win condition obstacle and the initial random obstacles.
     */
    private void placeInitialObstacles() {
        Board.getInstance().reset();
        if (winCondition == 4 && obstacle != 0) {
            for (int i = 0; i < obstacleExtra; i++) {
                // Under condition 4, the blocks counted toward the goal start as type 1 cells.
                placeObstacle((byte) 1);
            }
        } else if (winCondition == 2) {
            for (int i = 0; i < winNumber; i++) {
                // Under condition 2, each mark is one target the player must clear; marks go on
                // free cells.
                placeObstacle((byte) 4);
            }
        }
        // The timed obstacle (3) places no blocks.
        if (obstacle != 3) {
            int type = 0;
            switch (obstacle) {
                case 0:
                    type = 1;
                    break;
                case 1:
                    type = 2;
                    break;
                case 2:
                    type = 3;
                    break;
            }
            for (int i = 0; i < obstacleCount; i++) {
                // Obstacle kinds 0 to 2 map to cell values 1 to 3.
                placeObstacle((byte) type);
            }
        }
    }

    /**
     * Places a single obstacle of the indicated type in a random location on
     * the board. Type 4 sets a mark instead of a cell.
     *
     * @param blockType The type to place.
     */
    private void placeObstacle(byte blockType) {
        Board board = Board.getInstance();
        int r, c;
        do {
            // Retries until it finds a cell that is empty and unmarked. It never ends if the board
            // has no such cell, so obstacle counts must stay below inset * inset.
            r = random.nextInt(inset);
            c = random.nextInt(inset);
        } while (board.cells[r][c] != 0 || board.marks[r][c] != 0);
        if (blockType == 4) {
            board.marks[r][c] = 1;
        } else {
            board.cells[r][c] = blockType;
            // Only cells get a color and tile type; marks need neither.
            board.blockColors[r][c] = randomColor();
            board.types[r][c] = randomType();
        }
    }

    /**
     * Returns a random value for the color to be applied to a block
     * (expressed as an index).
     */
    protected static int randomColor() {
        return random.nextInt(colors.length);
    }

    /**
     * Returns a random value for the block tile (expressed as an index).
     */
    protected static byte randomType() {
        return (byte) random.nextInt(fillPaths.length);
    }

    /**
     * Picks a random piece from the patterns loaded for the current level.
     * Once more than 50 blocks are on the board, the piece is usually taken
     * from the extra values instead.
     *
     * @param pieces The pieces to exclude.
     */
    public final byte pickPiece(byte[] pieces) {
        Board board = Board.getInstance();
        int count = 0;
        for (int i = 0, j; i < inset; i++) {
            for (j = 0; j < inset; j++) {
                if (board.cells[i][j] == 1) {
                    count++;
                }
            }
        }
        Integer index;
        do {
            // Counts only type 1 cells; above 50, four in five draws come from extraValues.
            if (count > 50) {
                if (random.nextInt(5) != 0) {
                    index = new Integer(extraValues[random.nextInt(
                            extraValues.length)]);
                } else {
                    index = (Integer) patterns.elementAt(random.nextInt(
                            patterns.size()));
                }
            } else {
                index = (Integer) patterns.elementAt(random.nextInt(
                        patterns.size()));
            }
        } while (contains(pieces, index.byteValue()));
        return index.byteValue();
    }

    /**
     * Checks if the value is contained in the byte array.
     *
     * @param piece The byte array.
     * @param value The value to check.
     */
    private static boolean contains(byte[] piece, byte value) {
        for (int i = 0; i < piece.length; i++) {
            if (value == piece[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Invoked each time a move is completed. Updates scores, and checks for a
     * win condition.
     *
     * @param points The points scored.
     * @param lines The number of lines cleared.
     * @param canMove True if a piece on offer still fits on the board.
     */
    public final void onMove(int points, int lines, boolean canMove) {
        moves++;
        score += points;
        scoreExtra += lines;
        // Counts remaining marks under condition 2, or counted blocks under condition 4.
        int n3 = 0;
        Board board = Board.getInstance();
        switch (winCondition) {
            case 0:
                progress = score;
                if (score >= winNumber) {
                    win();
                }
                break;
            case 1:
                progress = scoreExtra;
                if (scoreExtra >= winNumber) {
                    win();
                }
                break;
            case 2:
                boolean allMarksCleared = true;
                for (int i = 0, j; i < inset; i++) {
                    for (j = 0; j < inset; j++) {
                        if (board.marks[i][j] != 0) {
                            allMarksCleared = false;
                            n3++;
                        }
                    }
                }
                // Under condition 2, progress is the number of marks cleared so far.
                progress = winNumber - n3;
                if (allMarksCleared) {
                    win();
                }
                break;
            case 3:
                // Condition 3 counts a move as progress only when it cleared exactly 4 lines.
                if (lines == 4) {
                    progress++;
                    // Uses == rather than >=, so the win fires only once, when the count reaches
                    // winNumber.
                    if (progress == winNumber) {
                        win();
                    }
                }
                break;
            case 4:
                for (int i = 0, j; i < inset; i++) {
                    for (j = 0; j < inset; j++) {
                        // Condition 4 counts non-empty cells other than type 3; the level is won
                        // once that count drops to winNumber or fewer.
                        if (board.cells[i][j] != 0
                                && board.cells[i][j] != 3) {
                            n3++;
                        }
                    }
                }
                // As under condition 2, the bar then shows winNumber - progress, the blocks left.
                progress = winNumber - n3;
                if (n3 <= winNumber) {
                    win();
                }
                break;
        }
        // The score goal shows no flash; the others flash the score for 3 seconds (see update).
        if (winCondition != 0) {
            flashStartTime = System.currentTimeMillis();
            showingMessage = true;
        }
        // A move after which no piece fits while the ability bar is disabled ends the game. This
        // can follow a win() from the same move.
        if (canMove || AbilityBar.getInstance().isEnabled()) {
            return;
        }
        lose();
    }

    /**
     * Signals that the player has won a level. Displays the result screen.
     */
    private void win() {
        SoundPlayer.queueSound("/sound/level_win.mp3");
        pause();
        MainMenu2.getInstance().showStats(true, score, moves, scoreExtra);
        ScrollState.getInstance().start();
    }

    /**
     * Signals that the player has lost the game. Displays the result screen.
     */
    private void lose() {
        SoundPlayer.queueSound("/sound/game_over.mp3");
        pause();
        MainMenu2.getInstance().showStats(false, score, moves, scoreExtra);
        ScrollState.getInstance().start();
    }

    /**
     * Snapshot of the board, the helpers and the counters, including the seed, taken so
     * restoreState can undo a move.
     */
    public final void saveState() {
        BlockPlacer.getInstance().savePosition();
        AbilityBar.getInstance().saveState();
        Board.getInstance().saveState();
        PieceSelector.getInstance().saveState();
        savedProgress = progress;
        savedMoves = moves;
        savedScore = score;
        savedScoreExtra = scoreExtra;
        savedBonus = bonus;
        savedBonusExtra = bonusExtra;
        savedSeed = seed;
    }

    /**
     * Reseeding with the saved seed replays the same random sequence after an undo.
     */
    public final void restoreState() {
        AbilityBar.getInstance().restoreState();
        Board.getInstance().restoreState();
        PieceSelector.getInstance().restoreState();
        BlockPlacer.getInstance().restorePosition();
        progress = savedProgress;
        moves = savedMoves;
        score = savedScore;
        scoreExtra = savedScoreExtra;
        bonus = savedBonus;
        bonusExtra = savedBonusExtra;
        seed = savedSeed;
        random.setSeed(seed);
    }

    public final void paint(Graphics g) {
        StringBuffer buf = new StringBuffer();
        g.setClip(barX, barY, barWidth, barHeight);
        if (showingMessage) {
            buf.append(Text.getText(27)).append('\n');
            buf.append(score);
        } else {
            // The label text comes from entries 77 to 81 by win condition; conditions 2 and 4 show
            // winNumber - progress.
            buf.append(Text.getText(77 + winCondition)).append('\n');
            switch (winCondition) {
                case 0:
                case 1:
                case 3:
                    buf.append(progress).append('/').append(winNumber);
                    break;
                case 2:
                case 4:
                    buf.append(winNumber - progress);
                    break;
            }
        }
        label = font.createText(buf.toString());
        label.layout(barWidth, barWidth, 0, 1);
        label.draw(barCenterX, barY + ((barHeight -
                label.getHeight()) >> 1), g);
    }

    /**
     * Updates the level display, and if the level is using a timed
     * disadvantage, updates the time display (and signals a loss if time is
     * out).
     */
    public final void update() {
        // The timer runs only while state is 0, meaning not paused.
        if (this.state == 0) {
            if (obstacle == 3) {
                long timer;
                if ((timer = obstacleCount - ((System.currentTimeMillis() -
                        startTime) / 1000)) <= 0) {
                    lose();
                } else {
                    // e.g. 60 s left of 240 gives 25. The division needs obstacleCount above zero.
                    timerPercent = (int) (100 * timer / obstacleCount);
                }
            }
        }
        // Hides the score flash 3000 ms after the last move set it.
        if (showingMessage && flashStartTime + 3000 < System.currentTimeMillis()) {
            showingMessage = false;
        }
    }

    public final void pause() {
        this.state = 1;
        // The pause time is kept so resume can move startTime forward and leave the time limit
        // unchanged.
        pauseStart = System.currentTimeMillis();
        BlockPlacer.getInstance().active = false;
        PieceSelector.getInstance().active = false;
        AbilityBar.getInstance().active = false;
        // Checked before pausing, so resume turns the undo control back on only if it was on.
        undoWasOn = Music.channel((byte) 14).isPlaying();
        Music.channel((byte) 13).pause();
        Music.channel((byte) 14).pause();
    }

    public final void resume() {
        this.state = 0;
        // Moves the start time forward by the paused span, so time spent paused does not count.
        startTime += System.currentTimeMillis() - pauseStart;
        BlockPlacer.getInstance().active = true;
        PieceSelector.getInstance().active = true;
        AbilityBar.getInstance().active = true;
        Music.channel((byte) 13).resume();
        if (undoWasOn) {
            Music.channel((byte) 14).resume();
        }
    }
}
