/**
 * Simulates one ball with a ground position posX/posY and a separate height, advanced one tick per
 * update() call. Outside hold state 0, each tick runs updateBounce for the vertical velocity, then
 * moveAndCollide to move and handle the net and the ground, then advanceFrame for the sprite and
 * timer counters, then tickResetCountdown. Touching the ground outside canvas state 18 starts a
 * 20-tick resetTimer. When it runs out, all four players of canvas.playerOne and canvas.playerTwo
 * go to state 99 and the canvas goes to state 18. Several fields use -99 to mean inactive, and
 * predictLanding stores an estimated landing point in landX/landY.
 */
public class Ball {
	int bounceCount = 0;
	int bounceLimit = 3;
	
	int posX = 30;
	int posY = 10;
	int height = 0;
	
	int radius = 16;
	int diameter = 16;
		
	int velX = 0;
	int velY = 0;
	int velZ = 0;
	int accX = 0;
	int accY = 0;
	
	int gravity = -1;
	
	int landX = 0;
	int landY = 0;
	
	int frame = 0;
	int frameCount = 3;
	
	short spinFrame = 0;
	short spinTimer = 0;
	
	int actionFrame = -99;
	
	boolean hitFlag = false;
	
	/**
	 * bounceMode picks the case in updateBounce when hitType is 2 and indexes frameCounts in
	 * advanceFrame, so it must be 0 to 3 whenever actionFrame is not -99.
	 */
	int bounceMode = -99;
	short holdTimer = -99;
	short holdMax = 2;
	
	/**
	 * -99 means no countdown; moveAndCollide sets 20 on ground contact and tickResetCountdown
	 * returns it to -99 when it reaches zero.
	 */
	short resetTimer = -99;
	
	short state = 0;
	
	short lastSide = 0;
	short side = 0;
	short hitType = 0;
	
	short[] frameCounts = {2, 2, 2, 3};
	
	/**
	 * Row 3 holds three entries sharing x 44 with y stepping by 14; rows 0 to 2 hold two entries
	 * and mark their third slot with -1.
	 */
	short[][][] zoneRects = new short[4][3][4];
	
	RaceCanvas canvas;
	
	int mode0Tick = 0;
	int mode1Tick = 0;
	int mode2Tick = 0;

	public Ball(RaceCanvas canvas) {
		this.canvas = canvas;
		zoneRects[0][0] = new short[]{0,0,22,12};
		zoneRects[0][1] = new short[]{22,0,22,12};
		zoneRects[0][2] = new short[]{-1,-1,-1,-1};
		
		zoneRects[1][0] = new short[]{0,12,18,17};
		zoneRects[1][1] = new short[]{18,12,18,17};
		zoneRects[1][2] = new short[]{-1,-1,-1,-1};
		
		zoneRects[2][0] = new short[]{0,29,20,21};
		zoneRects[2][1] = new short[]{20,29,20,21};
		zoneRects[2][2] = new short[]{-1,-1,-1,-1};
		
		zoneRects[3][0] = new short[]{44,0,14,14};
		zoneRects[3][1] = new short[]{44,14,14,14};
		zoneRects[3][2] = new short[]{44,28,14,14};
	}

	
	/**
	 * Returns the ball to hold state 0 at its current spot: the landing point becomes the current
	 * position and the -99 markers are restored, while resetTimer, hitType and the per-mode tick
	 * counters keep their values.
	 */
	public void reset() {
		landX = posX;
		landY = posY;
		velX = 0;
		velY = 0;
		velZ = 0;
		bounceMode = -99;
		actionFrame = -99;
		frame = 0;
		holdTimer = -99;
		state = 0;
	}
	
	/**
	 * Every gravity branch skips work while velZ and height are both 0, and ends the flight (velZ
	 * 0, state 0) once height is 0 with velZ in 0 to 2; the mode tick counters are cleared only at
	 * that point.
	 */
	public void updateBounce() {
		if (hitType==2) {
			switch (bounceMode) {
				// delayed upward force; the canvas ball is shaken meanwhile
				case 0:
					// Ticks 0..11 alternate the canvas ball's velZ between -4 and 4. Tick 12 applies the
					// impulse, and gravity acts from tick 13.
					if (mode0Tick==12) {
						velZ = -3;
					}
					
					if (mode0Tick>12) {
						if (velZ!=0||height!=0) {
							velZ += gravity;
							if (velZ<=2&&velZ>=0&&height==0) {
								
								velZ = 0;
								mode0Tick = 0
								;
								state = 0;
							}
						}
					}
					
					
					else if (mode0Tick%2==0) {
						canvas.ball.velZ = -4
						;
						
						System.out.println("plus");
						
					}
					
					else if (mode0Tick%2==1) {
						canvas.ball.velZ = 4;
						System.out.println("minus");
					}
					mode0Tick++;
					break;
				
				// growing downward pull after a short delay
				case 1:
					// The pull grows by one per tick after tick 8: ticks 9, 10 and 11 subtract 1,
					// 2 and 3, lowering velZ by 6 in total.
					mode1Tick++;
					if (mode1Tick>8) {
						if (velZ!=0||height!=0) {
						System.out.println("Zacc"+gravity);
						velZ -= mode1Tick-8;
							if (velZ<=2&&velZ>=0&&height==0) {
									velZ = 0;
									mode1Tick = 0;
									
									state = 0;
								}
							}
					}
					break;
				
				
				// strong upward force after a delay
				case 2:
					mode2Tick++;
					// Tick 15 replaces velZ with -10 and stops horizontal motion; gravity starts
					// at tick 16, so velZ is -11 after that tick.
					if (mode2Tick==15) {
						velZ = -10;
						
						velX = 0;
					}
					
					if (mode2Tick>15) {
						if (velZ!=0||height!=0) {
							velZ += gravity;
							if (velZ<=2&&velZ>=0&&height==0) {
								velZ = 0;
								
								mode2Tick = 0;
								
								state = 0;
								
							}
						}
						
					}
					break;
				
				
				// plain gravity
				case 3:
					if (velZ!=0||height!=0) {
						velZ += gravity;
						if (velZ<=2&&velZ>=0&&height==0) {
							velZ = 0;
							state = 0;
						}
					}
					break;
			}
			
		}
		
		else {
			if (velZ!=0||height!=0) {
				velZ += gravity;
				if (velZ<=2&&velZ>=0&&height==0) {
					velZ = 0;
					
					state = 0;
				}
			}
		}
	}
	
	/**
	 * Moves by one tick of velocity, tests the net using the height interpolated at the net's x,
	 * then handles ground contact; startX and startHeight must be captured before the move for the
	 * interpolation.
	 */
	public void moveAndCollide() {
		// move
		short startX = (short)(posX);
		short startHeight = (short)(height);
				
		posX += velX;
		posY += velY;
		height += velZ;
		
		
		int squareRootVal = 0;
		int toGoalPost = 0;
		
		
		// check collisions; bounce & move if collision determined
		// check for post horizontal collisions
		if (startX - posX != 0) {
			// Horizontal centre of netRect. For x=100 and width 10 this is (100+9+100)/2 = 104.
			short netX = (short) ((SpriteRects.netRect[0] + (SpriteRects.netRect[2] -1) + SpriteRects.netRect[0])/2);
			// Linear interpolation of height along the path: going from startX 90, startHeight 20
			// to posX 110, height 10, with netX 104, gives 10 + (10 * -6) / -20 = 13. The startX -
			// posX != 0 check above prevents division by zero.
			short heightAtNet = (short) (height + ((startHeight - height) * (netX - posX))/(startX - posX));
			
			if (startX <= posX) {
				// Moving right, the net is hit when the path crosses netX and the interpolated
				// height is below netRect[1] + netRect[3]; the ball is reflected and placed left
				// of netRect[0]. Moving left, the same test places it right of netRect[0] +
				// netRect[2].
				if ((netX <= posX && startX <= netX && heightAtNet <SpriteRects.netRect[1] + SpriteRects.netRect[3])) {
					if (frame == 5) {
						frame = 6;
					}
					else if (frame == 6) {
						frame = 5;
					}
					posX -= velX;
					velX = -velX;
					posX = SpriteRects.netRect[0] - this.radius-1;
					
						spinTimer = 11;
						spinFrame = 2;
						
				}
			}
			else {
				if ( (netX >= posX && startX >= netX) && heightAtNet < SpriteRects.netRect[1] + SpriteRects.netRect[3]) {
					if (frame == 5) {
						frame = 6;
					}
					else if (frame == 6) {
						frame = 5;
					}
					posX -= velX;
					
					velX = -velX;
					
					posX = SpriteRects.netRect[0] + SpriteRects.netRect[2] + 1;
					
					spinTimer = 12;
					spinFrame = 1;
					
				}
			}
		}
		
		// While a countdown runs, each ground touch flips and halves velZ and cuts horizontal
		// speed to a third, e.g. velZ -6 becomes 3 and velX 7 becomes 2.
		if (resetTimer!=-99&&height<=0) {
			height = 0;
			velZ = -velZ/2;
			velX /= 3;
			velY /= 3;
			frame = 0;
			
		}
		
		
		// check for ground collision;
		// the ground behaves differently in canvas state 18
		if (canvas.state==18&&height<=0) {
			height = 0;
			velZ = -velZ/2;
			velX /= 3;
			velY /= 3;
			frame = 0;
			
		}
		
		else if (canvas.state!=18&&resetTimer==-99&&height<=0) {
			// Ground contact with no countdown running: frames 5, 6 and -99 stop the ball and set
			// holdTimer and hitType to -1; every case then sets height to 0, records the side via
			// updateSide and starts the 20-tick countdown, so later touches take the branch above.
			if (frame==5||frame==6||frame==-99) {
				height = -4;
				
				velX = 0;
				velY = 0;
				velZ = 0;
				holdTimer = -1;
				
				frame = 0;
				actionFrame = -99;
				hitType = -1;
			}
			
				height = 0;
				// check to see what side the last goal was
				this.updateSide();
				resetTimer = 20;
				frame = 0;
				
				velZ = -velZ/2;
				velX /= 3;
				velY /= 3;
			
			
			

		}
		
	}
	
	/**
	 * Only positive values count down, so the -99 marker is left alone; on reaching zero the four
	 * players get state 99 and the canvas state 18.
	 */
	public void tickResetCountdown() {
		if (resetTimer > 0) {
			if (--resetTimer == 0) {
				canvas.playerTwo.players[0].state = 99;
				canvas.playerTwo.players[1].state = 99;
				canvas.playerOne.players[0].state = 99;
				canvas.playerOne.players[1].state = 99;
				canvas.state = 18; 
				
				resetTimer = -99;
				
			}
		}
	}
	
	/**
	 * 103 and 104 collapse to 3 and 4. Only in ball state 2 with positive hitType do frames 3 and
	 * 4 become 5/6 (hitType 1) or -99 with actionFrame 0; otherwise they drop to 0.
	 */
	public void advanceFrame() {
		// advance frame
		if (frame == 103) {
			frame = 3;
		}
		else if (frame == 104) {
			frame = 4;
		}
		else if (frame != 3 && frame != 4 || hitType <= 0 || state != 2) {
			if (frame != 3 && frame != 4) {
				if (frame < 0 || frame > 2 || velX == 0 && velY == 0 && velZ == 0) {
					if (actionFrame != -99) {
						actionFrame = (actionFrame + 1) % frameCounts[bounceMode];
					}
				}
				else {
					// Flight frames cycle 0, 1, 2, 0 while the ball moves; frames outside 0 to 2,
					// or a stopped ball, advance actionFrame instead, wrapping at
					// frameCounts[bounceMode].
					frame = (frame + 1) % frameCount;
				}
			}
			else {
				frame = 0;
			}
		}
		else {
			if (frame == 3) {
				if (hitType == 1) {
					frame = 5;
				}
				else {
					frame = -99;
					actionFrame = 0;
				}
			}
			if (frame == 4) {
				if (hitType == 1) {
					frame = 6;
				}
				else {
					frame = -99;
					actionFrame = 0;
				}				
			}
		}
		
		
		// update hold timer
		if (holdTimer != -99) {
			// holdTimer saturates at holdMax - 1: from -1 with holdMax 2 it goes 0, then 1, then 2
			// is pulled back to 1.
			holdTimer++;
			if (holdTimer == holdMax) {
				holdTimer = (short)(holdMax-1);
			}
		}
		
		// update spin timer
		if (spinTimer != 0) {
			// spinFrame cycles 0 to 2 each tick while spinTimer runs and is set to 0 on the tick
			// the timer ends.
			spinTimer--;
			spinFrame = (short) ((spinFrame + 1) % 3);
			if (spinTimer == 0) {
				spinFrame = 0;
			}
		}
	}
	
	/**
	 * Estimates the landing point with integer kinematics: dtt is the time to return to the
	 * current height under gravity, and dx and dy add velocity times time plus half acceleration
	 * times time squared.
	 */
	public void predictLanding() {
		int dtt = 0;
		int dx = 0;
		int dy = 0;
		// predict landing position; angle ignored
		if (gravity != 0) {
			// With velZ 4 and gravity -1, dtt = 8 and dx = 8 * velX + 32 * accX.
			dtt = Math.abs(velZ/gravity)*2;
			
			
			dx = velX * dtt + ((accX*dtt*dtt)/2);
			dy = velY * dtt + ((accY*dtt*dtt)/2);

			
			int dtr = 0;
			int vf = 0;
			// extend to where the ball falls to half the player's height
			
			if (velZ*velZ + 2*gravity*(height-canvas.playerTwo.players[0].height/2) > 0) {
				// Extends the flight to the point where height equals half of playerTwo's first
				// player's height, using v² = u² + 2·g·Δh. dtr is the extra ticks, the speed gain
				// divided by gravity, and is used only when the value under the root is positive.
				vf = -Geometry.squareRoot(velZ*velZ + 2*gravity*(height-canvas.playerTwo.players[0].height/2));
				dtr = Math.abs((Math.abs(vf)-Math.abs(velZ))/gravity);
				dx += dtr * velX;
				dy += dtr * velY;
			}
			

		}
		else {
			// Without gravity the path is straight: dtt = |height / velZ|, e.g. height 12 and velZ
			// -3 gives 4 ticks; a zero velZ leaves dx and dy at 0, so the landing point is the
			// current position.
			if (velZ != 0) {
				dtt = Math.abs(height/velZ);
				dx = velX * dtt + ((accX*dtt*dtt)/2);
				dy = velY * dtt + ((accY*dtt*dtt)/2);
			}
		}
		landX = dx + posX;
		landY = dy + posY;
		
	}
	
	/**
	 * Hold state 0 zeroes velocities and runs only the countdown and frame advance, countdown
	 * first; every other state, including unknown values, runs the full physics step.
	 */
	public void update() {
		switch (state) {
			// hold
			case 0:
				velX = 0;
				velY = 0;
				velZ = 0;
				
				tickResetCountdown();
				advanceFrame();
				break;
			
			case 1:
				updateBounce();
				moveAndCollide();
				advanceFrame();
				
				tickResetCountdown();
				break;
			
			case 2:
				updateBounce();
				moveAndCollide();
				advanceFrame();
				
				
				tickResetCountdown();
				break;
				
			case 3:
				updateBounce();
				moveAndCollide();
				advanceFrame();
				
				tickResetCountdown();
				break;
				
			case 4:
				updateBounce();
				moveAndCollide();
				advanceFrame();
				
				tickResetCountdown();
				break;
				
			default:
				updateBounce();
				moveAndCollide();
				advanceFrame();
				
				tickResetCountdown();
				break;
				
		}
		
		
	}
	
	// lastSideScored: 0 or 1 by the area the ball is in, -1 if none;
	// sets side from it, or flips lastSide when no area was hit
	public void updateSide() {
		int lastSideScored = -1;
		// Each test is half-open: x in [rect[0], rect[0] + rect[2]) and y likewise. Blue and
		// yellow rectangles give 0, red and green give 1, and the first match wins.
		if (this.posX >= SpriteRects.blueButtonRect[0] && this.posY >= SpriteRects.blueButtonRect[1] && this.posX < SpriteRects.blueButtonRect[0] + SpriteRects.blueButtonRect[2] && this.posY < SpriteRects.blueButtonRect[1] + SpriteRects.blueButtonRect[3]) {
			lastSideScored = 0;
		}
		else if (this.posX >= SpriteRects.blueButtonPressedRect[0] && this.posY >= SpriteRects.blueButtonPressedRect[1] && this.posX < SpriteRects.blueButtonPressedRect[0] + SpriteRects.blueButtonPressedRect[2] && this.posY < SpriteRects.blueButtonPressedRect[1] + SpriteRects.blueButtonPressedRect[3]) {
			lastSideScored = 0;
		}
		else if (this.posX >= SpriteRects.yellowButtonRect[0] && this.posY >= SpriteRects.yellowButtonRect[1] && this.posX < SpriteRects.yellowButtonRect[0] + SpriteRects.yellowButtonRect[2] && this.posY < SpriteRects.yellowButtonRect[1] + SpriteRects.yellowButtonRect[3]) {
			lastSideScored = 0;
		}
		else if (this.posX >= SpriteRects.yellowButtonPressedRect[0] && this.posY >= SpriteRects.yellowButtonPressedRect[1] && this.posX < SpriteRects.yellowButtonPressedRect[0] + SpriteRects.yellowButtonPressedRect[2] && this.posY < SpriteRects.yellowButtonPressedRect[1] + SpriteRects.yellowButtonPressedRect[3]) {
			lastSideScored = 0;
		}
		else if (this.posX >= SpriteRects.redButtonRect[0] && this.posY >= SpriteRects.redButtonRect[1] && this.posX < SpriteRects.redButtonRect[0] + SpriteRects.redButtonRect[2] && this.posY < SpriteRects.redButtonRect[1] + SpriteRects.redButtonRect[3]) {
			lastSideScored = 1;
		}
		else if (this.posX >= SpriteRects.redButtonPressedRect[0] && this.posY >= SpriteRects.redButtonPressedRect[1] && this.posX < SpriteRects.redButtonPressedRect[0] + SpriteRects.redButtonPressedRect[2] && this.posY < SpriteRects.redButtonPressedRect[1] + SpriteRects.redButtonPressedRect[3]) {
			lastSideScored = 1;
		}
		else if (this.posX >= SpriteRects.greenButtonRect[0] && this.posY >= SpriteRects.greenButtonRect[1] && this.posX < SpriteRects.greenButtonRect[0] + SpriteRects.greenButtonRect[2] && this.posY < SpriteRects.greenButtonRect[1] + SpriteRects.greenButtonRect[3]) {
			lastSideScored = 1;
		}
		else if (this.posX >= SpriteRects.greenButtonPressedRect[0] && this.posY >= SpriteRects.greenButtonPressedRect[1] && this.posX < SpriteRects.greenButtonPressedRect[0] + SpriteRects.greenButtonPressedRect[2] && this.posY < SpriteRects.greenButtonPressedRect[1] + SpriteRects.greenButtonPressedRect[3]) {
			lastSideScored = 1;
		}
		
		System.out.println("L2RScore = "+lastSideScored);
		
		// No matching rectangle: side becomes the opposite of lastSide, which this method only
		// reads.
		if (lastSideScored == -1) {
			if (lastSide == 0) {
				side = 1;
			} else {
				side = 0;
			}
		} else {
			// Otherwise side equals lastSideScored when playerOne.leftSide is true, and the
			// opposite when it is false.
			if (canvas.playerOne.leftSide) {
				if (lastSideScored == 1){
					side = 1;
				} else {
					side = 0;
				}
			} else {
				if (lastSideScored == 1){
					side = 0;
				} else {
					side = 1;
				}
			}
		}
	}
}
