/*
 * Draws every screen of a two-team volleyball game on a MIDP Graphics: the loading, intro, menu,
 * mode and team selection screens, the stadium with court, net, scoreboard, players and ball
 * during a match, and the round, match end, lose and champion screens. Each draw method reads live
 * state from the RaceCanvas passed to the constructor, such as sound, returnState, state,
 * playerOne, playerTwo, ball and multiplier. Images load in two batches: loadCoreImages for menu
 * and result screens and loadStageImages for the match. setTeams must run after loadStageImages
 * because it copies sheets out of teamSprites. Most sprites come from strips: the clip is set to
 * one frame, the image is shifted left by frame index times frame width, and the clip is then
 * reset to the full screen. Fields such as bounceStep, cloudTick, loseStep, spinStep, gameOverX
 * and introTick are animation counters that advance inside the draw calls, so each call draws one
 * frame.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The class holds image handles and animation counters shared by all its draw methods, so one
 * instance serves one canvas.
 */
public class ScreenRenderer {

   /**
    * Default screen size. The constructor overwrites both values with the canvas size, and many
    * clip resets use them.
    */
   public static int screenWidth = 176;
   public static int screenHeight = 208;

   // sprite sheet frames per team: {x, y, width, height}
   int frameRects[][][] = new int[4][18][4];

   /**
    * Source of game state that the menu, stadium, scoreboard and result screens read on every
    * frame.
    */
   RaceCanvas game;
   Image loadingImage;
   Image bgPattern , ball,  ballShadow , chShadow  , adBoard,  scoreBoard,  net1, net2, digits,  turnImage,  touchGround , icon,   pointer , star, teamName;
   /**
    * Slot 0 holds the sheet for the pl1 side and slot 1 the sheet for the pl2 side. setTeams fills
    * them, and drawPrimaryPlayer uses them for players[0] of each team.
    */
   Image [] primaryBodies = new Image [2];
   /**
    * Same slots as primaryBodies, used by drawSecondaryPlayer for players[1] of each team.
    */
   Image [] secondaryBodies = new Image[2];
   /**
    * Indexed [team 0..3][sheet a or b]. loadStageImages fills it from the files "/team0Na.png" and
    * "/team0Nb.png".
    */
   Image [] [] teamSprites = new Image [4] [2];
   Image bgCh,     vsImage ,  winLight,  gameOverWin ,  gameOverImage,  bdPattern,  selectChar , chHead,  superBall,  cup,  cupShine ;
   Image   titleImage,     cloudImage;

   /**
    * Five rows of {id, y}. Id 0 is the ball and ids 1..4 are the four players. drawMatchScene
    * rebuilds the rows on every call before sorting them.
    */
   int order [] [] = new int [5] [2];
    
    
    /**
     * Each row is {x, y, variant} in stage coordinates. The variant, 0 or 1, picks a 33-px column
     * of cloudImage. updateClouds keeps the rows ordered from left to right.
     */
    int cloudPos[][] = new int [4][3];
    /**
     * Counts calls to drawIntro. The value 0 marks the first call, which loads the intro images.
     */
    int  introTick = 0;
    Image frontPage;
   short zeroTick = 0, pressTick = 0  ;
   /**
    * Frame 0..2 of the 16-px ball strip shown beside the selected menu item. drawMenu and
    * drawModeSelect advance it modulo 3.
    */
   short bounceStep = 0;
   short scrollDir = 1;
   int focusIndex = -1;
   /**
    * Crowd animation frame. drawStadium cycles it modulo 2, while drawBackdrop and drawChampion
    * cycle it modulo 3, so the same counter runs through different ranges on different screens.
    */
   short cloudTick  = 0  ;
   /**
    * X position of the "game over" image in drawLose. It steps left 20 px per frame and stops at
    * 55.
    */
   public int gameOverX;
   /**
    * Phase of the lose sign: 0 while it slides in, then 1..3 for the wobble after it arrives at x
    * 40.
    */
   public short loseStep = 0;
    /**
     * Rotation step 0..3 of the lose sign, mapped to 0, 90, 180 and 270 degrees.
     */
    public short spinStep = 0;
    
    
   /**
    * Builds the cloud start positions and the frame table. Each frameRects entry is {x, y, width,
    * height} of one frame in a team sprite sheet. The first index is the team sheet (read from
    * player.options.teamIndex) and the second is player.frame, 0..17.
    */
   public ScreenRenderer (RaceCanvas game) {
      this.game = game;
	  // Start of the game-over slide. At 20 px per frame it reads 197, 177, ..., 57 on the first
	  // eight drawing frames, and 37 on the ninth, which is clamped to 55.
	  gameOverX = 217;
      // The canvas supplies the real size, so every later layout and clip follows the device
      // rather than the static defaults.
      screenWidth = game.screenWidth;
      screenHeight = game.screenHeight;
      
      // The four start clouds are listed left to right, which updateClouds relies on: row 3 is
      // always the rightmost cloud.
      cloudPos [0][0] = 4;  cloudPos [0][1] = 14;  cloudPos [0][2] = 1;    
      cloudPos [1][0] = 43;  cloudPos [1][1] = 34;  cloudPos [1][2] = 1;
      cloudPos [2][0] = 79;  cloudPos [2][1] = 7;  cloudPos [2][2] = 0;
      cloudPos [3][0] = 155 ;  cloudPos [3][1] = 20;  cloudPos [3][2] = 0;
      // frames of team 0
      frameRects [0][0] = new int [] {0,0,18,30};
      frameRects [0][1] = new int [] {18,0,18,30};
      frameRects [0][2] = new int [] {36,0,17,30};
      frameRects [0][3] = new int [] {53,0,17,30};
      frameRects [0][4] = new int [] {70,0,24,30};
      // Frames 5 and 17 are wider than tall. Because drawPrimaryPlayer centres by width and places
      // the sprite by height, these frames still rest on the player's foot point.
      frameRects [0][5] = new int [] {0,60,31,18};
      frameRects [0][6] = new int [] {0,30,19,30};
      frameRects [0][7] = new int [] {19,30,19,30};
      frameRects [0][8] = new int [] {38,30,19,30};
      frameRects [0][9] = new int [] {57,30,20,28};
      frameRects [0][10] = new int [] {82,30,19,28};
      frameRects [0][11] = new int [] {101,30,23,28};
      frameRects [0][12] = new int [] {94,0,18,30};
      frameRects [0][13] = new int [] {61,58,21,32};
      frameRects [0][14] = new int [] {82,58,24,32};
      frameRects [0][15] = new int [] {106,58,23,32};
      frameRects [0][16] = new int [] {112,0,18,30};
      frameRects [0][17] = new int [] {31,60,30,18};
      // frames of team 1
      frameRects [1][0] = new int [] {0,0,15,28};
      frameRects [1][1] = new int [] {15,0,15,28};
      frameRects [1][2] = new int [] {34,0,19,28};
      frameRects [1][3] = new int [] {52,0,19,28};
      frameRects [1][4] = new int [] {71,0,19,28};
      frameRects [1][5] = new int [] {90,0,29,28};
      frameRects [1][6] = new int [] {0,28,15,28};
      frameRects [1][7] = new int [] {15,28,18,28};
      frameRects [1][8] = new int [] {34,28,19,28};
      frameRects [1][9] = new int [] {52,28,19,28};
      frameRects [1][10] = new int [] {71,28,19,28};
      frameRects [1][11] = new int [] {90,28,19,28};
      frameRects [1][12] = new int [] {0,55,15,28};
      frameRects [1][13] = new int [] {15,55,15,28};
      frameRects [1][14] = new int [] {33,55,19,28};
      frameRects [1][15] = new int [] {52,55,19,28};
      frameRects [1][16] = new int [] {71,55,19,28};
      frameRects [1][17] = new int [] {90,55,29,28};
      // frames of team 2
      frameRects [2][0] = new int [] {0,0,18,30};
      frameRects [2][1] = new int [] {18,0,18,30};
      frameRects [2][2] = new int [] {36,0,17,30};
      frameRects [2][3] = new int [] {53,0,17,30};
      frameRects [2][4] = new int [] {70,0,24,30};
      frameRects [2][5] = new int [] {0,60,29,19};
      frameRects [2][6] = new int [] {0,30,19,30};
      frameRects [2][7] = new int [] {19,30,19,30};
      frameRects [2][8] = new int [] {38,30,19,30};
      frameRects [2][9] = new int [] {57,30,20,28};
      frameRects [2][10] = new int [] {77,30,24,28};
      frameRects [2][11] = new int [] {101,30,23,28};
      frameRects [2][12] = new int [] {94,0,18,30};
      frameRects [2][13] = new int [] {57,58,21,30};
      frameRects [2][14] = new int [] {78,58,24,30};
      frameRects [2][15] = new int [] {102,58,23,30};
      frameRects [2][16] = new int [] {112,0,18,30};
      frameRects [2][17] = new int [] {29,60,28,18};
      // frames of team 3
      frameRects [3][0] = new int [] {0,0,18,30};
      frameRects [3][1] = new int [] {18,0,18,30};
      frameRects [3][2] = new int [] {36,0,17,30};
      frameRects [3][3] = new int [] {53,0,17,30};
      frameRects [3][4] = new int [] {70,0,24,30};
      frameRects [3][5] = new int [] {0,60,29,19};
      frameRects [3][6] = new int [] {0,30,19,30};
      frameRects [3][7] = new int [] {19,30,19,30};
      frameRects [3][8] = new int [] {38,30,19,30};
      frameRects [3][9] = new int [] {57,30,20,28};
      frameRects [3][10] = new int [] {77,30,24,28};
      frameRects [3][11] = new int [] {101,30,23,28};
      frameRects [3][12] = new int [] {94,0,18,30};
      frameRects [3][13] = new int [] {57,58,22,30};
      frameRects [3][14] = new int [] {79,58,24,30};
      frameRects [3][15] = new int [] {103,58,22,30};
      frameRects [3][16] = new int [] {112,0,18,30};
      frameRects [3][17] = new int [] {29,60,28,18};

   }
   //loads the images of the menus and result screens
   public void loadCoreImages(){
      // Any failing createImage jumps to the empty catch. Images after the failing one keep their
      // earlier value, which is null on the first load.
      try{
         bgPattern  = Image.createImage("/bgpattern01.png");
         
         star     = Image.createImage("/star01.png");
         teamName = Image.createImage("/teamname.png"); 
         icon     = Image.createImage ("/icon.png");
         vsImage  = Image.createImage("/vs.png");
         gameOverWin = Image.createImage("/gameover02.png");
         gameOverImage = Image.createImage("/gameover.png");
         bdPattern = Image.createImage("/bdpattern01.png");
         selectChar = Image.createImage("/selch.png");
         chHead   = Image.createImage("/chhead.png");
         cupShine = Image.createImage("/cupshine.png");
         cup      = Image.createImage("/cup.png");
      }catch(Exception e){}
   }
   /**
    * Loads the match images and all eight team sheets. It must run before setTeams and before any
    * stadium or ball drawing.
    */
   public void loadStageImages(){
      try{
         superBall = Image.createImage("/superball.png");
         adBoard = Image.createImage("/adboard.png");
         scoreBoard = Image.createImage("/scoreboard.png");
         net1 =  Image.createImage("/net01.png");
         net2 = Image.createImage("/net02.png");
         digits = Image.createImage("/no01.png");
         turnImage =  Image.createImage("/turn.png");
         ball    = Image.createImage("/ball.png");
         
         ballShadow =   Image.createImage("/ballshadow.png");
         chShadow  =  Image.createImage("/chshadow.png");
         
         
         touchGround   = Image.createImage("/touchground.png");
        
         pointer  = Image.createImage("/pointer.png");
         bgCh     = Image.createImage("/bgch01.png");
         winLight = Image.createImage("/winlight01.png");
         cloudImage = Image.createImage("/cloud.png");
         // Builds each team file name from the team number and sheet letter. For example, i 2 and
         // j 1 give "/team03b.png".
         for (int i = 0 ; i <4 ;i++){
            for (int j = 0 ; j<2 ;j++){
               if (j == 0)
                  teamSprites [i][j] = Image.createImage("/team0"+(i+1)+"a.png");
               else
                  teamSprites [i][j] = Image.createImage("/team0"+(i+1)+"b.png");
            }
         }
      }catch(Exception e){}
   }
   /**
    * Team ids must be 0..3. For an out-of-range teamId1, slot 0 is set to null, the array access
    * throws, the catch swallows it, and slot 1 keeps its previous images.
    */
   public void setTeams(int teamId1,int teamId2){
      try{//changes between player characters
         // Each slot is cleared before it is reassigned, so a failed lookup leaves null rather
         // than the previous team's sheet.
         primaryBodies [0] = null;
         secondaryBodies [0] = null;
         primaryBodies [0] = teamSprites [teamId1] [0];
         secondaryBodies [0] = teamSprites [teamId1] [1];
         primaryBodies [1] = null;
         secondaryBodies [1] = null;
         primaryBodies [1] = teamSprites [teamId2] [0];
         secondaryBodies [1] = teamSprites [teamId2] [1];
      }catch(Exception e){}
   }

   //draws the loading screen with its logo and text
   public void drawLoading(Graphics g){

      g.setColor (0xffffff);
      g.fillRect(0,0,screenWidth,screenHeight);
      try{
         // The logo is loaded on every call and dropped right after drawing. If loading fails,
         // neither the logo nor the text is drawn, because both sit inside the try.
         loadingImage = Image.createImage("/mbounce.png");
         g.drawImage(loadingImage,screenWidth/2,screenHeight/2,Graphics.HCENTER | Graphics.VCENTER);
         g.setColor(0x000000);
         g.drawString("Loading...",screenWidth/2,(screenHeight/2) + 40,Graphics.HCENTER|Graphics.TOP);
         loadingImage = null;
      }catch(Exception e){}

   }

   //intro screen: front page with the expanding title, finished after 40 frames
   public boolean drawIntro(Graphics g){

      // The first call loads the title and front page and resets Geometry's animation state before
      // drawExpanding starts.
      if (introTick == 0){
          
         try{
            titleImage =  Image.createImage("/title.png");
            frontPage  =  Image.createImage("/frontpage.png");
         }catch(Exception e){}
         Geometry.reset();
      }
      // Counted before the check below, so the method returns true on the 41st call and false on
      // the 40 before it.
      introTick ++;
      g.drawImage(frontPage,0,0,Graphics.TOP|Graphics.LEFT);
      Geometry.drawExpanding(titleImage,4 ,136,screenWidth + titleImage.getWidth (),40,30,g);
      if (introTick > 40){
          
         // The intro images are released once the intro ends, so they do not stay in memory after
         // the menu starts.
         titleImage = null;
         frontPage = null;
         return true;
      }else
         return false;
   }

   //draws the main menu with the selected item marked by two bouncing balls
   public void drawMenu (int selectedItem,Graphics g){
      g.setFont (Font.getFont (Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.SIZE_SMALL ));
      // Tiles bgPattern on a 20-px grid starting at x -16 and y 14. The first column is partly off
      // screen, and the tiling stops once x or y reaches the screen size.
      for (int i = -16;i<screenWidth;i+=20){
         for (int j = 14;j<screenHeight;j+=20){
            g.drawImage (bgPattern ,i,j,Graphics.LEFT | Graphics.TOP);
         }
      }
      // Title bar: 18 px of fill with a 1-px light line under it.
      g.setColor (0xA142B3);
      g.fillRect (0,0,screenWidth,18);
      g.setColor (0xF2AFFF);
      g.fillRect(0,18,screenWidth,1);
      g.setColor (0xFFFFFF);
      g.drawString ("Menu",screenWidth/2,2,Graphics.HCENTER | Graphics.TOP );

      // y positions and labels of the menu items
      short [] tmpMenu = {48,71,94,117,140,163};
      String str [] = {"Continue","Game Start","Sound Off","Instructions","High Scores","About"};
      //the string "Sound Off" or "Sound On" depending on the sound setting
      str[2] = game.sound.enabled ? "Sound Off" : "Sound On";
   
      for (int i=0;i<6;i++){
         g.setColor (0xFFFFFF);
         if (selectedItem == i)
         {
            g.setColor (0xFFEA00);
            // A 16x16 clip exposes one frame of the ball strip. The strip moves left 16 px per
            // bounceStep, so bounceStep 2 draws it at x -2 and its third frame lands in the clip
            // at 30.
            g.setClip (30,tmpMenu [i] - 4,16,16);
            g.drawImage (ball,30 - 16 * bounceStep,tmpMenu [i] - 4,Graphics.LEFT|Graphics.TOP);
            // The right marker mirrors the left one. With a width of 176, its clip starts at 130.
            g.setClip (screenWidth - 30 - 16,tmpMenu [i] - 4,16,16);
            g.drawImage (ball,screenWidth - 30- 16 - 16 * bounceStep,tmpMenu [i] - 4,Graphics.LEFT | Graphics.TOP);
            // The clip must be reset before drawString, or the label would be cut to the last
            // 16x16 clip.
            g.setClip (0,0,screenWidth,screenHeight);
         }
         // the continue option is greyed out when the return state is 2
         if (game.returnState == 2 && i == 0)
            g.setColor (0xA3A3A3);
         g.drawString (str [i],screenWidth/2,tmpMenu [i],Graphics.HCENTER | Graphics.TOP );
      }
      g.setColor (0xF2AFFF);
      // Soft key bar: a 1-px light line at screenHeight-15, then a 15-px bar from screenHeight-14
      // down, which also reaches past the bottom edge.
      g.fillRect (0,screenHeight - 15,screenWidth,1);
      g.setColor (0xA142B3);
      g.fillRect (0,screenHeight + 1 - 15,screenWidth,15);

      drawLeftSoftKey ("Ok",g);
      drawRightSoftKey ("Exit",g);
      
      // The counter advances once per drawn frame, so the markers cycle through frames 0, 1, 2, 0
      // and so on.
      bounceStep  ++;
      bounceStep %= 3;

   }
   // draws the Mode Selection screen with two modes STORY MODE and CHAMPION MODE
   public void drawModeSelect (short selectedItem,Graphics g){
      g.setFont (Font.getFont (Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.SIZE_SMALL ));
      for (int i = -16;i<screenWidth;i+=20){
         for (int j =14 ;j<screenHeight ;j+=20){
            g.drawImage (bgPattern ,i,j,Graphics.LEFT | Graphics.TOP);
         }
      }
      g.setColor (0xA142B3 );
      g.fillRect (0,0,screenWidth,18);
      g.setColor (0xF2AFFF );
      g.fillRect(0,18,screenWidth,1);
      g.setColor (0xFFFFFF );
      g.drawString ("Mode Selection",screenWidth/2,4,Graphics.HCENTER | Graphics.TOP);
      short [] tmp = {73,103};
      String str [] = {"Story Mode","Champion Mode"};

      for (int i =0;i<2;i++ ){
         g.setColor (0xFFFFFF);
         if (selectedItem == i){
            g.setColor (0xFFEA00);
            g.setClip (28,tmp [i] - 4,16,16);
            g.drawImage (ball,28 - 16 * bounceStep,tmp [i] - 4,Graphics.LEFT|Graphics.TOP);
            g.setClip (screenWidth - 28 - 16,tmp [i] - 4,16,16);
            g.drawImage (ball,screenWidth - 28- 16 - 16 * bounceStep,tmp [i] - 4,Graphics.LEFT | Graphics.TOP);
            g.setClip (0,0,screenWidth,screenHeight);
         }
         g.drawString (str [i],screenWidth/2,tmp [i],Graphics.HCENTER | Graphics.TOP );
      }
      g.setColor (0xF2AFFF);
      g.fillRect (0,screenHeight - 15,screenWidth,1);
      g.setColor (0xA142B3);
      g.fillRect (0,screenHeight + 1 - 15,screenWidth,15);
      
      drawLeftSoftKey ("Ok",g);
      drawRightSoftKey ("Back",g);

      // Shares bounceStep with drawMenu, so the animation continues smoothly when switching
      // between the two screens.
      bounceStep  ++;
      bounceStep %= 3;

   }
   //draws the team selection screen with the scrolling story of the selected team
   public void drawTeamSelect (int selectedIndex,boolean isPlayer1,Graphics g,int tick){
      g.setFont (Font.getFont (Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.SIZE_SMALL ));
      for (int i = -16;i<screenWidth;i+=20){
         for (int j =14 ;j<screenHeight ;j+=20){
            g.drawImage (bgPattern ,i,j,Graphics.LEFT | Graphics.TOP);
         }
      }
      g.setColor (0xA142B3 ); 
      g.fillRect (0,0,screenWidth,18);
      g.setColor (0xF2AFFF );
      g.fillRect(0,18,screenWidth,1);
      g.setColor (0xFFFFFF );
      // The same screen serves both picks: the player's team when isPlayer1 is true, and the
      // computer's team otherwise.
      if (isPlayer1)
         g.drawString ("Select Your Team",screenWidth/2,4,Graphics.HCENTER | Graphics.TOP);
      else
         g.drawString ("Computer Team",screenWidth/2,4,Graphics.HCENTER | Graphics.TOP);
      // A 2x2 grid of cards for team ids 0..3. Only the card whose id equals selectedIndex shows
      // the selection ball.
      drawTeamCard (0,selectedIndex,7,25,g);
      drawTeamCard (1,selectedIndex,96,25,g);
      drawTeamCard (2,selectedIndex,7,79,g);
      drawTeamCard (3,selectedIndex,96,79,g);

      g.setColor (0xFEF8FF);
      // A 170x58 light border with a 166x54 dark panel inside it, where the story text scrolls.
      g.fillRect (3,134,170,58);
      g.setColor (0x390D41 );
      g.fillRect (5,136,166,54);
      String str1 = "";
      String str [] = new String[6];

      // A selectedIndex outside 0..3 matches no case and leaves every story line null.
      switch (selectedIndex){
         case 0 :
            str [0] = "Sweety Girls";
            str [1] = "The Sweety Girls dreams to do";
            str [2] = "a crazy shopping in Europe.";
            str [3] = "Winning the extreme volleyball";
            str [4] = "may help their dream comes";
            str [5] = "true!";
            break;
         case 1 :
            str [0] = "Mr. Lady";
            str [1] = "Mr. Lady wish to put their own";
            str [2] = "story on screen. The cash";
            str [3] = "prize for the winner is";
            str [4] = "definitely sufficient for their";
            str [5] = "film production.";
            break;
         case 2 :
            str [0] = "The Chef";
            str [1] = "The team spirit of the chef";
            str [2] = "comes from their common wish";
            str [3] = "of opening a fried chicken";
            str [4] = "restaurant after winning the";
            str [5] = "match.";
            break;
         case 3 :
            str [0] = "The Clown";
            str [1] = "Poor clown joins the extreme";
            str [2] = "volleyball to raise fund for their";
            str [3] = "about bankrupt Tivoli. Good";
            str [4] = "luck Clown, we hope you won't";
            str [5] = "be jobless.";
            break;
      }

      g.setColor (0xFFEA00);
      g.drawString (str1,9,139,Graphics.TOP|Graphics.LEFT);
      // The clip covers y 138..188 inside the panel, so lines outside that band stay hidden while
      // they scroll.
      g.setClip (8,138,161,50);
      g.setFont (Font.getFont (Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.SIZE_SMALL ));
      for (int j = 0; j<str.length;j++)
         g.drawString (str [j],9,190 + Font.getFont (Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.SIZE_SMALL ).getHeight () * j - Font.getFont (Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.SIZE_SMALL ).getHeight () * (tick / 10),Graphics.TOP|Graphics.LEFT);
      g.setClip (0,0,screenWidth,screenHeight);

      g.setColor (0xF2AFFF);
      g.fillRect (0,screenHeight - 15,screenWidth,1);
      g.setColor (0xA142B3);
      g.fillRect (0,screenHeight + 1 - 15,screenWidth,15);

      drawLeftSoftKey ("Ok",g);
      drawRightSoftKey ("Back",g);
   }
   /**
    * Draws the text twice: a dark copy 1 px to the right, then the light copy at x 1, which gives
    * a drop shadow.
    */
   public void drawLeftSoftKey (String str,Graphics  g){
      g.setColor (0x002868);
      g.drawString (str,2,screenHeight - 1,Graphics.BOTTOM |Graphics.LEFT);
      g.setColor (0x00E4FF);
      g.drawString (str,1,screenHeight - 1,Graphics.BOTTOM |Graphics.LEFT);
   }
   /**
    * Right-aligned version of the same shadow, with the dark copy 1 px to the right of the light
    * one.
    */
   public void drawRightSoftKey (String str,Graphics  g){
      g.setColor (0x002868);
      g.drawString (str,screenWidth-1,screenHeight - 1,Graphics.BOTTOM |Graphics.RIGHT);
      g.setColor (0x00E4FF);
      g.drawString (str,screenWidth-2,screenHeight - 1,Graphics.BOTTOM |Graphics.RIGHT);
   }
   //moves the four clouds one pixel to the right; when the last one leaves the stage the others shift down and a new random cloud enters on the left
   public void updateClouds(){
      // Every cloud moves 1 px right per call. drawStadium calls this, so the clouds move once per
      // stadium frame.
      cloudPos [0][0]++;cloudPos [1][0]++;cloudPos [2][0]++;cloudPos [3][0]++;   
      // Only row 3, the rightmost cloud, is tested. Once it passes the stage width, each row takes
      // the values of the row to its left and row 3 is dropped.
      if (cloudPos [3][0]>SpriteRects.screenRect [2]){
         for (int i = 3; i > 0; i--){
            cloudPos [i][0] = cloudPos [i - 1][0];
            cloudPos [i][1] = cloudPos [i - 1][1];
            cloudPos [i][2] = cloudPos [i - 1][2];
         }
         // The new cloud enters at row 0 with an x from randomBetween(-40,-33), left of every
         // other cloud, which keeps the rows ordered by x. Its y comes from randomBetween(-6,35)
         // and its variant from randomBetween(0,1).
         cloudPos [0][0] = CameraController.randomBetween (-40,-33)  ;
         cloudPos [0][1] = CameraController.randomBetween (-6,35);
         cloudPos [0][2] = CameraController.randomBetween (0,1);   
      }
   }
   //draws the stadium: sky, clouds, court lines, crowd, ad boards, scoreboard and net
   public void drawStadium (int panX,int panY,Graphics g)
   {
      // Every position in this method is a stage coordinate. Subtracting panX and panY turns it
      // into a screen position.
      g.setClip (0,0,screenWidth,screenHeight);

      g.setColor (0x3F56C9);   
      // Sky band 80 px tall across the full stage width.
      g.fillRect (SpriteRects.screenRect [0] - panX,SpriteRects.screenRect [1] - panY,SpriteRects.screenRect [2],80);
      updateClouds();
      for(int i =0;i<4;i++){
         // Each cloud is a 33x12 window. Variant 1 shifts the image 33 px left to show the second
         // cloud shape.
         g.setClip (cloudPos [i][0] - panX,cloudPos [i][1] - panY,33,12);
         g.drawImage (cloudImage,cloudPos [i][0] - panX - cloudPos [i][2] * 33,cloudPos [i][1] - panY,Graphics.LEFT | Graphics.TOP);
         g.setClip (0,0,screenWidth,screenHeight);
      }

      g.setColor (0xDFAC59);
      // Sand starts at y 81, just below the sky band, and its height is taken from screenRect[3].
      g.fillRect (SpriteRects.screenRect [0] - panX,81 - panY,SpriteRects.screenRect [2],SpriteRects.screenRect [3]);

      g.setColor (0xFFFFFF );
      // Court lines are 2 px on the top and sides and 3 px on the bottom. All of them are inset so
      // they stay inside courtRect.
      g.fillRect  (SpriteRects.courtRect [0] - panX,SpriteRects.courtRect [1] - panY,SpriteRects.courtRect [2],2);
      g.fillRect (SpriteRects.courtRect [0] - panX,SpriteRects.courtRect [1] - panY,2,SpriteRects.courtRect [3]);
      g.fillRect (SpriteRects.courtRect [0] + SpriteRects.courtRect [2] - 2 - panX,SpriteRects.courtRect [1] - panY,2,SpriteRects.courtRect [3]);
      g.fillRect (SpriteRects.courtRect [0] - panX,SpriteRects.courtRect [1] + SpriteRects.courtRect [3] - 3 - panY,SpriteRects.courtRect [2],3);
      // the crowd is animated in state 18
      if (game.state == 18 )
      {
         // In state 18, cloudTick toggles between 0 and 1, so the crowd alternates between the
         // second and third 36-px frames of bgCh (offsets 36 and 72). In other states the first
         // frame is shown still.
         cloudTick ++;
         cloudTick %= 2;
         // Crowd tiles every 36 px across the stage, each clipped to 36x23 so only one frame
         // shows.
         for (int i = 0; i < SpriteRects.screenRect [2]; i += 36){
            g.setClip (i - panX,58 - panY,36,23);
            g.drawImage (bgCh,i - (cloudTick + 1) * 36 - panX ,58 - panY,Graphics.LEFT | Graphics.TOP);
         }
         g.setClip (0,0,screenWidth,screenHeight);
      }else
      {
         for (int i = 0; i < SpriteRects.screenRect [2]; i += 36){
            g.setClip (i - panX,58 - panY,36,23);
            g.drawImage (bgCh,i  - panX,58 - panY,Graphics.LEFT | Graphics.TOP);
         }
         g.setClip (0,0,screenWidth,screenHeight);
      }
      // Ad boards repeat every 46 px at the sand line, y 81.
      for (int i = 0; i < SpriteRects.screenRect [2]; i+= 46){
         g.drawImage (adBoard,0 + i - panX,81 - panY,Graphics.LEFT | Graphics.TOP);
      }
      // The scoreboard sits at stage position (83,25), so it scrolls with the camera like the rest
      // of the stadium.
      drawScoreboard (g,83 - panX ,25 - panY);
      g.drawImage ( net1, 121 - panX ,87 - panY,Graphics.LEFT | Graphics.TOP);
      // The middle net is a 12-px-wide strip. game.ball.spinFrame selects its frame.
      g.setClip (119 - panX, 88 - panY ,12,79);
      g.drawImage ( net2, 119 - panX  - 12 * game.ball.spinFrame  ,88 - panY,Graphics.LEFT | Graphics.TOP);
      g.setClip (0,0,screenWidth,screenHeight);
      // A second copy of net1 caps the bottom of the net at y 163.
      g.drawImage ( net1, 121 - panX ,163 - panY,Graphics.LEFT | Graphics.TOP);
   }
   //draws the scoreboard frame with the won-set lights of both sides
   public void drawScoreboard (Graphics g,int xpos,int ypos)
   {
     
      // An 84x79 board built from nested rectangles. The three light slots on each side are 8 px
      // apart, at y offsets 20, 28 and 36.
      g.setColor (0x8D013B);
      g.fillRect (xpos,ypos,84,79);
      g.setColor (0xFFFFFF );
      g.fillRect (xpos,ypos,1,1);
      g.fillRect (xpos + 84 - 1,ypos,1,1);
      g.setColor (0xF692B9 );
      g.fillRect (xpos + 1,ypos + 2 ,82,75);
      g.setColor (0xE7005A);
      g.fillRect (xpos + 2,ypos + 4,81,49);
      g.fillRect (xpos + 2,ypos + 4 + 49 + 1,81,11);
      g.fillRect (xpos + 2,ypos + 4 + 49 + 1 + 11 + 1,81,11);
      g.setColor (0x8D013B);
      g.fillRect (xpos + 2,ypos + 4 + 49 + 1 + 10 ,81,1 );
      g.setColor (0x7E4108);
      g.fillRect (xpos + 4,ypos + 12,76,40);
      g.setColor (0xFFCE9E);
      g.fillRect (xpos + 5,ypos + 13,74,38);
      g.setColor (0xFF9A3A);
      g.fillRect (xpos + 6,ypos + 14,73,37);
      g.setColor (0x7E4108);
      g.fillRect (xpos + 8,ypos + 20,8,24);
      g.fillRect (xpos + 68,ypos + 20,8,24);
      g.setColor (0xFFCE9E);

      g.fillRect (xpos + 8,ypos + 20,7,7);
      g.fillRect (xpos + 8,ypos + 20 + 8,7,7);
      g.fillRect (xpos + 8,ypos + 20 + 16,7,7);
      g.fillRect (xpos + 8 + 60,ypos + 20,7,7);
      g.fillRect (xpos + 8 + 60,ypos + 20 + 8,7,7);
      g.fillRect (xpos + 8 + 60,ypos + 20 + 16,7,7);
      g.setColor (0xFF9A3A);
      g.fillRect (xpos + 9,ypos + 21,6,6);
      g.fillRect (xpos + 9,ypos + 21 + 8,6,6);
      g.fillRect (xpos + 9,ypos + 21 + 16,6,6);
      g.fillRect (xpos + 9 + 60,ypos + 21 ,6,6);
      g.fillRect (xpos + 9 + 60,ypos + 21 + 8,6,6);
      g.fillRect (xpos + 9 + 60,ypos + 21 + 16,6,6);
      g.setColor (0);
      // Dark cross marks fill each empty slot. A winLight image covers the cross once that set is
      // won.
      g.fillRect (xpos + 11,ypos + 22,2,4);
      g.fillRect (xpos + 10,ypos + 23,4,2);
      g.fillRect (xpos + 11 + 60,ypos + 22,2,4);
      g.fillRect (xpos + 10 + 60,ypos + 23,4,2);
      g.fillRect (xpos + 11,ypos + 22 + 8,2,4);
      g.fillRect (xpos + 10,ypos + 23 + 8,4,2);
      g.fillRect (xpos + 11 + 60,ypos + 22 + 8,2,4);
      g.fillRect (xpos + 10 + 60,ypos + 23 + 8,4,2);
      g.fillRect (xpos + 11,ypos + 22 + 16,2,4);
      g.fillRect (xpos + 10,ypos + 23 + 16,4,2);
      g.fillRect (xpos + 11 + 60,ypos + 22 + 16,2,4);
      g.fillRect (xpos + 10 + 60,ypos + 23 + 16,4,2);
     g.setColor (0x030377 );
      g.fillRect (xpos + 16,ypos + 16,52,32);
      g.drawImage (scoreBoard,xpos + 5,ypos + 6,Graphics.LEFT | Graphics.TOP);
      // The left column, at x+10, shows the sets of whichever player is on the left side, so the
      // lights follow the court sides rather than fixed players. Light i is drawn at y+22+i*8, so
      // a roundsWon above 3 would draw below the three slots.
      if (game.playerOne.leftSide){
         for (int i = 0; i < game.playerOne.roundsWon; i++)
            g.drawImage (winLight,xpos + 10,ypos + 22 + i * 8,Graphics.LEFT | Graphics.TOP );
         for (int i = 0; i < game.playerTwo.roundsWon; i++)
            g.drawImage (winLight,xpos + 70,ypos + 22 + i * 8,Graphics.LEFT | Graphics.TOP );
      }else{
         for (int i = 0; i < game.playerTwo.roundsWon; i++)
            g.drawImage (winLight,xpos + 10,ypos + 22 + i * 8,Graphics.LEFT | Graphics.TOP );
         for (int i = 0; i < game.playerOne.roundsWon; i++)
            g.drawImage (winLight,xpos + 70,ypos + 22 + i * 8,Graphics.LEFT | Graphics.TOP );
      }

   }
      /**
       * panX and panY here are the screen foot point, not the camera. The sprite is centred on x
       * and its bottom rests at y raised by jumpOffset. For team 0, frame 0 (18x30), foot
       * (100,150) and jump 0, the top-left is (91,120). id picks the sheet pair, and
       * options.teamIndex picks the rectangle row, so both must refer to the same team.
       */
      public void drawPrimaryPlayer(PlayerController player,int panX,int panY,int id,Graphics g){
      drawSprite (primaryBodies[id],player.options.teamIndex,panX - frameRects [player.options.teamIndex] [player.frame][2]/2,panY - player.jumpOffset - frameRects [player.options.teamIndex][player.frame][3],player.layer,player.frame,g,-999,-999);
   }
   /**
    * Same placement as drawPrimaryPlayer, but uses the second sheet for the team's other player.
    */
   public void drawSecondaryPlayer(PlayerController player,int panX,int panY,int id,Graphics g){
      drawSprite (secondaryBodies[id],player.options.teamIndex,panX - frameRects [player.options.teamIndex] [player.frame][2]/2,panY - player.jumpOffset - frameRects [player.options.teamIndex][player.frame][3],player.layer,player.frame,g,-999,-999);
   } 
   //draws one frame of a sprite sheet; a horizontal flip takes the frame from the mirrored side of the sheet
   public void drawSprite   (Image img,int imgType,int xpos,int ypos,int layer,int index,Graphics g,int screenW,int screenH){
      DirectGraphics ds ;
      int startX = 0,startY = 0,width,height;
      // -999 is the sentinel for "use the frame's own size". Any other screenW and screenH set the
      // clip size directly.
      if (screenW == -999) {
         width  = frameRects [imgType] [index]  [2];
         height = frameRects [imgType] [index]  [3];
      }else {
         width  = screenW;
         height = screenH;
      }
    
      g.setClip (xpos,ypos,width,height);
      ds = DirectUtils.getDirectGraphics (g);
      // FLIP_HORIZONTAL mirrors the whole sheet, so a frame spanning x..x+w appears at
      // imageWidth-(x+w). On a 130-px sheet, team 0 frame 0 (0,0,18,30) appears from 112, so the
      // sheet is drawn at xpos-112. Any other layer value uses the unflipped offsets.
      if (layer == DirectGraphics.FLIP_HORIZONTAL ) {
         g.clipRect (xpos,ypos,width,height);
         ds.drawImage (img,xpos - (img.getWidth () - (frameRects [imgType] [index]  [0] + frameRects [imgType] [index]  [2])),ypos - frameRects [imgType] [index]  [1],Graphics.LEFT | Graphics.TOP,layer);

      }else {
         g.clipRect (xpos,ypos,width,height);
         ds.drawImage (img,xpos-frameRects [imgType] [index] [0],ypos-frameRects [imgType] [index] [1],Graphics.LEFT | Graphics.TOP,layer);
      }
      // The clip is restored from RaceCanvas's static size rather than this class's fields.
      g.setClip (0,0,RaceCanvas.screenWidth,RaceCanvas.screenHeight);
   }
   // ball
   public void drawBall (Ball argBall,int panX,int panY,Graphics g){
      //shadow of the ball
      if (argBall.holdTimer == -99)
         g.drawImage (ballShadow,argBall.posX - panX  - ballShadow.getWidth ()/2,argBall.posY - panY,Graphics.BOTTOM | Graphics.LEFT );
      //for rotation images of the ball
      if (argBall.frame != -99){
         // The rotation strip holds frames radius wide. frame picks the frame, and the +2
         // lowers both the clip and the image by the same amount.
         g.setClip (argBall.posX - panX - argBall.radius / 2,argBall.posY - argBall.height - panY - argBall.diameter + 2,argBall.radius,argBall.diameter);
         // height lifts the ball above its ground point posY while the shadow stays on the ground,
         // so the gap between them shows the ball's height.
         g.drawImage (ball,argBall.posX - panX - argBall.radius / 2 - argBall.radius * argBall.frame,argBall.posY - argBall.height - panY + 2,Graphics.BOTTOM | Graphics.LEFT );
         g.setClip (0,0,screenWidth,screenHeight);
      }else if (argBall.actionFrame != -99)
      { // super ball frame, mirrored when velX is negative; bounceMode 3 adds a second copy at a random offset
         // A non-negative velX draws the super ball frame as stored. A negative one draws it
         // mirrored, found with 58 - (x + w), the same form drawSprite uses with the image width.
         if (argBall.velX >= 0)
         {
            if (argBall.bounceMode == 3 )
            {
               // For bounceMode 3 a second copy is drawn at a new random horizontal offset of -20..20 on
               // every frame, so it jitters.
               int x = CameraController.randomBetween (-20,20);
               // Both copies use zoneRects[bounceMode][actionFrame] as {x, y, w, h} in the
               // superBall sheet, centred on posX with the bottom at posY-height. Here the centred
               // copy is drawn first and the jittered copy on top of it.
               g.setClip (argBall.posX - panX - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2] /2,argBall.posY - argBall.height - panY - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3],argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2],argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3]);
               g.drawImage (superBall,argBall.posX - panX - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2] /2 - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][0],argBall.posY - argBall.height - panY - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3] - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][1],Graphics.LEFT | Graphics.TOP );
               g.setClip (argBall.posX - panX - x - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2] / 2,argBall.posY - argBall.height - panY - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3],argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2],argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3]);
               g.drawImage (superBall,argBall.posX - panX - x - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2] /2 - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][0],argBall.posY - argBall.height - panY - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3] - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][1],Graphics.LEFT | Graphics.TOP );
            }else{
               // This is the unjittered case: one copy only, centred on the ball.
               g.setClip (argBall.posX - panX - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2]/2,argBall.posY - argBall.height - panY - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3],argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2],argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3]);
               g.drawImage (superBall,argBall.posX - panX - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2] /2 - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][0],argBall.posY - argBall.height - panY - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3] - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][1],Graphics.LEFT | Graphics.TOP );
            }
         }else{
            if (argBall.bounceMode == 3 )
            {
               // In the mirrored branch the jittered copy is drawn first and the centred copy on
               // top of it, the reverse of the velX >= 0 order.
               int x = CameraController.randomBetween (-20,20);
               g.setClip (argBall.posX - panX - x - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2] / 2,argBall.posY - argBall.height - panY - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3],argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2],argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3]);
               // DirectGraphics is required for FLIP_HORIZONTAL, which plain Graphics.drawImage
               // does not offer.
               DirectGraphics dg = DirectUtils.getDirectGraphics (g);
               g.clipRect (argBall.posX - panX - x - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2] / 2,argBall.posY - argBall.height - panY - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3],argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2],argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3]);
               dg.drawImage (superBall,argBall.posX - panX - x - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2] /2 - (58 - (argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][0] + argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2])),argBall.posY - argBall.height - panY - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3] - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][1],Graphics.LEFT | Graphics.TOP ,DirectGraphics.FLIP_HORIZONTAL );
               g.setClip (argBall.posX - panX - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2] / 2,argBall.posY - argBall.height - panY - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3],argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2],argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3]);
               g.clipRect (argBall.posX - panX - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2] / 2,argBall.posY - argBall.height - panY - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3],argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2],argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3]);
               dg.drawImage (superBall,argBall.posX - panX - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2] /2 - (58 - (argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][0] + argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2])),argBall.posY - argBall.height - panY - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3] - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][1],Graphics.LEFT | Graphics.TOP ,DirectGraphics.FLIP_HORIZONTAL );
            }else{
               // This is the mirrored single copy, with the same offset formula as the jittered
               // case and x taken as 0.
               g.setClip (argBall.posX - panX - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2] / 2,argBall.posY - argBall.height - panY - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3],argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2],argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3]);
               DirectGraphics dg = DirectUtils.getDirectGraphics (g);
               g.clipRect (argBall.posX - panX  - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2] / 2,argBall.posY - argBall.height - panY - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3],argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2],argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3]);
               dg.drawImage (superBall,argBall.posX - panX  - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2] /2 - (58 - (argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][0] + argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][2])),argBall.posY - argBall.height - panY - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][3] - argBall.zoneRects [argBall.bounceMode][argBall.actionFrame][1],Graphics.LEFT | Graphics.TOP ,DirectGraphics.FLIP_HORIZONTAL );
            }
         }}
      // The ground mark is drawn for any holdTimer except -99 and -1. The value selects a 23-px
      // column of the touchground image.
      if (argBall.holdTimer != -99 && argBall.holdTimer != -1)
      {
         // The clip is 23x8 and sits just above posY, with the image's bottom on posY. For
         // example, holdTimer 2 shifts the image 46 px left to show its third column.
         g.setClip (argBall.posX - panX - 11,argBall.posY - panY - 8,23,8);
         g.drawImage (touchGround,argBall.posX - panX - 11 - 23 * argBall.holdTimer ,argBall.posY - panY  ,Graphics.BOTTOM | Graphics.LEFT );
      }
      g.setClip (0,0,screenWidth,screenHeight);
   }
   //draws the score digits and the serve marker on the scoreboard

   public void drawScoreDigits (int panX,int panY,Graphics g)
   {
      // Each score is split into tens and units, with each digit an 8-px column of the digits
      // strip. A pointCount of 100 or more gives a tens value of 10, which selects the column at
      // offset 80 that the middle slot uses.
      short s1 = 0,s2 = 0,s3 = 0,s4 = 0;
      // The left pair of digits shows whichever player is on the left side, matching the set
      // lights in drawScoreboard.
      if (game.playerTwo.leftSide ){
         s1 = (short)(game.playerTwo.pointCount / 10) ; s2 = (short)(game.playerTwo.pointCount % 10);
         s3 = (short)(game.playerOne.pointCount / 10) ; s4 = (short)(game.playerOne.pointCount % 10);
      }else{
         s1 = (short)(game.playerOne.pointCount / 10) ; s2 = (short)(game.playerOne.pointCount % 10);
         s3 = (short)(game.playerTwo.pointCount / 10) ; s4 = (short)(game.playerTwo.pointCount % 10);
      }
      g.setClip (102 - panX,50 - panY,8,14);
      g.drawImage (digits,102 - panX - s1 * 8,50 - panY,Graphics.LEFT | Graphics.TOP );
      g.setClip (112 - panX,50 - panY,8,14);
      g.drawImage (digits,112 - panX - s2 * 8,50 - panY,Graphics.LEFT | Graphics.TOP );
      g.setClip (130 - panX,50 - panY,8,14);
      g.drawImage (digits,130 - panX - s3 * 8,50 - panY,Graphics.LEFT | Graphics.TOP );
      g.setClip (140 - panX,50 - panY ,8,14);
      g.drawImage (digits,140 - panX - s4 * 8,50 - panY,Graphics.LEFT | Graphics.TOP );
      // The middle slot at x 122 always shows the column at offset 80 of the digits strip.
      g.setClip (122 - panX,50 - panY,8,14);
      g.drawImage (digits,122 - panX - 80,50 - panY,Graphics.LEFT | Graphics.TOP );
      g.setClip (0,0,screenWidth,screenHeight);
      // When playerTwo.paused is true, the turn image goes under playerTwo's score. Otherwise it
      // goes under playerOne's score. Its x of 104 or 132 follows that player's side.
      if (game.playerTwo.paused )
      {
         if (game.playerTwo.leftSide)
            g.drawImage (turnImage,104 - panX,67 - panY,Graphics.LEFT | Graphics.TOP );
         else
            g.drawImage (turnImage,132 - panX,67 - panY,Graphics.LEFT | Graphics.TOP );

      }else{
         if (game.playerOne.leftSide)
            g.drawImage (turnImage,104 - panX,67 - panY,Graphics.LEFT | Graphics.TOP );
         else
            g.drawImage (turnImage,132 - panX,67 - panY,Graphics.LEFT | Graphics.TOP );

      }
   }

   //draws the game scene
   public void drawMatchView (Team pl1,Team pl2,Ball ball,int panX,int panY,Graphics g){
      // The match view has no drawing of its own: it passes everything to drawMatchScene.
      drawMatchScene (pl1,pl2,ball,panX,panY,g);
   }

   //draws the ball and the four players sorted by their y position
   public void drawMatchScene (Team pl1,Team pl2,Ball ball,int panX,int panY,Graphics g){
      // The ids are rewritten on every call because the previous sort left the rows in a different
      // order.
      for (int i = 0; i<5; i++)
         order [i][0] = i;
      order [0][1] = ball.posY;
      order [1][1] = pl1.players [0].posY;
      order [2][1] = pl1.players [1].posY;
      order [3][1] = pl2.players [0].posY;
      order [4][1] = pl2.players [1].posY;
      // Objects are drawn in the order Geometry.sortByValue leaves the rows, which sorts on the y
      // column. Later objects cover earlier ones, so overlap follows depth on the court.
      Geometry.sortByValue (order);
      for (int i = 0; i<5; i++)
      {
         switch (order [i][0]){
            case 0 :
               // The landing marker is skipped while the ball is out of play (gravity 0) or in state 2, in
               // state 18, and while either team's first player is in state 1.
               if (ball.gravity != 0 && ball.state != 2) {
                  if (game.state != 18 && game.playerTwo.players [0].state != 1 && game.playerOne.players [0].state != 1)
                     drawBallMarker (ball,panX,panY,g);
               }
               drawBall (ball,panX,panY,g);
               break;
            case 1 :
               // Only pl1.players[0] gets a marker above its head: the first 7x5 frame of pointer,
               // placed 3 px above the top given by height and jumpOffset.
               g.setClip (pl1.players [0].posX - panX - pointer.getWidth () /2, pl1.players [0].posY - pl1.players [0].height - pl1.players [0].jumpOffset - panY - 3,7,5);
               g.drawImage (pointer,pl1.players [0].posX - panX - pointer.getWidth ()/2,pl1.players [0].posY - pl1.players [0].height - pl1.players [0].jumpOffset - panY - 3 ,Graphics.LEFT | Graphics.TOP );
               g.setClip (0,0,screenWidth,screenHeight);
               // Every player's shadow is bottom-anchored 3 px below its foot point and centred on
               // posX.
               g.drawImage   (chShadow,pl1.players [0].posX - panX  - chShadow.getWidth ()/2,pl1.players [0].posY - panY + 3,Graphics.BOTTOM|Graphics.LEFT);
               drawPrimaryPlayer (pl1.players [0],pl1.players [0].posX - panX,pl1.players [0].posY - panY,0,g);
               break;
            case 2 :
               g.drawImage   (chShadow,pl1.players [1].posX - panX  - chShadow.getWidth ()/2,pl1.players [1].posY - panY + 3,Graphics.BOTTOM|Graphics.LEFT  );
               drawSecondaryPlayer (pl1.players [1],pl1.players [1].posX - panX,pl1.players [1].posY - panY,0,g);
               break;
            case 3 :
               g.drawImage   (chShadow, pl2.players [0].posX - panX  - chShadow.getWidth ()/2,pl2.players [0].posY - panY + 3,Graphics.BOTTOM|Graphics.LEFT  );
               // id 1 selects the pl2 side's sheets stored by setTeams.
               drawPrimaryPlayer (pl2.players [0],pl2.players [0].posX - panX,pl2.players [0].posY - panY,1,g);
               break;
            case 4 :
               g.drawImage   (chShadow,pl2.players [1].posX - panX  - chShadow.getWidth ()/2,pl2.players [1].posY - panY + 3,Graphics.BOTTOM|Graphics.LEFT   );
               drawSecondaryPlayer (pl2.players [1],pl2.players [1].posX - panX,pl2.players [1].posY - panY,1,g);
               break;
         }	 }
   }
   //marker at the point where the ball will land
   public void drawBallMarker (Ball ball,int panX,int panY,Graphics g){
      g.setClip (ball.landX - panX - 3 ,ball.landY - panY - 2,7,5);
      g.drawImage (pointer, ball.landX  - panX -3 - 7,ball.landY - panY - 2,Graphics.TOP | Graphics.LEFT );
      g.setClip (0,0,screenWidth,screenHeight);
   }
   /**
    * chHead holds 18x18 heads, four to a row and two per team. Team id uses heads 2*id and 2*id+1,
    * at column n%4 and row n/4. For id 3, heads 6 and 7 come from columns 2 and 3 of row 1.
    */
   public void drawTeamBanner (int id,int xpos,int ypos,int direct,Graphics g)
   {
     // Team 0 places both heads side by side 10 px above the banner. Every other team flanks the
     // banner, at x-15 and x+36, 3 px below its top.
     if (id == 0){
      g.setClip (xpos + 12,ypos - 10,18,18);
      g.drawImage (chHead,xpos + 12 - ((id * 2) % 4) * 18,ypos - 10 - ((id * 2) / 4) * 18,Graphics.TOP |Graphics.LEFT );
      g.setClip (xpos + 25,ypos - 10,18,18);
      g.drawImage (chHead,xpos + 25 - (((id * 2) + 1) % 4) * 18,ypos - 10 - (((id * 2) + 1) / 4) * 18,Graphics.TOP |Graphics.LEFT );
      g.setClip (0,0,screenWidth,screenHeight);
     }else{
      g.setClip (xpos - 15,ypos + 3,18,18);
      g.drawImage (chHead,xpos - 15 - ((id * 2) % 4) * 18,ypos + 3 - ((id * 2) / 4) * 18,Graphics.TOP |Graphics.LEFT );
      g.setClip (xpos + 36,ypos + 3,18,18);
      g.drawImage (chHead,xpos + 36 - (((id * 2) + 1) % 4) * 18,ypos + 3 - (((id * 2) + 1) / 4) * 18,Graphics.TOP |Graphics.LEFT ); 
      g.setClip(0,0,screenWidth,screenHeight);
     }
      // teamName is a 2x2 grid of 55x27 names: the column is id%2 and the row is id/2.
      g.setClip (xpos,ypos,55,27);
      g.drawImage (teamName,xpos - 55 * (id%2),ypos - 27* (id/2),Graphics.TOP|Graphics.LEFT);
      g.setClip (0,0,screenWidth,screenHeight);
   }
   //draws the next match screen with both team banners sliding in and the expanding "vs" sign
   public void drawNextMatch (int teamId1,int teamId2,Graphics g,int state)
   {
      // Black 115x100 centre panel. drawBackdrop later frames it.
      g.setColor (0);
      g.fillRect (30,33,115,100);
      // On state 1 Geometry is reset, so the expanding "vs" starts from scratch on each new match
      // screen.
      if (state == 1)
         Geometry.reset();
      g.setFont (Font.getFont (Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.SIZE_SMALL));
      boolean flag = false;
      // The banners ease in quadratically. lefty is -5 + state² capped at 46, so state 7 gives 44
      // and state 8 gives 46. righty is 151 - state² floored at 100, so state 7 gives 102 and
      // state 8 gives 100. Both settle at state 8.
      short lefty = (short) ( -5 + state * state);
      if (lefty >= 46 ){
         lefty = 46;
      }
      short righty = (short)(151 - state * state) ;
      if (righty <= 100){
         righty = 100;
      }
      int bannerX = 0;
      // Team 0's banner sits at x 36 and the others at 50, which allows for its heads being placed
      // differently in drawTeamBanner. An id outside 0..3 leaves bannerX at 0.
      switch (teamId1){
         case 0 :
            bannerX = 36;
            break;
         case 1 :
            bannerX = 50;
            break;
         case 2 :
            bannerX = 50;
            break;
         case 3 :
            bannerX = 50;
            break;
      }
      drawTeamBanner (teamId1,bannerX,lefty,0,g);
      switch (teamId2 ){
         case 0 :
            bannerX = 85;
            break;
         case 1 :
            bannerX = 85;
            break;
         case 2 :
            bannerX = 85;
            break;
         case 3 :
            bannerX = 85;
            break;
      }
      drawTeamBanner (teamId2,bannerX,righty,1,g);
      // The "vs" sign appears only once both banners have stopped, which is from state 8 on.
      if (lefty == 46 && righty == 100 ) {
         flag = true;
      }
      if (flag) {
         Geometry.drawExpanding (vsImage, screenWidth / 2 - vsImage.getWidth () / 2, 72, screenWidth + vsImage.getWidth (), 20, 20, g);
           
      }
      g.setClip (0,0,screenWidth,screenHeight);
      // The backdrop is painted after the panel content, so its frame and bars cover anything the
      // banners or the "vs" drew outside the panel.
      drawBackdrop (true,g);

      g.setColor (0xFFFFFF);
      g.drawString ("Next Match",screenWidth / 2,4,Graphics.HCENTER |Graphics.TOP );
      g.setFont (Font.getFont (Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.SIZE_SMALL));
      drawLeftSoftKey ("Ok",g);



   }
   //draws the round result with both teams and their scores
   public void drawRound (int score1,int score2,int roundNo,Graphics g)
   {
      g.setColor (0);
      g.fillRect (30,33,115,100);
      g.setColor (0xFFFFFF );
      g.setFont (Font.getFont (Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.STYLE_PLAIN ));
      // The pattern is centred on the assumption that it is 101 px wide, behind the round title.
      g.drawImage (bdPattern,(screenWidth - 101)/2,36,Graphics.LEFT | Graphics.TOP );
      g.drawString ("Round "+roundNo,screenWidth / 2 , 36 , Graphics.HCENTER | Graphics.TOP );
      // Team 0's banner sits at (43,71) and the others at (53,64). The pl2 row uses the same rule
      // 33 px lower.
      if (game.playerOne.teamIndex == 0)
         drawTeamBanner (game.playerOne.teamIndex,43,71,0,g);
      else
         drawTeamBanner (game.playerOne.teamIndex,53,64,0,g);
      if (game.playerTwo.teamIndex == 0)
         drawTeamBanner (game.playerTwo.teamIndex,43,104,1,g);
      else
         drawTeamBanner (game.playerTwo.teamIndex,53,97,1,g);
      // the points are split into tens and units
      short s1 = (short)(score1 / 10);
      short s2 = (short)(score1 % 10);
      short s3 = (short)(score2 / 10);
      short s4 = (short)(score2 % 10);
      // Digits go to the right of each banner, tens at x 113 and units at 123, with the same 8-px
      // columns as the match scoreboard.
      g.setClip (113,71,8,14);
      g.drawImage (digits,113 - s1 * 8,71,Graphics.LEFT | Graphics.TOP  );
      g.setClip (123,71,8,14);
      g.drawImage (digits,123 - s2 * 8,71,Graphics.LEFT | Graphics.TOP) ;
      g.setClip (113,104,8,14);
      g.drawImage (digits,113 - s3 * 8,104,Graphics.LEFT | Graphics.TOP );
      g.setClip (123,104,8,14);
      g.drawImage (digits,123 - s4 * 8,104,Graphics.LEFT | Graphics.TOP );
      g.setClip (0,0,screenWidth,screenHeight);
      drawBackdrop (true,g);
      g.setColor (0xFFFFFF);
      g.drawString ("Result",screenWidth/2,4,Graphics.HCENTER|Graphics.TOP );
      g.setFont (Font.getFont (Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.SIZE_SMALL));
      drawLeftSoftKey ("Ok",g);
   }
   //draws the stadium frame around the centre panel, or a black screen, plus the title and soft key bars
   public void drawBackdrop (boolean stadium,Graphics g){
      // The stadium option draws sky, side walls, sand and two border lines around the 30..145 by
      // 33..133 centre panel, leaving the panel untouched. The other option blacks out the whole
      // screen.
      if (stadium){
         g.setColor (0x3F56C9);
         g.fillRect (0,19,screenWidth,10);
         g.fillRect (0,29,26,107);
         g.fillRect (149,29,27,107);
         g.setColor (0xDFAC59);
         g.fillRect (0,173,screenWidth,screenHeight);
         g.setColor (0xBCA99A);
         g.fillRect (26,29,123,2);
         g.fillRect (26,31,2,105);
         g.fillRect (147,31,2,105);
         g.fillRect (28,134,119,2);
         g.setColor (0x342222 );
         g.fillRect (28,31,119,2);
         g.fillRect (28,33,2,101);
         g.fillRect (145,33,2,101);
         g.fillRect (28,133,119,1);
         // The crowd here cycles through all three bgCh frames, modulo 3, along y 132 under the
         // panel.
         cloudTick++  ;cloudTick %= 3;
         for (int i = 0; i < screenWidth; i+= 36){
            g.setClip (i,132,36,23);
            g.drawImage (bgCh,i - cloudTick * 36, 132, Graphics.LEFT | Graphics.TOP );
         }
         g.setClip (0,0,screenWidth,screenHeight);
         for (int i = 0;i < screenWidth;i += 46){
            g.setClip (i,155,46,23);
            g.drawImage (adBoard,i,155,Graphics.TOP | Graphics.LEFT  );
         }
         g.setClip (0,0,screenWidth,screenHeight);
      }else{
         g.setColor (0);
         g.fillRect (0,0,screenWidth,screenHeight);
      }
      // The title and soft key bars are drawn in both options, so the caller draws the title text
      // and soft keys after this.
      g.setColor (0xA142B3);
      g.fillRect (0,0,screenWidth,18);
      g.setColor (0xF2AFFF);
      g.fillRect (0,18,screenWidth,1);
      g.setColor (0xF2AFFF);
      g.fillRect (0,screenHeight - 15,screenWidth,1);
      g.setColor (0xA142B3);
      g.fillRect (0,screenHeight + 1 - 15,screenWidth,15);
   }
   public void drawGoal(int level,Graphics g){
      // Two DirectGraphics triangles split along the diagonal cover the whole screen. The colour
      // is given in ARGB form, so its top byte sets the alpha of the overlay.
      DirectGraphics dg = DirectUtils.getDirectGraphics(g);
      int col =0x04000000 ;
      dg.fillTriangle(0,0,0,screenHeight,screenWidth,screenHeight,col );
      dg.fillTriangle(1,0,screenWidth,0,screenWidth+1,screenHeight,col);
      // level slides the two pattern copies, 81 px apart, to the left together. The text stays
      // fixed at x 64.
      g.drawImage (bgPattern,0-level ,60,Graphics.VCENTER|Graphics.LEFT );
      g.drawImage (bgPattern,81-level,60,Graphics.VCENTER|Graphics.LEFT);
      g.setFont (Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_LARGE));
      g.setColor(0xffffff);
      g.drawString("GOAL",64,56,Graphics.HCENTER|Graphics.TOP  );
   }

   /**
    * Same overlay and sliding pattern as drawGoal, with different text.
    */
   public void drawHalfTime(int level,Graphics g){
      DirectGraphics dg = DirectUtils.getDirectGraphics(g);
      int col =0x04000000 ;
      dg.fillTriangle(0,0,0,screenHeight,screenWidth,screenHeight,col );
      dg.fillTriangle(1,0,screenWidth,0,screenWidth+1,screenHeight,col);
      g.drawImage (bgPattern,0-level ,60,Graphics.VCENTER|Graphics.LEFT );
      g.drawImage (bgPattern,81-level,60,Graphics.VCENTER|Graphics.LEFT);
      g.setFont (Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_LARGE));
      g.setColor(0xffffff);
      g.drawString("HALF  TIME",64,56,Graphics.HCENTER|Graphics.TOP  );
   }

   public void drawLose(int level,Graphics g) {

       g.setColor(0);

       g.fillRect(0,0,screenWidth,screenHeight);

       g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));

       g.setColor(0xffffff);

       g.drawString("Result",screenWidth / 2,2,Graphics.HCENTER|Graphics.TOP);

       g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.STYLE_PLAIN));

       g.drawImage(bdPattern,(screenWidth - 101) / 2,36,Graphics.LEFT|Graphics.TOP);

       g.drawString("You Lose!!!",screenWidth / 2,36,Graphics.HCENTER|Graphics.TOP);
       // the spinning sign slides in from the right and wobbles once it arrives
       DirectGraphics dg = DirectUtils.getDirectGraphics(g);

       // While loseStep is 0, the sign moves in from x 174 by level². For level 12, x is 30, which
       // is clamped to 40 and marks arrival.
       int x =174;
       int lose =0;
       if(loseStep ==  0)
           x = x - level* level;
       else x = 40;
       // Reaching x 40 sets lose and resets spinStep on every call once the sign has arrived. The
       // increment below then always yields 1, so after arrival the sign stays at the ROTATE_90
       // frame.
       if( x<=40){
           x = 40;
           lose =1;
           spinStep =0  ;
       }

       // The wobble runs over three calls: x 38 with loseStep 1, then 42 with loseStep 2, then 40
       // with loseStep 3. After that loseStep stays 3 and x stays 40.
       if(x ==40){
           if (loseStep==0){
               x-=2; loseStep++;
           }else if (loseStep ==1){
               x+=2; loseStep++;
           }else if (loseStep ==2){
               x =40; loseStep ++;
           }
       }
       System.out.println (loseStep+" "+ x+" "+ spinStep );
           // During the slide, spinStep cycles 1, 2, 3, 0 and so on, giving a quarter turn per
           // frame.
           spinStep ++;spinStep%=4;
           if(spinStep==0){
               g.drawImage (gameOverWin,x,70,Graphics.LEFT|Graphics.TOP );
           }else if(spinStep==1){
               dg.drawImage (gameOverWin,x,70,Graphics.LEFT|Graphics.TOP,DirectGraphics.ROTATE_90);

           }else if(spinStep==2){
               dg.drawImage (gameOverWin,x,70,Graphics.LEFT|Graphics.TOP,DirectGraphics.ROTATE_180);

           }else if(spinStep==3){
               dg.drawImage (gameOverWin,x,70,Graphics.LEFT|Graphics.TOP,DirectGraphics.ROTATE_270);

           }

   // The game-over image starts moving only after the wobble ends. This method never resets
   // gameOverX or loseStep, so a later call continues from their current values.
   if(lose ==1)
       if(loseStep>2){
           gameOverX-=20;
           if(gameOverX <=55)
               gameOverX =55;
           g.drawImage(gameOverImage,gameOverX,80,Graphics.LEFT|Graphics.TOP);
       }
		

       // The backdrop is drawn last among the shapes, so it covers the sign and image where they
       // cross the frame.
       drawBackdrop(true,g);
       
       g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
       
       drawLeftSoftKey("Ok",g);
       
       


   }

   /**
    * selectChar holds 31x35 portraits, one column per team id. The ball mark shows the first frame
    * of the ball strip with no animation.
    */
   public void drawTeamCard (int myId,int selid, int x,int y, Graphics g){
//draws star, character, selection ball and team name
      g.drawImage(star,x,y,Graphics.LEFT|Graphics.TOP );
      g.setClip(x+35,y+5,31,35);
      g.drawImage (selectChar,x +35- myId*31,y+5,Graphics.LEFT|Graphics.TOP);
      g.setClip (0,0,screenWidth,screenHeight);
      if (selid == myId){
         g.setClip (x+35+16,y+5+17,16,16);
         g.drawImage (ball,x+35 +16,y+ 5+17,Graphics.LEFT| Graphics.TOP );
         g.setClip(0,0,screenWidth,screenHeight);
      }
      g.setClip (x+2,y+23,55,27);
      g.drawImage (teamName,x + 2 - 55* (myId%2), y+ 23 - 27*(myId/2),Graphics.LEFT|Graphics.TOP);
      g.setClip (0,0,screenWidth,screenHeight);
   }

   /**
    * The winner is the player with more won sets. A tie goes to player two.
    */
   public void drawMatchEnd (int tick,Graphics g)
   {

      g.setColor (0);
      g.fillRect (0,0,screenWidth,screenHeight);
      g.setFont (Font.getFont (Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.STYLE_PLAIN ));
      g.setColor (0xFFFFFF );
      g.drawImage (bdPattern,(screenWidth - 101)/2,36,Graphics.LEFT | Graphics.TOP );
      g.drawString ("Match End",screenWidth /2,36,Graphics.HCENTER | Graphics.TOP );
      g.setFont (Font.getFont (Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.SIZE_SMALL));
      g.setColor (0xFFEA00 );
      g.drawString ("The winner is",screenWidth / 2, 60, Graphics.HCENTER | Graphics.TOP );
      int winnerTeam;
      if(game.playerOne.roundsWon > game.playerTwo.roundsWon)
          winnerTeam = game.playerOne.teamIndex;
        else
         winnerTeam = game.playerTwo.teamIndex;
      // selid equals the card's own id, so the winner's card always shows the selection ball.
      drawTeamCard (winnerTeam,winnerTeam,49,74,g);
      drawBackdrop (true,g);
      g.setFont (Font.getFont (Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.SIZE_SMALL));
      g.setColor (0xFFFFFF);
      g.drawString ("Result",screenWidth/2,4,Graphics.HCENTER|Graphics.TOP );
      g.setFont (Font.getFont (Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.SIZE_SMALL));
      drawLeftSoftKey ("Ok",g);
   }
  
   public void drawChampion (int tick,Graphics g)
   {
      g.setColor (0);
      g.fillRect (0,0,screenWidth,screenHeight);
      g.setFont (Font.getFont (Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.STYLE_PLAIN ));
      g.setColor (0xFFFFFF );
      g.drawImage (bdPattern,(screenWidth-101)/2,36,Graphics.LEFT | Graphics.TOP );
      g.drawString ("Congratulation!",screenWidth / 2,36 ,Graphics.HCENTER | Graphics.TOP);
      // Player one's portrait, name and ending text are shown, so this screen assumes player one
      // won.
      g.setClip (41,57,31,35);
      g.drawImage (selectChar,41 - 31 * game.playerOne.teamIndex,57,Graphics.LEFT | Graphics.TOP);
      g.setClip (0,0,screenWidth,screenHeight);
      g.drawImage (cup,59,76,Graphics.LEFT|Graphics.TOP);
      g.setClip (65,76,8,8);
      // The cup shine alternates between two 8-px frames, following tick % 2.
      g.drawImage (cupShine,65 - (tick % 2) * 8,76,Graphics.LEFT | Graphics.TOP );
      g.setClip (0,0,screenWidth,screenHeight);
      g.setClip (79,63,55,27);
      g.drawImage (teamName,79 - 55 * (game.playerOne.teamIndex % 2),63 - 27 * (game.playerOne.teamIndex / 2),Graphics.LEFT|Graphics.TOP);
      g.setClip (0,0,screenWidth,screenHeight);
      g.setColor (0xFF407F);
      g.drawRect (41,98,92,29);
      g.setFont (Font.getFont (Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.SIZE_SMALL));
      g.setColor (0xFFEA00 );
      g.drawString ("You are the",screenWidth /2,102,Graphics.HCENTER | Graphics.TOP );
      g.drawString ("champion!!!",screenWidth /2,113,Graphics.HCENTER | Graphics.TOP );
      // Repeats drawBackdrop's stadium frame, but without the bottom soft key bar. A text panel
      // takes its place at y 167.
      g.setColor (0x3F56C9);
      g.fillRect (0,19,screenWidth,10);
      g.fillRect (0,29,26,107);
      g.fillRect (149,29,27,107);
      g.setColor (0xDFAC59);
      g.fillRect (0,173,screenWidth,screenHeight);
      g.setColor (0xBCA99A);
      g.fillRect(26,29,123,2);
      g.fillRect(26,31,2,105);
      g.fillRect (147,31,2,105);
      g.fillRect (28,134,119,2);
      g.setColor (0x342222 );
      g.fillRect (28,31,119,2);
      g.fillRect(28,33,2,101);
      g.fillRect(145,33,2,101);
      g.fillRect(28,133,119,1);
      // Three-frame crowd along y 132, the same as drawBackdrop, and it shares its cloudTick
      // counter.
      cloudTick++  ;cloudTick %= 3;
      for (int i = 0; i < screenWidth; i+= 36){
         g.setClip(i,132,36,23);
         g.drawImage (bgCh,i - cloudTick * 36, 132, Graphics.LEFT | Graphics.TOP );
      }
      g.setClip(0,0,screenWidth,screenHeight);

      for (int i = 0;i < screenWidth;i += 46){
         g.setClip(i,155,46,23);
         g.drawImage (adBoard,i,155,Graphics.TOP | Graphics.LEFT  );
      }
      g.setClip (0,0,screenWidth,screenHeight);
      g.setColor (0xA142B3);
      g.fillRect (0,0,screenWidth,18);
      g.setColor (0xF2AFFF);
      g.fillRect(0,18,screenWidth,1);
      g.setColor (0xFEF8FF);
      g.fillRect (3,167,170,39);
      g.setColor (0x390D41 );
      g.fillRect (5,169,166,35);
      // ordinal form of the multiplier; it is not displayed
      String str [] = new String[4];
      String tmps = String.valueOf (game.multiplier);
      // The suffix comes from the last digit, so 21 becomes "21st" and 13 becomes "13rd".
      if (game.multiplier % 10 == 1)
         tmps +="st";
      else if (game.multiplier % 10 == 2)
         tmps +="nd";
      else if (game.multiplier % 10 == 3)
         tmps +="rd";
      else
         tmps +="th";
      // The ending text is chosen by player one's team, so teamIndex must be 0..3.
      switch (game.playerOne.teamIndex){
         case 0 :
            str [0] = "Dream comes true for";
            str [1] = "Sweety Girls! They will";
            str [2] = "board the flight to Paris";
            str [3] = "tomorrow!";
            break;
         case 1 :
            str [0] = "Congratulations Mr. Lady!";
            str [1] = "Awaiting to see you on";
            str [2] = "screen next time.";
            str [3] = "";
            break;
         case 2 :
            str [0] = "Chef won the match! Look";
            str [1] = "forward to their fried";
            str [2] = "chicken restaurant in town";
            str [3] = "soon!";
            break;
         case 3 :
            str [0] = "Cheers for the Clown! The";
            str [1] = "Tivoli will go on and the";
            str [2] = "clown can continue their";
            str [3] = "job.";
            break;
      }
      g.setColor (0xFFEA00);
      g.setFont (Font.getFont (Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.SIZE_SMALL));
      // The clip covers y 172..202. The lines start at 202, just below it, and each tick/8 step
      // raises them by one font height.
      g.setClip (8,172,159,30);
      g.setFont (Font.getFont (Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.SIZE_SMALL));
      for (int j = 0; j<str.length;j++)
         g.drawString (str [j],9,202+ Font.getFont (Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.SIZE_SMALL).getHeight () * j - Font.getFont (Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.SIZE_SMALL).getHeight ()*(tick/8),Graphics.TOP|Graphics.LEFT);
      g.setClip (0,0,screenWidth,screenHeight);
   }
}
