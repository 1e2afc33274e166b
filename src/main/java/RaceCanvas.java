/*
 * Runs the game as a state machine held in the static field state. Each paint advances it one
 * step, drawing the current screen and moving on when a counter or flag allows. keyPressed changes
 * the state, cursors and counters from key input. During play (state 6) each paint updates the
 * camera, both teams and the ball before drawing, and states 18, 19 and 7 settle points, rounds
 * and the match, in that order. The counters frame, timer and finishTimer are shared between
 * screens and reset at each hand-over. A five-entry high-score table and the sound setting are
 * loaded in state 1 and written back by saveScores.
 */
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class RaceCanvas
		extends FullCanvas {
	
	public static int screenWidth = 176;
	public static int screenHeight = 208;
	/**
	 * Shared current screen, read by paint and keyPressed: 0–1 load, 2 intro, 3 menu, 4 and 21
	 * team choice, 5 mode choice, 6 play, 18, 19 and 7 point, round and match end, 12–14 next
	 * match and champion, 20 lose, 96–97 exit.
	 */
	public static int state = 0;
	public static int pendingState = 0;
	/**
	 * State that the menu's first item resumes; 2 means there is no match to go back to, and it
	 * also hides that item.
	 */
	public static int returnState = 2;
	public static int loadedState = 1;
	RepaintTimer repaintTimer;
	Thread thread;
	ScreenRenderer renderer = new ScreenRenderer(this);
	CameraController camera = new CameraController(this);
	Team playerOne = new Team(this);
	Team playerTwo = new Team(this);
	Ball ball = new Ball(this);
	MIDlet midlet;
	SoundPlayer sound = new SoundPlayer();
	int mapWidth;
	int mapHeight;
	/**
	 * Camera offset into the 250-pixel-wide map, passed to every draw call in play; state 18 waits
	 * for it to reach (37, 0) before it settles a point.
	 */
	int scrollX = 0;
	int scrollY = 40;
	int selectedItem = 1;
	/**
	 * 0 runs the scored series of matches that feeds the high-score table; 1 plays one match
	 * between two chosen teams.
	 */
	short playMode = 0;
	int cursor = 0;
	int delay = 0;
	int highlight = 1;
	int opponentIndex;
	int extraCounter = 0;
	int timer = 0;
	/**
	 * Score factor for the series: each match win adds 200 times it, and each finished series adds
	 * 1000 times it before it rises by one.
	 */
	int multiplier = 1;
	int score = 0;
	/**
	 * Frame counter shared by the timed screens; the skip keys set it one step short of the
	 * screen's limit.
	 */
	short frame = 0;
	short winner = -1;
	boolean turnLocked = false;
	short lastFlag = 0;
	/**
	 * -1 while no point is being settled; otherwise it counts paints up to 30 in state 18.
	 */
	short finishTimer = -1;
	int carY = 40;
	int stepCounter = 0;
	int limitA = -99;
	int limitB = -99;
	/**
	 * One flag per team, set to 1 once that team has been beaten in the series or is the player's
	 * own team.
	 */
	int[] completed = new int[4];
	boolean flagB = false;
	Image buffer;
	Graphics graphics;
	int bufferSize;
	Storage storage = new Storage();
	/**
	 * High-score table with the best entry first: five names and their matching scores.
	 */
	static String[] names = new String[5];
	static int[] scores = {0, 0, 0, 0, 0};
	boolean flagZ = false;
	
	/**
	 * Reads the map size from SpriteRects.screenRect (250×208) and starts the thread whose 130 ms
	 * repaints drive paint.
	 */
	public RaceCanvas(Display paramDisplay, MIDlet paramMIDlet) {
		// A new canvas starts at the loading screen with no match to continue, whatever state an
		// earlier one in this VM left behind.
		state = 0;
		returnState = 2;
		mapWidth = SpriteRects.screenRect[2];
		mapHeight = SpriteRects.screenRect[3];
		repaintTimer = new RepaintTimer(this);
		thread = new Thread(repaintTimer);
		thread.start();
		midlet = paramMIDlet;
		bufferSize = 128;
		if (bufferSize != 128)
			buffer = Image.createImage(128, 160);
		// Sets light 0 (the display backlight in the Nokia API) to full level 100.
		DeviceControl.setLights(0, 100);
		SpriteRects.ball = ball;
		SpriteRects.playerOne = playerOne;
		SpriteRects.playerTwo = playerTwo;
	}

	/**
	 * Expects at least 11 strings: five names, then five scores as decimal text, then a sound flag
	 * where "0" means sound on. A score that is not a number throws NumberFormatException, which
	 * paint's catch absorbs; state then stays 1 and loading runs again on the next paint.
	 */
	private void loadScores() {
		String[] strings = storage.readAll();
		for (int i = 0; i < 5; i++) {
			names[i] = strings[i];
			scores[i] = Integer.parseInt(strings[i + 5]);
		}
		if (Integer.parseInt(strings[10]) == 0)
			sound.enabled = true;
		else
			sound.enabled = false;
	}

	/**
	 * Writes the layout that loadScores reads: records 1–5 hold the names, 6–10 the scores and 11
	 * the sound flag. It then closes the storage.
	 */
	void saveScores() {
		for (int i = 0; i < 5; i++) {
			storage.setRecord(names[i], i + 1);
			storage.setRecord(scores[i] + "", i + 6);
		}
		if (sound.enabled)
			storage.setRecord("0", 11);
		else
			storage.setRecord("1", 11);

		storage.close();
	}

	/**
	 * Inserts the current score at the first rank it strictly beats, so a tie never displaces an
	 * entry. Setting i to 1000 ends the loop, so the score is inserted only once. Example: scores
	 * {500, 300, 200, 100, 0} and score 250 insert at rank 2, pushing 200 and 100 down and
	 * dropping 0.
	 */
	public void addScore(String arg1) {
		for (int i = 0; i < 5; i++)
			if (score > scores[i]) {
				insertScore(score, arg1, i);
				i = 1000;
			}
	}

	/**
	 * Shifts the entries below the rank down by one, starting from the bottom, so the fifth entry
	 * is lost and nothing above the rank moves.
	 */
	private void insertScore(int temp, String tempName, int cursor) {
		for (int i = 4; i > cursor; i--) {
			names[i] = names[(i - 1)];
			scores[i] = scores[(i - 1)];
		}
		names[cursor] = tempName;
		scores[cursor] = temp;
	}

	/**
	 * True when the score strictly beats any stored score, the same rule addScore uses to place
	 * it.
	 */
	private boolean qualifiesForScore() {
		for (int i = 0; i < 5; i++)
			if (score > scores[i])
				return true;
		return false;
	}


	/**
	 * Every repaint runs one step of the current state. At the RepaintTimer's 130 ms pace, a
	 * 20-frame screen lasts about 2.6 s.
	 */
	public void paint(Graphics paramGraphics) {
		if (bufferSize != 128)
			graphics = buffer.getGraphics();
		else
			graphics = paramGraphics;
		try {
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			switch (state) {

				// The loading text gets a paint of its own, so it is already on screen before
				// state 1 blocks on loading images and scores.
				case 0:
					renderer.drawLoading(graphics);
					state = 1;
					break;

				case 1:
					renderer.loadCoreImages();
					renderer.loadStageImages();
					loadScores();
					state = 2;
					sound.playTrack(0);
					break;

				case 2:
					if (renderer.drawIntro(graphics))
						state = 3;
					break;

				case 3:
					renderer.drawMenu(selectedItem, graphics);
					break;

				case 4:
					// Wraps at 80, so the selection animation loops.
					frame = (short) ((this.frame + 1) % 80);
					renderer.drawTeamSelect(cursor, true, graphics, frame);
					break;

				case 5:
					renderer.drawModeSelect(playMode, graphics);
					break;

				// Order within each frame: camera, then both teams, then the ball, then the
				// stadium, the score digits and the match view drawn on top.
				case 6:
					camera.follow(ball);
					playerOne.update();
					playerTwo.update();
					ball.update();
					renderer.drawStadium(scrollX, scrollY, graphics);
					renderer.drawScoreDigits(scrollX, scrollY, graphics);
					renderer.drawMatchView(playerOne, playerTwo, ball, scrollX, scrollY, graphics);
					renderer.drawRightSoftKey("Menu", graphics);
					break;

				case 7:
					this.frame = (short) (frame + 1);
					renderer.drawMatchEnd(frame, graphics);
					// The team that won more rounds (see state 18) won the match.
					if (frame == 20) {
						if (playerOne.roundsWon > playerTwo.roundsWon) {
							// In mode 0 a win adds 200 times the multiplier and marks the beaten
							// opponent. The player's own team was marked at the start, so once
							// three different opponents are beaten all four flags are set and the
							// champion screen 14 follows.
							if (playMode == 0) {
								score += 200 * multiplier;
								completed[playerTwo.teamIndex] = 1;
								// the cup goes on while any team is still unbeaten
								int j = 1;
								for (int i = 0; i < completed.length; i++)
									if (completed[i] == 0) {
										j = 0;
										i = 999;
									}
								if (j == 0){
									state = 12;
									camera.clear();
								}
								else
									state = 14;
							} else {
								camera.clear();
								state = 4;
							}
						} else {
							// A loss in mode 0 offers name entry only when the score would enter
							// the table, then shows the lose screen; in mode 1 both outcomes
							// return to team choice.
							camera.clearCounts();
							camera.clear();
							if (playMode == 0) {
								if (qualifiesForScore()) {
									((Volley) this.midlet).showNameEntry();
								}
								state = 20;
							} else
								state = 4;
						}
						// Resetting frame here lets the next screen start its own count from 0.
						frame = 0;
						camera.clear();
					}
					break;

				case 9:
					this.frame = (short) (frame + 1);
					// Vibration is started again on each of the 20 frames and stopped when the
					// screen ends.
					DeviceControl.startVibra(100, 1000L);
					renderer.drawGoal(frame, graphics);
					if (frame == 20) {
						frame = 0;
						ball.reset();
						// winner 1 gives the point and serve(true) to playerTwo; any other value
						// gives them to playerOne.
						if (winner == 1) {
							playerTwo.pointCount += 1;
							playerTwo.serve(true);
							playerOne.serve(false);
						} else {
							playerOne.pointCount += 1;
							playerTwo.serve(false);
							playerOne.serve(true);
						}
						winner = -1;
						turnLocked = false;
						DeviceControl.stopVibra();
						state = 6;
					}
					break;

				case 10:
					frame = (short) (frame + 1);
					DeviceControl.startVibra(100, 1000L);
					renderer.drawHalfTime(frame, graphics);
					if (frame == 20) {
						frame = 0;
						ball.reset();
						// Puts playerOne back on the left, gives playerTwo serve(true) and resets
						// carY and stepCounter.
						playerTwo.leftSide = false;
						playerOne.leftSide = true;
						playerTwo.serve(true);
						playerOne.serve(false);
						carY = 45;
						stepCounter = 0;
						winner = -1;
						turnLocked = false;
						DeviceControl.stopVibra();
						state = 6;
					}
					break;

				case 12:
					// The index picked by the camera controller becomes playerTwo's team, and the
					// next-match screen starts with its timer at 0.
					opponentIndex = this.camera.pickFreeIndex();
					playerTwo.teamIndex = opponentIndex;
					state = 13;
					timer = 0;
					sound.playTrack(1);
					break;

				case 13:
					timer++;
					renderer.drawNextMatch(playerOne.teamIndex, playerTwo.teamIndex, graphics, timer);
					// After 41 paints the match is set up: partners are linked, playerOne is on
					// the left with serve(true), playerTwo is on the right with serve(false), and
					// the ball is reset.
					if (timer > 40) {
						renderer.setTeams(playerOne.teamIndex, playerTwo.teamIndex);
						state = 6;
						turnLocked = false;
						playerTwo.partner = playerOne;
						playerOne.partner = playerTwo;
						playerTwo.leftSide = false;
						playerTwo.reset = true;
						playerTwo.serve(false);
						playerTwo.players[0].pressed = 1;
						playerTwo.players[1].pressed = 1;
						playerTwo.paused = false;
						playerOne.leftSide = true;
						playerOne.reset = false;
						playerOne.serve(true);
						playerOne.players[1].pressed = 1;
						playerOne.players[0].pressed = 0;
						playerOne.paused = true;
						ball.reset();
						timer = 0;
					}
					break;

				case 14:
					renderer.drawChampion(frame, graphics);
					// -99 is set by the confirm key in keyPressed; until then frame loops from 0
					// to 79 for the animation.
					if (frame == -99) {
						this.frame = 0;
						returnState = 2;
						state = 12;
						// A finished series adds 1000 times the multiplier, raises the multiplier
						// and goes straight to picking the next opponent. Example: the first
						// series at multiplier 1 adds 1000, and each match win in the next series
						// is then worth 400.
						score += 1000*multiplier;
						multiplier++;
						this.camera.clearCounts();
						this.completed[this.playerOne.teamIndex] = 1;
						camera.clear();
					} else {
						frame = (short) ((frame + 1) % 80);
					}
					break;

				// Shows the loading text for one paint; state 16 then jumps to loadedState and
				// makes it the menu's return state as well.
				case 15:
					graphics.setColor(0, 0, 0);
					graphics.fillRect(0, 0, screenWidth, screenHeight);
					graphics.setColor(255, 255, 255);
					graphics.drawString("Loading...", screenWidth / 2, screenHeight / 2 - 6, 17);
					state = 16;
					break;

				case 16:
					state = loadedState;
					returnState = loadedState;
					break;

				case 18:
					camera.follow(ball);
					playerOne.update();
					playerTwo.update();
					ball.update();

					// A point is settled only when none is pending and the camera is back at the
					// top of the map and centred: scrollX = (250 − 176) / 2 = 37 and scrollY = 0.
					if ((finishTimer == -1) && (scrollX == (SpriteRects.screenRect[2] - screenWidth) / 2) && (scrollY == 0)) {
						// Side 0 gives the point to playerTwo. The scoring team is marked paused,
						// and that flag is later passed to serve, so the team that took the point
						// gets serve(true). When the score reaches five, paused is left unchanged.
						if (ball.side == 0) {
							playerTwo.pointCount += 1;
							// Five points take a round.
							if (playerTwo.pointCount == 5) {
								playerTwo.roundsWon += 1;
							} else {
								playerTwo.paused = true;
								playerOne.paused = false;
							}
						} else {
							playerOne.pointCount += 1;
							if (playerOne.pointCount == 5) {
								playerOne.roundsWon += 1;
							} else {
								playerOne.paused = true;
								playerTwo.paused = false;
							}
						}
						finishTimer = 0;
					}
					if (finishTimer != -1) {
						finishTimer = (short) (finishTimer + 1);
						// After 30 paints, a score of five goes to the round screen; otherwise
						// both teams serve by their paused flag and play resumes.
						if (finishTimer == 30) {
							finishTimer = -1;
							if ((playerOne.pointCount == 5) || (playerTwo.pointCount == 5)) {
								state = 19;
								sound.playTrack(3);
							} else {
								playerTwo.serve(playerTwo.paused);
								playerOne.serve(playerOne.paused);
								ball.reset();
								state = 6;
							}
						}
					}
					renderer.drawStadium(scrollX, scrollY, graphics);

					renderer.drawScoreDigits(scrollX, scrollY, graphics);

					renderer.drawMatchView(playerOne, playerTwo, ball, scrollX, scrollY, graphics);

					break;

				case 19:
					this.frame = (short) (frame + 1);
					renderer.drawRound(playerOne.pointCount, playerTwo.pointCount, playerTwo.roundsWon + playerOne.roundsWon, graphics);
					if (frame == 30) {
						this.frame = 0;
						// Two rounds win the match. Otherwise the points reset and serve(true)
						// alternates by the number of rounds played: after one round (odd)
						// playerTwo gets it, after two (even) playerOne.
						if ((playerTwo.roundsWon != 2) && (playerOne.roundsWon != 2)) {
							playerOne.pointCount = 0;
							playerTwo.pointCount = 0;
							if ((playerTwo.roundsWon + playerOne.roundsWon) % 2 == 0) {
								playerTwo.paused = false;
								playerOne.paused = true;
							} else {
								playerTwo.paused = true;
								playerOne.paused = false;
							}

							playerTwo.serve(playerTwo.paused);
							playerOne.serve(playerOne.paused);
							ball.reset();
							renderer.setTeams(playerOne.teamIndex, playerTwo.teamIndex);
							state = 6;
						} else {
							playerOne.pointCount = 0;
							playerTwo.pointCount = 0;
							state = 7;
						}
					}
					break;

				case 20:
					renderer.drawLose(frame, graphics);
					if (frame == 0) {
						sound.playTrack(4);
					}
					this.frame = (short) (frame + 1);
					// frame rises after drawing, so frames 0–49 are drawn before the renderer's
					// lose-animation values are reset and the menu opens with no match to resume.
					if (frame >= 50) {
						renderer.loseStep = 0;
						renderer.gameOverX = 217;
						frame = 0;
						state = 3;
						returnState = 2;
					}
					break;

				case 21:
					this.frame = (short) ((frame + 1) % 80);
					renderer.drawTeamSelect(cursor, false, graphics, frame);
					break;

				// The wait text gets a paint of its own, so it is visible before state 97 destroys
				// the app on the next paint.
				case 96:
					graphics.setColor(255, 255, 255);
					graphics.fillRect(0, 0, screenWidth, screenHeight);
					graphics.setColor(0, 0, 0);
					graphics.drawString("Please Wait.....", screenWidth / 2, 50, 17);
					state = 97;
					break;

				case 97:
					state = returnState;
					((Volley) this.midlet).destroyApp(true);
					break;

				default:
					break;
			}
			if (bufferSize != 128) {
				paramGraphics.setColor(0, 0, 0);
				paramGraphics.fillRect(0, 0, 128, 160);
				paramGraphics.setClip(0, 16, 128, 128);
				paramGraphics.drawImage(buffer, 0, 16, Graphics.TOP | Graphics.LEFT);
				paramGraphics.setClip(0, 0, 128, 160);
			}
		} catch (Exception e) {
			// An exception ends only this paint; state keeps whatever value it had reached when
			// the exception was thrown.
			System.out.println("Wing " + e);
		}
	}

	/**
	 * Maps keys to moves of playerOne's first player, only during play. Moves start only from
	 * player state 0 or 1, and never on the star key (42). The previous state is kept in mode so
	 * that keyReleased can restore it. Up, and down or '2', start states 13 and 17 even from state
	 * 1; right/'6', left/'4', '7', '9', '1' and '3' (states 15, 19, 18, 16, 20 and 14) need state
	 * 0.
	 */
	public void handleGameKey(int paramInt) {
		int i = getGameAction(paramInt);
		if (state == 6) {
			if ((playerOne.players[0].state == 0) || (playerOne.players[0].state == 1)) {
				if (paramInt != 42) {
					if (i == 1) {
						playerOne.players[0].mode = playerOne.players[0].state;
						playerOne.players[0].state = 13;
						// The animation restarts at jumpFrames[0] only when the current frame lies
						// outside jumpFrames[0]..jumpFrames[1], so a jump already in progress
						// keeps its frame.
						if ((playerOne.players[0].frame < playerOne.players[0].jumpFrames[0]) || (playerOne.players[0].frame > playerOne.players[0].jumpFrames[1])) {
							playerOne.players[0].frame = playerOne.players[0].jumpFrames[0];
						}
					} else if ((i == 6) || (paramInt == 50)) {
						playerOne.players[0].mode = playerOne.players[0].state;
						playerOne.players[0].state = 17;
						if ((playerOne.players[0].frame < playerOne.players[0].jumpFrames[0]) || (playerOne.players[0].frame > playerOne.players[0].jumpFrames[1])) {
							playerOne.players[0].frame = playerOne.players[0].jumpFrames[0];
						}
					} else if (((i == 5) || (paramInt == 54)) && (playerOne.players[0].state != 1)) {
						playerOne.players[0].mode = playerOne.players[0].state;
						playerOne.players[0].state = 15;
						if ((playerOne.players[0].frame < playerOne.players[0].jumpFrames[0]) || (playerOne.players[0].frame > playerOne.players[0].jumpFrames[1])) {
							playerOne.players[0].frame = playerOne.players[0].jumpFrames[0];
						}
					} else if (((i == 2) || (paramInt == 52)) && (playerOne.players[0].state != 1)) {
						playerOne.players[0].mode = playerOne.players[0].state;
						playerOne.players[0].state = 19;
						if ((playerOne.players[0].frame < playerOne.players[0].jumpFrames[0]) || (playerOne.players[0].frame > playerOne.players[0].jumpFrames[1])) {
							playerOne.players[0].frame = playerOne.players[0].jumpFrames[0];
						}
					} else if ((paramInt == 55) && (playerOne.players[0].state != 1)) {
						playerOne.players[0].mode = playerOne.players[0].state;
						playerOne.players[0].state = 18;
						if ((playerOne.players[0].frame < playerOne.players[0].jumpFrames[0]) || (playerOne.players[0].frame > playerOne.players[0].jumpFrames[1])) {
							playerOne.players[0].frame = playerOne.players[0].jumpFrames[0];
						}
					} else if ((paramInt == 57) && (playerOne.players[0].state != 1)) {
						playerOne.players[0].mode = playerOne.players[0].state;
						playerOne.players[0].state = 16;
						if ((playerOne.players[0].frame < playerOne.players[0].jumpFrames[0]) || (playerOne.players[0].frame > playerOne.players[0].jumpFrames[1])) {
							playerOne.players[0].frame = playerOne.players[0].jumpFrames[0];
						}
					} else if ((paramInt == 49) && (playerOne.players[0].state != 1)) {
						playerOne.players[0].mode = playerOne.players[0].state;
						playerOne.players[0].state = 20;
						if ((playerOne.players[0].frame < playerOne.players[0].jumpFrames[0]) || (playerOne.players[0].frame > playerOne.players[0].jumpFrames[1])) {
							playerOne.players[0].frame = playerOne.players[0].jumpFrames[0];
						}
					} else if ((paramInt == 51) && (playerOne.players[0].state != 1)) {
						playerOne.players[0].mode = playerOne.players[0].state;
						playerOne.players[0].state = 14;
						if ((playerOne.players[0].frame < playerOne.players[0].jumpFrames[0]) || (playerOne.players[0].frame > playerOne.players[0].jumpFrames[1])) {
							playerOne.players[0].frame = playerOne.players[0].jumpFrames[0];
						}
					}
				}
			}
			// The action taken depends on ball.state and on who served, and it is taken only while
			// jumpOffset is 0.
			if ((i == 8) || (paramInt == 53)) {
				if ((playerOne.players[0].state != 99) && (playerOne.players[0].jumpOffset == 0)) {
					// The branches are checked in this order: launch the ball from state 1; state
					// 3 while the serve is in the air; state 4 or 5 on the receiving side,
					// depending on whether the ball is above the player or still rising; then
					// state 6.
					if (playerOne.players[0].state == 1) {
						ball.velZ = 8;
						ball.gravity = -1;
						ball.state = 1;
						playerOne.players[0].state = 2;
					} else if ((playerOne.players[0].state == 2) && (ball.state == 1) && (playerOne.served)) {
						playerOne.players[0].state = 3;
					} else if ((ball.state == 2) && (!playerOne.served)) {
						if ((ball.height > playerOne.players[0].height) || (ball.velZ >= 0)) {
							playerOne.players[0].state = 4;
						} else {
							playerOne.players[0].state = 5;
						}
					} else if ((ball.state == 4) && (playerOne.players[0].state == 0) && (playerOne.served)) {
						playerOne.players[0].state = 6;
					}
				}
			} else if ((paramInt == 42) && (playerOne.players[0].state != 99)) {
				// The star key chooses state 8 when the player is idle with ball state 4 on the
				// serving side, sets grabbed while in state 9, and otherwise chooses state 11 on
				// the receiving side when jumpOffset is 0.
				if ((playerOne.players[0].state == 0) && (ball.state == 4) && (playerOne.served)) {
					playerOne.players[0].state = 8;
				} else if (playerOne.players[0].state == 9) {
					playerOne.players[0].grabbed = true;
				} else if ((!playerOne.served) && (playerOne.players[0].jumpOffset == 0))
					playerOne.players[0].state = 11;
			}
		}
	}

	/**
	 * Handles keys per screen: -6 confirms or skips, and -7 backs out; during play -7 matches the
	 * "Menu" label drawn for the right soft key.
	 */
	public void keyPressed(int keyCode) {
		int currentEvent = getGameAction(keyCode);

		switch (state) {
		
		case 6:
			handleGameKey(keyCode);
			if (keyCode == -7) {
				// Remembering state 6 lets the menu's first item resume this match.
				returnState = 6;
				state = 3;
			}
			break;
		
		case 4:
			if (keyCode == -6) {
				frame = 0;
				// Mode 0 starts a fresh series: points, rounds, score and multiplier are reset,
				// and the player's own team is marked in completed before state 12 picks the
				// opponent.
				if (playMode == 0) {
					playerOne.teamIndex = cursor;
					score = 0;
					multiplier = 1;
					playerOne.pointCount = 0;
					playerOne.roundsWon = 0;
					playerTwo.pointCount = 0;
					playerTwo.roundsWon = 0;
					this.completed[cursor] = 1;
					state = 12;
				} else {
					state = 21;
					playerOne.teamIndex = cursor;
					multiplier = 1;
					score = 0;
					playerOne.pointCount = 0;
					playerOne.roundsWon = 0;
					playerTwo.pointCount = 0;
					playerTwo.roundsWon = 0;
					this.camera.clearCounts();
				}
				break;
			}
			if (keyCode == -7) {
				state = 5;
				break;
			}
			// The cursor moves on a 2×2 grid numbered 0 1 / 2 3. Up, down or '2' swap rows (0↔2,
			// 1↔3); left, right or '8' swap columns (0↔1, 2↔3); any other key does nothing.
			if ((currentEvent != Canvas.DOWN) && (currentEvent != Canvas.UP) && 
					(keyCode != Canvas.KEY_NUM2)) {
				if ((currentEvent != Canvas.LEFT) && (currentEvent != Canvas.RIGHT) && (keyCode != Canvas.KEY_NUM8))
					break;
				frame = 0;
				if (cursor == 0) {
					cursor = 1;
				} else if (cursor == 1) {
					cursor = 0;
				} else if (cursor == 2) {
					cursor = 3;
				} else if (cursor == 3) {
					cursor = 2;
				}

			} else {
				frame = 0;
				if (cursor == 0) {
					cursor = 2;
				} else if (cursor == 2) {
					cursor = 0;
				} else if (cursor == 1) {
					cursor = 3;
				} else if (cursor == 3) {
					cursor = 1;
				}
			}

			break;
		// Second team choice in mode 1: confirm sets playerTwo's team from the same cursor and
		// goes to the next-match screen.
		case 21:
			if (keyCode == -6) {
				frame = 0;
				timer = 0;
				state = 13;
				playerTwo.teamIndex = cursor;
				sound.playTrack(1);
				break;
			}
			if (keyCode == -7) {
				state = 4;
				break;
			}
			if ((currentEvent != Canvas.DOWN) && (currentEvent != Canvas.UP) && 
					(keyCode != Canvas.KEY_NUM2)) {
				if ((currentEvent != Canvas.LEFT) && (currentEvent != Canvas.RIGHT) && (keyCode != Canvas.KEY_NUM8))
					break;
				frame = 0;
				if (cursor == 0) {
					cursor = 1;
				} else if (cursor == 1) {
					cursor = 0;
				} else if (cursor == 2) {
					cursor = 3;
				} else if (cursor == 3) {
					cursor = 2;
				}
			} else {
				frame = 0;
				if (cursor == 0) {
					cursor = 2;
				} else if (cursor == 2) {
					cursor = 0;
				} else if (cursor == 1) {
					cursor = 3;
				} else if (cursor == 3) {
					cursor = 1;
				}
			}
			break;
		case 13:
			if (keyCode == -6) {
				// With 39, the next paint reaches 40 and the one after passes the >40 check.
				timer = 39;
			}
			break;
		case 3:
			if ((currentEvent == Canvas.UP) || (keyCode == Canvas.KEY_NUM2)) {
				// The six items wrap around, and item 0 (resume) is skipped while returnState is
				// 2. Example: up from item 1 gives (1 + 5) % 6 = 0, which is replaced by 5.
				selectedItem = ((selectedItem + 5) % 6);
				if ((selectedItem == 0) && (returnState == 2))
					selectedItem = 5;
			} else if ((currentEvent == Canvas.DOWN) || (keyCode == Canvas.KEY_NUM8)) {
				selectedItem = ((selectedItem + 1) % 6);
				if ((selectedItem == 0) && (returnState == 2))
					selectedItem = 1;
			}
			if (keyCode == -6) {
				if (selectedItem == 0) {
					// Resuming sets the teams in the renderer and reloads the stage images before
					// play continues.
					if (returnState != 2) {
						state = returnState;
						renderer.setTeams(playerOne.teamIndex, playerTwo.teamIndex);
						renderer.loadStageImages();
					}
				} else if (selectedItem == 1) {
					state = 5;
					camera.clear();
					returnState = 2;
				} else if (selectedItem == 2) {
					// Turning sound off also calls release on the sound player.
					sound.enabled = (!sound.enabled);
					if (!sound.enabled)
						sound.release();
				} else if (selectedItem == 3) {
					((Volley) this.midlet).showInstructions();
				} else if (selectedItem == 4) {
					((Volley) this.midlet).showScores();
				} else if (selectedItem == 5) {
					((Volley) this.midlet).showAbout();
				}
			} else if (keyCode == -7) {
				// Exit passes through the wait screen 96 before the app is destroyed.
				state = 96;
			}
			break;
		case 5:
			if ((currentEvent == Canvas.UP) || (keyCode == Canvas.KEY_NUM2)) {
				// Up and down both flip between the two modes.
				playMode = ((short) ((playMode + 1) % 2));
			} else if ((currentEvent == Canvas.DOWN) || (keyCode == Canvas.KEY_NUM8)) {
				playMode = ((short) ((playMode + 1) % 2));
			}
			if (keyCode == -6) {
				state = 4;
				multiplier = 1;
				score = 0;
			}
			if (keyCode == -7)
				state = 3;
			break;
		case 7:
			if (keyCode == -6){
				// The skip keys set the counter one short of the screen's limit, so the next paint
				// ends that screen: 19 for 20 here, 29 for 30 in state 19 and 49 for 50 in state
				// 20; state 14 uses the -99 marker instead.
				frame = 19;
			}
			break;
		case 11:
			if (keyCode == -7) {
				state = 3;
			}
			break;
		case 14:
			if (keyCode == -6){
				frame = -99;
			}
			break;
		case 19:
			if (keyCode == -6) {
				frame = 29;
			}
			break;
		case 20:
			if (keyCode == -6) {
				frame = 49;
			}
			break;
		default:
			break;
		}

	}

	public void keyReleased(int paramInt) {
		// letting go of a move key returns the player to the state it had before the move
		if (state == 6) {
			// These are the eight move states, 13–20, that handleGameKey sets.
			if ((playerOne.players[0].state == 13) || (playerOne.players[0].state == 17) || (playerOne.players[0].state == 19)
					|| (playerOne.players[0].state == 15) || (playerOne.players[0].state == 14) || (playerOne.players[0].state == 20) || (playerOne.players[0].state == 16)
					|| (playerOne.players[0].state == 18)) {
				playerOne.players[0].state = playerOne.players[0].mode;
			}
		}
	}
}
