/*
 * MIDlet entry point that owns the display and switches between the menu, game and help screens.
 * The menu is built once and kept; a game or help screen is built anew on each request. Their Back
 * and Again commands are routed to commandAction. Menu choices call startGame, showHelp and quit,
 * and the help screen's FIRE calls returnToMenu.
 */
package ANT;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class anttobox extends MIDlet implements CommandListener {

    private Display display = Display.getDisplay(this);

    private Command okCommand;
    private Command backCommand, againCommand;

    private MenuCanvas menuScreen;
    private GameCanvas gameScreen;
    private HelpCanvas helpScreen;

    public anttobox() {
        menuScreen = new MenuCanvas(this);

        okCommand = new Command("O K", Command.OK, 1);
        backCommand = new Command("Back", Command.OK, 1);
        againCommand = new Command("Again", Command.OK, 1);
    }

    /**
     * Back returns to the menu from either the game or help screen; Again resumes or restarts play
     * on the current game.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == List.SELECT_COMMAND)
            display.setCurrent(menuScreen);

        else if (command == backCommand)
            returnToMenu();
            else if (command == againCommand)
        retryGame();
    }

    public void startApp() {
        display.setCurrent(menuScreen);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
    public void startGame() {
        // Each start builds a new canvas with a fresh model and its own timer thread.
        gameScreen = new GameCanvas(this, menuScreen);

        gameScreen.addCommand(againCommand);
        gameScreen.addCommand(backCommand);
        gameScreen.setCommandListener(this);

        display.setCurrent(gameScreen);
    }

    public void returnToMenu() {
        // Dropping the reference makes retryGame do nothing until a new game starts.
        if (gameScreen != null)
            gameScreen = null;

        display.setCurrent(menuScreen);
    }

public void retryGame() {

        if (gameScreen == null)
            return;

        // Works the same as pressing 5: drive revives a stopped model, starting the next level or
        // a new game.
        gameScreen.onDrive();
    }

    public void showHelp() {
        helpScreen = new HelpCanvas(this, menuScreen);
        helpScreen.addCommand(backCommand);
        helpScreen.setCommandListener(this);
        display.setCurrent(helpScreen);
    }
    public void quit() {
        // destroyApp runs directly here because notifyDestroyed alone does not make the platform
        // call it.
        destroyApp(false);
        notifyDestroyed();
    }
}
