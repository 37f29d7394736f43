/*
 * Shows the start menu: a background image with a cursor image beside one of three entries, which
 * are start, help and quit. Up and down move the cursor with wrap-around, and FIRE calls the
 * matching MIDlet method. A repaint thread runs only while the canvas is shown, controlled by
 * running and the current thread field.
 */
package ANT;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuCanvas extends Canvas implements Runnable {

    /**
     * This is the number of icon images (background and cursor). It also serves as the highest
     * selection index, so selected ranges 0 to 2 over three entries.
     */
    private static final int itemCount = 2;

    private anttobox midlet;
    private Image[]   icons = null;
    private boolean   running  = false;
    private Thread    thread;
    private Image     buffer;
    private Graphics  bufferGraphics;

    /**
     * Index of the highlighted entry: 0 start, 1 help, 2 quit, as activateSelected reads it.
     */
    private int selected = 0;
    /**
     * Icons load here, but the repaint thread starts only from showNotify.
     */
    public MenuCanvas(anttobox midlet) {
        this.midlet = midlet;

        buffer = Image.createImage(176, 145);
        bufferGraphics = buffer.getGraphics();

        loadIcons();
    }
    /**
     * Each show starts a new repaint thread. The previous one ends once hideNotify clears running,
     * or once a later show has started another.
     */
    protected void showNotify() {
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    protected void hideNotify() {
        running = false;
    }

    protected void loadIcons() {
        icons = new Image[itemCount];

        try {
            for (int i = 0; i < itemCount; i++) {
                icons[i] = Image.createImage("/icons/3" + i + ".png");
            }
        }
        catch (IOException ex) {}
    }

    public void onTick() {
    }

    public void paint(Graphics graphics) {
        bufferGraphics.drawImage(icons[0], 0, 0, Graphics.TOP | Graphics.LEFT);

        // The cursor moves down 20 pixels per entry: y 75, 95 and 115.
        bufferGraphics.drawImage(icons[1], 25, 75+selected*20, Graphics.TOP | Graphics.LEFT);

        graphics.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void run() {
        // A thread stops when running is cleared or when it is no longer the one stored in thread,
        // so at most the latest keeps repainting.
        while (running && thread == Thread.currentThread()) {
            try {
                repaint();
                Thread.sleep(200);
            }
            catch (InterruptedException ex) {}
        }
    }

    protected void keyPressed(int keyCode) {
        int keyAction = getGameAction(keyCode);

            switch (keyAction) {
                case UP:
                    // Up from the first entry wraps to the last (2), and down from the last wraps
                    // to 0.
                    if (selected == 0)
                        selected = itemCount;
                    else
                        selected--;
                    break;

                case DOWN:
                    if (selected == itemCount)
                        selected = 0;
                    else
                        selected++;
                    break;

                case FIRE:
                    activateSelected();
                    break;

                default:
                    break;
            }

    }

    /**
     * At most one branch matches; quit is reached from index 2.
     */
    protected void activateSelected() {
        if (selected == 0)
            midlet.startGame();
        if (selected == 1)
            midlet.showHelp();
        if (selected == 2)
            midlet.quit();
    }
}
