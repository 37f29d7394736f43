/*
 * Tests the anttobox MIDlet by booting it in MicroEmulator's headless mode and driving it as a
 * user would. Before each test, start launches the MIDlet and waits until the menu is showing.
 * press turns a game action into the current canvas's key code and calls that screen's keyPressed.
 * command fires a Command taken from a private MIDlet field, and pixel paints a screen into an
 * off-screen image to read one colour. Game state is read or forced through GameModelTest's
 * reflection helpers.
 */
package ANT;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The MIDlet as MicroEmulator starts it headless, its screens driven by their own keyPressed and
 * its commands by commandAction.
 */
public class anttoboxTest {

    /**
     * Set again before each test from MIDletBridge and used for the Display lookup and the private
     * Command fields.
     */
    private anttobox midlet;

    @Before
    public void start() throws Exception {
        // The system class loader option loads the MIDlet through the same loader as the test, so
        // the casts to anttobox and the screen classes match.
        Headless.main(new String[] {"--appclassloader", "system", "ANT.anttobox"});
        midlet = (anttobox) MIDletBridge.getCurrentMIDlet();
        shown(MenuCanvas.class);
    }

    private Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** The display changes on MicroEmulator's event thread, so the new screen is awaited. */
    private Displayable shown(Class screen) throws InterruptedException {
        // Polls up to 200 times at 10 ms, about two seconds, so a screen that never appears fails
        // the assertion instead of hanging.
        for (int i = 0; i < 200 && !screen.isInstance(current()); i++)
            Thread.sleep(10);
        assertTrue(screen.isInstance(current()));
        return current();
    }

    private void press(int gameAction) {
        Canvas screen = (Canvas) current();
        // getKeyCode maps the game action to the emulated device's key, so the test does not
        // depend on a keypad layout.
        int keyCode = screen.getKeyCode(gameAction);
        // Only MenuCanvas and HelpCanvas are handled; any other current screen throws
        // ClassCastException on the HelpCanvas cast.
        if (screen instanceof MenuCanvas)
            ((MenuCanvas) screen).keyPressed(keyCode);
        else
            ((HelpCanvas) screen).keyPressed(keyCode);
    }

    private void command(String name) throws Exception {
        // Passes the MIDlet's own Command instance, read by its private field name, with the
        // current screen as the source.
        midlet.commandAction((Command) GameModelTest.field(midlet, name), current());
    }

    private static int pixel(Canvas screen, int x, int y) {
        // Only MenuCanvas and GameCanvas are painted; a mutable image supplies the Graphics they
        // draw into.
        Image image = Image.createImage(176, 145);
        if (screen instanceof MenuCanvas)
            ((MenuCanvas) screen).paint(image.getGraphics());
        else
            ((GameCanvas) screen).paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // getRGB returns ARGB, so the mask drops alpha before comparing with 0xRRGGBB constants.
        return rgb[0] & 0xffffff;
    }

    private GameCanvas startGame() throws Exception {
        press(Canvas.FIRE);
        return (GameCanvas) shown(GameCanvas.class);
    }

    @Test
    public void startShowsTheMenuBackgroundAndCursor() {
        // Pixel 0,0 holds the menu background and 25,75 the white cursor.
        assertEquals(0x227d5f, pixel((MenuCanvas) current(), 0, 0));
        assertEquals(0xffffff, pixel((MenuCanvas) current(), 25, 75));
    }

    @Test
    public void upFromTheFirstEntryWrapsToQuit() {
        // Up from the first entry wraps to the last, Quit, and FIRE destroys the MIDlet, after
        // which MicroEmulator keeps no context for it.
        press(Canvas.UP);
        press(Canvas.FIRE);
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }

    @Test
    public void downWrapsBackToANewGameAndBackReturnsToTheMenu() throws Exception {
        // With three entries, three downs come back to the first, so FIRE starts a new game at
        // level 0 with the ant at 5, 7.
        press(Canvas.DOWN);
        press(Canvas.DOWN);
        press(Canvas.DOWN);
        GameModel model = (GameModel) GameModelTest.field(startGame(), "model");
        assertEquals(0, model.getLevel());
        assertEquals(0, model.getScoreDigit(0));
        assertEquals(5, model.getAntX());
        assertEquals(7, model.getAntY());

        command("backCommand");
        shown(MenuCanvas.class);
    }

    @Test
    public void helpLeavesOnFireOrBackOnly() throws Exception {
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        shown(HelpCanvas.class);
        // LEFT is not a way out, so after 100 ms the help screen is still current.
        press(Canvas.LEFT);
        Thread.sleep(100);
        assertTrue(current() instanceof HelpCanvas);
        press(Canvas.FIRE);
        shown(MenuCanvas.class);

        // The cursor is still on Help, so FIRE opens it again.
        press(Canvas.FIRE);
        shown(HelpCanvas.class);
        command("backCommand");
        shown(MenuCanvas.class);
    }

    @Test
    public void numberKeysMoveAndTurnTheAnt() throws Exception {
        GameCanvas game = startGame();
        GameModel model = (GameModel) GameModelTest.field(game, "model");
        // KEY_NUM6 moves right and sets facing 2, KEY_NUM4 moves left with facing 1, and KEY_NUM2
        // moves up from y 7 to 6.
        game.keyPressed(Canvas.KEY_NUM6);
        assertEquals(6, model.getAntX());
        assertEquals(2, model.getFacing());
        game.keyPressed(Canvas.KEY_NUM4);
        assertEquals(5, model.getAntX());
        assertEquals(1, model.getFacing());
        game.keyPressed(Canvas.KEY_NUM2);
        assertEquals(6, model.getAntY());
    }

    @Test
    public void stoppedPlayShowsWhyAndAgainRestartsFromLevelTen() throws Exception {
        GameCanvas game = startGame();
        GameModel model = (GameModel) GameModelTest.field(game, "model");
        // Each forced state paints its own colour at 31, 51: a dead ant, a ready level, and then a
        // ready level 10.
        GameModelTest.setField(model, "alive", Boolean.FALSE);
        assertEquals(0x780000, pixel(game, 31, 51));
        GameModelTest.setField(model, "levelReady", Boolean.TRUE);
        assertEquals(0x007800, pixel(game, 31, 51));

        // score 120 and level 10, each digit an image 6 pixels wide: 1 is 0x50eb80, 2 0x64d780, 0 0x3cff80
        GameModelTest.setField(model, "score", Integer.valueOf(120));
        GameModelTest.setField(model, "level", Integer.valueOf(10));
        assertEquals(0x960096, pixel(game, 31, 51));
        // Score digits start at x 41 and level digits at x 115, each digit six pixels after the
        // previous one.
        assertEquals(0x50eb80, pixel(game, 41, 5));
        assertEquals(0x64d780, pixel(game, 47, 5));
        assertEquals(0x3cff80, pixel(game, 53, 5));
        assertEquals(0x50eb80, pixel(game, 115, 5));
        assertEquals(0x3cff80, pixel(game, 121, 5));

        // againCommand on a ready level 10 starts over, with the ant alive at level 0 and score 0.
        command("againCommand");
        assertTrue(model.isAlive());
        assertEquals(0, model.getLevel());
        assertEquals(0, model.getScoreDigit(0));
    }
}
