/*
 * Holds the state and rules of a falling-block game on an 8x8 grid indexed [column][row], with row
 * 0 at the top and 1 marking a block. Each advance call is one tick: it checks whether the ant is
 * crushed, drops blocks one row, lets the ant fall, may spawn a block in row 0 and clears full
 * rows for score. Key input moves the ant or pushes blocks through drive. When play stops, drive
 * and setAlive start the next level or a new game. Moving methods are synchronized because both a
 * timer thread and the key handler call them.
 */
package ANT;

import java.util.Random;

public class GameModel {

    private int     level = 0;
    private int     score = 0;

    private int     columns = 8;
    private int     rows    = 8;

    private int     antX = 5;
    private int     antY = 7;
    // tile index of the ant image: 1 facing left, 2 facing right
    private int     facing = 1;

    /**
     * The direction drive pushes in; moveLeft and moveRight set it together with facing.
     */
    private boolean facingLeft;
    /**
     * When false, callers stop calling advance; it is cleared by a crush or a finished level.
     */
    private boolean alive        = true;
    /**
     * Set when score reaches a multiple of 100; setAlive consumes it to raise the level.
     */
    private boolean levelReady = false;

    private Random random;
    private int[][] grid = new int[columns][rows];

    public GameModel() {
        facingLeft = true;
        newGame();
    }

     /**
      * Puts the ant back at column 5 on the bottom row facing left, empties the grid and creates a
      * fresh Random; level and score are kept.
      */
     private void reset() {
        antX = 5;
        antY = 7;
        facingLeft = true;
        facing = 1;
        alive = true;


        random = new Random();
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {

                grid[x][y] = 0;
            }
        }
    }
    private void newGame() {
        level = 0;
        score = 0;
        levelReady = false;
        reset();
    }

     public synchronized void advance() {

        int lane;
        // The ant dies when a block fills its own cell and the cell below is also a block, or when
        // it is on the bottom row under a block; a block in its cell with a gap below does not
        // kill it.
        if (((antY > 0) && (grid[antX][antY] == 1) && ((antY < rows - 1) && (grid[antX][antY + 1] == 1)))
                || ((antY == rows - 1) && (grid[antX][antY] == 1)))
            alive = false;

        // Scanning bottom-up, each empty cell pulls the cell above down and clears it, so the gap
        // climbs and every block above it drops exactly one row per tick.
        for (int y = rows - 1; y >= 0; y--) {
            for (int x = 0; x < columns; x++) {
                if (grid[x][y] == 0) {
                    if (y != 0) {
                        grid[x][y] = grid[x][y - 1];
                        grid[x][y - 1] = 0;
                    }
                }
            }
        }
        // The ant also falls one row unless a block or the bottom holds it.
        moveDown();

        // The first random digit only decides whether to spawn (3 to 9 does); a second digit picks
        // the column.
        if(pickLane() > 2) {
            lane = pickLane();

            // Digits 9 and 8 fold onto columns 4 and 3, so a digit from 0 to 9 maps into the eight
            // columns.
            if (lane == 9)
                lane = 4;

            if (lane == 8)
                lane = 3;

            grid[lane][0] = 1;
        }

        // Full rows are emptied, not collapsed; the blocks above drop into the gap over later
        // ticks through the pull step.
        for (int y = rows - 1; y >= 0; y--) {
            int x = 0;
            while (
                   (x < columns) &&
                   (grid[x][y] == 1)
                   )
                x++;
            // the row is full!
            if (x >= columns) {
                // delete row
                for (x = 0; x < columns; x++) {
                    grid[x][y] = 0;
                }

                score += 10;

                // E.g. the tenth cleared row brings score to 100, which stops play with levelReady
                // set until drive resumes it.
                if (!levelReady && score != 0 && score % 100 == 0) {
                    levelReady = true;
                    alive = false;
                }
            }

        }
    }
    /**
     * Pushes the stack of blocks directly beside the ant, on the facing side, one cell further
     * out.
     */
    public synchronized void drive() {

        // When stopped, drive first goes through setAlive, so the same key also starts the next
        // level or game.
        if (!isAlive())
            setAlive(true);

        if(facingLeft) {
            // The test antX > 1 keeps antX-2 on the grid, and the cell beyond the block must be
            // empty.
            if (antX > 1 && grid[antX - 1][antY] == 1 && grid[antX - 2][antY] == 0) {
               // The stack is moved from the ant's row upward until the first gap or a taken cell
               // beside it.
               for (int y = antY; y >= 0; y--) {
                   if (grid[antX - 1][y] == 1 && grid[antX - 2][y] == 0) {
                       grid[antX - 2][y] = 1;
                       grid[antX - 1][y] = 0;
                   } else {
                       break;
                   }
               }
            }
        } else {
            // This mirrors the left case; the test antX < columns-2 keeps antX+2 at most 7.
            if (antX < columns - 2 && grid[antX + 1][antY] == 1 && grid[antX + 2][antY] == 0) {
               for (int y = antY; y >= 0; y--) {
                   if (grid[antX + 1][y] == 1 && grid[antX + 2][y] == 0) {
                       grid[antX + 2][y] = 1;
                       grid[antX + 1][y] = 0;
                   } else {
                       break;
                   }
               }
            }
        }
    }
    /**
     * Moves one row up unless the ant is at the top or a block is above; returns whether it moved.
     */
    public synchronized boolean moveUp() {
        if (antY <= 0)
            return false;
        else if (cellAt(antX, antY - 1) == 1)
            return false;
        else {
            antY--;
            return true;
        }
    }
    public synchronized boolean moveDown() {
        if (antY >= rows - 1)
            return false;

        if (antY < rows - 1 && cellAt(antX, antY + 1) == 1)
            return false;

        else {
            antY++;
            return true;
        }
    }
    public synchronized boolean moveLeft() {
        // Facing changes even when the move is blocked, so pressing against a block turns the ant
        // for drive.
        facing = 1;
        facingLeft = true;

        if (antX <= 0)
            return false;
        else
            if (cellAt(antX - 1, antY) == 1)
                return false;
            else {
                antX--;
                return true;
            }
    }

	public synchronized boolean moveRight() {
        facing = 2;
        facingLeft = false;

        if (antX >= columns - 1)
            return false;
        else if (cellAt(antX + 1, antY) == 1)
            return false;
        else {
            antX++;
            return true;
        }
    }
    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {

        // At level 10 or above the whole game restarts from level 0 with score 0. Otherwise a
        // finished level is counted and the board reset, with the score carried over.
        if (getLevel() >= 10 ) {
            newGame();
        }
        else {
            if (levelReady) {
                level++;
                levelReady = false;
            }

            reset();
        }

        this.alive = alive;
    }

    public boolean isLevelReady() {
        return levelReady;
    }

	public int cellAt(int column, int row) {
        return grid[column][row];
    }
	public int getColumns() {
        return columns;
    }
    public int getRows() {
        return rows;
    }
    public int getAntX() {
        return antX;
    }
    public int getAntY() {
        return antY;
    }
    public int getFacing() {
        return facing;
    }

    public int getLevel() {
        return level;
    }
	/**
	 * Counts the decimal digits of score, e.g. 120 gives 3; paired with getScoreDigit for drawing.
	 */
	public int getScoreDigitCount() {
        return (score + "").trim().length();
    }

    public int getScoreDigit(int digit) {
        return Integer.parseInt((score + "").trim().substring(digit, digit + 1));
    }

   /**
    * Returns one decimal digit from a random int: the character at index 1 of its string. That is
    * the second digit of a positive value or the first digit of a negative one, e.g. 38150 gives 8
    * and -472 gives 4.
    */
   private int pickLane() {
       int lane = random.nextInt();
       // Values with one or two characters (-9 to 99) are returned as they are.
       if (((lane + "").length()) > 2) {

           lane = Integer.parseInt((lane + "").substring(1,2));
       }
       return lane;
   }
}
