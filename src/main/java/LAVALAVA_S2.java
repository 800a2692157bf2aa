/*
 * Runs a key-press game on a 128 by 128 layout: bombs showing digits 0-9 fall into lanes of
 * building tiles, and pressing the matching number key destroys the lowest one before it burns a
 * tile. A background thread repaints about every 100 ms, picking the canvas by mode, and each
 * paint advances and draws the shared fields frame, bombs, lanes and slots. MenuCanvas steps
 * through the STATE_ screens and GameCanvas through numbered phases from world intro to setup,
 * play and results. Switching canvases frees and loads image groups, and isInterrupt tells the
 * game whether to rebuild the world or only reload images.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Serves as both the MIDlet and the Runnable for its own repaint thread, started in the
 * constructor; all menu and game state lives in these fields, which both inner canvases read and
 * write, and this instance is handed to Scorecard and ResultScreen.
 */
public class LAVALAVA_S2 extends MIDlet implements Runnable {
   
    //Scorecard screen
    Scorecard sc;
    //UI display variables
    MenuCanvas menuc;
    /**
     * Both canvases are built once in the constructor; d.setCurrent switches which one is shown,
     * and mode tells run which one to repaint.
     */
    GameCanvas gamec;
    /**
     * Fixed at 128 by the constructor rather than read from the canvas, and every centring
     * calculation in both canvases uses these values.
     */
    int width, height;
    Thread t;
    /**
     * Count of slots burnt in the current world; setupWorldOne and setupWorldTwo reset it, later
     * stages of a world keep it, and gameplay paint ends the game when it reaches 30.
     */
    int hits;
    /**
     * Building tiles of the current world, rebuilt by setupWorldOne or setupWorldTwo; an entry
     * becomes filled when a bomb burns it and null once a later hit in the same lane replaces it.
     */
    Slot slots[];
    Font font;
    /**
     * Per-lane tables indexed from 0: the x of bombs and fire, the y a bomb must pass to land, and
     * the unburnt rows left. The constructor values serve the splash animation; each world setup
     * replaces them with 10-lane tables.
     */
    int laneX[], laneY[], laneRows[];
    /**
     * A null entry is a free place; gameplay spawns fill only indexes 0-9, the splash uses all 15.
     */
    LavaBomb bombs[];
    /**
     * Per lane, the slots index of the tile now burning, or -1 when none has burnt yet, so the
     * next hit in that lane can null the previous one.
     */
    int laneSlot[];
    /**
     * Animation counter shared by both canvases: the loading bar, the splash and gameplay paints
     * each advance it, and it paces bomb spawns on every 5th value and the smoke and fire blink.
     */
    int frame;
    Random r;
    /**
     * Set when the player leaves play for the pause menu; STATE_MENUTOGAME then skips resetGame
     * and phase -10 only reloads images, keeping world, stage, scores and slots.
     */
    boolean isInterrupt;
    //Menu variables
    Display d=null;
   
    /**
     * selectedIndex is shared by the main and pause menus. mode picks what run repaints and how
     * updateBombs behaves: -1 loading, 0 splash and menus, 1 pause menu, 2 game, -2 another screen
     * shown with no repaint. page and pageCount belong to drawPagedText.
     */
    int selectedIndex, mode, page, pageCount;
    final static int 
        /*loading screen into the main menu, from the splash or a finished game*/
        STATE_TOMAINMENU = -11,
        /*loading bar, first time opening app*/
        STATE_LOAD = -1, 
        /*intro screen*/
        STATE_SPLASH = 0, 
        /*main menu*/
        STATE_MMENU = 1, 
        
        /*instructions*/
        STATE_TIP = 11, 
        
        /*top five scores*/
        STATE_TOPSCORE = 13,
        
        /*global scorecard*/
        STATE_SCORE = 14, 
        
        /*about*/
        STATE_ABOUT = 15, 
        
        /*loading screen from menu to game*/
        STATE_MENUTOGAME = 888, 
        
        /*loading screen from game to pause menu*/
        STATE_GAMETOMENU = 999, 
        
        /*pause menu*/
        STATE_PMENU = 99;
        
   
    
    //editable menu - for sound option
    String[] menuList = {"Start Game", "Instructions", "Sound On", "Top Score","Global Scorecard", "About Sampleworks", "Exit"};
    /**
     * The order of pausedList matches cases 0-3 of activateSelection under STATE_PMENU, and
     * menuList matches cases 0-6 under STATE_MMENU, so reordering either array means changing
     * those cases too.
     */
    String[] pausedList = {"Continue", "New Game", "Main Menu", "Exit"};
    
    //current screen of the menu canvas
    public static int state;
    //TopFive
    int[] scores;
    /**
     * The five top-score rows filled by loadScores; entries the parse does not reach keep null
     * names and 0 scores, and the Top Score screen draws a null name as empty.
     */
    String[] names;
    /**
     * Rebuilt on each paint of a text screen and handed to drawPagedText.
     */
    String[] textLines;
    /**
     * Three strings read from the tail of the stored score text by loadScores.
     */
    String savedNameA, savedNameB, savedNameC; 
    
    //game-flow
    int world, stage, phase;
    /**
     * totalScore carries across stages and worlds until resetGame; levelScore restarts each stage
     * and decides clear versus game over at 100; timeLeft starts at 60 and drops by one for each
     * gameplay bomb spawn.
     */
    int totalScore, levelScore, timeLeft;
    /**
     * paused gates time in gameplay: paint advances frame and bombs only while it is false.
     * playing splits key handling in phase 0 and decides whether the PAUSED band is drawn.
     */
    boolean playing, paused;
    
    //Menu-flow
    
    Image logo, loadingImage,introImage,  buttonPlain, buttonSelected, arrowImage;
    /**
     * Bomb digit images indexed 0-9; loaded with the menu images, nulled when leaving play, and
     * loaded again by loadGameImages.
     */
    Image[] digits=null;
    
    //World1: FUJIYAMA
    Image trainImage;
    
    //World2: MERAPI, World3: KILAMANJARO
    Image carImage, giraffeFrames[];
    
    //World4: MCKINLEY
    Image carOne, carTwo, carThree;
    
    //all worlds
    Image mountainImage, smokeImage, fireFrameOne, fireFrameTwo;
    
    //drawn in world
    Image[] tileImages;
    /**
     * HUD icons drawn in the top corners during play, with the score and time numbers over them.
     */
    Image scoreIcon, timeIcon;

    /**
     * Sets up the splash lane tables, the two canvases and the scorecard, loads the menu images,
     * then starts the repaint thread and reads the stored scores. Only the last Font.getFont
     * result is kept, in font.
     */
    public LAVALAVA_S2() {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        
        // spawnLaunch picks a lane below laneRows.length, 8 here, so these three splash tables
        // need the same length.
        laneX= new int[]{2, 24, 45, 81, 96, 113, 135, 151};
        
        laneRows=new int[]{3, 3, 3, 3, 3, 3, 4, 4, };//rows left in every lane
        laneY= new int[]{117, 116, 117, 156, 157, 157, 136, 136};//top of the buildings in every lane
        
        frame = 0;
        // updateBombs and drawBombs loop over indexes 0-14, so the array must keep 15 entries.
        bombs = new LavaBomb[15];
        r = new Random();
        isInterrupt = false;
        
        world = 1;
        stage = 1;
        width=128;
        height=128;
        names= new String[5];
        scores= new int[5];
        // Constructing the game canvas runs its initializer, which sets phase and frame to 0.
        menuc=new MenuCanvas();
        gamec=new GameCanvas();
        sc = new Scorecard(this);
        // Loads the loading, logo, intro and digit images that the STATE_LOAD and splash paints
        // draw.
        menuc.loadMenuImages();
        
        t= new Thread(this);
        t.start();
        loadScores();
    }
    
    /**
     * Menu canvas whose paint both draws the current state and carries out its transitions: the
     * loading states swap image groups and set the next state, so such a change shows on the
     * following repaint.
     */
    private final class MenuCanvas extends Canvas{
    	public final void paint(Graphics g) {
            switch (state){
            case STATE_LOAD:
            	g.setColor(255, 255, 255);
            	g.fillRect(0, 0, width, 250);
            	g.drawImage(loadingImage, width/2, height/2-10, Graphics.HCENTER|Graphics.VCENTER);
            	g.setColor(0,0,0);
            	// The bar frame is 102 by 9 and the fill starts one pixel in, so fill widths up to
            	// 100 stay inside it.
            	g.drawRect(13, 110, 102, 9);
            	g.setColor(255,0,0);
            	g.fillRect(14, 111, frame, 8);
            	
            	// Each paint adds 4, so the bar is drawn at widths 0, 4, ... 100 and the 26th
            	// paint moves on to the splash, about 2.6 s at the thread's 100 ms pace.
            	frame+=4;
            	if(frame>100){
            		// mode 0 turns on the splash bomb launch in updateBombs.
            		mode=0;
            		state=STATE_SPLASH;
                    frame=0;
            	}break;
            case STATE_SPLASH:
                // The splash reuses the gameplay fields frame and bombs; with mode 0, updateBombs
                // launches bombs from y 10 into the constructor's 8 lanes.
                frame++;
                updateBombs();
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, width, 250);
                g.drawImage(introImage, 0, 0, Graphics.TOP|Graphics.LEFT );
                drawBombs(g);
                
                // Black strip behind the logo; the color is still black from the fill above.
                g.fillRect(0, height-18, width, 10);
                g.drawImage(logo, width / 2, height - 18 , Graphics.HCENTER|Graphics.TOP);
                break;
            case STATE_MMENU:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, width, 250);
                for (int i = 0; i < menuList.length; i++) {
                    // Rows are 18 px apart from y 18; the selected row gets the highlighted
                    // button, the arrow at x 10 and red text.
                    if (i == selectedIndex) {
                        g.drawImage(buttonSelected, width / 2, 18 + i * 18, Graphics.HCENTER | Graphics.TOP);
                        g.drawImage(arrowImage, 10, 18 + i * 18, (Graphics.LEFT | Graphics.TOP));
                        g.setFont(font);
                        g.setColor(255, 0, 0);
                    } else {//not selected
                        g.drawImage(buttonPlain, width / 2, 18 + i * 18, Graphics.HCENTER | Graphics.TOP);
                        g.setFont(font);
                        g.setColor(255, 255, 255);
                    }
                    g.drawString(menuList[i], width / 2, 20 + i * 18, Graphics.HCENTER | Graphics.TOP);
                    
                }
                break;
            case STATE_PMENU:
                g.fillRect(0, 0, width, 250);
                for (int i = 0; i < pausedList.length; i++) {
                    if (i == selectedIndex) {
                        // Pause rows start at height/6 + 16, which is 37 for height 128, with the
                        // same 18 px spacing; the text sits 2 px lower than its button.
                        g.drawImage(buttonSelected, width / 2, (height / 6) + 16 + (i * 18), Graphics.HCENTER | Graphics.TOP);
                        g.drawImage(arrowImage, 10, (height / 6) + 16 + (i * 18), (Graphics.LEFT | Graphics.TOP));
                        g.setFont(font);
                        g.setColor(255, 0, 0);
                    } else {//not selected
                        g.drawImage(buttonPlain, width / 2, (height / 6) + 16 + (i * 18), Graphics.HCENTER | Graphics.TOP);
                        g.setFont(font);
                        g.setColor(255, 255, 255);
                    }
                    g.drawString(pausedList[i], width / 2, (height / 6) + 18 + (i * 18), Graphics.HCENTER | Graphics.TOP);
                }
                break;
            case STATE_TIP://help screen
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, width, 250);
                g.setColor(255, 0, 0);
                g.setFont(font);
                g.drawString("Instruction", width / 2, 5, Graphics.HCENTER | Graphics.TOP);
                g.setColor(255, 255, 255);
                g.setFont(font);
                // Nine lines at 10 per page make a single page, so drawPagedText draws all of them
                // at 10 px steps from y 20.
                textLines = new String[]{"Destroy the Lava ", "Bombs by pressing", "the corresponding", "number on your key", "pad. Save the", "buildings from", "damage within the", "time limit to move", "to the next level"};
                drawPagedText(g, textLines, (width / 2), 20, 10);
                break;
            case STATE_MENUTOGAME:
                // Shows LOADING, swaps the button images for the game images, switches mode to 2
                // and shows the game canvas, which starts at the intro (phase -1) for a new game
                // or the reload phase (-10) for a resumed one.
                drawLoading(g);
                menuc.unloadButtonImages();
                gamec.loadGameImages();
                mode = 2;
                selectedIndex = 0;
                System.out.println("menu to game"+isInterrupt);
                // Start Game and New Game arrive with isInterrupt false, so resetGame clears the
                // total score and sets world and stage to 1; Continue keeps the saved progress.
                if (isInterrupt == false) {
                    resetGame();
                    phase = -1;
                } else {
                    phase = -10;
                }
                d.setCurrent(gamec);
                
                break;
            case STATE_GAMETOMENU:
                // Leaves play for the pause menu: frees the game and vehicle images, loads the
                // buttons and shows STATE_PMENU on the next paint.
                drawLoading(g);
                gamec.unloadGameImages();
                gamec.unloadWorldImages();
                loadButtonImages();
                state = STATE_PMENU;
                break;
            
            case STATE_TOPSCORE:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, width, 250);
                drawScoreTable(g);
                g.setColor(0, 0, 0);
                g.setFont(font);
                // Text is black on the white table body: scores right-aligned at x 100 and names
                // left-aligned at x 27, rows 12 px apart from y 52.
                for (int i = 0; i < 5; i++) {
                    g.drawString(scores[i] + "", 100, 52 + 12 * i, Graphics.RIGHT | Graphics.TOP);
                }
                for (int i = 0; i < 5; i++) {
                    g.drawString(names[i] != null ? names[i] : "", 27, 52 + 12 * i, Graphics.LEFT | Graphics.TOP);
                }
                g.setColor(255, 255, 255);
                g.setFont(font);
                g.drawString("Name", 27, 36, Graphics.LEFT | Graphics.TOP);
                g.drawString("Score", 100, 36, Graphics.RIGHT | Graphics.TOP);
                g.drawString("TOP 5", width / 2, 21, Graphics.HCENTER | Graphics.TOP);
                break;
            case STATE_SCORE:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, width, 250);
                g.setColor(255, 0, 0);
                g.setFont(font);
                g.drawString("Global Scorecard", width / 2, 10, Graphics.HCENTER | Graphics.TOP);
                g.setColor(255, 255, 255);
                g.setFont(font);
                g.drawString("Retrieval of Global", width / 2, height/2 - 26, Graphics.HCENTER | Graphics.TOP);
                g.drawString("Scorecard will depend", width / 2, height/2 - 13, Graphics.HCENTER | Graphics.TOP);
                g.drawString("on carrier networks", width / 2, height/2, Graphics.HCENTER | Graphics.TOP);
                g.drawString("and handset", width / 2, height/2 +13, Graphics.HCENTER | Graphics.TOP);
                g.drawString("compatibility", width / 2, height/2 +26, Graphics.HCENTER | Graphics.TOP);
                g.setColor(255, 255, 255);
                g.setFont(font);
                g.drawString("Back(#)", width-4, height, Graphics.RIGHT | Graphics.TOP);
                g.drawString("Continue(*)", 4, height, Graphics.LEFT | Graphics.TOP);
                break;
            case STATE_ABOUT:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, width, 250);
                g.setColor(255, 0, 0);
                g.setFont(font);
                g.drawString("About Sampleworks", width / 2, 5, Graphics.HCENTER | Graphics.TOP);
                g.setColor(255, 255, 255);
                g.setFont(font);
                textLines = new String[]{"Did you know that", "Fugu is a fatal","delicacy?", 
                		"Now experience the","same heartpounding",
                		"but yet ","deliciously prepared",
                		"menu of games @","www.sampleworks.example", "What r u waiting for?", "Get Hooked!" };
                // Eleven lines at 12 per page fit on one page.
                drawPagedText(g, textLines, (width / 2), 20, 12);
                break;
            // Loading and intro images are freed and the buttons loaded.
            case STATE_TOMAINMENU:
                // mode stays 0, so the run loop keeps repainting menuc for the main menu.
                drawLoading(g);
                unloadLoadingImages();
                loadButtonImages();
                state = STATE_MMENU;
                break;
            }
        }

        /**
         * Select keys call activateSelection, KEY_NUM2/-1 and KEY_NUM8/-2 move the highlight with
         * wrap-around in the two list menus only, and every key ends in a repaint so a state
         * change shows at once.
         */
        public final void keyPressed(int keyCode) {
            switch (keyCode) {
                case Canvas.KEY_NUM5:
                case Canvas.KEY_STAR:
                case -5:
                case -6:
                    activateSelection();
                    break;
                case Canvas.KEY_NUM2:
                case -1:
                    switch (state) {
                        case STATE_MMENU:
                            if (selectedIndex <= 0) {
                                // At the top the index wraps to the last entry: from 0 in the
                                // 7-item main menu it becomes 6.
                                selectedIndex += menuList.length - 1;
                            } else {
                                selectedIndex--;
                            }
                            break;
                        case STATE_PMENU:
                            if (selectedIndex <= 0) {
                                selectedIndex += pausedList.length - 1;
                            } else {
                                selectedIndex--;
                            }
                            break;
                    }
                    break;
                case Canvas.KEY_NUM8:
                case -2:
                    switch (state) {
                        case STATE_MMENU:
                            // At the last entry the index wraps back to 0.
                            if (selectedIndex >= menuList.length - 1) {
                                selectedIndex = 0;
                            } else {
                                selectedIndex++;
                            }
                            break;
                        case STATE_PMENU:
                            if (selectedIndex >= pausedList.length - 1) {
                                selectedIndex = 0;
                            } else {
                                selectedIndex++;
                            }
                            break;
                    }
                    break;
                // # sets the main menu from any state; from loading or splash it goes through
                // STATE_TOMAINMENU, which loads the button images.
                case Canvas.KEY_POUND:
                case -7:
                	state=(state==STATE_LOAD || state==STATE_SPLASH) ? STATE_TOMAINMENU : STATE_MMENU;
                	break;
            }
                    
            repaint();
        }
        
        /**
         * Acts on select for the current state: the list menus dispatch on selectedIndex, and the
         * instruction, top-score and about screens return to the main menu. Most cases only set
         * state, leaving the work of the transition to the next paint.
         */
        private void activateSelection(){
        	switch(state){
        	case STATE_SPLASH: 
        		state=STATE_TOMAINMENU; 
        		return;
        	case STATE_MMENU:
        		switch(selectedIndex){
        		case 0: 
        			// A fresh start: STATE_MENUTOGAME will call resetGame.
        			isInterrupt=false;
            		state = STATE_MENUTOGAME;
            		return;
        		case 1: 
        			state=STATE_TIP; 
        			return;
        		case 2:
        			// Toggles only this label between the two strings; any other label text is
        			// left as is.
        			if(menuList[2].equals("Sound On")){
        				menuList[2]="Sound Off";
        				return;
        			}
        			if(menuList[2].equals("Sound Off")){
        				menuList[2]="Sound On";
        				return;
        			}
        			return;
        		case 3:
        			state=STATE_TOPSCORE;
        			return;
        		case 4: 
        			state=STATE_SCORE;
        			return;
        		case 5:
        			state=STATE_ABOUT;
        			return;
        		case 6:
        			quit();
        		}
        		return;
        	case STATE_PMENU:
                switch (selectedIndex) {
                    case 0:
                        // Continue keeps isInterrupt true from leaving the game, so the game only
                        // reloads images and resumes the saved world.
                        selectedIndex = 0;
                        state= STATE_MENUTOGAME;
                        return;
                    case 1:
                        // New Game clears isInterrupt so STATE_MENUTOGAME runs resetGame.
                        world = 1;
                        stage = 1;
                        isInterrupt = false;
                        selectedIndex = 0;
                        state= STATE_MENUTOGAME;
                        return;
                    case 2:
                        // Returns to the main menu without freeing the button images; isInterrupt
                        // stays set until Start Game clears it.
                        selectedIndex = 0;
                        state= STATE_MMENU;
                        return;
                    case 3:
                    	quit();
                        return;
	            }
                return;
	        case STATE_TIP:
	            state=STATE_MMENU;
	            return;
	        case STATE_TOPSCORE:
	            state=STATE_MMENU;
	            return;
	        case STATE_SCORE:
	            System.out.println("asdasdasd");
	            // mode -2 stops the run loop repainting either canvas while the scorecard screen
	            // is current.
	            mode=-2;
	            d.setCurrent(sc);
	            sc.start();
	            return;
	        case STATE_ABOUT:
	            state=STATE_MMENU;
	            return;
        	}
        }
        
        /**
         * On an IOException the stack trace is printed and the images after the failing one are
         * not loaded by this call.
         */
        public final void loadMenuImages(){
        	try{
                loadingImage = Image.createImage("/loading.png");
                logo = Image.createImage("/p.png");
                introImage = Image.createImage("/intro.png");
                digits= new Image[10];
                for(int i=0;i<10;++i)
                	digits[i]= Image.createImage("/" +i+".png");
            	}catch(IOException e){
            		e.printStackTrace();
            	}
        }
        /**
         * Only STATE_LOAD and STATE_SPLASH draw these two images.
         */
        private void unloadLoadingImages() {
            loadingImage = null;
            introImage = null;
            System.gc();
        }
    	/**
    	 * Loads the button and arrow images drawn by the main and pause menus.
    	 */
    	public final void loadButtonImages(){
    		try{
                buttonPlain = Image.createImage("/btn0.png");
                buttonSelected = Image.createImage("/btn1.png");
                arrowImage = Image.createImage("/btn1a.png");
                
            	}catch(IOException e){
            		e.printStackTrace();
            	}
            
    	}
    	/**
    	 * Called when the game starts; STATE_GAMETOMENU and STATE_TOMAINMENU load the buttons
    	 * again.
    	 */
    	public final void unloadButtonImages(){
    		
    		buttonPlain=null;
            buttonSelected=null;
            arrowImage=null;
            System.gc();
    	}
    }
    
    /**
     * Game canvas driven by phase: -1 world intro, -10 setup or image reload, 0 play, 1 game over,
     * -20 stage cleared, -30 game complete, 2 score-submit prompt. Key presses move between
     * phases, and paint advances bombs while unpaused.
     */
    private final class GameCanvas extends Canvas{
    	{
            // Runs when the outer constructor builds this canvas and writes the outer fields.
            phase=0;
            frame = 0;
        }
    	public final void paint(Graphics g){
            // Only unpaused paints move time on: frame and updateBombs, and through it spawns and
            // timeLeft, stop while paused, including on result screens after pausePlay.
            if (paused == false) {
                frame++;
                updateBombs();
            }
            
            switch (phase) {
                case -30:
                    drawResultScreen(g, 4);
                    return;
                case -20:
                    // Pausing freezes bombs and timeLeft while the clear screen waits for select.
                    pausePlay();
                    if (stage == 4) {
                        drawResultScreen(g, 2);
                        return;
                    }
                    drawResultScreen(g, 2);
                    return;
                case -10:
                    System.out.println("interrupt:" + isInterrupt);
                    // Runs once per entry and then sets phase 0: a new world (stage 1) is built
                    // and its images loaded, a later stage resets only the clock, level score and
                    // bombs, and a resumed game only reloads images.
                    drawLoading(g);
                    if (isInterrupt == false) {
                        playing = true;
                        paused = false;
                        if (stage == 1) {
                            // Worlds 1 and 4 share the setupWorldOne layout and the 26-tile set;
                            // worlds 2 and 3 share setupWorldTwo and the 24-tile set, since
                            // loadWorldThreeImages also calls loadLevelTwoTiles.
                            switch (world) {
                                case 1:
                                    setupWorldOne();
                                    loadWorldOneImages();
                                    break;
                                case 2:
                                    setupWorldTwo();
                                    loadWorldTwoImages();
                                    break;
                                case 3:
                                    setupWorldTwo();
                                    loadWorldThreeImages();
                                    break;
                                case 4:
                                    setupWorldOne();
                                    loadWorldFourImages();
                                    break;
                            }
                        } else {
                            // Later stages of a world keep hits, slots, laneY and laneRows, so
                            // building damage carries over. Only the clock, level score, bombs and
                            // frame restart.
                            timeLeft = 60;
                            levelScore = 0;
                            bombs = new LavaBomb[15];
                            frame = 0;
                        }
                    } else {
                        switch (world) {
                            case 1:
                                loadWorldOneImages();
                                break;
                            case 2:
                                loadWorldTwoImages();
                                break;
                            case 3:
                                loadWorldThreeImages();
                                break;
                            case 4:
                                loadWorldFourImages();
                                break;
                        }
                        // paused stays as it was when leaving, true after a star press in play, so
                        // the game shows PAUSED until # is pressed.
                        isInterrupt = false;
                    }

                    phase = 0;
                    // Queues the first gameplay paint at once instead of waiting for the run loop.
                    repaint();
                    return;
                case -1:
                    //introduction of the world
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, width, 250);
                    g.setColor(255, 0, 0);
                    g.setFont(font);
                    switch (world) {
                        case 1:
                            g.drawString("Mount Fuji,", width / 2, 5, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("Japan", width / 2, 18, Graphics.HCENTER | Graphics.TOP);
                            textLines = new String[]{"Fuji san, the most", "revered mountain in", "Japan has roared to", "life. Destroy the", "lava bombs before", "they lay waste to", "the entire city"};
                            break;
                        case 2:
                            g.drawString("Mount Merapi,", width / 2, 5, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("Indonesia", width / 2, 18, Graphics.HCENTER | Graphics.TOP);
                            textLines = new String[]{"According to ", "Javanese mythology,", "the volcano is the ", "kingdom of spirits", "who if angered rain", "hell on the villages.", "Placate the spirits", "and save the village"};
                            break;
                        case 3:
                            g.drawString("Mount Kilamanjaro,", width / 2, 5, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("Tanzania", width / 2, 18, Graphics.HCENTER | Graphics.TOP);
                            textLines = new String[]{"The icecap atop the", "volcano has melted", "and the animals are ", "running to escape", "the heat. Destroy", "the lava bombs", "before they cause ", "more damage"};
                            break;
                        case 4:
                            g.drawString("Mount McKinley,", width / 2, 5, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("USA", width / 2, 18, Graphics.HCENTER | Graphics.TOP);
                            textLines = new String[]{"Global warming or", "global warning? The", "spate of volcanic", "eruptions is a ", "cause of concern,", "but first, save", "the city"};
                            break;
                    }
                    g.setFont(font);
                    g.setColor(255, 255, 255);
                    // Intro text starts at y 35, below the two-line title, at 12 lines per page so
                    // each intro fits on one page.
                    drawPagedText(g, textLines, (width / 2), 35, 12);
                    g.drawImage(logo, width / 2, 190, Graphics.HCENTER | Graphics.TOP);
                    return;
                case 1:
                    // Game over screen; select moves on to the submit prompt.
                    drawResultScreen(g, 1);
                    return;
                case 0:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, width, 250);
                    g.drawImage(mountainImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    // Smoke shows for frame % 10 values 0-4 and hides for 5-9, a 10-frame blink.
                    if (frame % 10 < 5) {
                        switch (world) {
                            case 1:
                                g.drawImage(smokeImage, 50, 0, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 2:
                                g.drawImage(smokeImage, 45, 0, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 3:
                                g.drawImage(smokeImage, 45, 0, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 4:
                                g.drawImage(smokeImage, 4, 0, Graphics.TOP | Graphics.LEFT);
                                break;
                        }
                    }
                    drawSlots(g);//tiles obstruct
                    drawBombs(g); //obstructed
                    
                    g.drawImage(scoreIcon, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(timeIcon, width, 0, Graphics.TOP | Graphics.RIGHT);
                    
                    
                    g.setColor(0,0,0);
                    g.setFont(font);
                    // Each number is drawn first in black one pixel right and down, then in white,
                    // giving a shadow. The time shows timeLeft / 2, so 60 displays as 30.
                    g.drawString("" + totalScore, 43, 2, Graphics.TOP | Graphics.LEFT);
                    g.drawString("" + timeLeft / 2, (width - 3), 2, Graphics.TOP | Graphics.RIGHT);
                    
                    g.setColor(255, 255, 255);
                    g.drawString("" + totalScore, 42, 1, Graphics.TOP | Graphics.LEFT);
                    g.drawString("" + timeLeft / 2, (width - 4), 1, Graphics.TOP | Graphics.RIGHT);
                    

                    //pause
                    if (playing) {
                        // The PAUSED band is drawn only while playing; a resumed game arrives here
                        // with paused true.
                        if (paused) {
                            g.setFont(font);
                            g.setColor(255, 255,255);
                        	g.fillRect(0, height/2-10,width,  20);
                        	g.setColor(0, 0, 0);
                            g.drawString("PAUSED", (width / 2), (height / 2) - 5, Graphics.HCENTER | Graphics.TOP);
                        }
                    }
                    //vehicles and animals passing at the bottom
                    switch (world) {
                        case 1:
                        	// Train x is 500 - (20*frame) % 2800: it starts right of the screen,
                        	// moves 20 px left per frame and repeats every 140 frames; at frame 20
                        	// it is at x 100.
                        	if(500-20*frame%2800 > -80 || 500-20*frame%2800 < 180)
                        		g.drawImage(trainImage, 500-(20*frame)%2800, height - 10, Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 2:
                        	if(320-10*frame%1400 > -80 || 320-10*frame%1400 < 180)
                        		g.drawImage(carImage, 320-(10*frame)%1400, height, Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 3:
                            // The giraffe alternates its two images every frame and moves 5 px
                            // left per frame from x 200, repeating every 140 frames.
                            g.drawImage(giraffeFrames[frame%2], (200-(5*frame)%700), height - 10, Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 4:
                            // All three cars move 10 px per frame; the offsets 56 and 120 keep
                            // them apart, and carThree repeats every 80 frames while the other two
                            // repeat every 140.
                            g.drawImage(carThree, (320-(10*frame)%800), height - 10, Graphics.BOTTOM | Graphics.HCENTER);
                            g.drawImage(carTwo, (320-(10*frame+56)%1400), height - 10, Graphics.BOTTOM | Graphics.HCENTER);
                            g.drawImage(carOne, (320-(10*frame+120)%1400), height - 10, Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                    }
                    // When the clock runs out, world 4 stage 4 ends as complete; otherwise a level
                    // score under 100 is game over and 100 or more clears the stage. Example:
                    // levelScore 95 at timeLeft 0 in world 1 gives phase 1.
                    if (timeLeft == 0) {
                        if ((world == 4) && (stage == 4)) {
                            phase = -30;
                        } else {
                            if (levelScore < 100) {
                                phase = 1;
                            } else {
                                phase = -20;
                            }
                        }
                    }
                    // Checked after the clock, so reaching 30 burnt slots in the same paint
                    // overrides a stage clear.
                    if (hits == 30) {
                        phase = 1;
                        pausePlay();
                        playing = false;
                        repaint();
                    }
                    return;
                case 2:
                    // Submit prompt after game over or completion; star or -5/-6 answers yes and #
                    // or -7 answers no, both handed to showResult.
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, width, 250);
                    g.setColor(0, 0, 0);
                    g.setFont(font);
                    textLines = new String[]{"Submit your score to", "compete with gamers", "all round the globe.", "(This feature will", "depend on carrier", "networks and handest", "compatibility. )"};
                    drawPagedText(g, textLines, (width / 2), 20, 7);
                    g.drawString("Yes(*)", 2, height - 15, Graphics.LEFT | Graphics.TOP);
                    g.drawString("No(#)", width - 2, height - 15, Graphics.RIGHT | Graphics.TOP);

                    break;
            }
        }
        /**
         * caption picks the text: 1 game over, 2 stage cleared, 4 game complete, 3 none. Both scores
         * are always shown.
         */
        private void drawResultScreen(Graphics g, int caption) {
        	g.setColor(0, 0, 0);
            g.fillRect(0, 0, width, 250);
            
            
            g.setFont(font);
            g.setColor(255, 255, 255);
            g.drawString("Level Score : " + levelScore, 15, 68, Graphics.LEFT | Graphics.TOP);
            g.drawString("Total Score : " + totalScore, 15, 80, Graphics.LEFT | Graphics.TOP);
            
            g.drawImage(logo, width / 2, 120, Graphics.HCENTER | Graphics.TOP);
            switch (caption) {
            case 1:
            	g.setFont(font);
            	g.drawString("GAME OVER", width / 2, 10, Graphics.HCENTER | Graphics.TOP);
            	g.setFont(font);
            	g.drawString("You did well, but it", width / 2, 30, Graphics.HCENTER | Graphics.TOP);
            	g.drawString("wasn't enough", width / 2, 42, Graphics.HCENTER | Graphics.TOP);
            	break;
            case 2:
            	g.setFont(font);
            	g.drawString("GREAT EFFORT", width / 2, 10, Graphics.HCENTER | Graphics.TOP);
            	g.setFont(font);
            	g.drawString("The fight with mother", width / 2, 30, Graphics.HCENTER | Graphics.TOP);
            	g.drawString("nature is a tough one.", width / 2, 42, Graphics.HCENTER | Graphics.TOP);
            	g.drawString("Keep going", width / 2, 54, Graphics.HCENTER | Graphics.TOP);
            	break;
            case 4 :
            	g.setFont(font);
            	g.drawString("Game Complete", width / 2, 20, Graphics.HCENTER | Graphics.TOP);
            	break;
            case 3:
            	
            	break;
            }
        }
        
        /**
         * Routes keys by phase and always repaints afterwards, so a phase change shows without
         * waiting for the run loop; that paint also advances frame when unpaused.
         */
        public final void keyPressed(int keyCode) {
            System.out.println("keyCode"+keyCode);
            switch (phase) {
                case 2:
                    switch (keyCode) {
                        case -5:
                        case -6:
                        case Canvas.KEY_STAR:
                            showResult(true);
                            break;
                        case -7:
                        case Canvas.KEY_POUND:
                            showResult(false);
                            break;
                    }
                    break;
                case 0: // In Gameplay
                    // With playing false in phase 0, select resumes only when paused, and star
                    // leaves for the pause menu without setting paused.
                    if (playing == false) {
                        switch (keyCode) {
                            case -5:
                            case Canvas.KEY_NUM5:
                                handleSelectKey();
                                break;
			            case Canvas.KEY_STAR:
			            case -6:
			                isInterrupt = true;
			                mode = 1;
			                System.out.println(isInterrupt + "+interrupt");
			                state = STATE_GAMETOMENU;
			                d.setCurrent(menuc);
			                break;
			                
                        }
                        break;
                    }
                    // In play, star leaves for the pause menu, # toggles pause, and every other
                    // key goes to handleDigitKey unless paused; star also sets isInterrupt and
                    // paused, so a later Continue resumes paused.
                    if(playing){
	                    switch (keyCode) {
	                        case Canvas.KEY_STAR:
	                        case -6:
	                            isInterrupt = true;
	                            mode = 1;
	                            paused = true;
	                            state = STATE_GAMETOMENU;
	                            d.setCurrent(menuc);
	                            break;
	                        case Canvas.KEY_POUND:
	                        case -7:                        	
			                    paused=!paused;
	                       		break;
	                        default:
	                            if (!paused) {
	                                handleDigitKey(keyCode);
	                            }
	                            break;
                       }
                    }
                    break;
                case -30:
                case 1:
                	switch (keyCode) {
                    case Canvas.KEY_NUM5:
                    case -5:
                        handleSelectKey();
                        break;
                	}
                	break;
                case -20:
                	switch (keyCode) {
                    case -5:
                    case Canvas.KEY_NUM5:
                        // After stage 4 the next world starts at its intro; earlier stages go
                        // straight to the reload phase, which resets only the clock, level score
                        // and bombs.
                        if(stage == 4){
                            world++;
                            stage = 1;
                            phase = -1;
                        }else{
                            stage++;
                            phase = -10;
                        }
                        break;
	                }
                	break;
                case -1:
                	switch (keyCode) {
                    case -5:
                    case Canvas.KEY_NUM5:
                    	// Select on the intro starts loading; phase -10 builds the world because
                    	// stage is 1 here.
                    	phase = -10;
                    	break;
	                }
                	break;
            }
            repaint();
        }
        
        /**
         * Hands the total score and the yes/no choice to a new ResultScreen, shows it and sets
         * mode -2 so the run loop stops repainting both canvases.
         */
        private void showResult(boolean option) { //YES:true  NO:false
            ResultScreen s = new ResultScreen(option, totalScore, LAVALAVA_S2.this);
            mode=-2;
            d.setCurrent(s);
        }

        /**
         * From a paused, non-playing gameplay state it resumes; from game over or game complete it
         * opens the submit prompt; in any other phase it does nothing.
         */
        private void handleSelectKey() {
            if ((phase == 0) && (playing == false) && (paused == true)) {
                resumePlay();
                return;
            }

            if ((phase == 1)||(phase==-30)) {
                phase = 2;
            }
        }
        
        /**
         * Destroys the lowest matching bomb, the one with the largest y. keyCode-KEY_NUM0 turns
         * KEY_NUM0..KEY_NUM9 into 0..9, and any other key matches no bomb.
         */
        private void handleDigitKey(int keyCode) {
        	// Starting max at 0 means only bombs with y above 0 can match, so a bomb spawned at y
        	// -20 cannot be hit until it has moved below the top.
        	int max = 0;
        	int bombAt = 100;
            //the lowest bomb showing the pressed digit is destroyed
            for(int i=0;i<15;++i) {
                if((bombs[i] != null) && (bombs[i].digit == (keyCode-Canvas.KEY_NUM0)) && (bombs[i].y > max)){
                	bombAt=i;
                	max=bombs[i].y;
                }
            }
            if(bombAt!=100){
            	// The score grows with how low the bomb was: y 60 gives 60/10 + 5 = 11 points to
            	// both the level and the total score.
            	levelScore+=(max/10)+5;
            	totalScore+=(max/10)+5;
            	bombs[bombAt]=null;
            }
        }

        /**
         * Lays out the 10-lane city used by worlds 1 and 4 and restarts the clock, hits, level
         * score, bombs and frame. For each lane, laneY starts at the y of that lane's top slot and
         * laneRows equals its slot count, so the first bomb in a lane burns its highest-numbered
         * row.
         */
        private void setupWorldOne() {
            timeLeft = 60;
            hits = 0;
            levelScore = 0;
            
            bombs = new LavaBomb[15];
            // One entry per lane, -1 meaning no slot burnt there yet.
            laneSlot= new int[10];
            for(int i=0;i<laneSlot.length;++i)
            	laneSlot[i]=-1;
            frame = 0;
            
            laneRows = new int[]{3, 3, 3, 3, 3, 3, 4, 4, 4, 4};
            laneX = new int[]{0, 15, 30, 68, 79, 91, 100, 115, 46, 57};
            laneY = new int[]{71, 70, 71, 97, 97, 97, 84, 84, 84, 84};
            
            // 34 slots: lanes 1-6 hold rows 3 down to 1 and lanes 7-10 rows 4 down to 1, row 1
            // lowest on screen. Slot lanes count from 1, while bomb lanes and the lane tables
            // count from 0.
            slots = new Slot[34];
            // Each slot is an anonymous Slot subclass whose initializer block sets the fields;
            // tile indexes here run 0-25 to match the 26 images of loadLevelOneTiles.
            slots[0]= new Slot(){{  tile=0;row=3;lane=1; x= -1;   y=71;   filled=false; }};
            slots[1]= new Slot(){{  tile=3;row=2;lane=1; x= -2;  y=79;    filled=false; }};
            slots[2]= new Slot(){{  tile=6;row=1;lane=1; x= -1;  y=89;    filled=false; }};
            
            slots[3]= new Slot(){{  tile=1;row=3;lane=2; x= 15;   y=70;   filled=false; }};
            slots[4]= new Slot(){{ tile=4;row=2;lane=2; x= 15;   y=79;  filled=false; }};
            slots[5]= new Slot(){{ tile=7;row=1;lane=2; x= 15;   y=89;  filled=false; }};
            
            slots[6]= new Slot(){{  tile=2;row=3;lane=3; x= 29;   y=71;   filled=false; }};
            slots[7]= new Slot(){{ tile=5;row=2;lane=3; x= 30;   y=79;  filled=false; }};
            slots[8]= new Slot(){{ tile=8;row=1;lane=3; x= 32;   y=89;  filled=false; }};
            
            
            slots[9]= new Slot(){{  tile=9;row=3;lane=4; x= 68;   y=97;   filled=false; }};
            slots[10]= new Slot(){{  tile=12;row=2;lane=4; x= 68;   y=102;   filled=false; }};
            slots[11]= new Slot(){{  tile=15;row=1;lane=4; x= 68;   y=108;   filled=false; }};
            
            slots[12]= new Slot(){{  tile=10;row=3;lane=5; x= 79;   y=97;   filled=false; }};
            slots[13]= new Slot(){{  tile=13;row=2;lane=5; x= 78;   y=102;   filled=false; }};
            slots[14]= new Slot(){{  tile=16;row=1;lane=5; x= 79;   y=108;   filled=false; }};
            
            
            slots[15]= new Slot(){{  tile=11;row=3;lane=6; x= 91;   y=97;   filled=false; }};
            slots[16]= new Slot(){{  tile=14;row=2;lane=6; x= 91;   y=103;   filled=false; }};
            
            slots[17]= new Slot(){{  tile=17;row=1;lane=6; x= 91;   y=108;   filled=false; }};
            
            slots[18]= new Slot(){{  tile=18;row=4;lane=7; x= 101;   y=84;   filled=false; }};
            
            slots[19]= new Slot(){{  tile=20;row=3;lane=7; x= 100;   y=93;   filled=false; }};
            
            slots[20]= new Slot(){{  tile=22;row=2;lane=7; x= 100;   y=100;   filled=false; }};
            
            slots[21]= new Slot(){{  tile=24;row=1;lane=7; x= 100;   y=106;   filled=false; }};
            
            slots[22]= new Slot(){{  tile=19;row=4;lane=8; x= 113;   y=84;   filled=false; }};
            
            slots[23]= new Slot(){{  tile=21;row=3;lane=8; x= 115;   y=93;   filled=false; }};
            
            slots[24]= new Slot(){{  tile=23;row=2;lane=8; x= 115;   y=100;   filled=false; }};
            
            slots[25]= new Slot(){{  tile=25;row=1;lane=8; x= 115;   y=106;   filled=false; }};
            
            // Lanes 9 and 10 reuse the tile images of lanes 7 and 8 at other x positions.
            slots[26]= new Slot(){{  tile=18;row=4;lane=9; x= 47;   y=84;   filled=false; }};
            
            slots[27]= new Slot(){{  tile=20;row=3;lane=9; x= 46;   y=93;   filled=false; }};
            
            slots[28]= new Slot(){{  tile=22;row=2;lane=9; x= 46;   y=100;   filled=false; }};
            
            slots[29]= new Slot(){{  tile=24;row=1;lane=9; x= 46;   y=106;   filled=false; }};
            
            slots[30]= new Slot(){{  tile=19;row=4;lane=10; x= 59;   y=84;   filled=false; }};
            
            slots[31]= new Slot(){{  tile=21;row=3;lane=10; x= 61;   y=93;   filled=false; }};
            
            slots[32]= new Slot(){{  tile=23;row=2;lane=10; x= 61;   y=100;   filled=false; }};
            
            slots[33]= new Slot(){{  tile=25;row=1;lane=10; x= 61;   y=106;   filled=false; }};
        }
        
        /**
         * Lays out the 10-lane, three-row village used by worlds 2 and 3 with the same resets as
         * setupWorldOne; its 30 slots use tile indexes 0-23 to match the 24 images of
         * loadLevelTwoTiles.
         */
        private void setupWorldTwo() {
            timeLeft = 60;
            hits = 0;
            levelScore = 0;
            
            bombs = new LavaBomb[15];
            laneSlot= new int[16];
            for(int i=0;i<laneSlot.length;++i)
            	laneSlot[i]=-1;
            frame = 0;
            
            laneRows = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
            laneX = new int[]{0, 9, 19, 29, 36, 46, 55, 74, 89, 108};
            // Each laneY equals the y of that lane's row 3 slot, where the first bomb lands.
            laneY = new int[]{78, 75, 80, 76, 76, 80, 86, 87, 82, 83};
            
            
            slots = new Slot[30];
            slots[0]=new Slot(){{tile=0;row=3; lane=1;x=-2;y=78;filled=false; }};
            slots[1]=new Slot(){{tile=3;row=2; lane=1;x=0;y=89;filled=false; }};
            slots[2]=new Slot(){{tile=6;row=1; lane=1;x=0;y=99;filled=false; }};
            
            slots[3]=new Slot(){{tile=1;row=3; lane=2;x=8;y=75;filled=false; }};
            slots[4]=new Slot(){{tile=4;row=2; lane=2;x=9;y=89;filled=false; }};
            slots[5]=new Slot(){{tile=7;row=1; lane=2;x=9;y=99;filled=false; }};
            
            slots[6]=new Slot(){{tile=2;row=3; lane=3;x=19;y=80;filled=false; }};
            slots[7]=new Slot(){{tile=5;row=2; lane=3;x=19;y=89;filled=false; }};
            slots[8]=new Slot(){{tile=8;row=1; lane=3;x=19;y=99;filled=false; }};
            
            slots[9]=new Slot(){{tile=9;row=3; lane=4;x=27;y=76;filled=false; }};
            slots[10]=new Slot(){{tile=12;row=2; lane=4;x=29;y=89;filled=false; }};
            slots[11]=new Slot(){{tile=15;row=1; lane=4;x=29;y=96;filled=false; }};
            
            slots[12]=new Slot(){{tile=10;row=3; lane=5;x=36;y=76;filled=false; }};
            slots[13]=new Slot(){{tile=13;row=2; lane=5;x=36;y=89;filled=false; }};
            slots[14]=new Slot(){{tile=16;row=1; lane=5;x=37;y=96;filled=false; }};
            
            slots[15]=new Slot(){{tile=11;row=3; lane=6;x=46;y=80;filled=false; }};
            slots[16]=new Slot(){{tile=14;row=2; lane=6;x=46;y=89;;filled=false; }};
            slots[17]=new Slot(){{tile=17;row=1; lane=6;x=46;y=96;filled=false; }};
            
            slots[18]=new Slot(){{tile=18;row=3; lane=7;x=52;y=86;filled=false; }};
            slots[19]=new Slot(){{tile=20;row=2; lane=7;x=55;y=98;filled=false; }};
            slots[20]=new Slot(){{tile=22;row=1; lane=7;x=55;y=107;filled=false; }};
            
            slots[21]=new Slot(){{tile=19;row=3; lane=8;x=71;y=87;filled=false; }};
            slots[22]=new Slot(){{tile=21;row=2; lane=8;x=74;y=99;filled=false; }};
            slots[23]=new Slot(){{tile=23;row=1; lane=8;x=74;y=107;filled=false; }};
            
            // Lanes 9 and 10 reuse the tiles of lanes 7 and 8.
            slots[24]=new Slot(){{tile=18;row=3; lane=9;x=86;y=82;filled=false; }};
            slots[25]=new Slot(){{tile=20;row=2; lane=9;x=89;y=94;filled=false; }};
            slots[26]=new Slot(){{tile=22;row=1; lane=9;x=89;y=103;filled=false; }};
            
            slots[27]=new Slot(){{tile=19;row=3; lane=10;x=105;y=83;filled=false; }};
            slots[28]=new Slot(){{tile=21;row=2; lane=10;x=108;y=95;filled=false; }};
            slots[29]=new Slot(){{tile=23;row=1; lane=10;x=108;y=103;filled=false; }};
        }

        
        /**
         * Loads the HUD icons, the two fire frames and the digit images used in every world;
         * unloadGameImages frees this same set when play is left for the pause menu.
         */
        public final void loadGameImages(){
        	try {
                scoreIcon = Image.createImage("/unit_score.png");
                timeIcon = Image.createImage("/unit_time.png");
                
                fireFrameTwo = Image.createImage("/fire02.png");
                fireFrameOne = Image.createImage("/fire01.png");
                
                digits= new Image[10];
                for(int i=0;i<10;++i)
                    digits[i]= Image.createImage("/" +i+".png");
                
            } catch (IOException e) {
                e.printStackTrace();
        	}
        }
        
        /**
         * digits is nulled too; while mode is 1 the run loop repaints only menuc, so drawBombs
         * does not run until loadGameImages restores them.
         */
        public final void unloadGameImages(){
            scoreIcon = null;
            timeIcon = null;
            fireFrameOne = null;
            fireFrameTwo = null;
            digits = null;
            System.gc();
        }
        
        
        /**
         * Each world loader sets mountainImage and smokeImage, its own vehicle or animal images
         * and then its tile set; an IOException prints the trace and leaves the later images of
         * that loader unloaded.
         */
        private void loadWorldOneImages() {
            try {
                mountainImage = Image.createImage("/LEVEL1/L1-mnt.png");
                smokeImage = Image.createImage("/LEVEL1/L1-smoke.png");
                trainImage = Image.createImage("/LEVEL1/L1-train.png");
                loadLevelOneTiles();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void loadWorldTwoImages() {
            try {
                carImage = Image.createImage("/LEVEL2/L2-car.png");
                mountainImage = Image.createImage("/LEVEL2/L2-mount.png");
                smokeImage = Image.createImage("/LEVEL2/L2-smoke.png");
                loadLevelTwoTiles();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        /**
         * World three uses its own scenery and giraffe frames but the world-two tile set.
         */
        private void loadWorldThreeImages() {
            try {
                mountainImage = Image.createImage("/LEVEL3/L3_mount.png");
                smokeImage = Image.createImage("/LEVEL3/L3_smoke.png");
                giraffeFrames= new Image[2];
                giraffeFrames[0] = Image.createImage("/LEVEL3/L3_giraffe1.png");
                giraffeFrames[1] = Image.createImage("/LEVEL3/L3_giraffe2.png");
                loadLevelTwoTiles();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * World four uses its own scenery and three cars but the world-one tile set.
         */
        private void loadWorldFourImages() {
            try {
                mountainImage = Image.createImage("/LEVEL4/L4_mount.png");
                smokeImage = Image.createImage("/LEVEL4/L4_smoke.png");
                carOne = Image.createImage("/LEVEL4/L4_car1.png");
                carTwo = Image.createImage("/LEVEL4/L4_car2.png");
                carThree = Image.createImage("/LEVEL4/L4_car3.png");
                loadLevelOneTiles();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
          
        /**
         * Frees only the vehicle and animal images; mountain, smoke and tile images stay until the
         * next world load replaces them.
         */
        public final void unloadWorldImages() {
            trainImage = null;
            carImage = null;
            giraffeFrames= null;
            carOne = null; carTwo = null; carThree = null;
            System.gc();
        }
        
        
        /**
         * Fills 26 tiles from three file groups: 0-8 from L1-f1..f9, 9-17 from L1-h1..h9 and 18-25
         * from L1-g1..g8; index 12, for example, loads L1-h4.
         */
        private void loadLevelOneTiles() {
            try {
                
                tileImages= new Image[26];
                for(int i=0;i<9;++i){
                    tileImages[i]= Image.createImage("/LEVEL1/L1-f" +(i+1)+ ".png");
                }                    
                for(int i=9;i<18;++i){
                    tileImages[i]=Image.createImage("/LEVEL1/L1-h" +(i-8)+ ".png");
                }
                for(int i=18;i<26;++i){
                    tileImages[i]=Image.createImage("/LEVEL1/L1-g" +(i-17)+ ".png");
                }
                
                
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Fills 24 tiles: 0-8 from L2-d1..d9, 9-17 from L2-a1..a9 and 18-23 from the LEVEL3 folder
         * as L3-s1..s6.
         */
        private void loadLevelTwoTiles() {
            try {
                
                tileImages= new Image[24];
                for(int i=0;i<9;++i){
                    tileImages[i]= Image.createImage("/LEVEL2/L2-d" +(i+1)+ ".png");
                }                    
                for(int i=9;i<18;++i){
                    tileImages[i]=Image.createImage("/LEVEL2/L2-a" +(i-8)+ ".png");
                }
                for(int i=18;i<24;++i){
                    tileImages[i]=Image.createImage("/LEVEL3/L3-s" +(i-17)+ ".png");
                }
                
                
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        
        /**
         * Draws each remaining slot: unburnt ones as their tile at the slot position, burnt ones
         * as fire at the lane's x. Slots nulled by a later hit in the same lane are skipped.
         */
        public final void drawSlots(Graphics g){
        	//draw lower slots before draw higher slots
        	for(int i=slots.length-1; i>=0;--i){
        		if(slots[i] !=null && ! slots[i].filled){
        			g.drawImage(tileImages[slots[i].tile], slots[i].x, slots[i].y, Graphics.TOP | Graphics.LEFT);
        		}else if(slots[i] !=null && slots[i].filled){
                    //burning slot, two alternating fire frames
                    if(frame%10 < 5){
                    	// The fire's y is the slot y plus the tile height, lifted 14 px for frame
                    	// one or 11 px for frame two, and the two frames alternate every 5 frames
                    	// like the smoke.
                    	g.drawImage(fireFrameOne, laneX[slots[i].lane-1], slots[i].y-14+tileImages[slots[i].tile].getHeight(), Graphics.TOP | Graphics.LEFT);
                    }else{
                    	g.drawImage(fireFrameTwo, laneX[slots[i].lane-1], slots[i].y-11+tileImages[slots[i].tile].getHeight(), Graphics.TOP | Graphics.LEFT);
                    }
        		}
        	}
        		
        }
        
    }

	/**
	 * Every call resets mode and state to loading; only the first call gets the Display and shows
	 * the menu canvas.
	 */
	public void startApp(){
		mode=-1;
		state=STATE_LOAD;
		if(d==null){
			d=Display.getDisplay(this);
			d.setCurrent(menuc);
		}
	}
	public void pauseApp(){
	}
	public void destroyApp(boolean unconditional){
	}
	/**
	 * Calls destroyApp and then notifyDestroyed to end the MIDlet.
	 */
	public final void quit(){
		destroyApp(true);
		notifyDestroyed();
	}

	/**
	 * Starts a new run from world 1 stage 1 with total score 0. bombs becomes null and paused
	 * true, so GameCanvas.paint skips updateBombs and the intro draws no bombs until phase -10
	 * allocates a new array; hits, slots and lanes are rebuilt there too.
	 */
	public final void resetGame(){
        world=1;
        stage=1;
                             totalScore=0;
                             frame=0;
                             playing=false;
                             paused=true;
                             phase=0;
                             bombs=null;
    }
    
    
    
    /**
     * Parses ResultScreen.data into the five name/score pairs and the three saved names, locating
     * each field with indexOf on its delimiters. Any exception, such as a missing delimiter or a
     * non-numeric score, is printed and parsing stops, leaving earlier entries set and later ones
     * unchanged.
     */
    private void loadScores(){
		ResultScreen.load();
		int end = -1;
		
		//stored as name@score/name*score~name^score(name)score!name#score%a&b$c+
		if((ResultScreen.data != null) && (!ResultScreen.data.equals(""))){
			try{
				end = ResultScreen.data.indexOf('@');
				names[0] = ResultScreen.data.substring(0, end);
				end = ResultScreen.data.indexOf('/');
                                // Each score lies between the delimiter after its name and the one
                                // before the next name; indexOf finds the first occurrence of each
                                // delimiter character.
                                scores[0] = Integer.parseInt(ResultScreen.data.substring((ResultScreen.data.indexOf('@') + 1), end));
                                names[1] = ResultScreen.data.substring(ResultScreen.data.indexOf('/')+1, ResultScreen.data.indexOf('*'));
                                scores[1] = Integer.parseInt(ResultScreen.data.substring((ResultScreen.data.indexOf('*') + 1), ResultScreen.data.indexOf('~')));
                                names[2] = ResultScreen.data.substring(ResultScreen.data.indexOf('~')+1, ResultScreen.data.indexOf('^'));
				scores[2] = Integer.parseInt(ResultScreen.data.substring((ResultScreen.data.indexOf('^') + 1), ResultScreen.data.indexOf('(')));
                                names[3] = ResultScreen.data.substring(ResultScreen.data.indexOf('(')+1, ResultScreen.data.indexOf(')'));
				scores[3] = Integer.parseInt(ResultScreen.data.substring((ResultScreen.data.indexOf(')') + 1), ResultScreen.data.indexOf('!')));
                                names[4] = ResultScreen.data.substring(ResultScreen.data.indexOf('!')+1, ResultScreen.data.indexOf('#'));
				scores[4] = Integer.parseInt(ResultScreen.data.substring((ResultScreen.data.indexOf('#') + 1), ResultScreen.data.indexOf('%')));

                                savedNameA = ResultScreen.data.substring((ResultScreen.data.indexOf('%') + 1), ResultScreen.data.indexOf('&'));
                                savedNameB = ResultScreen.data.substring((ResultScreen.data.indexOf('&') + 1), ResultScreen.data.indexOf('$'));
                                savedNameC = ResultScreen.data.substring((ResultScreen.data.indexOf('$') + 1), ResultScreen.data.indexOf('+'));
			}catch(Exception e){System.out.println(e);}
		}
		
	}
    
    /**
     * The frame of the score table shared by Top Score and Scorecard; rows go at y 52 + 12 * i.
     */
    public final void drawScoreTable(Graphics g){
        g.setColor(255, 0, 0);
        // Red header 15 px high, brown column-title band 15 px, white body 64 px; black lines at y
        // 35 and 50 and a divider at x 64 split the name column from the score column.
        g.fillRect(24, 20, 80, 15);
        g.setColor(75, 68, 55);
        g.fillRect(24, 35, 80, 15);
        g.setColor(255, 255, 255);
        g.fillRect(24, 50, 80, 64);
        g.setColor(0, 0, 0);
        g.fillRect(24, 35, 80, 2);
        g.fillRect(24, 50, 80, 2);
        g.fillRect(64, 35, 2, 79);
    }
    
    public final void drawLoading(Graphics g){
        g.setColor(255, 255, 255);
        g.fillRect(0, 188, width, 20);
        g.drawString("LOADING...", (width / 2), 188, Graphics.HCENTER | Graphics.TOP);
    }
    
    //draws page number "page" of txt, n lines per page
    public final void drawPagedText(Graphics g, String[] txt, int x, int y, int n){
        // pageCount is the number of lines divided by n, rounded up: 9 lines at 10 per page give
        // 1, 21 lines give 3.
        if (txt.length % n == 0) {
            pageCount = txt.length / n;
        } else {
            pageCount = (txt.length / n) + 1;
        }
        // page is a shared field clamped into 1..pageCount on every call, so its default 0 becomes
        // 1.
        if (page < 1) {
            page = 1;
        }
        if (page > pageCount) {
            page = pageCount;
        }
        int max = page * n - n;
        for(int i = page * n - n;i < (page * n);i++){
            g.drawString(txt[i], x, y + (i-max)*10, Graphics.HCENTER | Graphics.TOP);
            if(i == txt.length-1){//last page
            	i=100;
            }
        }
    }
    
    
    /**
     * Places at most one bomb per call in the first free entry among indexes 0-9, falling from y
     * -20 in a random lane, and counts each spawn as one clock tick by decrementing timeLeft. With
     * all ten entries busy nothing spawns and the clock does not move.
     */
    public final void spawnIncoming(int laneCount){
        for (int i = 0; i < 10; i++) {
            if(bombs[i] == null){//choose random lane and random projectile
            	int digitRandom=Math.abs(r.nextInt());
            	int laneRandom= Math.abs(r.nextInt());
            	// Lane and speed come from the same random value: in world 1 stage 1 with 10
            	// lanes, laneRandom 7 gives lane 7 and speed 7 % 3 + 1 = 2; speeds range from
            	// world to world + stage + 1.
            	bombs[i]=new LavaBomb(this, laneRandom%laneCount, -20, 
            			laneRandom%(2+stage)+world, //speed grows with stage and world
            			digitRandom%10); //digit to press
            	// i = 20 ends the loop once the first free entry is used.
            	i=20;
            	timeLeft--;
            }
        }
    }
    
    /**
     * Splash counterpart: takes the first free entry of all 15, starts at y 10 with speed 4-7 and
     * leaves the clock alone.
     */
    public final void spawnLaunch(int laneCount){
        for (int i = 0; i < 15; i++) {
            if(bombs[i] == null){//choose random lane and random projectile
            	int digitRandom=Math.abs(r.nextInt());
            	int laneRandom= Math.abs(r.nextInt());
            	bombs[i]=new LavaBomb(this, laneRandom%laneCount, 10,
            			laneRandom%4+4, 
            			digitRandom%10); //digit to press
            	i=20;
            }
        }
    }
    
    /**
     * Moves each bomb down by its speed once per call and spawns on every 5th frame: mode 0
     * launches splash bombs and drops them at y 190, mode 2 lands game bombs on their lane's
     * buildings, and mode 1 does nothing.
     */
    public final void updateBombs(){
        switch (mode) {
            case 0:// splash screen
                if (frame % 5 == 0) {
                	spawnLaunch(laneRows.length);
                }
                for(int i=0;i<15;++i){
                    if(bombs[i] != null){
                        if(bombs[i].y >=190){//out of the screen
                            bombs[i]=null;
                        }else{
        		    	bombs[i].y += bombs[i].speed;
                        }
                    }
                }
                break;
            case 1:
            	return;
            case 2:// gameplay
                if (frame % 5 == 0) {
                	spawnIncoming(laneRows.length);
                }
                for(int i=0;i<15;++i){
                    if(bombs[i] != null){
                        // A lane's landing line is 24 px above laneY, and laneY moves down by each
                        // burnt tile's height, so every hit makes the next bomb in that lane fall
                        // further.
                        if(bombs[i].y > laneY[bombs[i].lane] -24){//bomb reached the buildings of its lane
                        	// laneRows drops on every landing, even when no slot matches. Once a
                        	// lane has no matching row left, its count keeps falling and adds no
                        	// hits.
                        	laneRows[bombs[i].lane]--;
                            for(int s=0;s<slots.length;++s){
                            	// Slot lanes count from 1 and bomb lanes from 0. The row hit is
                            	// laneRows+1 after the decrement, so a lane holding 3 has its row
                            	// 3 slot burnt first.
                            	if(slots[s]!= null && slots[s].row== laneRows[bombs[i].lane]+1 && slots[s].lane-1==bombs[i].lane){
                            		//s is the index of the upcoming slot
                            		hits++;
                            		// Only one burnt slot per lane is kept: the previous one is
                            		// nulled, so its fire stops drawing, before s becomes the
                            		// lane's burning slot.
                            		if(laneSlot[bombs[i].lane]!=-1){
                            			slots[laneSlot[bombs[i].lane]]=null;
                            		}
                            		laneSlot[bombs[i].lane]=s;//this tile is the current slot
                            		// Example: in world one, lane 0 starts at laneY 71; burning
                            		// slot 0 adds tile 0's height, so the next bomb there lands
                            		// that much lower, on row 2.
                            		laneY[bombs[i].lane]+=tileImages[slots[s].tile].getHeight();//update the Y value
                            		
                            		slots[s].filled=true;
                            		// s = 100 ends the search after the first matching slot.
                            		s=100;
                            	}
                            }
                            // The bomb is removed whether or not a slot matched.
                            bombs[i]=null;
                            
                        	
                        }else{
        		    	bombs[i].y += bombs[i].speed;
                        }
                    }
                }
                break;
            
        }
    }
    
	/**
	 * Repaints forever at about 100 ms intervals: modes -1 and 0 fall through and also repaint
	 * gamec, mode 2 repaints gamec, mode 1 repaints menuc, and any other mode, such as -2,
	 * repaints nothing.
	 */
	public void run(){
        while(true){
        	switch(mode){
            case -1:
            case 0: 
                menuc.repaint();
            case 2:
            gamec.repaint();
            break;
            case 1:
            menuc.repaint();
            break;
        	}
    		try {
    			Thread.sleep(100);
    		} catch (InterruptedException e){
    			e.printStackTrace();
    		}
		}
    }
            /**
             * Sets both flags so gameplay paint advances frame and bombs again.
             */
            public final void resumePlay(){
        playing = true;
        paused=false;
    }
    
     /**
      * Sets only paused; playing is left to the caller.
      */
     public final void pausePlay(){
     	paused=true;
    }
    
  
    /**
     * Draws each live bomb's digit image at its lane's x and current y; bombs and digits must both
     * be loaded whenever this runs.
     */
    public final void drawBombs(Graphics g){
        for(int i=0;i<15;++i){
            if(bombs[i] != null){
            	g.drawImage(digits[bombs[i].digit], laneX[bombs[i].lane], bombs[i].y, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
    
}
