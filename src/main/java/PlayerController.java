// Character AI and state machine: handles movement, animation frames, serve/return logic, and hit-response state transitions.

public class PlayerController {
    /**
     * Ground position of the player. collidesWithTarget centres the sprite box on posX, and the
     * box ends one pixel above posY minus jumpOffset.
     */
    int posX = 10;
    int posY = 10;
    /**
     * Height above the ground. The jump states add jumpVelocity to it each tick and clamp it back
     * to 0 on landing.
     */
    int jumpOffset = 0;
    /**
     * Point that resetRound returns the player to. Both values start at 0, and nothing in this
     * class writes them.
     */
    int spawnX = 0;
    int spawnY = 0;
    /**
     * width sets the net and centre-rect margin, width / 2 - 3, which is 12 for 31. It is also
     * used by the right-edge clamp in setTargetFromZone. height is compared with the ball height
     * in states 0 and 2.
     */
    int width = 31;
    int height = 32;
    /**
     * Per-tick movement for moveTowardTarget, state 21 and the directional states 13 to 20.
     * startBounce sets stepX to -3 or 3, and both state 0 and the wait phase of state 22 put it
     * back to 5.
     */
    short stepX = 5;
    short stepY = 5;
    /**
     * Vertical speed for jumps. Each airborne tick changes it by 1, so a start of 8 gives an arc
     * that returns exactly to 0.
     */
    short jumpVelocity = 5;
    final short noIndex = -1;
    /**
     * Depth band, either 0 or 8192. collidesWithTarget picks its depth tolerance from it, and it
     * never reports a hit for any other value.
     */
    int layer = 0;
    int zone = 0;
    /**
     * Destination for moveTowardTarget. setTargetFromZone fills it from the zone rects, and the
     * partner's hit code writes the ball's landing point into it.
     */
    int targetX = 0;
    int targetY = 0;
    boolean paused = false;
    /**
     * Marks the player who should play the ball. Every successful hand-off clears it here and sets
     * it on the partner.
     */
    boolean active = false;
    /**
     * Set on the first contact with input held during a state 9 jump, so that a later contact
     * after input is released can hit again. Cleared on landing.
     */
    boolean grabbed = false;
    /**
     * Each pair holds the first and last frame index of an animation in
     * renderer.frameRects[teamIndex]. Pairs with equal entries are single frames.
     */
    final short[] idleFrames = { 0, 1 };
    final short[] walkFrames = { 9, 10 };
    final short[] attackFrames = { 11, 11 };
    final short[] hangFrames = { 16, 16 };
    final short[] winFrames = { 17, 17 };
    final short[] kickFrames = { 2, 3 };
    final short[] pushFrames = { 12, 12 };
    final short[] hurtFrames = { 14, 15 };
    final short[] bounceFrames = { 12, 12 };
    final short[] crouchFrames = { 12, 12 };
    final short[] sleepFrames = { 13, 13 };
    final short[] jumpFrames = { 6, 8 };
    final short[] spinFrames = { 4, 5 };
    /**
     * Current frame index. Collision, placeProjectile and throwBall read
     * frameRects[teamIndex][frame], so it must stay a valid index there.
     */
    short frame = 0;
    /**
     * Input flag, compared against 1 for held and 0 for released.
     */
    short pressed = 0;
    /**
     * Current case of update. 99 is the start and reset case, where only a leftover jump settles.
     */
    short state = 99;
    /**
     * Only mode 1 changes states 13 to 20. It clamps them to centerRect and carries the ball with
     * placeProjectile.
     */
    short mode = 99;
    /**
     * Must be set before update reaches setTargetFromZone or a hand-off, because a null partner
     * there throws NullPointerException.
     */
    PlayerController partner = null;
    RaceCanvas game;
    /**
     * Team data read here: leftSide, served, partner, teamIndex and reset.
     */
    Team options = null;
    /**
     * Counts held-input ticks in state 1. Releasing input pauses the count without clearing it.
     */
    short timer = 0;
    /**
     * Cycles from 0 to 7 in advanceFrame and picks between jump frames 7 and 8.
     */
    short animTick = 0;
    /**
     * Counts failed punch ticks in state 5. Ten of them end the attempt.
     */
    short stateTimer = 0;
    /**
     * Countdown for the pause at the end of the state 22 bounce.
     */
    short waitTimer = 0;

    /**
     * Keeps the canvas and the team. partner stays null and the spawn point stays at 0,0 until
     * they are assigned.
     */
    public PlayerController(RaceCanvas canvas, Team options) {
        this.game = canvas;
        this.options = options;
    }

    /**
     * Puts the player back in state 99, on the ground at the spawn point, showing the first idle
     * frame. active, jumpVelocity, stepX and the timers keep their values.
     */
    public void resetRound() {
        this.state = 99;
        this.posX = this.spawnX;
        this.posY = this.spawnY;
        this.jumpOffset = 0;
        this.frame = this.idleFrames[0];
    }

    /**
     * Runs one tick. The case for the current state moves the player and may hit the ball or hand
     * play to the partner. Then the layer is recomputed from the ball's position, and in canvas
     * state 6 the player is pushed off the net. A state written inside the switch is only acted on
     * in the next call.
     */
    public void update() {
        switch (this.state) {
            case 0:
                // Restores the normal speed after startBounce set it to 3.
                this.stepX = 5;
                // Idle animation. Frame 0 goes to 1, and any frame from 1 up wraps to 0 after the
                // increment, so every start settles into the two idle frames.
                this.frame++;
                if (this.frame > this.idleFrames[1]) {
                    this.frame = this.idleFrames[0];
                }
                // Nothing happens without held input or while the canvas is in state 18.
                if (RaceCanvas.state != 18 && this.pressed == 1) {
                    if (this.active) {
                        // The ball state picks the approach. State 2 with the team not yet served
                        // means meet the ball, 3 means walk in and kick, and 4 means walk in and
                        // then jump or throw. Any other ball state does nothing.
                        short ballState = SpriteRects.ball.state;
                        if (ballState == 2 && !this.options.served) {
                            moveTowardTarget();
                            if (this.targetX != this.posX || this.targetY != this.posY) {
                                // While still walking, the player only breaks off into state 5
                                // when the ball is falling and no higher than the player's
                                // 32-pixel height.
                                if (this.game.ball.height > this.height || this.game.ball.velZ >= 0) {
                                    break;
                                }
                                this.state = 5;
                                break;
                            } else {
                                // Standing on the target with the ball in state 2 switches to the
                                // punch attempt of state 4.
                                this.state = 4;
                                break;
                            }
                        } else if (ballState == 3) {
                            moveTowardTarget();
                            if (this.targetX != this.posX || this.targetY != this.posY) {
                                break;
                            } else {
                                // Once standing under a ball in state 3, the player enters state
                                // 7, which keeps trying to kick it.
                                this.state = 7;
                                break;
                            }
                        } else if (ballState != 4) {
                            break;
                        } else {
                            moveTowardTarget();
                            if (this.targetX != this.posX || this.targetY != this.posY) {
                                break;
                            } else {
                                // checkJumpAlign returns 1 to jump (state 8) and 0 to throw from
                                // the ground (state 6). It returns -1 to wait another tick here.
                                int result = checkJumpAlign(2);
                                if (result == 1) {
                                    this.state = 8;
                                    break;
                                } else if (result != 0) {
                                    break;
                                } else {
                                    this.state = 6;
                                    break;
                                }
                            }
                        }
                    } else {
                        // The inactive player repositions, and setTargetFromZone picks a point in
                        // the zone opposite the partner's.
                        setTargetFromZone();
                        // The walk of state 21 only starts when both axes differ. If the player
                        // already matches the target on one axis, it stays in state 0.
                        if (this.posX != this.targetX && this.posY != this.targetY) {
                            this.state = 21;
                            this.frame = this.jumpFrames[0];
                        }
                    }
                }
                break;
            case 1:
                // Serve wind-up: the player holds the first jump frame while input is held.
                this.frame = this.jumpFrames[0];
                if (this.pressed == 1) {
                    this.timer++;
                    // After 10 held ticks the ball is tossed with upward speed 8 under gravity -1
                    // and put in ball state 1. The player then waits for it in state 2.
                    if (this.timer == 10) {
                        this.timer = 0;
                        this.game.ball.velZ = 8;
                        this.game.ball.gravity = -1;
                        this.game.ball.state = 1;
                        this.state = 2;
                    }
                }
                break;
            case 2:
                // Frames run 9, then 10, and hold on 10. Any frame below 9 first jumps to 9.
                if (this.frame < this.walkFrames[0]) {
                    this.frame = this.walkFrames[0];
                } else {
                    this.frame++;
                }
                if (this.frame > this.walkFrames[1]) {
                    this.frame = this.walkFrames[1];
                }
                // Switches to the strike once the ball's next-tick height drops below the top of
                // the player and the ball is falling. For example, velZ -3, gravity -1, ball
                // height 35 and player height 32 at jumpOffset 0 give -3 - 1 + 35 - 32 = -1.
                if (this.pressed == 1
                        && this.game.ball.velZ + this.game.ball.gravity + this.game.ball.height
                                - (this.jumpOffset + this.height) < 0
                        && this.game.ball.velZ < 0) {
                    this.state = 3;
                }
                break;
            case 3:
                // Strike, lasting one tick. startAttack sets the ball's speeds, predictLanding
                // runs after them, and ball state 2 starts the rally.
                this.frame = this.attackFrames[0];
                startAttack();
                this.game.ball.predictLanding();
                this.game.ball.state = 2;
                this.state = 0;
                break;
            case 4:
                // Same two-frame idle cycle as state 0, repeated each tick until tryPunch
                // connects.
                this.frame++;
                if (this.frame > this.idleFrames[1]) {
                    this.frame = this.idleFrames[0];
                }
                // A successful punch hands play to the partner. The served flags swap, the ball
                // enters ball state 3, the partner aims at the ball's landing point, and only the
                // partner stays active.
                if (tryPunch()) {
                    this.frame = this.hangFrames[0];
                    this.options.served = true;
                    this.options.partner.served = false;
                    this.game.ball.predictLanding();
                    this.game.ball.state = 3;
                    this.partner.targetX = this.game.ball.landX;
                    this.partner.targetY = this.game.ball.landY;
                    this.active = false;
                    this.partner.active = true;
                    this.partner.state = 0;
                    this.state = 0;
                    // A ball with hitType 2 is consumed here: it is set to -1, actionFrame is set
                    // to -99 and the player bounces back.
                    if (this.game.ball.hitType == 2) {
                        this.game.ball.hitType = -1;
                        this.game.ball.actionFrame = -99;
                        // startBounce runs after state was set to 0, so the player ends this tick
                        // in state 22.
                        startBounce();
                        break;
                    }
                }
                break;
            case 5:
                // Closes in on the ball's landing point at 2 pixels per axis and stops within 2
                // pixels. For example, posX 10 and landX 15 give 12, then 14, and then no further
                // moves.
                if (Math.abs(this.posX - this.game.ball.landX) > 2) {
                    if (this.posX < this.game.ball.landX) {
                        this.posX += 2;
                    } else if (this.posX > this.game.ball.landX) {
                        this.posX -= 2;
                    }
                }
                if (Math.abs(this.posY - this.game.ball.landY) > 2) {
                    if (this.posY < this.game.ball.landY) {
                        this.posY += 2;
                    } else if (this.posY > this.game.ball.landY) {
                        this.posY -= 2;
                    }
                }
                // Unlike state 4, a hit here leaves the frame on winFrames[0] instead of switching
                // to hangFrames[0].
                this.frame = this.winFrames[0];
                if (tryPunch()) {
                    // Same hand-off and hitType handling as state 4. stateTimer is cleared so the
                    // next attempt starts from zero.
                    this.stateTimer = 0;
                    this.options.served = true;
                    this.options.partner.served = false;
                    this.game.ball.predictLanding();
                    this.game.ball.state = 3;
                    this.partner.targetX = this.game.ball.landX;
                    this.partner.targetY = this.game.ball.landY;
                    this.active = false;
                    this.partner.active = true;
                    this.partner.state = 0;
                    this.state = 0;
                    if (this.game.ball.hitType == 2) {
                        this.game.ball.hitType = -1;
                        this.game.ball.actionFrame = -99;
                        startBounce();
                    }
                } else {
                    // Only missed ticks count. After 10 misses the player returns to state 0 to
                    // walk again.
                    this.stateTimer++;
                    if (this.stateTimer == 10) {
                        this.stateTimer = 0;
                        this.state = 0;
                    }
                }
                break;
            case 6:
                this.frame++;
                if (this.frame > this.idleFrames[1]) {
                    this.frame = this.idleFrames[0];
                }
                // One attempt only. If tryThrow connects, this player goes inactive and the ball
                // enters state 2. Either way the player is back in state 0 after this tick.
                if (tryThrow()) {
                    this.frame = this.hangFrames[0];
                    this.active = false;
                    this.game.ball.predictLanding();
                    this.game.ball.state = 2;
                    this.state = 0;
                }
                this.state = 0;
                break;
            case 7:
                // Toggles between the two idle frames, but only when the frame is already one of
                // them.
                if (this.frame == this.idleFrames[1]) {
                    this.frame = this.idleFrames[0];
                } else if (this.frame == this.idleFrames[0]) {
                    this.frame = this.idleFrames[1];
                }
                // The first kick frame shows while the player is coming down from a jump.
                if (this.jumpVelocity < 0 && this.jumpOffset > 0) {
                    this.frame = this.kickFrames[0];
                }
                // tryAttack is tried every tick until it connects, and the player stays in state 7
                // until then.
                if (tryAttack()) {
                    // The frame ends on kickFrames[0]. The value 3 is in range, so it is
                    // incremented to 4, which is above 3 and wraps to 2.
                    this.frame = this.kickFrames[1];
                    if (this.frame < this.kickFrames[0] || this.frame > this.kickFrames[1]) {
                        this.frame = this.kickFrames[0];
                    } else {
                        this.frame++;
                    }
                    if (this.frame > this.kickFrames[1]) {
                        this.frame = this.kickFrames[0];
                    }
                    // A kick puts the ball in state 4 and sends the partner to the landing point.
                    // A partner in the state 22 bounce is left to finish it.
                    this.game.ball.predictLanding();
                    this.game.ball.state = 4;
                    this.partner.targetX = this.game.ball.landX;
                    this.partner.targetY = this.game.ball.landY;
                    this.active = false;
                    this.partner.active = true;
                    if (this.partner.state != 22) {
                        this.partner.state = 0;
                    }
                    this.state = 0;
                    break;
                }
                break;
            case 8:
                // Jump take-off. The layer is fixed by side, and the end-of-tick layer update
                // skips states 8, 9, 10 and 22, so the layer holds for the whole jump.
                if (this.options.leftSide) {
                    this.layer = 0;
                } else {
                    this.layer = 8192;
                }
                this.frame = this.pushFrames[0];
                // The offset adds jumpVelocity and then decrements it. Starting at 8 it runs 8,
                // 15, 21, 26, 30, 33, 35, 36, 36, 35 and back down, reaching exactly 0 after 17
                // ticks with a peak of 36.
                this.jumpVelocity = 8;
                this.state = 9;
                break;
            case 9:
                if (this.options.leftSide) {
                    this.layer = 0;
                } else {
                    this.layer = 8192;
                }
                this.jumpOffset += this.jumpVelocity;
                this.jumpVelocity--;
                // Contact only counts while airborne.
                if (this.jumpOffset != 0) {
                    if (this.frame != this.hurtFrames[0] && this.frame != this.hurtFrames[1]) {
                        this.frame = this.hurtFrames[0];
                    }
                    // With input held, the first contact calls throwBall and sets grabbed. A later
                    // contact after input is released calls throwBall again. Both paths leave this
                    // player inactive and the ball in state 2.
                    if (this.pressed == 1 && !this.grabbed && collidesWithTarget()) {
                        this.frame = this.hurtFrames[1];
                        throwBall();
                        this.grabbed = true;
                        this.active = false;
                        this.game.ball.predictLanding();
                        this.game.ball.state = 2;
                    } else if (this.pressed == 0 && this.grabbed && collidesWithTarget()) {
                        this.frame = this.hurtFrames[1];
                        throwBall();
                        this.active = false;
                        this.game.ball.predictLanding();
                        this.game.ball.state = 2;
                    }
                }
                // Landing clamps the offset, clears the grab and shows the bounce frame. State 10
                // then ends the move.
                if (this.jumpOffset <= 0) {
                    this.jumpOffset = 0;
                    this.grabbed = false;
                    this.frame = this.bounceFrames[0];
                    this.state = 10;
                    break;
                }
                break;
            case 10:
                if (this.options.leftSide) {
                    this.layer = 0;
                } else {
                    this.layer = 8192;
                }
                // Recovery tick. The layer is set by side, the idle frame is shown, the player
                // goes inactive and returns to state 0.
                this.frame = this.idleFrames[0];
                this.active = false;
                this.state = 0;
                break;
            case 11:
                // Same 8-unit jump as state 8, entered from the crouch frame.
                this.jumpVelocity = 8;
                this.frame = this.crouchFrames[0];
                this.state = 12;
                break;
            case 12:
                this.frame = this.sleepFrames[0];
                // Any airborne contact knocks the ball back, gives the serve flag to this team,
                // leaves both players inactive and puts the ball in state 2. Contact is tested
                // again on every airborne tick.
                this.jumpOffset += this.jumpVelocity;
                this.jumpVelocity--;
                if (this.jumpOffset != 0 && collidesWithTarget()) {
                    this.frame = this.hurtFrames[1];
                    startKnockback();
                    if (this.game.ball.hitType == 2) {
                        // This path sets hitType to 0, not -1 as states 4 and 5 do. Neither
                        // player is left active afterwards.
                        this.game.ball.hitType = 0;
                        this.game.ball.actionFrame = -99;
                        // startBounce sets state 22 and jumpVelocity 5 mid-air, so the rest of the
                        // fall runs in state 22. If the offset has already gone below 0, the
                        // landing check below returns the player to state 0 instead.
                        startBounce();
                    }
                    this.options.served = true;
                    this.options.partner.served = false;
                    this.active = false;
                    this.partner.active = false;
                    this.game.ball.predictLanding();
                    this.game.ball.state = 2;
                }
                // Landing clamps the offset to 0, shows the crouch frame and returns to state 0.
                if (this.jumpOffset <= 0) {
                    this.jumpOffset = 0;
                    this.frame = this.crouchFrames[0];
                    this.state = 0;
                    break;
                }
                break;
            case 13:
                // States 13 to 20 take one step each tick and never change state themselves. 13
                // decreases posY, 14 also adds to posX, and 15 only adds to posX. 16 adds to both,
                // 17 only adds to posY, and 18 subtracts from posX while adding to posY. 19 only
                // subtracts from posX, and 20 subtracts from both.
                advanceFrame();
                this.posY -= this.stepY;
                if (this.mode == 1) {
                    // Mode 1 keeps posY no smaller than the top of centerRect, then carries the
                    // ball along.
                    if (this.posY < SpriteRects.centerRect[1]) {
                        this.posY = SpriteRects.centerRect[1];
                    }
                    placeProjectile();
                    break;
                } else if (this.posY < 103) {
                    this.posY = 103;
                    break;
                } else {
                    break;
                }
            case 14:
                advanceFrame();
                this.posY -= this.stepY;
                this.posX += this.stepX;
                if (this.mode == 1) {
                    // With mode 1 the left-side player stays left of the centre rect. The same
                    // 12-pixel margin as the net clamp applies, and posX ends one pixel short of
                    // touching.
                    if (this.options.leftSide && this.posX + ((this.width / 2) - 3) >= SpriteRects.centerRect[0]) {
                        this.posX = (SpriteRects.centerRect[0] - ((this.width / 2) - 3)) - 1;
                    }
                    if (this.posY < SpriteRects.centerRect[1]) {
                        this.posY = SpriteRects.centerRect[1];
                    }
                    placeProjectile();
                    break;
                }
                break;
            case 15:
                advanceFrame();
                this.posX += this.stepX;
                if (this.mode == 1) {
                    // Same left-side clamp against centerRect as state 14.
                    if (this.options.leftSide && this.posX + ((this.width / 2) - 3) >= SpriteRects.centerRect[0]) {
                        this.posX = (SpriteRects.centerRect[0] - ((this.width / 2) - 3)) - 1;
                    }
                    placeProjectile();
                    break;
                }
                break;
            case 16:
                advanceFrame();
                this.posX += this.stepX;
                this.posY += this.stepY;
                if (this.mode == 1) {
                    if (this.options.leftSide && this.posX + (this.width / 2) - 3 >= SpriteRects.centerRect[0]) {
                        this.posX = (SpriteRects.centerRect[0] - ((this.width / 2) - 3)) - 1;
                    }
                    // Mode 1 keeps posY no larger than the bottom of centerRect, which is
                    // centerRect[1] + centerRect[3].
                    if (this.posY > SpriteRects.centerRect[1] + SpriteRects.centerRect[3]) {
                        this.posY = SpriteRects.centerRect[1] + SpriteRects.centerRect[3];
                    }
                    placeProjectile();
                    break;
                }
                break;
            case 17:
                advanceFrame();
                this.posY += this.stepY;
                if (this.mode == 1) {
                    if (this.posY > SpriteRects.centerRect[1] + SpriteRects.centerRect[3]) {
                        this.posY = SpriteRects.centerRect[1] + SpriteRects.centerRect[3];
                    }
                    placeProjectile();
                    break;
                }
                break;
            case 18:
                advanceFrame();
                this.posX -= this.stepX;
                this.posY += this.stepY;
                if (this.mode == 1) {
                    if (!this.options.leftSide
                            && this.posX <= SpriteRects.centerRect[0] + SpriteRects.centerRect[2] + ((this.width / 2) - 3)) {
                        // Mirror of the left-side clamp. A right-side player stays one pixel clear
                        // of centerRect's right edge plus the 12-pixel margin, so posX ends at
                        // centerRect[0] + centerRect[2] + 13.
                        this.posX = SpriteRects.centerRect[0] + SpriteRects.centerRect[2] + ((this.width / 2) - 3) + 1;
                    }
                    if (this.posY > SpriteRects.centerRect[1] + SpriteRects.centerRect[3]) {
                        this.posY = SpriteRects.centerRect[1] + SpriteRects.centerRect[3];
                    }
                    placeProjectile();
                    break;
                }
                break;
            case 19:
                advanceFrame();
                this.posX -= this.stepX;
                if (this.mode == 1) {
                    if (!this.options.leftSide
                            && this.posX <= SpriteRects.centerRect[0] + SpriteRects.centerRect[2] + ((this.width / 2) - 3)) {
                        this.posX = SpriteRects.centerRect[0] + SpriteRects.centerRect[2] + ((this.width / 2) - 3) + 1;
                    }
                    placeProjectile();
                    break;
                }
                break;
            case 20:
                advanceFrame();
                this.posX -= this.stepX;
                this.posY -= this.stepY;
                if (this.mode == 1) {
                    if (!this.options.leftSide
                            && this.posX <= SpriteRects.centerRect[0] + SpriteRects.centerRect[2] + ((this.width / 2) - 3)) {
                        this.posX = SpriteRects.centerRect[0] + SpriteRects.centerRect[2] + ((this.width / 2) - 3) + 1;
                    }
                    if (this.posY < SpriteRects.centerRect[1]) {
                        this.posY = SpriteRects.centerRect[1];
                    }
                    placeProjectile();
                    break;
                }
                break;
            case 21:
                // Walks toward a zone point. setTargetFromZone runs every tick, but it only picks
                // a new point when the current target is not already in the zone opposite the
                // partner.
                advanceFrame();
                setTargetFromZone();
                moveTowardTarget();
                // moveTowardTarget snaps onto the target, so exact equality is reached. The layer
                // is then fixed by side and the player returns to state 0.
                if (this.posX == this.targetX && this.posY == this.targetY) {
                    if (this.options.leftSide) {
                        this.layer = 0;
                    } else {
                        this.layer = 8192;
                    }
                    this.state = 0;
                    break;
                }
                break;
            case 22:
                // First phase of the bounce. Each tick moves posX by stepX while the offset
                // follows an arc. Unlike states 9 and 12, jumpVelocity is decremented before it is
                // added.
                if (this.frame == this.spinFrames[0]) {
                    // From startBounce on the ground (offset 1, velocity 5), the offset runs 5, 8,
                    // 10, 11, 11, 10, 8, 5, 1, then -4, which clamps to 0. Those 10 moving ticks
                    // shift posX by 30 pixels.
                    if (this.jumpOffset > 0) {
                        this.jumpVelocity--;
                        this.jumpOffset += this.jumpVelocity;
                        this.posX += this.stepX;
                    }
                    if (this.jumpOffset <= 0) {
                        this.jumpOffset = 0;
                        this.frame = this.spinFrames[1];
                        this.waitTimer = 0;
                        break;
                    }
                } else if (this.frame == this.spinFrames[1]) {
                    // Second phase. Its first tick only sets the wait and restores stepX to 5. The
                    // wait is 10 ticks, or randomBetween(10, 20) when options.reset is set. Later
                    // ticks count down and end in state 0.
                    if (this.waitTimer == 0) {
                        if (this.options.reset) {
                            this.waitTimer = (short) CameraController.randomBetween(10, 20);
                        } else {
                            this.waitTimer = 10;
                        }
                        this.stepX = 5;
                        break;
                    } else {
                        this.waitTimer--;
                        if (this.waitTimer == 0) {
                            this.state = 0;
                        }
                    }
                } else {
                    // Entry tick: the frame switches to spinFrames[0], and nothing moves yet.
                    this.frame = this.spinFrames[0];
                    break;
                }
                break;
            case 99:
                // Settles any jump still under way when the player was put into state 99, clamping
                // the offset at 0. Once the player is grounded, nothing happens here.
                if (this.jumpOffset > 0) {
                    this.jumpOffset += this.jumpVelocity;
                    this.jumpVelocity--;
                    if (this.jumpOffset < 0) {
                        this.jumpOffset = 0;
                        break;
                    }
                }
                break;
        }
        // The layer follows the ball: 0 while the ball is to the right of posX, 8192 when it is
        // level or to the left. The jump and bounce states keep the layer they set themselves.
        if (this.game.ball.posX > this.posX && this.state != 8 && this.state != 9
                && this.state != 10 && this.state != 22) {
            this.layer = 0;
        } else if (this.game.ball.posX <= this.posX && this.state != 8 && this.state != 9
                && this.state != 10 && this.state != 22) {
            this.layer = 8192;
        }
        // While the canvas is in state 6, the player's near edge is kept off the net. With
        // width 31 the margin is 31 / 2 - 3 = 12, so a left-side player stops at netRect[0] - 13.
        if (RaceCanvas.state == 6 && this.state != 1 && this.state != 2 && this.state != 3) {
            // The serve states 1, 2 and 3 are exempt from this clamp.
            if (this.options.leftSide) {
                if (this.posX + ((this.width / 2) - 3) > SpriteRects.netRect[0] - 1) {
                    this.posX = (SpriteRects.netRect[0] - 1) - ((this.width / 2) - 3);
                }
            } else if (this.posX - ((this.width / 2) - 3) < SpriteRects.netRect[0] + SpriteRects.netRect[2] + 1) {
                this.posX = SpriteRects.netRect[0] + SpriteRects.netRect[2] + 1 + ((this.width / 2) - 3);
            }
        }
    }

    /**
     * Only animates the jump frames 6 to 8. From 6 it shows 7 when animTick is a multiple of 4 and
     * 8 otherwise, and from 7 or 8 it returns to 6. Starting at frame 6 with tick 0, the frames
     * run 7, 6, 8, 6 and repeat. Other frames are left alone, but animTick still advances.
     */
    public void advanceFrame() {
        if (this.frame == 6) {
            if (this.animTick % 4 == 0) {
                this.frame = 7;
            } else {
                this.frame = 8;
            }
        } else if (this.frame == 7 || this.frame == 8) {
            this.frame = 6;
        }
        this.animTick = (short) ((this.animTick + 1) % 8);
    }

    /**
     * The ball is carried in front of the player: 5 pixels with teamIndex 0, otherwise half the
     * frame width. It is always kept at height 4.
     */
    public void placeProjectile() {
        // A left-side player holds the ball to the right of posX.
        if (this.options.leftSide) {
            if (this.options.teamIndex == 0) {
                this.game.ball.posX = this.posX + 5;
            } else {
                // frameRects[...][2] is the frame width, as in collidesWithTarget, so the ball
                // sits at the frame's edge.
                this.game.ball.posX = this.posX
                        + (this.game.renderer.frameRects
                                [this.options.teamIndex][this.frame][2]
                                / 2);
            }
            this.game.ball.posY = this.posY;
            this.game.ball.height = 4;
            return;
        }
        // A right-side player mirrors this and holds the ball to the left of posX.
        if (this.options.teamIndex == 0) {
            this.game.ball.posX = this.posX - 5;
        } else {
            this.game.ball.posX = this.posX
                    - (this.game.renderer.frameRects
                            [this.options.teamIndex][this.frame][2]
                            / 2);
        }
        this.game.ball.posY = this.posY;
        this.game.ball.height = 4;
    }

    /**
     * Moves the target into the zone opposite the partner's: partner zone 0 gives own zone 3, 1
     * gives 2, 2 gives 1, and 3 gives 0. A partner in no zone (4) leaves the target alone. A
     * target already in the wanted zone is kept, so calling this every tick does not keep moving
     * it.
     */
    public void setTargetFromZone() {
        int partnerZone = this.partner.currentZone();
        int currentIndex = zoneIndexAt(this.targetX, this.targetY);

        switch (partnerZone) {
            case 0:
                if (currentIndex != 3) {
                    this.targetX = randomXInZone(3, this.options.leftSide);
                    // On the left side, targetX + width is held at least one pixel inside the
                    // rect's right edge. For example, rect x 100, rect width 50 and targetX 140
                    // give 171 > 149, so targetX becomes 149 - 31 = 118.
                    if (this.options.leftSide && this.targetX + this.width > SpriteRects.yellowButtonPressedRect[0] + SpriteRects.yellowButtonPressedRect[2] - 1) {
                        this.targetX = (SpriteRects.yellowButtonPressedRect[0] + SpriteRects.yellowButtonPressedRect[2] - 1) - this.width;
                    }
                    this.targetY = randomYInZone(3, this.options.leftSide);
                }
                break;
            case 1:
                if (currentIndex != 2) {
                    this.targetX = randomXInZone(2, this.options.leftSide);
                    if (this.options.leftSide && this.targetX + this.width > SpriteRects.yellowButtonRect[0] + SpriteRects.yellowButtonRect[2] - 1) {
                        this.targetX = (SpriteRects.yellowButtonRect[0] + SpriteRects.yellowButtonRect[2] - 1) - this.width;
                    }
                    this.targetY = randomYInZone(2, this.options.leftSide);
                }
                break;
            case 2:
                if (currentIndex != 1) {
                    // Zones 1 and 0 get no width clamp.
                    this.targetX = randomXInZone(1, this.options.leftSide);
                    this.targetY = randomYInZone(1, this.options.leftSide);
                }
                break;
            case 3:
                if (currentIndex != 0) {
                    this.targetX = randomXInZone(0, this.options.leftSide);
                    this.targetY = randomYInZone(0, this.options.leftSide);
                }
                break;
        }
    }

    /**
     * Steps each axis by stepX and stepY and snaps onto the target instead of overshooting, so the
     * exact equality tests in states 0 and 21 succeed. For example, posX 10, targetX 22 and stepX
     * 5 give 15, 20, then 22. Both axes can move in the same call.
     */
    public void moveTowardTarget() {
        if (this.posX < this.targetX) {
            this.posX += this.stepX;
            if (this.posX >= this.targetX) {
                this.posX = this.targetX;
            }
        } else if (this.posX > this.targetX) {
            this.posX -= this.stepX;
            if (this.posX <= this.targetX) {
                this.posX = this.targetX;
            }
        }

        if (this.posY < this.targetY) {
            this.posY += this.stepY;
            if (this.posY > this.targetY) {
                this.posY = this.targetY;
            }
        } else if (this.posY > this.targetY) {
            this.posY -= this.stepY;
            if (this.posY < this.targetY) {
                this.posY = this.targetY;
            }
        }
    }

    /**
     * Maps a zone index to a rect by side and draws an x from the rect's left edge to left edge
     * plus width. The left side uses blue, blue pressed, yellow and yellow pressed; the right side
     * uses red, red pressed, green and green pressed. Indices outside 0 to 3 return 0.
     */
    public int randomXInZone(int zoneIndex, boolean leftSide) {
        int result = 0;

        switch (zoneIndex) {
            case 0:
                if (leftSide) {
                    result = Geometry.randomInRange(
                            SpriteRects.blueButtonRect[0],
                            SpriteRects.blueButtonRect[0] + SpriteRects.blueButtonRect[2]);
                } else {
                    result = Geometry.randomInRange(
                            SpriteRects.redButtonRect[0],
                            SpriteRects.redButtonRect[0] + SpriteRects.redButtonRect[2]);
                }
                break;
            case 1:
                if (leftSide) {
                    result = Geometry.randomInRange(
                            SpriteRects.blueButtonPressedRect[0],
                            SpriteRects.blueButtonPressedRect[0] + SpriteRects.blueButtonPressedRect[2]);
                } else {
                    result = Geometry.randomInRange(
                            SpriteRects.redButtonPressedRect[0],
                            SpriteRects.redButtonPressedRect[0] + SpriteRects.redButtonPressedRect[2]);
                }
                break;
            case 2:
                if (leftSide) {
                    result = Geometry.randomInRange(
                            SpriteRects.yellowButtonRect[0],
                            SpriteRects.yellowButtonRect[0] + SpriteRects.yellowButtonRect[2]);
                } else {
                    result = Geometry.randomInRange(
                            SpriteRects.greenButtonRect[0],
                            SpriteRects.greenButtonRect[0] + SpriteRects.greenButtonRect[2]);
                }
                break;
            case 3:
                if (leftSide) {
                    result = Geometry.randomInRange(
                            SpriteRects.yellowButtonPressedRect[0],
                            SpriteRects.yellowButtonPressedRect[0] + SpriteRects.yellowButtonPressedRect[2]);
                } else {
                    result = Geometry.randomInRange(
                            SpriteRects.greenButtonPressedRect[0],
                            SpriteRects.greenButtonPressedRect[0] + SpriteRects.greenButtonPressedRect[2]);
                }
                break;
        }

        return result;
    }

    /**
     * The y counterpart of randomXInZone. It draws from the top edge to top plus height of the
     * same rects, and indices outside 0 to 3 return 0.
     */
    public int randomYInZone(int zoneIndex, boolean leftSide) {
        int result = 0;

        switch (zoneIndex) {
            case 0:
                if (leftSide) {
                    result = Geometry.randomInRange(
                            SpriteRects.blueButtonRect[1],
                            SpriteRects.blueButtonRect[1] + SpriteRects.blueButtonRect[3]);
                } else {
                    result = Geometry.randomInRange(
                            SpriteRects.redButtonRect[1],
                            SpriteRects.redButtonRect[1] + SpriteRects.redButtonRect[3]);
                }
                break;
            case 1:
                if (leftSide) {
                    result = Geometry.randomInRange(
                            SpriteRects.blueButtonPressedRect[1],
                            SpriteRects.blueButtonPressedRect[1] + SpriteRects.blueButtonPressedRect[3]);
                } else {
                    result = Geometry.randomInRange(
                            SpriteRects.redButtonPressedRect[1],
                            SpriteRects.redButtonPressedRect[1] + SpriteRects.redButtonPressedRect[3]);
                }
                break;
            case 2:
                if (leftSide) {
                    result = Geometry.randomInRange(
                            SpriteRects.yellowButtonRect[1],
                            SpriteRects.yellowButtonRect[1] + SpriteRects.yellowButtonRect[3]);
                } else {
                    result = Geometry.randomInRange(
                            SpriteRects.greenButtonRect[1],
                            SpriteRects.greenButtonRect[1] + SpriteRects.greenButtonRect[3]);
                }
                break;
            case 3:
                if (leftSide) {
                    result = Geometry.randomInRange(
                            SpriteRects.yellowButtonPressedRect[1],
                            SpriteRects.yellowButtonPressedRect[1] + SpriteRects.yellowButtonPressedRect[3]);
                } else {
                    result = Geometry.randomInRange(
                            SpriteRects.greenButtonPressedRect[1],
                            SpriteRects.greenButtonPressedRect[1] + SpriteRects.greenButtonPressedRect[3]);
                }
                break;
        }

        return result;
    }

    /**
     * Tests the same rects that randomXInZone uses, in index order, returning the first match and
     * 4 when the point is in none. Each range is half-open: it includes the left or top edge and
     * excludes edge plus size.
     */
    public int zoneIndexAt(int x, int y) {
        if (this.options.leftSide) {
            if (x >= SpriteRects.blueButtonRect[0] && y >= SpriteRects.blueButtonRect[1]
                    && x < SpriteRects.blueButtonRect[0] + SpriteRects.blueButtonRect[2]
                    && y < SpriteRects.blueButtonRect[1] + SpriteRects.blueButtonRect[3]) {
                return 0;
            }

            if (x >= SpriteRects.blueButtonPressedRect[0] && y >= SpriteRects.blueButtonPressedRect[1]
                    && x < SpriteRects.blueButtonPressedRect[0] + SpriteRects.blueButtonPressedRect[2]
                    && y < SpriteRects.blueButtonPressedRect[1] + SpriteRects.blueButtonPressedRect[3]) {
                return 1;
            }

            if (x >= SpriteRects.yellowButtonRect[0] && y >= SpriteRects.yellowButtonRect[1]
                    && x < SpriteRects.yellowButtonRect[0] + SpriteRects.yellowButtonRect[2]
                    && y < SpriteRects.yellowButtonRect[1] + SpriteRects.yellowButtonRect[3]) {
                return 2;
            }

            if (x >= SpriteRects.yellowButtonPressedRect[0] && y >= SpriteRects.yellowButtonPressedRect[1]
                    && x < SpriteRects.yellowButtonPressedRect[0] + SpriteRects.yellowButtonPressedRect[2]
                    && y < SpriteRects.yellowButtonPressedRect[1] + SpriteRects.yellowButtonPressedRect[3]) {
                return 3;
            }
        } else {
            if (x >= SpriteRects.redButtonRect[0] && y >= SpriteRects.redButtonRect[1]
                    && x < SpriteRects.redButtonRect[0] + SpriteRects.redButtonRect[2]
                    && y < SpriteRects.redButtonRect[1] + SpriteRects.redButtonRect[3]) {
                return 0;
            }

            if (x >= SpriteRects.redButtonPressedRect[0] && y >= SpriteRects.redButtonPressedRect[1]
                    && x < SpriteRects.redButtonPressedRect[0] + SpriteRects.redButtonPressedRect[2]
                    && y < SpriteRects.redButtonPressedRect[1] + SpriteRects.redButtonPressedRect[3]) {
                return 1;
            }

            if (x >= SpriteRects.greenButtonRect[0] && y >= SpriteRects.greenButtonRect[1]
                    && x < SpriteRects.greenButtonRect[0] + SpriteRects.greenButtonRect[2]
                    && y < SpriteRects.greenButtonRect[1] + SpriteRects.greenButtonRect[3]) {
                return 2;
            }

            if (x >= SpriteRects.greenButtonPressedRect[0] && y >= SpriteRects.greenButtonPressedRect[1]
                    && x < SpriteRects.greenButtonPressedRect[0] + SpriteRects.greenButtonPressedRect[2]
                    && y < SpriteRects.greenButtonPressedRect[1] + SpriteRects.greenButtonPressedRect[3]) {
                return 3;
            }
        }

        return 4;
    }

    /**
     * Same test as zoneIndexAt, applied to posX and posY.
     */
    public int currentZone() {
        if (this.options.leftSide) {
            if (this.posX >= SpriteRects.blueButtonRect[0] && this.posY >= SpriteRects.blueButtonRect[1]
                    && this.posX < SpriteRects.blueButtonRect[0] + SpriteRects.blueButtonRect[2]
                    && this.posY < SpriteRects.blueButtonRect[1] + SpriteRects.blueButtonRect[3]) {
                return 0;
            }

            if (this.posX >= SpriteRects.blueButtonPressedRect[0] && this.posY >= SpriteRects.blueButtonPressedRect[1]
                    && this.posX < SpriteRects.blueButtonPressedRect[0] + SpriteRects.blueButtonPressedRect[2]
                    && this.posY < SpriteRects.blueButtonPressedRect[1] + SpriteRects.blueButtonPressedRect[3]) {
                return 1;
            }

            if (this.posX >= SpriteRects.yellowButtonRect[0] && this.posY >= SpriteRects.yellowButtonRect[1]
                    && this.posX < SpriteRects.yellowButtonRect[0] + SpriteRects.yellowButtonRect[2]
                    && this.posY < SpriteRects.yellowButtonRect[1] + SpriteRects.yellowButtonRect[3]) {
                return 2;
            }

            if (this.posX >= SpriteRects.yellowButtonPressedRect[0] && this.posY >= SpriteRects.yellowButtonPressedRect[1]
                    && this.posX < SpriteRects.yellowButtonPressedRect[0] + SpriteRects.yellowButtonPressedRect[2]
                    && this.posY < SpriteRects.yellowButtonPressedRect[1] + SpriteRects.yellowButtonPressedRect[3]) {
                return 3;
            }
        } else {
            if (this.posX >= SpriteRects.redButtonRect[0] && this.posY >= SpriteRects.redButtonRect[1]
                    && this.posX < SpriteRects.redButtonRect[0] + SpriteRects.redButtonRect[2]
                    && this.posY < SpriteRects.redButtonRect[1] + SpriteRects.redButtonRect[3]) {
                return 0;
            }

            if (this.posX >= SpriteRects.redButtonPressedRect[0] && this.posY >= SpriteRects.redButtonPressedRect[1]
                    && this.posX < SpriteRects.redButtonPressedRect[0] + SpriteRects.redButtonPressedRect[2]
                    && this.posY < SpriteRects.redButtonPressedRect[1] + SpriteRects.redButtonPressedRect[3]) {
                return 1;
            }

            if (this.posX >= SpriteRects.greenButtonRect[0] && this.posY >= SpriteRects.greenButtonRect[1]
                    && this.posX < SpriteRects.greenButtonRect[0] + SpriteRects.greenButtonRect[2]
                    && this.posY < SpriteRects.greenButtonRect[1] + SpriteRects.greenButtonRect[3]) {
                return 2;
            }

            if (this.posX >= SpriteRects.greenButtonPressedRect[0] && this.posY >= SpriteRects.greenButtonPressedRect[1]
                    && this.posX < SpriteRects.greenButtonPressedRect[0] + SpriteRects.greenButtonPressedRect[2]
                    && this.posY < SpriteRects.greenButtonPressedRect[1] + SpriteRects.greenButtonPressedRect[3]) {
                return 3;
            }
        }

        return 4;
    }

    /**
     * Serve strike. With input held, the ball gets velX 8 (-8 on the right side), velZ 10 and
     * gravity -1, and track 2 plays here. Without input it needs contact, and the sound then comes
     * from collidesWithTarget, so either hit plays track 2 once.
     */
    public void startAttack() {
        if (this.pressed == 1) {
            if (this.options.leftSide) {
                this.game.ball.velX = 8;
                this.game.ball.velZ = 10;
                this.game.ball.gravity = -1;
                syncFacing();
                this.game.sound.playTrack(2);
            } else if (!this.options.leftSide) {
                this.game.ball.velX = -8;
                this.game.ball.velZ = 10;
                this.game.ball.gravity = -1;
                syncFacing();
                this.game.sound.playTrack(2);
            }
        } else if (this.options.leftSide && collidesWithTarget()) {
            this.game.ball.velX = 8;
            this.game.ball.velZ = 10;
            this.game.ball.gravity = -1;
            syncFacing();
        } else if (!this.options.leftSide && collidesWithTarget()) {
            this.game.ball.velX = -8;
            this.game.ball.velZ = 10;
            this.game.ball.gravity = -1;
            syncFacing();
        }
    }

    /**
     * Zones 0 and 1 send the ball forward by 1, and zones 2 and 3 send it straight. The velY sign
     * depends on whether the partner is above or below. In no zone (4), velX and velY keep their
     * old values, but the call still returns true.
     */
    public boolean tryAttack() {
        // collidesWithTarget is reached only in the branch for the player's own side, so contact
        // is tested, and its sound played, exactly once per call.
        if (this.options.leftSide && collidesWithTarget()) {
            switch (currentZone()) {
                case 0:
                    // Zone 0 gives velY 1 only when the partner's posY is larger, and zone 1 gives
                    // -1 only when it is smaller. Otherwise velY is 0.
                    if (this.partner.posY > this.posY) {
                        this.game.ball.velX = 1;
                        this.game.ball.velY = 1;
                    } else {
                        this.game.ball.velX = 1;
                        this.game.ball.velY = 0;
                    }
                    this.game.ball.velZ = 11;
                    this.game.ball.gravity = -1;
                    syncFacing();
                    break;
                case 1:
                    if (this.partner.posY < this.posY) {
                        this.game.ball.velX = 1;
                        this.game.ball.velY = -1;
                    } else {
                        this.game.ball.velX = 1;
                        this.game.ball.velY = 0;
                    }
                    this.game.ball.velZ = 11;
                    this.game.ball.gravity = -1;
                    syncFacing();
                    break;
                case 2:
                    if (this.partner.posY > this.posY) {
                        this.game.ball.velX = 0;
                        this.game.ball.velY = 1;
                    } else {
                        this.game.ball.velX = 0;
                        this.game.ball.velY = 0;
                    }
                    this.game.ball.velZ = 11;
                    this.game.ball.gravity = -1;
                    syncFacing();
                    break;
                case 3:
                    if (this.partner.posY < this.posY) {
                        this.game.ball.velX = 0;
                        this.game.ball.velY = -1;
                    } else {
                        this.game.ball.velX = 0;
                        this.game.ball.velY = 0;
                    }
                    this.game.ball.velZ = 11;
                    this.game.ball.gravity = -1;
                    syncFacing();
                    break;
            }
            // Left-side hits set ball frame 103 and right-side hits set 104, the same split as in
            // tryThrow, tryPunch and throwBall.
            this.game.ball.frame = 103;
            return true;
        }

        if (!this.options.leftSide && collidesWithTarget()) {
            switch (currentZone()) {
                case 0:
                    if (this.partner.posY > this.posY) {
                        // Right-side mirror: zones 0 and 1 use velX -1, and zones 2 and 3 keep 0.
                        this.game.ball.velX = -1;
                        this.game.ball.velY = 1;
                    } else {
                        this.game.ball.velX = -1;
                        this.game.ball.velY = 0;
                    }
                    this.game.ball.velZ = 11;
                    this.game.ball.gravity = -1;
                    syncFacing();
                    break;
                case 1:
                    if (this.partner.posY < this.posY) {
                        this.game.ball.velX = -1;
                        this.game.ball.velY = -1;
                    } else {
                        this.game.ball.velX = -1;
                        this.game.ball.velY = 0;
                    }
                    this.game.ball.velZ = 11;
                    this.game.ball.gravity = -1;
                    syncFacing();
                    break;
                case 2:
                    if (this.partner.posY > this.posY) {
                        this.game.ball.velX = 0;
                        this.game.ball.velY = 1;
                    } else {
                        this.game.ball.velX = 0;
                        this.game.ball.velY = 0;
                    }
                    this.game.ball.velZ = 11;
                    this.game.ball.gravity = -1;
                    syncFacing();
                    break;
                case 3:
                    if (this.partner.posY < this.posY) {
                        this.game.ball.velX = 0;
                        this.game.ball.velY = -1;
                    } else {
                        this.game.ball.velX = 0;
                        this.game.ball.velY = 0;
                    }
                    this.game.ball.velZ = 11;
                    this.game.ball.gravity = -1;
                    syncFacing();
                    break;
            }
            this.game.ball.frame = 104;
            return true;
        }

        return false;
    }

    /**
     * A fixed, flatter shot with speed ±6 and velZ 7 that also clears hitType to 0.
     */
    public boolean tryThrow() {
        // Same once-per-call contact test as tryAttack. The zone plays no part here.
        if (this.options.leftSide && collidesWithTarget()) {
            this.game.ball.velX = 6;
            this.game.ball.velZ = 7;
            this.game.ball.gravity = -1;
            this.game.ball.frame = 103;
            this.game.ball.hitType = 0;
            syncFacing();
            return true;
        } else if (!this.options.leftSide && collidesWithTarget()) {
            this.game.ball.velX = -6;
            this.game.ball.velZ = 7;
            this.game.ball.gravity = -1;
            this.game.ball.frame = 104;
            this.game.ball.hitType = 0;
            syncFacing();
            return true;
        }

        return false;
    }

    /**
     * Like tryAttack, but with a lower velZ of 9 and a velY fixed by zone rather than by where
     * the partner stands.
     */
    public boolean tryPunch() {
        if (this.options.leftSide && collidesWithTarget()) {
            // Zone 0 gives velY 1 and zone 1 gives -1, both with velX 1, while zones 2 and 3 use
            // velX 0. As in tryAttack, a player in no zone leaves the velocities unchanged and
            // still returns true.
            switch (currentZone()) {
                case 0:
                    this.game.ball.velX = 1;
                    this.game.ball.velY = 1;
                    this.game.ball.velZ = 9;
                    this.game.ball.gravity = -1;
                    syncFacing();
                    break;
                case 1:
                    this.game.ball.velX = 1;
                    this.game.ball.velY = -1;
                    this.game.ball.velZ = 9;
                    this.game.ball.gravity = -1;
                    syncFacing();
                    break;
                case 2:
                    this.game.ball.velX = 0;
                    this.game.ball.velY = 1;
                    this.game.ball.velZ = 9;
                    this.game.ball.gravity = -1;
                    syncFacing();
                    break;
                case 3:
                    this.game.ball.velX = 0;
                    this.game.ball.velY = -1;
                    this.game.ball.velZ = 9;
                    this.game.ball.gravity = -1;
                    syncFacing();
                    break;
            }
            this.game.ball.frame = 103;
            return true;
        }

        if (!this.options.leftSide && collidesWithTarget()) {
            switch (currentZone()) {
                case 0:
                    // Right-side mirror: zones 0 and 1 use velX -1.
                    this.game.ball.velX = -1;
                    this.game.ball.velY = 1;
                    this.game.ball.velZ = 9;
                    this.game.ball.gravity = -1;
                    syncFacing();
                    break;
                case 1:
                    this.game.ball.velX = -1;
                    this.game.ball.velY = -1;
                    this.game.ball.velZ = 9;
                    this.game.ball.gravity = -1;
                    syncFacing();
                    break;
                case 2:
                    this.game.ball.velX = 0;
                    this.game.ball.velY = 1;
                    this.game.ball.velZ = 9;
                    this.game.ball.gravity = -1;
                    syncFacing();
                    break;
                case 3:
                    this.game.ball.velX = 0;
                    this.game.ball.velY = -1;
                    this.game.ball.velZ = 9;
                    this.game.ball.gravity = -1;
                    syncFacing();
                    break;
            }
            this.game.ball.frame = 104;
            return true;
        }

        return false;
    }

    /**
     * A short push of ±5 with velZ 3 and frame 0.
     */
    public void startKnockback() {
        // Knockback ignores input and zone; only the side sets the sign of velX.
        if (this.options.leftSide) {
            this.game.ball.velX = 5;
            this.game.ball.velZ = 3;
            this.game.ball.gravity = -1;
            this.game.ball.frame = 0;
        } else if (!this.options.leftSide) {
            this.game.ball.velX = -5;
            this.game.ball.velZ = 3;
            this.game.ball.gravity = -1;
            this.game.ball.frame = 0;
        }

        syncFacing();
    }

    /**
     * Sets the ball's follow-up motion by bounceMode 0–2, together with the matching flag. Gravity
     * is not touched, and any other bounceMode changes nothing.
     */
    public void setFrameForMode() {
        // Modes 0 and 1 give the same velocities and differ only in the tick field they set:
        // mode0Tick becomes 1, mode1Tick becomes 0. throwBall fills bounceMode from teamIndex
        // before calling this.
        if (this.game.ball.bounceMode == 0) {
            if (this.options.leftSide) {
                this.game.ball.velX = 4;
                this.game.ball.velZ = 4;
                this.game.ball.mode0Tick = 1;
            } else {
                this.game.ball.velX = -4;
                this.game.ball.velZ = 4;
                this.game.ball.mode0Tick = 1;
            }
        } else if (this.game.ball.bounceMode == 1) {
            if (this.options.leftSide) {
                this.game.ball.velX = 4;
                this.game.ball.velZ = 4;
                this.game.ball.mode1Tick = 0;
            } else {
                this.game.ball.velX = -4;
                this.game.ball.velZ = 4;
                this.game.ball.mode1Tick = 0;
            }
        } else if (this.game.ball.bounceMode == 2) {
            // Mode 2 is a flat push, with velZ 0 and velX of 5 or -5.
            if (this.options.leftSide) {
                this.game.ball.velX = 5;
                this.game.ball.velZ = 0;
                this.game.ball.mode2Tick = 0;
            } else {
                this.game.ball.velX = -5;
                this.game.ball.velZ = 0;
                this.game.ball.mode2Tick = 0;
            }
        }
    }

    /**
     * Both sides start the ball moving down (velZ -2, gravity 0) and then decide the outcome.
     * hitType becomes 2 on success and 1 on a miss, and a miss without input uses velZ -3.
     */
    public void throwBall() {
        if (this.options.leftSide) {
            this.game.ball.velX = 4;
            // Only the left-side throw draws velY, from randomBetween(-1, 1). The right-side
            // branch leaves velY as it was.
            this.game.ball.velY = CameraController.randomBetween(-1, 1);
            this.game.ball.velZ = -2;
            this.game.ball.gravity = 0;
            if (this.pressed == 1) {
                // With input held the outcome is random: the draw must fall below 40 + 10 ×
                // multiplier, which is 40 at multiplier 0 and 60 at multiplier 2. A success here
                // adds no score.
                int guardChance = CameraController.randomBelow(100);
                if (guardChance < 40 + (this.game.multiplier * 10)) {
                    this.game.ball.hitType = 2;
                    this.game.ball.bounceMode = this.options.teamIndex;
                    setFrameForMode();
                } else {
                    this.game.ball.hitType = 1;
                }
            } else if (this.game.ball.height > this.jumpOffset + (this.game.renderer.frameRects[this.options.teamIndex][this.frame][3] / 2)) {
                this.game.ball.hitType = 2;
                this.game.ball.bounceMode = this.options.teamIndex;
                this.game.score += 100;
                setFrameForMode();
            } else {
                this.game.ball.velZ = -3;
                this.game.ball.hitType = 1;
            }
            this.game.ball.frame = 103;
        } else if (!this.options.leftSide) {
            this.game.ball.velX = -4;
            this.game.ball.velZ = -2;
            this.game.ball.gravity = 0;
            if (this.pressed == 1) {
                int swingChance = CameraController.randomBelow(100);
                if (swingChance < 40 + (this.game.multiplier * 10)) {
                    this.game.ball.hitType = 2;
                    this.game.ball.bounceMode = this.options.teamIndex;
                    setFrameForMode();
                } else {
                    this.game.ball.hitType = 1;
                }
            } else if (this.game.ball.height > this.jumpOffset + (this.game.renderer.frameRects[this.options.teamIndex][this.frame][3] * 2 / 3)) {
                this.game.ball.hitType = 2;
                this.game.ball.bounceMode = this.options.teamIndex;
                this.game.score += 100;
                setFrameForMode();
            } else {
                this.game.ball.hitType = 1;
                this.game.ball.velZ = -3;
            }
            this.game.ball.frame = 104;
        }
        // syncFacing runs for both sides after the outcome is set.
        syncFacing();
    }

    /**
     * Tests the player's frame box against the ball box with Geometry.rectsOverlap, plus a posY
     * depth gap that depends on layer. Every hit plays track 2 as a side effect of the test.
     */
    public boolean collidesWithTarget() {
        // The player box is centred on posX, with its top at posY minus the frame height minus
        // jumpOffset, and it is one pixel shorter than the frame. The ball box is centred on its posX
        // and raised by the ball height. The depth gap on layer 0 must be under 5 + 5 /
        // (multiplier + 1), which is 10 at multiplier 0, 7 at 1 and 5 from multiplier 5 up.
        if (this.layer == 0
                && Geometry.rectsOverlap(
                        this.posX - (this.game.renderer.frameRects[this.options.teamIndex][this.frame][2] / 2),
                        this.posY - this.game.renderer.frameRects[this.options.teamIndex][this.frame][3]
                                - this.jumpOffset,
                        this.game.renderer.frameRects[this.options.teamIndex][this.frame][2],
                        this.game.renderer.frameRects[this.options.teamIndex][this.frame][3] - 1,
                        this.game.ball.posX - (this.game.ball.radius / 2),
                        this.game.ball.posY - this.game.ball.diameter - this.game.ball.height,
                        this.game.ball.radius,
                        this.game.ball.diameter)
                && Math.abs(this.game.ball.posY - this.posY) < 5 + 5 / (this.game.multiplier + 1)) {
            this.game.sound.playTrack(2);
            return true;
        }

        // Layer 8192 needs a depth gap under 5, whatever the multiplier.
        if (this.layer == 8192
                && Geometry.rectsOverlap(
                        this.posX - (this.game.renderer.frameRects[this.options.teamIndex][this.frame][2] / 2),
                        this.posY - this.game.renderer.frameRects[this.options.teamIndex][this.frame][3]
                                - this.jumpOffset,
                        this.game.renderer.frameRects[this.options.teamIndex][this.frame][2],
                        this.game.renderer.frameRects[this.options.teamIndex][this.frame][3] - 1,
                        this.game.ball.posX - (this.game.ball.radius / 2),
                        this.game.ball.posY - this.game.ball.diameter - this.game.ball.height,
                        this.game.ball.radius,
                        this.game.ball.diameter)
                && Math.abs(this.game.ball.posY - this.posY) < 5) {
            this.game.sound.playTrack(2);
            return true;
        }

        // Any layer other than 0 or 8192 never collides.
        return false;
    }

    /**
     * Returns 1 when the ball height minus the frame height is within 8 of the predicted height,
     * and 0 when the ball is at or below net height. Any other case returns -1.
     */
    public int checkJumpAlign(int steps) {
        int result = 0;
        // Predicted ball height after `steps` ticks: a term for how far the vertical speed is from
        // 8, scaled by 8, plus the distance covered under constant gravity. For example, velZ
        // -4, gravity -1 and steps 2 give (8 - (-4 + 2)) * 8 = 80, and |(-8) + (-4 / 2)| = 10, so
        // 90.
        int expectedHeight = (8 - (this.game.ball.velZ - (this.game.ball.gravity * steps)))
                * 8
                + Math.abs(this.game.ball.velZ * steps
                        + ((this.game.ball.gravity * steps * steps) / 2));

        // A ball at or below the net height always gives 0, whatever the prediction says. Case 0
        // maps 0 to state 6, 1 to state 8 and -1 to waiting.
        if (this.game.ball.height <= SpriteRects.netRect[3]) {
            result = 0;
        } else if (Math.abs((this.game.ball.height - this.game.renderer.frameRects[this.options.teamIndex][this.frame][3])
                - expectedHeight) <= 8) {
            // With the predicted 90 from the example above and frame height 32, a ball height from
            // 114 to 130 gives 1.
            result = 1;
        } else {
            result = -1;
        }

        return result;
    }

    /**
     * The ball's lastSide value comes from options.reset: 0 when it is set, 1 otherwise.
     */
    public void syncFacing() {
        if (this.options.reset) {
            this.game.ball.lastSide = 0;
        } else {
            this.game.ball.lastSide = 1;
        }
    }

    /**
     * Starts the bounce of state 22 with jumpVelocity 5. stepX becomes -3 for the left side, so
     * posX decreases, and 3 for the right side. The frame is not set here; state 22 switches to
     * spinFrames[0] on its first tick.
     */
    public void startBounce() {
        this.jumpVelocity = 5;
        this.state = 22;
        if (this.options.leftSide) {
            this.stepX = -3;
            // A grounded offset is lifted to 1 because state 22 only moves while jumpOffset is
            // above 0. At 0 the player would land on the first tick without any arc or sideways
            // step.
            if (this.jumpOffset == 0) {
                this.jumpOffset = 1;
            }
        } else {
            this.stepX = 3;
            if (this.jumpOffset == 0) {
                this.jumpOffset = 1;
            }
        }
        syncFacing();
    }
}
