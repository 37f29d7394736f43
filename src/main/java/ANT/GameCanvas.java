/*
 * Runs one round of the falling-block game on screen: a background thread steps the GameModel
 * while the ant is alive, then repaints, and number keys move the ant or drive blocks. Each paint
 * builds a 176x145 off-screen image from the background tile, the blocks, the ant, and the level
 * and score digits. When play is stopped it adds an overlay tile, then copies the image to the
 * screen. The timer thread and the key handler share the model, whose moving methods are
 * synchronized.
 */
package ANT;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {

    /**
     * Frame delay in ms at level 0; run subtracts a per-level speed-up from it.
     */
    private static final int baseFrameDelay = 700;
    private static final int tileCount = 7;

    private anttobox midlet;
    private MenuCanvas menu;
    private Thread thread;
    private GameModel model;
    private Image buffer;
    private Graphics bufferGraphics;
    /**
     * Tiles are indexed as used below: 0 background, 1 and 2 the ant facing left and right, 3 a
     * block, and 4 to 6 the overlays chosen in paint.
     */
    private Image[] tiles = new Image[tileCount];
    /**
     * digits[i] is the image for decimal digit i, used for both score and level.
     */
    private Image[] digits = new Image[10];

    public GameCanvas(anttobox midlet, MenuCanvas menu) {
        this.midlet = midlet;
        this.menu = menu;
        model = new GameModel();
        buffer = Image.createImage(176, 145);
        bufferGraphics = buffer.getGraphics();
        // Images load before the thread starts because the first repaint draws them; an
        // IOException leaves the remaining entries null.
        loadImages();
        thread = new Thread(this);
        thread.start();
    }

    protected void loadImages() {
        try {
            for (int i = 0; i < tileCount; i++)
                tiles[i] = Image.createImage("/icons/" + i + ".png");

            for (int i = 0; i < 10; i++)
                digits[i] = Image.createImage("/icons/2" + i + ".png");
        }
        catch (java.io.IOException ex) {}
    }

    public void onTick() {
    }

    public void run() {
        while (true) {
            try {

					if (model.isAlive())
                    model.advance();
					repaint();
                   // The delay shrinks by 30 ms per level, e.g. level 0 waits 700 ms and level 9
                   // waits 430 ms. Repainting continues while stopped, so the overlay stays
                   // visible.
                   Thread.sleep(baseFrameDelay-model.getLevel() * 30);
            }
            catch (InterruptedException ex) {}
        }
    }

    protected void keyPressed(int keyCode) {
        getGameAction(keyCode);

        // Keys are matched on raw keypad codes, so 2, 8, 4 and 6 move the ant and 5 drives,
        // whatever the device's game-action mapping.
        switch (keyCode) {
            case KEY_NUM2:
                model.moveUp();
                break;

            case KEY_NUM8:
                model.moveDown();
                break;

            case KEY_NUM4:
                model.moveLeft();
                break;

            case KEY_NUM6:
                model.moveRight();
                break;

            case KEY_NUM5:
                onDrive();
                break;

        }
    }
    public void paint(Graphics g) {
        bufferGraphics.drawImage(tiles[0], 0, 0, Graphics.TOP | Graphics.LEFT);

        drawBoard();

        if (!model.isAlive()) {
            int index;
            // Level 10 or above shows tile 5. A finished level (levelReady) shows tile 6.
            // Otherwise the ant was crushed, and tile 4 shows.
            if (model.getLevel() >= 10)
                index = 5;
            else if (model.isLevelReady())
                index = 6;
            else
                index = 4;
            bufferGraphics.drawImage(tiles[index], 30, 50, Graphics.TOP | Graphics.LEFT);
        }

        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
    protected void drawBoard() {
        for (int x = 0; x < model.getColumns(); x++) {
            for (int y = 0; y < model.getRows(); y++) {
                // A cell value of 1 is a block, drawn on a 14x13 pitch from (8,18), e.g. column 2,
                // row 3 lands at (36,57).
                if (model.cellAt(x, y) == 1)
                    bufferGraphics.drawImage(tiles[3], 8 + (x * 14), 18 + (y * 13), Graphics.TOP | Graphics.LEFT);
            }
        }

        // The facing value (1 or 2) doubles as the ant's tile index. The offset (9,16) puts the
        // ant one pixel right of and two pixels above a block in the same cell.
        bufferGraphics.drawImage(tiles[model.getFacing()], 9 + (model.getAntX() * 14), 16 + (model.getAntY() * 13), Graphics.TOP | Graphics.LEFT);

        bufferGraphics.setColor(255, 255, 255);
        bufferGraphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        bufferGraphics.drawString("Score:", 2, 6, Graphics.TOP | Graphics.LEFT);
        bufferGraphics.drawString("Level:", 76, 6, Graphics.TOP | Graphics.LEFT);
        // The level is drawn digit by digit like the score, e.g. level 10 → 1 at x 114 and 0 at x 120.
        String level = model.getLevel() + "";
        for (int i = 0; i < level.length(); i++)
            bufferGraphics.drawImage(digits[level.charAt(i) - '0'], 114 + (i * 6), 4, Graphics.TOP | Graphics.LEFT);

        // Score digits come from the model's decimal string, e.g. 120 draws 1, 2 and 0 at x 40, 46
        // and 52.
        for (int i = 0; i < model.getScoreDigitCount(); i++) {
            bufferGraphics.drawImage(digits[model.getScoreDigit(i)], 40 + (i * 6), 4, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void onIdle() {
    }

    /**
     * This also restarts play when stopped, since GameModel.drive revives the model first.
     */
    public void onDrive() {
        model.drive();
    }
}
