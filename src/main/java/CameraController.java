/*
 * Scrolls the game view, game.scrollX and game.scrollY, toward a target picked from
 * RaceCanvas.state and the ball, one fixed step per follow call until it arrives. The class also
 * draws random numbers and reads and clears the shared game.completed flags.
 */
import java.util.Random;

public class CameraController {
	
    static Random random = new Random(); 
	RaceCanvas game;
	
	public int width = 176;
	public int height = 208;

	public int mode = 1;

	
	
	public CameraController( RaceCanvas game ){
		this.game = game;
	
	}
	
	
	public void clear(){
		
		game.playerTwo.reset();
		game.playerOne.reset();
		
	}

	/*
	 * Moves the view towards the ball's target point, clamped to the screen rectangle.
	 */
	public void follow(Ball ball) {

		if( RaceCanvas.state == 6 && ball.state != 2 )
		{
		
				
				// The target is landX - 64. The view moves 20 px per call and snaps to the target
				// instead of overshooting, so scrollX 0 and landX 150 give 20, 40, 60, 80, then
				// 86.
				if( game.scrollX < ( ball.landX - 64 ) )
				{
					game.scrollX += 20;
					
					if( game.scrollX >= ( ball.landX - 64 )  )
					{
						game.scrollX = ( ball.landX - 64 ) ;
					}
					
					
					

			            // The screen bound is checked only in the direction of travel:
			            // screenRect[2] caps the right edge when moving right, and screenRect[0]
			            // caps the left edge when moving left.
			            if( game.scrollX + ( width ) >= SpriteRects.screenRect[2] )
			            {
			           
			            	game.scrollX = ( SpriteRects.screenRect[2] - width );

			            }

					
				}
				else if( game.scrollX > ( ball.landX - 64 )  )
				{
					game.scrollX -= 20;
					
					if( game.scrollX <= (ball.landX - 64) )
					{
						game.scrollX = ( ball.landX - 64 );
					}
					
					
					if( game.scrollX <= (SpriteRects.screenRect[0]) )
				       {
						game.scrollX = SpriteRects.screenRect[0];
				       }
					
				}
				
				
					
					if( game.scrollY < ( ball.landY - 64 ) )
					{
						game.scrollY += 20;
						
						if( game.scrollY >= ( ball.landY - 64 )  )
						{
							game.scrollY = ( ball.landY - 64 );
						}
						
			
						 if( game.scrollY + ( height ) >= SpriteRects.screenRect[3] - 0 )
						   {
						          game.scrollY = ( SpriteRects.screenRect[3] - 0 - height );
						
						   }
						
					}
					else if( game.scrollY > ( ball.landY - 64 )  )
					{
						game.scrollY -= 20;
						
						if( game.scrollY <= ( ball.landY - 64 )  )
					       {
							game.scrollY = ( ball.landY - 64 );
					       }
						
		
						if( game.scrollY <= (SpriteRects.screenRect[1]) )
					       {
							game.scrollY = SpriteRects.screenRect[1];
					       }
						
					}
					
		}
		else
		{
			if( RaceCanvas.state == 18 )
			{
				// Eases the view to the horizontally centred position and to Y 0 at 10 px per
				// call, snapping when a step would pass the target.
				if( game.scrollX < (( SpriteRects.screenRect[2] - width ) / 2 ) )
				{
					game.scrollX += 10;
					
					if( game.scrollX >= (( SpriteRects.screenRect[2] - width ) / 2 ) )
					{
						game.scrollX = ( ( SpriteRects.screenRect[2] - width ) / 2 );
					}
					
					
				}
				else if( game.scrollX > (( SpriteRects.screenRect[2] - width ) / 2 ) )
				{
					game.scrollX -= 10;
					
					if( game.scrollX <= (( SpriteRects.screenRect[2] - width ) / 2 ) )
					{
						game.scrollX = ( ( SpriteRects.screenRect[2] - width ) / 2 );
					}
				}
				
				if( game.scrollY < 0 )
				{
					game.scrollY += 10;
					
					if( game.scrollY >= 0 )
					{
						game.scrollY = 0;
					}
					
					
				}
				else if( game.scrollY > 0  )
				{
					game.scrollY -= 10;
					
					if( game.scrollY <= 0 )
					{
						game.scrollY = 0;
					}
				}				
				
			}
			else if( RaceCanvas.state == 6 && ball.state == 2 )
			{
				
				
				// A fixed view while the ball is in state 2.
				game.scrollX = 37 ;
				game.scrollY = 0 ;
					
			}
		}
			
	}
	
     /*
      * Picks a random index below 4 whose completed flag is not set.
      */
	public int pickFreeIndex() {

		// At least one of completed[0..3] must be 0, or this loop never ends. Indexes are drawn
		// with repetition until a free one appears.
		int index = CameraController.randomBelow( 4 );

		while (game.completed[index] == 1)
		{
			index = CameraController.randomBelow(4);
		}
		
		return index;
	}

	
	
	
	/*
	 * Clears all completed flags.
	 */
	public void clearCounts()
	{
		int index = 0;
		
		while(index < game.completed.length)
		{
			game.completed[ index++ ] = 0;
		}
	}
	
	
	public static int randomBelow(int n) {

		// nextInt() % n lies in -(n-1)..n-1, so the absolute value is in 0..n-1; for n of 4, -7 %
		// 4 is -3, giving 3.
		return (Math.abs(random.nextInt() %n ));
	}

	public static int randomBetween(int min, int max) {

		// Uses the same scheme over max - min + 1 values: min 2 and max 5 give 0..3 plus 2, so
		// 2..5.
		return (Math.abs(random.nextInt() % ((max - min) + 1)) + min);
	}
	
}
