import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * One test per job of JOBS.md, in the order one player goes through the game: Volley starts once
 * per JVM, so each test begins where the one before it left the game. The leading letter keeps
 * that order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameJobsTest {
	static RaceCanvas game;
	static Volley volley;

	@BeforeClass
	public static void start() {
		game = Phone.startVolley();
		volley = Phone.volley;
	}

	static Displayable current() {
		return Display.getDisplay(volley).getCurrent();
	}

	static void select(int item) {
		// Has no timeout of its own. It relies on the menu wrapping around, as the UP from 1 to 5
		// in b_job02 shows.
		while (game.selectedItem != item) {
			Phone.press(Phone.DOWN);
		}
	}

	/** Opens a menu form and returns it, after checking its title. */
	static Form openForm(int item, String title) {
		select(item);
		Phone.press(Phone.OK);
		Phone.waitFor(() -> current() instanceof Form);
		Form form = (Form) current();
		assertEquals(title, form.getTitle());
		return form;
	}

	static void back(Displayable form) {
		// Sends the back command straight to the MIDlet rather than as a key, then waits until the
		// canvas is shown again.
		volley.commandAction(volley.backCommand, form);
		Phone.waitFor(() -> current() == game);
	}

	static String text(Form form) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < form.size(); i++) {
			// Every item is cast to StringItem, so a form holding any other kind of item throws
			// ClassCastException here.
			text.append(((StringItem) form.get(i)).getText());
		}
		return text.toString();
	}

	/** Game Start, Story or Champion mode, the team under the cursor, and the Next Match screen. */
	static void startMatch(int mode) {
		select(1);
		Phone.press(Phone.OK);
		Phone.waitState(5);
		// A single DOWN is enough because only modes 0 (Story) and 1 (Champion) exist, as g_job08
		// shows.
		if (game.playMode != mode) {
			Phone.press(Phone.DOWN);
		}
		Phone.press(Phone.OK);
		Phone.waitState(4);
		// Picks the team under the cursor. Story then goes to state 13 and Champion to state 21,
		// so the caller does the waiting.
		Phone.press(Phone.OK);
	}

	/**
	 * Ends the match the way two won rounds do, while player one waits to serve and no landing is
	 * pending: the round counters are what state 7 reads.
	 */
	static void endMatch(int playerOneRounds, int playerTwoRounds) {
		Phone.waitFor(() -> RaceCanvas.state == 6 && game.playerOne.players[0].state == 1
				&& game.ball.resetTimer == -99);
		// The casts are needed because roundsWon holds shorts.
		game.playerOne.roundsWon = (short) playerOneRounds;
		game.playerTwo.roundsWon = (short) playerTwoRounds;
		RaceCanvas.state = 7;
		Phone.press(Phone.OK);
	}

	@Test
	public void a_job01_start() {
		Phone.waitState(3);
		// The record store is in memory, so every JVM begins with the seeded table: default names
		// and zero scores.
		assertTrue("the intro ran", game.renderer.introTick > 40);
		assertEquals("mBounce", RaceCanvas.names[4]);
		assertEquals(0, RaceCanvas.scores[0]);
		assertTrue(SoundPlayer.enabled);
		assertEquals("the title track", 0, game.sound.currentTrack);
	}

	@Test
	public void b_job02_menuNavigation() {
		assertEquals(1, game.selectedItem);
		Phone.press(Phone.UP);
		// Continue is item 0, and UP from item 1 wraps past it to item 5.
		assertEquals("Continue is skipped while no match is paused", 5, game.selectedItem);
		Phone.press(Phone.DOWN);
		assertEquals(1, game.selectedItem);
		Phone.press(Phone.DOWN);
		assertEquals(2, game.selectedItem);
	}

	@Test
	public void c_job03_soundOnOff() throws Exception {
		select(2);
		Phone.press(Phone.OK);
		assertFalse(SoundPlayer.enabled);
		// The player field is private, so it is read by reflection to check that turning sound off
		// closed it.
		Field player = SoundPlayer.class.getDeclaredField("player");
		player.setAccessible(true);
		assertEquals("released", Player.CLOSED, ((Player) player.get(game.sound)).getState());
		// Sound is switched back on, because later tests wait for currentTrack values.
		Phone.press(Phone.OK);
		assertTrue(SoundPlayer.enabled);
	}

	@Test
	public void d_job04_instructions() {
		back(openForm(3, "Instructions"));
	}

	@Test
	public void e_job05_highScores() {
		Form form = openForm(4, "High Scores");
		assertTrue(text(form).contains("No 5: mBounce\nScore: 0"));
		back(form);
	}

	@Test
	public void f_job06_about() {
		back(openForm(5, "About"));
		Phone.waitState(3);
	}

	@Test
	public void g_job08_modeSelection() {
		select(1);
		Phone.press(Phone.OK);
		Phone.waitState(5);
		Phone.press(Phone.DOWN);
		assertEquals("Champion", 1, game.playMode);
		Phone.press(Phone.UP);
		assertEquals("Story", 0, game.playMode);
		// BACK returns to the menu. The mode screen is then opened again and Story is kept, so the
		// test ends at team choice for h_job09.
		Phone.press(Phone.BACK);
		Phone.waitState(3);
		Phone.press(Phone.OK);
		Phone.waitState(5);
		Phone.press(Phone.OK);
		Phone.waitState(4);
	}

	@Test
	public void h_job09_teamSelection() {
		Phone.press(Phone.RIGHT);
		// The moves RIGHT 0→1, DOWN 1→3, LEFT 3→2 and UP 2→0 show a grid two teams wide.
		assertEquals(1, game.cursor);
		Phone.press(Phone.DOWN);
		assertEquals(3, game.cursor);
		Phone.press(Phone.LEFT);
		assertEquals(2, game.cursor);
		Phone.press(Phone.UP);
		assertEquals(0, game.cursor);
		Phone.press(Phone.BACK);
		Phone.waitState(5);
		Phone.press(Phone.OK);
		Phone.waitState(4);
	}

	@Test
	public void i_job10_storyMode() {
		Phone.press(Phone.OK);
		// OK takes team 0, the cursor h_job09 left behind.
		Phone.waitState(13);
		assertEquals(0, game.playerOne.teamIndex);
		assertNotEquals("an opponent other than the own team", 0, game.playerTwo.teamIndex);
		Phone.waitFor(() -> game.sound.currentTrack == 1);
		Phone.press(Phone.OK);
		Phone.waitState(6);
		assertEquals("player one serves", 1, game.playerOne.players[0].state);
	}

	@Test
	public void j_job14_pauseAndResume() {
		Team opponent = game.playerTwo;
		// BACK during play pauses the match back to the menu, which makes Continue selectable.
		Phone.press(Phone.BACK);
		Phone.waitState(3);
		Phone.press(Phone.UP);
		assertEquals("Continue is enabled", 0, game.selectedItem);
		Phone.press(Phone.OK);
		Phone.waitState(6);
		// The same Team object shows the match was resumed, not rebuilt.
		assertSame(opponent, game.playerTwo);
		assertEquals(1, game.playerOne.players[0].state);
	}

	@Test
	public void k_job13_scoring() {
		// Player one tosses and lets the ball drop beside the court: out, against the team that
		// touched it last.
		Phone.press(Phone.FIRE);
		Phone.waitState(18);
		Phone.waitFor(() -> game.playerTwo.pointCount == 1);
		assertEquals(0, game.playerOne.pointCount);
		// The computer serves into player one's court, where nobody plays it.
		Phone.waitFor(() -> game.playerTwo.pointCount == 2);
		assertEquals(0, game.playerOne.pointCount);
		Phone.waitState(19);
		assertEquals("five points win a round", 1, game.playerTwo.roundsWon);
		// Track 3 plays at the end of a round. OK starts the next round with pointCount set back
		// to 0.
		Phone.waitFor(() -> game.sound.currentTrack == 3);
		Phone.press(Phone.OK);
		Phone.waitState(6);
		assertEquals(0, game.playerTwo.pointCount);
		Phone.waitState(19);
		Phone.press(Phone.OK);
		Phone.waitState(7);
		assertEquals("two rounds win the match", 2, game.playerTwo.roundsWon);
	}

	@Test
	public void l_job15_cupProgress() {
		// The lost match ends the cup.
		Phone.press(Phone.OK);
		Phone.waitState(20);
		// Track 4 plays when the cup is lost. OK returns to the menu.
		Phone.waitFor(() -> game.sound.currentTrack == 4);
		Phone.press(Phone.OK);
		Phone.waitState(3);

		startMatch(0);
		Phone.waitState(13);
		int own = game.playerOne.teamIndex;
		for (int won = 1; won <= 3; won++) {
			int opponent = game.playerTwo.teamIndex;
			// Starts each match from the next-match screen. endMatch then waits for play before
			// forcing a 2-0 win.
			Phone.press(Phone.OK);
			endMatch(2, 0);
			Phone.waitFor(() -> RaceCanvas.state == 13 || RaceCanvas.state == 14);
			// Each won match adds 200, so the count reads 200, 400 and 600.
			assertEquals(200 * won, game.score);
			if (won < 3) {
				assertEquals(1, game.completed[opponent]);
				assertEquals("an unbeaten opponent", 0, game.completed[game.playerTwo.teamIndex]);
			}
		}
		assertEquals("the champion screen", 14, RaceCanvas.state);
		Phone.press(Phone.OK);
		Phone.waitState(13);
		// The champion screen took the score from 600 to 1600, so it added 1000, and it set the
		// multiplier to 2.
		assertEquals(1600, game.score);
		assertEquals(2, game.multiplier);
		assertEquals("a new cup", 0, game.completed[game.playerTwo.teamIndex]);
		assertNotEquals(own, game.playerTwo.teamIndex);
		Phone.press(Phone.OK);
		endMatch(2, 0);
		Phone.waitState(13);
		// 2000 - 1600 = 400, which is 200 times the multiplier of 2.
		assertEquals(2000, game.score);

		Phone.press(Phone.OK);
		// A 0-2 loss ends this cup, which brings up the name entry used by m_job16.
		endMatch(0, 2);
		Phone.waitState(20);
	}

	@Test
	public void m_job16_highScoreEntry() {
		Phone.waitFor(() -> current() == volley.nameBox);
		volley.nameBox.setString("ACE");
		volley.commandAction(volley.submitCommand, volley.nameBox);
		Phone.waitFor(() -> current() instanceof Form);
		assertTrue(text((Form) current()).startsWith("No 1: ACE\nScore: 2000\n"));
		// addScore uses game.score, still 2000, so TIE ties ACE and is placed below it.
		game.addScore("TIE");
		assertEquals("a tie does not displace", "ACE", RaceCanvas.names[0]);
		assertEquals("TIE", RaceCanvas.names[1]);
		back(current());
		Phone.waitState(3);
	}

	@Test
	public void n_job11_championMode() {
		startMatch(1);
		Phone.waitState(21);
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.OK);
		// The cursor moved by RIGHT picks the opponent, and the multiplier is 1 again for the new
		// run.
		Phone.waitState(13);
		assertEquals(game.cursor, game.playerTwo.teamIndex);
		assertEquals(1, game.multiplier);
		Phone.press(Phone.OK);
		Phone.waitState(6);
	}

	@Test
	public void o_job12_matchPlay() {
		PlayerController server = game.playerOne.players[0];
		Ball ball = game.ball;
		Phone.press(Phone.FIRE);
		assertEquals("tossed", 1, ball.state);
		// FIRE has to wait until the ball is within the server's reach, or the hit would miss.
		Phone.waitFor(() -> server.collidesWithTarget());
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> ball.state == 2);
		// 127 is taken as the net line. The ball must land past it on the computer's side.
		assertTrue("the landing mark is beyond the net", ball.landX > 127 && ball.gravity != 0);
		Team computer = game.playerTwo;
		assertTrue(computer.players[0].active || computer.players[1].active);
		PlayerController receiver = computer.players[computer.players[0].active ? 0 : 1];
		// The computer's active player heads for the predicted landing point.
		assertEquals(ball.landX, receiver.targetX);
		Phone.waitFor(() -> ball.posX > 127);
		// Also stops at state 18, so a missed return fails the assertion below instead of running
		// into the two-minute timeout.
		Phone.waitFor(() -> ball.lastSide == 0 || RaceCanvas.state == 18);
		assertEquals("the computer played it", 0, ball.lastSide);
		// the view leaves the fixed rally view and follows the ball to the computer's court
		Phone.waitFor(() -> game.scrollX > 37);
	}

	@Test
	public void p_job07_exit() {
		Phone.press(Phone.BACK);
		Phone.waitState(3);
		select(2);
		Phone.press(Phone.OK);
		Phone.press(Phone.BACK);
		// BACK on the menu closes the MIDlet, and the host then drops it as the current one.
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != volley);
		// Indexes 0 to 4 hold the names, 5 to 9 the scores and 10 the sound flag, where "1" means
		// off, as sound was turned off just above.
		String[] stored = new Storage().readAll();
		assertEquals("ACE", stored[0]);
		assertEquals("2000", stored[5]);
		assertEquals("sound off", "1", stored[10]);

		// A second start in this VM sets up a new canvas, with no match to continue.
		RaceCanvas again = Phone.startVolley();
		assertNotSame(game, again);
		Phone.waitState(3);
		Phone.press(Phone.UP);
		assertEquals(5, again.selectedItem);
	}
}
