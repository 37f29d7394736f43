/*
 * Shows a fixed help screen: instructions and the key layout are drawn as white text on a green
 * 176x145 off-screen image, then copied to the screen. A thread started in the constructor
 * repaints every 100 ms. The FIRE game action hands control back to the menu through the MIDlet.
 */
package ANT;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HelpCanvas extends Canvas implements Runnable {

    private static final int repaintDelay = 100;
    private static final int iconCount = 10;

    private anttobox midlet;
    private MenuCanvas menu;

    private Thread  thread;

    private Image     buffer;
    private Graphics  bufferGraphics;

    private Image[] images = new Image[iconCount];


    public HelpCanvas(anttobox midlet, MenuCanvas menu) {
        this.midlet = midlet;
        this.menu = menu;

        buffer = Image.createImage(176, 145);
        bufferGraphics = buffer.getGraphics();
		thread = new Thread(this);		
        thread.start();
    }


    public void onIdle() {
    }

    /**
     * Loops with no exit condition, repainting every 100 ms whether or not this screen is shown.
     */
    public void run() {
    while (true) {
            try {
                repaint();
                Thread.sleep(repaintDelay);
            }
            catch (InterruptedException ex) {}
        }
}
     protected void keyPressed(int keyCode) {

        // Unlike the game screen, keys are matched by game action, so which physical key gives
        // FIRE depends on the device's mapping.
        int keyAction = getGameAction(keyCode);
        switch (keyAction) {

                        case FIRE:
                midlet.returnToMenu();
                break;

            default:
                break;
        }
    }

     public void paint(Graphics graphics) {
        // The background is refilled on each paint, so the text is always drawn on a clear image.
        bufferGraphics.setColor(34, 125, 95);
        bufferGraphics.fillRect(0, 0, 176, 145);

        bufferGraphics.setColor(255, 255, 255);
        // Lines are spaced 10 pixels apart.
        bufferGraphics.drawString("AntMeShi is a recreational\n", 5, 2, Graphics.TOP | Graphics.LEFT);
        bufferGraphics.drawString("game,In order to get the\n", 5, 12, Graphics.TOP | Graphics.LEFT);
        bufferGraphics.drawString("food,the ant only make the\n", 5, 22, Graphics.TOP | Graphics.LEFT);
        bufferGraphics.drawString("foods to a row, and dodge the \n", 5, 32, Graphics.TOP | Graphics.LEFT);
        bufferGraphics.drawString("drop food,if the ant is\n", 5, 42, Graphics.TOP | Graphics.LEFT);
        bufferGraphics.drawString("knocked by the drop food,\n", 5, 52, Graphics.TOP | Graphics.LEFT);
        bufferGraphics.drawString("the game is over!\n", 5, 62, Graphics.TOP | Graphics.LEFT);
        // A 20-pixel gap after the line at y 62 separates the story text from the key list
        // starting at y 82.
        bufferGraphics.drawString("Key 2: Up      Key 4: Left\n", 5, 82, Graphics.TOP | Graphics.LEFT);
        bufferGraphics.drawString("Key 6: Right   Key 8: Down\n", 5, 92, Graphics.TOP | Graphics.LEFT);
        bufferGraphics.drawString("Key 5: Drive\n", 5, 102, Graphics.TOP | Graphics.LEFT);
        bufferGraphics.drawString("contact@mail.example", 5, 112, Graphics.TOP | Graphics.LEFT);

        graphics.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void onTick() {
    }
}
