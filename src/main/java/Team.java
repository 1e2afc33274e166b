public class Team {
	boolean reset;
	boolean served; // this team has the ball and served it.
	boolean leftSide;
	boolean scored;
	boolean active;
	boolean paused;

	short roundsWon;

	int pointCount;

	int teamIndex;

	RaceCanvas game;

	PlayerController[] players = new PlayerController[2];

	Team partner;

	/**
	 * partner starts null and must be set before serve(true) runs, which writes partner.served.
	 */
	public Team(RaceCanvas game) {
		this.game = game;
		partner = null;
		reset = false;
		roundsWon = 0;
		served = false;
		paused = false;
		leftSide = true;
		scored = false;
		active = true;
		pointCount = 0;
		teamIndex = 0;

		for (int i = 0; i < players.length; i++) {
			players[i] = new PlayerController(this.game, this);
		}
	}

	public void reset() {
		roundsWon = 0;
	}

	/**
	 * Player 0 spawns in zone 1 and player 1 in zone 2 of this team's side, with target equal to
	 * position so neither walks off at once. With reset true, player 0 is instead placed 20 px
	 * outside courtRect, level with its vertical middle, and this team takes the serve.
	 */
	public void serve(boolean reset) {
		players[0].resetRound();
		players[1].resetRound();

		players[0].partner = players[1];
		players[1].partner = players[0];

		players[0].spawnX = players[0].randomXInZone(1, leftSide);
		players[0].spawnY = players[0].randomYInZone(1, leftSide);

		players[0].targetX = players[0].spawnX;
		players[0].targetY = players[0].spawnY;

		players[0].posX = players[0].spawnX;
		players[0].posY = players[0].spawnY;
		players[0].state = 0;

		players[1].spawnX = players[1].randomXInZone(2, leftSide);
		players[1].spawnY = players[1].randomYInZone(2, leftSide);

		players[1].targetX = players[1].spawnX;
		players[1].targetY = players[1].spawnY;

		players[1].posX = players[1].spawnX;
		players[1].posY = players[1].spawnY;
		players[1].state = 0;

		if (leftSide) {
			players[0].layer = 0;
			players[1].layer = 0;

		} else {
			players[0].layer = 8192;
			players[1].layer = 8192;

		}

		if (reset) {
			if (leftSide) {
				players[0].posX = SpriteRects.courtRect[0] - 20;
				players[0].posY = SpriteRects.courtRect[1]
						+ SpriteRects.courtRect[3] / 2;

				players[0].state = 1;
				players[0].placeProjectile();
				served = true;
				partner.served = false;

				// This reads the field, not the parameter: lastSide is 0 when the team's reset
				// flag is set, otherwise 1.
				if (this.reset) {
					game.ball.lastSide = 0;
				} else {
					game.ball.lastSide = 1;
				}

			} else {
				players[0].posX = SpriteRects.courtRect[0]
						+ SpriteRects.courtRect[2] + 20;
				players[0].posY = SpriteRects.courtRect[1]
						+ SpriteRects.courtRect[3] / 2;
				players[0].state = 1;
				players[0].placeProjectile();
				served = true;
				partner.served = false;

				if (this.reset) {
					game.ball.lastSide = 0;
				} else {
					game.ball.lastSide = 1;
				}

			}
		}

		// Both end inactive. update later hands the ball to the nearer player.
		players[0].active = false;
		players[1].active = false;

	}

	/**
	 * Compares squared distances, so no root is needed. A tie goes to player 0.
	 */
	public int nearestPlayerIndex() {

		int index = 0;

		if (Geometry.square(game.ball.posX
				- players[index].posX)
				+ Geometry.square(game.ball.posY
						- players[index].posY) <= Geometry
				.square(game.ball.posX
						- players[index + 1].posX)
				+ Geometry.square(game.ball.posY
						- players[index + 1].posY)) {

		} else {
			index = 1;

		}

		return index;

	}

	public void update() {
		players[0].update();
		players[1].update();

		// when no player of this team is active yet, hand the ball to the nearest one
		if (reset) {
			if (served == false) {
				if (!players[0].active && !players[1].active) {
					if (game.ball.state == 2) {
						// which player reacts?

						int index = nearestPlayerIndex();

						// A player found in state 21 is put back to state 0 before it chases the
						// target.
						if (players[index].state == 21)
						{
							players[index].state = 0;
						}

						players[index].targetX = game.ball.landX;
						players[index].targetY = game.ball.landY;

						players[index].active = true;
						// Only one player of the team is active at a time.
						players[index].partner.active = false;

					}
				}

			}
		}
	}

}
