/*
 * Tests GameModel on its own, with no display. Each test gets a fresh model and sets up the board
 * by writing its private grid, score, level and levelReady fields through reflection. It also
 * swaps the random field for a Random whose nextInt returns a fixed sequence. The tests then call
 * the public moves, drive, advance and setAlive and check cells and getters, with cells indexed as
 * grid[x][y].
 */
package ANT;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;

/**
 * The rules of GameModel as GameCanvas drives them. Board states are set through the model's
 * private fields, and its random draws are given in order.
 */
public class GameModelTest {

    /**
     * JUnit 4 builds a new test instance for each test method, so every test starts from a newly
     * constructed model.
     */
    private GameModel model = new GameModel();

    /**
     * getDeclaredField looks only at the owner's own runtime class, so an inherited field raises
     * NoSuchFieldException; anttoboxTest reuses this helper.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Field.set unwraps boxed values into primitive fields, which is why callers pass
     * Integer.valueOf and Boolean.TRUE.
     */
    static void setField(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    private int[][] grid() throws Exception {
        return (int[][]) field(model, "grid");
    }

    /** Each tick draws once, and once more when a block spawns. 0 draws no block. */
    private void draws(final int... values) throws Exception {
        // Only the no-argument nextInt is overridden, so once the values run out it keeps
        // returning 0.
        setField(model, "random", new Random() {
            private int next = 0;

            public int nextInt() {
                return next < values.length ? values[next++] : 0;
            }
        });
    }

    @Test
    public void movesStopAtEdgesAndBlocksTurnEvenWhenBlockedAndTheAntFalls() throws Exception {
        draws();
        assertTrue(model.moveRight());
        assertTrue(model.moveRight());
        // The ant starts at x 5, so two steps reach the right edge at 7 and the third fails.
        assertFalse(model.moveRight());
        assertEquals(7, model.getAntX());

        // The block at x 6 stops the move, yet facing still becomes 1, the value moveLeft sets.
        grid()[6][7] = 1;
        assertFalse(model.moveLeft());
        assertEquals(7, model.getAntX());
        assertEquals(1, model.getFacing());

        assertFalse(model.moveDown());
        // Seven moves up take the ant from y 7 to y 0, and an eighth fails; advance then lets the
        // unsupported ant drop to y 1.
        for (int i = 0; i < 7; i++)
            assertTrue(model.moveUp());
        assertFalse(model.moveUp());
        model.advance();
        assertEquals(1, model.getAntY());
    }

    @Test
    public void driveMovesTheStackOnTheFacingSideUpToItsFirstGap() throws Exception {
        int[][] grid = grid();
        // Column 4 holds blocks at y 7 and 6 with a gap at 5, so only those two shift into column
        // 3 and the block at y 4 stays.
        grid[4][7] = grid[4][6] = grid[4][4] = 1;
        model.drive();
        assertEquals(1, grid[3][7]);
        assertEquals(1, grid[3][6]);
        assertEquals(0, grid[4][7] + grid[4][6]);
        assertEquals(1, grid[4][4]);

        // Blocks at x 6 and 7 fill the row out to the right edge with no gap, so drive moves
        // nothing.
        grid[6][7] = grid[7][7] = 1;
        assertFalse(model.moveRight());
        model.drive();
        assertEquals(1, grid[6][7]);
    }

    @Test
    public void blocksSpawnOnTheTopRowWhenTheFirstDrawExceedsTwoAndFallEachTick() throws Exception {
        // second characters: 1234567 → 2, no block; 1500000 → 5 then -98765 → 9, folded onto 4
        draws(1234567, 1500000, -98765);
        model.advance();
        assertEquals(0, grid()[2][0] + grid()[4][0]);
        model.advance();
        assertEquals(1, grid()[4][0]);
        model.advance();
        assertEquals(0, grid()[4][0]);
        assertEquals(1, grid()[4][1]);

        // draws restarts the sequence, so this tick spawns again and the new block appears in
        // column 3 of the top row.
        draws(1500000, 18000);
        model.advance();
        assertEquals(1, grid()[3][0]);
    }

    @Test
    public void fullRowsScoreTenAndEveryHundredStopsPlayUntilTheNextLevel() throws Exception {
        draws();
        // Score 90 plus ten for the full row 3 makes 100, three digits, which stops play with the
        // level ready.
        setField(model, "score", Integer.valueOf(90));
        for (int x = 0; x < 8; x++)
            grid()[x][3] = 1;
        model.advance();
        assertEquals(0, grid()[0][4]);
        assertEquals(3, model.getScoreDigitCount());
        assertFalse(model.isAlive());
        assertTrue(model.isLevelReady());

        // Resuming a ready level raises the level to 1 without resetting the score, whose first
        // digit stays 1, and clears levelReady.
        model.setAlive(true);
        assertTrue(model.isAlive());
        assertEquals(1, model.getLevel());
        assertEquals(1, model.getScoreDigit(0));
        assertFalse(model.isLevelReady());

        // a ready level 10 starts a whole new game, in which no level is ready
        setField(model, "level", Integer.valueOf(10));
        setField(model, "levelReady", Boolean.TRUE);
        model.setAlive(true);
        assertEquals(0, model.getLevel());
        assertEquals(0, model.getScoreDigit(0));
        assertFalse(model.isLevelReady());
    }

    @Test
    public void aBlockInTheAntsCellCrushesItOnTheBottomRowOrOnABlock() throws Exception {
        draws();
        // The block sits in the ant's cell at x 5, y 7 on the bottom row, so the next tick kills
        // the ant without readying a level.
        grid()[5][7] = 1;
        model.advance();
        assertFalse(model.isAlive());
        assertFalse(model.isLevelReady());

        model.setAlive(true);
        // One row up at y 6, the ant is crushed by a block in its cell that rests on the block
        // below.
        model.moveUp();
        grid()[5][6] = grid()[5][7] = 1;
        model.advance();
        assertFalse(model.isAlive());
    }
}
