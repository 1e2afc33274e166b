/*
 * Runs the game as a MIDlet: startApp builds the canvas and commands once, and the other methods
 * switch the display between the canvas and forms for name entry, high scores, instructions and
 * about. commandAction routes SUBMIT to storing the name as a score and showing the table, and
 * Back to returning to the canvas. destroyApp saves scores before exiting.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class Volley extends MIDlet implements CommandListener {
	Display display;

	Command backCommand, submitCommand;

	Form scoresForm;
	Form aboutForm;

	TextBox nameBox;

	RaceCanvas game;

	Form instructionsForm;

	/**
	 * A second startApp call on the same MIDlet only switches back to the existing canvas and
	 * does not rebuild the display, canvas or commands.
	 */
	private boolean started = false;

	public void startApp() {
		if (!started) {
			display = Display.getDisplay(this);

			game = new RaceCanvas(display, this);

			// Both commands have type BACK, so commandAction tells them apart by object identity,
			// not by type.
			submitCommand = new Command("SUBMIT", Command.BACK, 1);
			backCommand = new Command("Back", Command.BACK, 1);

			started = true;

			display.setCurrent(game);
		} else {
			display.setCurrent(game);
		}

	}

	public void showNameEntry() {
		// Names are capped at 6 characters and start empty.
		nameBox = new TextBox("Enter your name", "", 6, TextField.ANY);

		nameBox.addCommand(submitCommand);
		nameBox.setCommandListener(this);

		display.setCurrent(nameBox);
	}

	public void showScores() {
		buildScores();

		display.setCurrent(scoresForm);
	}

	private void buildScores() {
		// A new form is built on each call, so the table always reflects the current game.names
		// and game.scores.
		scoresForm = new Form("High Scores");

		scoresForm.removeCommand(submitCommand);
		scoresForm.removeCommand(backCommand);
		scoresForm.addCommand(backCommand);
		scoresForm.setCommandListener(this);

		// Reads five entries, so both game arrays need at least five elements. Each entry shows as
		// "No 1: name", then its score and a separator line.
		for (int i = 0; i < 5; i++) {
			scoresForm.append("No " + (i + 1) + ": " + game.names[i]);
			scoresForm.append("\n");
			scoresForm.append("Score: " + game.scores[i] + "\n");
			scoresForm.append("----------------------\n");
		}
	}

	public void showInstructions() {
		instructionsForm = new Form("Instructions");
		instructionsForm
				.append("Use navigation keys to control player. The cross mark on the ground indicates the predicted landing position of the ball. An arrow will be shown on top of the player you are controlling.\n");
		instructionsForm
				.append("To attack, press '*' for the first time to jump and the second time for attack-hit.\n");
		instructionsForm
				.append("To defend, press '*' to block the attack-hit from the opposite and press '5' to save the ball.\n");
		instructionsForm
				.append("This game is created & designed by Sample Games Ltd. ( www.samplegames.example )");

		instructionsForm.addCommand(backCommand);
		instructionsForm.setCommandListener(this);
		display.setCurrent(instructionsForm);
	}

	public void showAbout() {
		aboutForm = new Form("About");
		aboutForm
				.append("Game Name:\nExtreme V-Ball\n\nDeveloper:\nSample Games Ltd.\n\nVersion:\n1.2.1\n\nCopyright:\nSample Games Ltd. 2004");
		aboutForm.addCommand(backCommand);
		aboutForm.setCommandListener(this);
		display.setCurrent(aboutForm);

	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == submitCommand) {
			game.addScore(nameBox.getString());
			showScores();
		} else if (command == backCommand) {
			// Back is shared by the scores, instructions and about forms, so any of them returns
			// to the canvas. The scores form is dropped here and rebuilt the next time it is
			// shown.
			scoresForm = null;
			display.setCurrent(game);
		}
	}

	protected void destroyApp(boolean unconditional) {
		game.saveScores();

		display.setCurrent(null);
		notifyDestroyed();
	}

	protected void pauseApp() {

	}
}
