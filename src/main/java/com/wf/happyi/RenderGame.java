/*
 * Holds the whole state of an isometric zoo-building game and runs it frame by frame: update reads
 * touch input in 800x480 GUI coordinates, fades the GUI alpha channels, pays periodic income,
 * spawns pedestrians and moves the camera, and draw renders the world and then the screen-space
 * GUI. All placed objects live in the shared tiles array, kept sorted by drawOrderY, while
 * tileOccupied and roadOccupied record which grid cells buildings and roads cover. Modes such as
 * road, habitat, vanity, vendor placement and bulldozing switch through the alpha/targetAlpha
 * channels, whose completion hooks in setAlpha chain one panel's fade-out to the next panel's
 * fade-in. Progress persists through Preferences keys written by save and read by load and
 * loadTiles, with tile keys suffixed by their index in tiles.
 */
package com.wf.happyi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Sort;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

/**
 * Shop, SubMenu, HabitatHelper, Tutorial and the other helpers get this instance in their
 * constructors, so its package and public fields are the state they share.
 */
public class RenderGame {

	//Grid size.
	protected final static int HEIGHT = 960/8;
	/**
	 * The grid is 60 columns (480/8) by 120 rows (960/8); both occupancy arrays are sized from
	 * these, so every cell index must stay within 0..59 and 0..119.
	 */
	protected final static int WIDTH = 480/8;

	//Tile type
	protected final static int SHOP = 0;
	/**
	 * Category values are compared against Tile.category and saved as plain integers under the
	 * category keys, so renumbering them changes how existing saves load.
	 */
	protected final static int PLANT = 1;
	protected final static int ENTRANCE = 2;
	protected final static int VANITY = 3;
	protected final static int HABITAT = 4;
	protected final static int PEDESTRIAN = 5;
	protected final static int ROAD = 6;
	protected final static int VENDOR = 7;
	protected final static int ENTRANCE_ROAD = 8;
	
	//Build times.
	protected final static int[] PLANTS_TIME = {3*60, 5*60*3,30*60, 45*60,90*60, 2*60*60, 5*60*60, 12*60*60};
	protected final static int[] CROPS_TIME = {45,5*60,20*60, 45*60, 2*60*60, 5*60*60, 7*60*60,9*60*60,12*60*60,14*60*60,16*60*60,18*60*60};

	
	//Animations.
	protected final static float TWEEN_TIME = 1.5f;
	protected final static float COIN_CD = 0.08f;
	/**
	 * One fade speed per alpha channel, indexed by the A_ constants; setAlpha moves a channel by
	 * delta*speed per frame, so 3 crosses the full 0..1 range in about a third of a second. It is
	 * not final because drawIntro raises the A_INTRO entry while the intro fades out, and that
	 * entry starts at 0.
	 */
	float[] ALPHA_SPEED = {3f,3f,3f,3f,3f,0.4f,0f, 3f, 3f, 1f, 1f, 3f};

	protected final static float HABITAT_MENU_HEIGHT = 100f; 

	//Seconds between interstitial ads.
	protected final static int AD_COOLDOWN = 260;
	
	//Alpha for GUI.
	private float antennaDeg;
	private float handA;
	float levelUpT;
	/**
	 * Current opacity per channel, twelve entries for indices 0..11; only the GUI, cloud and intro
	 * channels start fully visible.
	 */
	float[] alpha = {0,0,1,0,0,1,1,0,0,0,0,0};
	/**
	 * Fade targets; setAlpha moves each alpha entry toward the matching entry here and runs that
	 * channel's hook when it arrives.
	 */
	float[] targetAlpha = {0,0,1,0,0,1,1,0,0,0,0,0};
	private int roadType;
	protected final static int A_SHOP = 0;
	protected final static int A_BUILD = 1;
	protected final static int A_GUI = 2;
	protected final static int A_BULLDOZER = 3;
	protected final static int A_LEVELUP = 4;
	protected final static int A_CLOUD = 5;
	protected final static int A_INTRO = 6;
	protected final static int A_HABITAT = 7;
	protected final static int A_ROAD = 8;
	protected final static int MENU_ROTATION = 9;
	protected final static int SETTINGS_ROTATION = 10;
	protected final static int A_CONSTRUCT_HABITAT = 11;
	
	//Variables.
	public int habitatProgress;
	float zooValue; //total coins spent on purchases.
	public int coins;
	/**
	 * Multiplied by 1.28 on each level-up, so the thresholds run 500, 640, 819.2 and so on.
	 */
	float targetExperience = 500;
	float delta;
	/**
	 * Valid values are 0, 1 and 2, chosen by the three fence buttons in updateHabitatExtras,
	 * giving habitat grids of side 4, 6 or 8.
	 */
	public int habitat; //index into habitatSize.

	//clouds
	protected final static int CLOUDS_MADE = 10;
	/**
	 * A cloud with speed 0 has not been placed yet; drawClouds detects that on the first draw and
	 * gives it a random position, speed and size.
	 */
	private float[] cloudX = new float[CLOUDS_MADE];
	private float[] cloudY = new float[CLOUDS_MADE];
	private float[] cloudSpeed = new float[CLOUDS_MADE];
	private float[] cloudSize = new float[CLOUDS_MADE];
	float cloudDst;
	Random gen = new Random();
	
	//Experience system.
	public int level;
	float experience;
	private float antennaBlinkTimer;
	private float checkVideoAdT;
	private boolean videoAdReady;
	/**
	 * Counts down one second after the communicator reports a finished video view, then
	 * rewardUserForVideoAd pays out.
	 */
	private float rewardUserT;
	
	//Tween animation.
	boolean tweening;
	boolean tweenIn; 
	float tweenOffset;
	float tweenT;
	float tweenTarget;
	/**
	 * Short lock set after a GUI tap; tappedOnScreen ignores world taps while it is above zero, so
	 * a button press does not also place or select a tile.
	 */
	float tapCD;
	float tweenY;
	
	//Audio.
	boolean musicOn;
	boolean soundOn;
	boolean notificationsOn;
	
	/**
	 * While true, update only watches for the play button and every other game logic is held.
	 */
	boolean intro=true;
	boolean introTransition;
	public int pedestriansActive;
	/**
	 * Starts at 100, so with the check in showInterstitial no interstitial is requested until it
	 * has been brought below zero.
	 */
	public float adTimer = 100f;
	
	//Additional classes.
	Tile tileSelected;
	Preferences prefs;
	Shop shop;
	HabitatHelper habitatHelper;
	SkeletonRenderer renderer;
	SubMenu subMenu;
	Particles particles;
	Communicator communicator;
	private float coinT;
	private int coinFrame;
	AssetLoader assets;
	Language lang;
	//Game glue.
	Game game;
	SpriteBatch batch;
	ShapeRenderer shapeRenderer;
	Tutorial tutorial;
	OrthographicCamera cam;
	private int tmpX;
	private int tmpY;
	CamController controller;
	GestureDetector gestureDetector;
	Sort sorter;

	//Habitat grid.
	int[] habitatGrid;
	  
	private float iconPulse;
	private float iconDeg;
	public int vendorToPlace;
	public int vanityToPlace;
	/**
	 * -1 in either coordinate means no cell is chosen for placement; draw shows the preview only
	 * when both are zero or more.
	 */
	public int toPlaceX = -1;
	public int toPlaceY = -1;
	boolean justTouched;
	boolean isTouched;
	TextureRegion placingTexture;
	/**
	 * Result of the last occupancy check for the chosen cell; it tints the whole preview and gates
	 * the second, confirming tap.
	 */
	boolean possiblePlacement;
	/**
	 * Side length of each habitat size; getHabitatGrid turns a side n into n*n diamond cells.
	 */
	int[] habitatSize = new int[]{4, 6, 8};
	private float incomeCD;
	private boolean justPlacedHabitat;

	/**
	 * Level-up sparkle count; every part array below holds one slot per sparkle.
	 */
	final int MAX_PART = 20;
	float[] partX = new float[MAX_PART];
	float[] partY = new float[MAX_PART];
	float[] partA = new float[MAX_PART];
	float[] partTarA = new float[MAX_PART];
	float[] partSpeed = new float[MAX_PART];
	int[] partType = new int[MAX_PART];
	Array<FlyingCoin> flyingCoins = new Array<FlyingCoin>();

	//Placement of vanity, vendors, roads etc.
	boolean placingVanity;
	boolean placingVendor;
	boolean placingHabitat;
	boolean placingRoad;
	
	Vector3 mouse = new Vector3(); //Mouse position unprojected to world coordinates.
	/**
	 * Buildings are checked against tileOccupied and roads against roadOccupied, so the two are
	 * tracked separately; removeTile clears the one matching the removed tile's category.
	 */
	boolean[][] tileOccupied = new boolean[WIDTH][HEIGHT]; //Tile space existence
	boolean[][] roadOccupied = new boolean[WIDTH][HEIGHT]; //Tile space existence
	
	/**
	 * Reused buffer of indices into tiles, refilled on each spawnPedestrians call to avoid
	 * allocating a new list.
	 */
	Array<Integer> availTiles = new Array<Integer>();
	Array<Tile> tiles = new Array<Tile>();
	Array<ScoreText> scoreText = new Array<ScoreText>();


	boolean bulldozer;
	/**
	 * Builds the helper objects, sets input routing and the fixed button circles, lays the
	 * entrance road, and seeds the level-up sparkles. initiate must still be called afterwards to
	 * load or start a save.
	 */
	public RenderGame(SpriteBatch batch, AssetLoader assets, 
			Communicator communicator, Preferences prefs, Game game) {

		this.game = game;
		this.prefs = prefs;
		this.communicator = communicator;
		this.assets = assets;
		this.batch = batch;
		lang = new Language(this.communicator.getLanguage());
		particles = new Particles(this);
		shop = new Shop(this);
		habitatHelper = new HabitatHelper(this);
		renderer = new SkeletonRenderer();
		subMenu = new SubMenu(this);
		shapeRenderer = new ShapeRenderer();
		tutorial = new Tutorial(this);

		// The 800x480 viewport matches the GUI coordinate space that update converts touches into.
		cam = new OrthographicCamera(800,480);

		//Control the camera. (movement and zoom)
		controller = new CamController(cam, this);
		// GestureDetector arguments are tap square half size 20, tap interval 0.5 s, long press 2
		// s and fling delay 0.15 s, all passed on to CamController.
		gestureDetector = new GestureDetector(20, 0.5f, 2, 0.15f, controller);
		
		// The gesture detector is added first, so camera gestures see each event before the
		// habitat helper's detector; the multiplexer stops at the first processor that reports the
		// event handled.
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(gestureDetector);
		multiplexer.addProcessor(habitatHelper.detector);
		Gdx.input.setInputProcessor(multiplexer);

		sorter = new Sort();
		
		//Touch circles.
		videoAdCirc = new Circle(174, 437, 37);
		// All circles are in 800x480 GUI coordinates and are tested against the converted x and y
		// from update.
		playCirc = new Circle(395, 108, 100);
		settingsCirc = new Circle(639, 434, 40);
		buildCirc = new Circle(749, 434, 40);
		bottomRightCirc = new Circle(675, 448, 40);
		bottomRightRoadCirc = new Circle(746, 50, 50);
		fenceTop = new Circle(746, 393, 40);
		fenceMiddle = new Circle(746, 292, 40);
		fenceBottom = new Circle(746, 193, 40);
		// Five road type buttons spaced 75 apart vertically, matching the icon rows drawGUI draws
		// from y 410 down.
		roadTypeCirc = new Circle[5];
		roadTypeCirc[0] = new Circle(759, 440, 35);
		roadTypeCirc[1] = new Circle(759, 365, 35);
		roadTypeCirc[2] = new Circle(759, 290, 35);
		roadTypeCirc[3] = new Circle(759, 215, 35);
		roadTypeCirc[4] = new Circle(759, 140, 35);
		
		//Entrance road.
		for(int i=0; i< 10; i++) { tiles.add(new Road(this, 99, i, i, false));  roadOccupied[i][i] = true; }
		// These six cells beside the entrance diagonal are marked as taken, so nothing can be
		// built on them.
		tileOccupied[0][2] = true;
		tileOccupied[2][0] = true;
		tileOccupied[0][4] = true;
		tileOccupied[1][3] = true;
		tileOccupied[3][1] = true;
		tileOccupied[4][0] = true;
		
		// Each sparkle starts at a random alpha and position inside the level-up panel area,
		// 210..610 by 114..364, with speed 0.5..1 and one of two sprites.
		for(int i=0; i<MAX_PART; i++) {
			partA[i] = gen.nextFloat();
			partX[i] = 210 + gen.nextFloat()*400;
			partY[i] = 114 + gen.nextFloat()*250;
			partSpeed[i] = 0.5f + gen.nextFloat()*0.5f;
			partType[i] = gen.nextInt(2);
		}

		// Overwritten by load, which sets the saved zoom or 1.4 for a new game.
		cam.zoom = 1.7f;
	}
	
	public void simulateTime() {
		// Adds the real seconds since the last save to habitats and vendors, so their timers advance
		// while the app was closed. A clock set back gives 0 rather than a negative time.
		if(prefs.contains("initiate_time")) {
			// currentTimeMillis()/1000 uses the same whole-second unit that save and load write,
			// so a saved 1000 and a current 1090 give 90.
			int sec_elapsed = (int)((System.currentTimeMillis()/1000) - prefs.getLong("initiate_time"));
			if(sec_elapsed < 0) sec_elapsed=0;

			for(int i=0 ;i<tiles.size; i++) {
				Tile t = tiles.get(i);
				if(t.category == HABITAT || t.category == VENDOR) {
					t.actionTimer+=sec_elapsed;
				}
			}
		}
	}

	private float levelUpDeg;
	
	/**
	 * The level key is written by save only when the tutorial is inactive, so its presence means a
	 * full world save exists; otherwise new-game defaults apply, including 200 coins.
	 */
	private void load() {
		if(prefs.contains("level")) {
			targetExperience = prefs.getFloat("targetExperience");

			tutorial.active = prefs.getBoolean("tutorialActive");
			coins = prefs.getInteger("coins");
			zooValue = prefs.getFloat("zooValue");
			cam.position.x = prefs.getFloat("camX");
			cam.position.y = prefs.getFloat("camY");
			soundOn = prefs.getBoolean("soundOn");
			musicOn = prefs.getBoolean("musicOn");
			notificationsOn = prefs.getBoolean("notificationsOn");
			cam.zoom = prefs.getFloat("camZoom");

			// Time since the last save, clamped at zero, added to each habitat and vendor timer as
			// loadTiles restores them.
			int sec_elapsed = (int)((System.currentTimeMillis()/1000) - prefs.getLong("initiate_time"));
			if(sec_elapsed < 0) sec_elapsed=0;

			loadTiles(sec_elapsed);
		} else { //Initial new game settings.
			soundOn = true;
			musicOn = true;
			notificationsOn = true;
			cam.zoom = 1.4f;
			cam.position.x = 0f;
			cam.position.y = 0f;
			limitCamera();
			coins = 200;
			// Stores a starting timestamp so the next load or simulateTime has a base to measure
			// elapsed time from.
			prefs.putLong("initiate_time", System.currentTimeMillis()/1000);		      
		   	tutorial.active = true;
			
		}	

		// Read outside the branch; on a new game both keys are missing and Preferences returns 0
		// for them.
		level = prefs.getInteger("level");
		experience = prefs.getFloat("experience");
	}
	
	/**
	 * Rebuilds tiles from the per-index keys that save wrote, using the same index i for every key
	 * of one tile. Categories other than vanity, habitat, road and vendor, such as pedestrians,
	 * fall to the default branch and are not recreated.
	 */
	private void loadTiles(int secondsElapsed) {
		for(int i=0 ; i<prefs.getInteger("tilesToLoad"); i++) {

			int tX = prefs.getInteger("tileX" + i);
			int tY = prefs.getInteger("tileY" + i);
			int type = prefs.getInteger("type" + i);
			int size = prefs.getInteger("size" + i);
			prefs.getInteger("progress" + i);
			float actionTimer = prefs.getFloat("actionTimer" + i) + secondsElapsed;
			int category = prefs.getInteger("category" + i);

			switch(category) {
			case VANITY:
				tiles.add(new Vanity(this, type, tX, tY, false)); 
				//Occupying the tiles.
				occupyTiles(tX, tY, getExtraSizeArray(type, Vanity.EXTRA_LARGE));
				tileOccupied[tX][tY] = true;
				sortTiles();
				break;
			case HABITAT:
				// The habitat is added and its grid occupied before its objects are replayed, and
				// each object comes from the same j-indexed keys save writes.
				Habitat h = new Habitat(this, size,tX,tY, false, getHabitatGrid(size));
				h.actionTimer = actionTimer;
				h.groundTexture = prefs.getInteger("habitat" + i + "groundTexture");
				tiles.add(h);
				occupyTiles(tX, tY, getHabitatGrid(size)); //note, not vanity grid.
				sortTiles();
			
			int habitatItems = prefs.getInteger("habitat" + i + "size");
				for(int j=0; j<habitatItems; j++) {
					int habitatItem = prefs.getInteger("habitat" + i + "Item" + j);
					int habitatX = prefs.getInteger("habitat" + i + "X" + j);
					int habitatY = prefs.getInteger("habitat" + i + "Y" + j);
					int habitatType = prefs.getInteger("habitat" + i + "Type" + j);
					h.placeObject(habitatItem, habitatX, habitatY, habitatType);
				}
				break;
			case ROAD:
				tiles.add(new Road(this, type, tX, tY, false));
				roadOccupied[tX][tY] = true;
				sortTiles();
				break;
			case VENDOR:
				Vendor v = new Vendor(this, type, tX, tY, false);
				v.actionTimer = actionTimer;
				tiles.add(v);
				occupyTiles(tX, tY, getExtraSizeArray(type, Vendor.EXTRA_LARGE));
				tileOccupied[tX][tY] = true;
				sortTiles();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Entry point after construction; only loads or creates the save.
	 */
	public void initiate() {
		load();
	}
	
	//Touch areas.
	Circle videoAdCirc;
	Circle playCirc;
	Circle settingsCirc;
	Circle buildCirc;
	Circle bottomRightCirc;
	Circle bottomRightRoadCirc;
	Circle[] roadTypeCirc;
	private float spawnPedestrianCD;
	
	Circle fenceTop;
	Circle fenceMiddle;
	Circle fenceBottom;
	
	/**
	 * Touch position in 800x480 GUI space, refreshed at the start of every update and read by
	 * button checks here and in the helpers.
	 */
	float x;
	float y;
	
	public void update(float delta) {
		this.delta = delta;
		
		//Convert touch coordinates to GUI coordinates.
		x = Gdx.input.getX()*800f/Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY())*480f/Gdx.graphics.getHeight();
		
		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();
		
		if(handA > 0) handA -=0.7f*delta;
		
		setAlpha();
		
		// Iterates backwards so removing a finished coin does not shift coins not yet visited.
		for(int i=flyingCoins.size-1;i>=0;i--) {
			FlyingCoin c = flyingCoins.get(i);
			c.update(delta);
			if(!c.active) flyingCoins.removeIndex(i);
		}
		
		
		//Ads.
		checkVideoAdT-=delta;
		if(checkVideoAdT < 0) {
			videoAdReady = false;
			checkVideoAdT = 1f;
		}
		// The one-second delay gives time before the reward sound and flying coins play.
		if(rewardUserT > 0) {
			rewardUserT-=delta;
			if(rewardUserT <= 0) rewardUserForVideoAd();
		}
		if(communicator.completedAdView()) {
			rewardUserT = 1f;
			communicator.wasRewardedForAdView();
		}
		// Tries a spawn every 5 to 23 seconds; spawnPedestrians itself decides whether another
		// pedestrian is allowed.
		spawnPedestrianCD -= delta;
		if(spawnPedestrianCD <= 0) {
			spawnPedestrians();
			spawnPedestrianCD = 5 + gen.nextFloat()*18;
		}

		if(justTouched && Gdx.app.getType() == Application.ApplicationType.Desktop) {
			System.out.println("x: " + x + " y: " + y);
		}

		
		// Three exclusive states: intro waiting for play, a level-up pause that blocks income and
		// input for levelUpT seconds, and normal play.
		if(intro) {
			if(justTouched) {
				// The play button works only once the intro is fully opaque, the same condition
				// drawIntro uses to show it.
				if(playCirc.contains(x,y) && alpha[A_INTRO] == 1) {
					targetAlpha[A_INTRO] = 0;
					intro = false;
					tapCD = 0.3f;
					
				}
			}
		} else if(levelUpT > 0) {
			levelUpT-=delta;
			if(levelUpT <= 0) {
				targetAlpha[A_LEVELUP] = 0;

			}
		} else {
			
			// Every 5 seconds pays round(zooValue / 40) coins clamped to 20..350; zooValue 4000
			// pays 100, and 500 gives 13, which is raised to 20.
			incomeCD-=delta;
			if(incomeCD < 0) {
				incomeCD = 5;
				
				int val = MathUtils.round(zooValue / 40f);
				if(val < 20) val = 20;
				if(val > 350) val = 350;
				addScore(val, 0, 140, 100);
			}
			//Will rotate a small amount.
		iconDeg+=160*delta;
		iconPulse = MathUtils.sinDeg(iconDeg)*0.06f + 0.94f;
		updateCoin();
		
		// Camera moves from gestures and keys come first and limitCamera last, so the clamp
		// applies to this frame's final position.
		controller.update();
		updateDesktopZoom();
		limitCamera();
	
		//Works out the position mouse_screen x and y coordinates to unprojected coordinates (adjusted for viewport and camera).
		mouse.set(Gdx.input.getX(), Gdx.input.getY(), 0); 
		cam.unproject(mouse);
		
		for(Tile t: tiles) t.update(delta);

		// Backwards iteration so fully faded texts can be removed in place.
		for(int i=scoreText.size-1; i>=0; i--) {
			ScoreText st = scoreText.get(i);
			st.update(delta);
			if(st.alpha <= 0f) scoreText.removeIndex(i);
		}
		
		if(tapCD >= 0) tapCD-=delta;
				
		// Only one layer handles input per frame, in this priority: habitat editor, shop,
		// tutorial, then the main screen buttons.
		if(habitatHelper.active) {
			habitatHelper.update(delta);
		} else if(shop.active) {
			shop.update(delta);
		} else if (tutorial.active) {
			tutorial.update(delta);
		} else {
			if(justTouched) {
				// Each placing mode has its own cancel button; bulldozer, vanity and vendor use
				// bottomRightCirc while habitat and road use bottomRightRoadCirc.
				if(bulldozer) {
					if(bottomRightCirc.contains(x,y)) stopBuilding(A_BULLDOZER);
				} else if(placingVanity || placingVendor) {
					if(bottomRightCirc.contains(x,y)) stopBuilding(A_BUILD);
				} else if(placingHabitat) {
					updateHabitatExtras();
					if(bottomRightRoadCirc.contains(x,y)) {
						stopBuilding(A_CONSTRUCT_HABITAT);
						justPlacedHabitat = false;
					}
				} else if(placingRoad) {
					if(bottomRightRoadCirc.contains(x,y)) {
						stopBuilding(A_ROAD);	
					}
					// Choosing a road type also swaps the preview texture; the tap lock stops the
					// same touch from laying a road.
					for(int i=0 ;i<5 ; i++) {
						if(roadTypeCirc[i].contains(x, y)) {
							roadType = i;
							tapCD = 0.2f;
							placingTexture = assets.roadR[i];
						}
						}
				} else {
					if(videoAdReady && videoAdCirc.contains(x,y) && !tutorial.active) {
						tapCD = 0.2f;
					} else if (settingsCirc.contains(x,y)) {
						subMenu.tapSettings();
						tapCD = 0.2f;
					} else if (buildCirc.contains(x,y)) {
						subMenu.tapMenu();
						tapCD = 0.2f;
					} else if (alpha[A_GUI] >= 0.95f) {
						subMenu.tapButton(x,y);
					}
				}
			}
		}
		}
	}
	
	  /**
	   * Fading the channel out is all it does directly; the mode flags are reset by setAlpha once
	   * the channel reaches 0, which also brings the main GUI back.
	   */
	  void stopBuilding(int channel) {
	    	targetAlpha[channel] = 0;
	    	tapCD = 0.2f;
	    	showInterstitial();

	    }


	/**
	 * Pays 100 coins at once and sends 15 flying coins from near the TV icon, which is drawn at
	 * (140, 408).
	 */
	private void rewardUserForVideoAd() {
		if(soundOn) assets.win_casinoS.play();
		coins+=100;
		for(int i=0; i<15; i++) flyingCoins.add(new FlyingCoin(this,175,437));
	}

	/**
	 * Arrow keys zoom at 0.3 per second on desktop only, clamped to 0.6..1.4; other platforms zoom
	 * through CamController.
	 */
	void updateDesktopZoom() {
		//Keyboard input for update.
		if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
		      if(Gdx.input.isKeyPressed(Keys.UP)) {
		    		  cam.zoom-=delta*0.3f;
		      } else if (Gdx.input.isKeyPressed(Keys.DOWN)) {
		    	  cam.zoom+=delta*0.3f;
		      }
		      if(cam.zoom > 1.4) cam.zoom = 1.4f;
		      else if (cam.zoom < 0.6) cam.zoom = 0.6f;
		}
		}


	  /**
	   * Each mode toggle also clears the chosen cell, so no stale preview carries into the next
	   * mode.
	   */
	  public void placingHabitat(boolean b) {
		    	placingHabitat = b;
		    	clearToPlace();
		    }

		    public void buildingVendor(boolean b) {
		      placingVendor = b;
		   	  clearToPlace();
		    }

	    public  void buildingVanity(boolean b) {
		    	placingVanity = b;
		    	clearToPlace();
		      }


	    /**
	     * Removes every pedestrian at the cell, lowering pedestriansActive once per removal, then
	     * re-sorts for drawing.
	     */
	    void removePedestrian(int tX, int tY) {
	    	for(int i=tiles.size-1; i>=0; i--) {
	    		Tile t = tiles.get(i);
	    		
		    	if(t.category == PEDESTRIAN && t.tileX == tX && t.tileY == tY) {
		    		tiles.removeIndex(i);
		    		pedestriansActive--;
		    	}
	    		
	    	}
	    	
	    	sortTiles();
	    	
	    }
	
	/**
	 * Counts road and entrance road tiles, allows one pedestrian per nine of them, and when below
	 * that cap adds at most one pedestrian on a random ROAD tile.
	 */
	public void spawnPedestrians() {
		//This determines how many customers are active.
		
		int asphalt = 0;
		for(int i=0; i<tiles.size; i++) {
			Tile t = tiles.get(i);
			
			if(t.category == ROAD || t.category == ENTRANCE_ROAD) asphalt ++;
		}

		//One pedestrian allowed per 9 road tiles.
		int allowedPedestrians = MathUtils.floor(asphalt/9);

		if(pedestriansActive < allowedPedestrians) {
			//Find available tiles.
			availTiles.clear();

			for(int i=0; i<tiles.size; i++) {
				Tile t = tiles.get(i);
				if(t.category == ROAD) availTiles.add(i);
			}

			if(availTiles.size > 0) {
				Tile t = tiles.get(availTiles.get(gen.nextInt(availTiles.size)));
				Tile ped = new Pedestrian(this, 0, t.tileX, t.tileY, false);
				tiles.add(ped);
				
				sortTiles();
			}
		}
	}
	
	 private void clearToPlace() {
	    	toPlaceX = -1;
	    	toPlaceY = -1;
	    }
	
	 
	 /**
	  * Does nothing when coins are short, leaving the preview in place; on success it stays in
	  * vendor mode and clears the chosen cell so the next tap picks a new one.
	  */
	 void placeVendor() {
	    	if(coins >= Shop.VENDOR_COST[vendorToPlace]) {
	    		
	    		makePurchase(Shop.VENDOR_COST[vendorToPlace]);

	    		if(soundOn) assets.buildS.play();
	    		tiles.add(new Vendor(this, vendorToPlace, toPlaceX, toPlaceY, true));
				occupyTiles(toPlaceX, toPlaceY, getExtraSizeArray(vendorToPlace, Vendor.EXTRA_LARGE));
				tileOccupied[toPlaceX][toPlaceY] = true;
				buildingVendor(true); //allows selecting a new tile.
				sortTiles();
	    	}
	    }
	
	 	/**
	 	 * Every spend also raises zooValue, which sets the periodic income in update.
	 	 */
	 	void makePurchase(int value) {
	 		coins-=value;
	 		zooValue += value;
	 	}
	 	
	 	void placeVanity() {
	 		if(coins >= Shop.VANITY_COST[vanityToPlace]) {
	    		makePurchase(Shop.VANITY_COST[vanityToPlace]);

	    		if(soundOn) assets.buildS.play();
	    		tiles.add(new Vanity(this, vanityToPlace, toPlaceX, toPlaceY, true));
				occupyTiles(toPlaceX, toPlaceY, getExtraSizeArray(vanityToPlace, Vanity.EXTRA_LARGE));
				tileOccupied[toPlaceX][toPlaceY] = true;
				buildingVanity(true); //allows selecting a new tile.
				sortTiles();
	    	}
	    }
	 	
	 /**
	  * Unlike the vanity and vendor paths there is no coin check here. The first grid offset is
	  * (0,0), so occupyTiles covers the anchor cell too. justPlacedHabitat stops setAlpha from
	  * restoring the main GUI when the habitat panel finishes fading.
	  */
	 void placeHabitat() {
			tiles.add(new Habitat(this, habitatSize[habitat], toPlaceX, toPlaceY, true, getHabitatGrid(habitatSize[habitat])));
			occupyTiles(toPlaceX, toPlaceY, getHabitatGrid(habitatSize[habitat]));

			placingHabitat(false);
			justPlacedHabitat = true;
			if(soundOn) assets.buildS.play();
				targetAlpha[A_CONSTRUCT_HABITAT] = 0;

			sortTiles();
	    }
	 
	 /**
	  * Fades the main GUI out; when it reaches 0, setAlpha sees placingRoad and fades the road
	  * panel in.
	  */
	 public void startBuildingRoad() {
		 
			targetAlpha[A_GUI] = 0;
			tapCD = 0.2f;
		 	placingRoad(true);
		 	placingTexture = assets.roadR[0];
	 }
	 
	    /**
	     * Orders tiles by descending drawOrderY so higher entries are drawn first and appear
	     * behind; call it after every insertion or removal that changes order.
	     */
	    public void sortTiles() { //Call when a tile added.
	    	sorter.sort(tiles, new Comparator<Tile>() {
	    		@Override
	    		public int compare(Tile s1, Tile s2) {
	    			return s2.drawOrderY - s1.drawOrderY;
	    		}
	    	});
	    	
	    	
	    }
	    
	    /**
	     * Three passes in priority order: a non-road, non-pedestrian tile anchored at the cell,
	     * then any vanity, habitat or vendor whose extra cells cover it, then a road at the cell.
	     * A building over a road therefore wins, and null means nothing is there.
	     */
	    private Tile getTile(int tileX, int tileY) {
	    	for(Tile t: tiles) {
		    	if(t.tileX == tileX && t.tileY == tileY && t.category != PEDESTRIAN && t.category != ROAD) {
					return t;
				}
	    		
	    	}

	    	//Tiles covered by the extra space of larger tiles.
	    	for(Tile t: tiles) {
		    	if(t.category == VANITY) {
		    		int[] extraTiles = getExtraSizeArray(t.type, Vanity.EXTRA_LARGE);

		    		if(extraTiles != null) {
		    			for(int i=0; i < extraTiles.length; i+= 2) {
		    				if(tileX == t.tileX + extraTiles[i] && tileY == t.tileY + extraTiles[i+ 1]) {
		    					return t;
		    				}
		    			}
		    		}
		    	} else if(t.category == HABITAT) {
		    		int[] extraTiles = getHabitatGrid(t.size);
		    		if(extraTiles != null) {
		    			for(int i=0; i < extraTiles.length; i+= 2) {
		    				if(tileX == t.tileX + extraTiles[i] && tileY == t.tileY + extraTiles[i+ 1]) {
		    					return t;
		    				}
		    			}
		    		}
		    	} else if(t.category == VENDOR) {
		    		int[] extraTiles = getExtraSizeArray(t.type, Vendor.EXTRA_LARGE);
		    		if(extraTiles != null) {
		    			for(int i=0; i < extraTiles.length; i+= 2) {
		    				if(tileX == t.tileX + extraTiles[i] && tileY == t.tileY + extraTiles[i+ 1]) {
		    					return t;
		    				}
		    			}
		    		}
		    	}
		    	}
	    	
	    	for(Tile t: tiles) {
		    	if(t.tileX == tileX && t.tileY == tileY && t.category != PEDESTRIAN && 
		    			t.category == ROAD) {
					return t;
				}
	    	}
				return null;
	    }
	

	/**
	 * Expects the batch to be begun by the caller; it draws the world in camera space, ends the
	 * batch, and drawGUI begins it again in screen space.
	 */
	public void draw() {
		cam.update();
		
		batch.setColor(1f,1f,1f,1f);
		batch.setProjectionMatrix(cam.combined);
		
		// The nine 1000-unit background squares cover the 3000x3000 world opaquely, so blending is
		// off for them and turned back on before sprites.
		batch.disableBlending();
		batch.draw(assets.backgroundR, 0,2000,1000,1000);
		batch.draw(assets.backgroundR, 1000,2000,1000,1000);
		batch.draw(assets.backgroundR, 2000,2000,1000,1000);
		batch.draw(assets.backgroundR, 0,1000,1000,1000);
		batch.draw(assets.backgroundR, 1000,1000,1000,1000);
		batch.draw(assets.backgroundR, 2000,1000,1000,1000);
		batch.draw(assets.backgroundR, 0,0,1000,1000);
		batch.draw(assets.backgroundR, 1000,0,1000,1000);
		batch.draw(assets.backgroundR, 2000,0,1000,1000);
		batch.enableBlending();
		
		batch.draw(assets.roadR[4], 0 - assets.w(assets.roadR[4]) / 4f, -25, assets.w(assets.roadR[4]) / 2f, assets.h(assets.roadR[4]) / 2f);
		
		// Layer order is roads, then pedestrians, then buildings, then overlay icons, so walkers
		// appear on the road and under buildings.
		for(Tile t:tiles) {
			if(t.category == ROAD || t.category == ENTRANCE_ROAD) t.draw();
		}
		for(Tile t:tiles) {
			if(t.category == PEDESTRIAN) t.draw();
		}

		//Draws top.
		for(Tile t:tiles) {
			if(t.category != PEDESTRIAN && t.category != ROAD && t.category != ENTRANCE_ROAD) t.draw();
		}
		
		for(Tile t:tiles) {
			if(t.category == HABITAT || t.category == VENDOR) t.drawOverlayIcon(); 
		}

		batch.draw(assets.entranceR, 0, 0, assets.w(assets.entranceR) / 2f, assets.h(assets.entranceR) / 2f);

		for(ScoreText st: scoreText) st.draw();

		
		//Showing the white tile to place. If placement invalid, draw failed tile.
		if(toPlaceX >= 0 && toPlaceY >= 0) {
			batch.setColor(1,1,1,0.5f);
			if(placingVanity) {
				if(possiblePlacement)	batch.draw(assets.testR, toPlaceX*50, toPlaceY*25, assets.w(assets.testR), assets.h(assets.testR));
				else batch.draw(assets.failR, toPlaceX*50, toPlaceY*25, assets.w(assets.failR), assets.h(assets.failR));
				drawExtras( getExtraSizeArray(vanityToPlace, Vanity.EXTRA_LARGE)); 

				//Extend sprite offset to connect to main texture.
		    	batch.draw(placingTexture, toPlaceX*50 + 50 + Vanity.X_OFFSET[vanityToPlace] - assets.w(placingTexture) / 4f, 
		    			  Vanity.Y_OFFSET[vanityToPlace] +  toPlaceY*25, assets.w(placingTexture) / 2f, assets.h(placingTexture) / 2f);

			} else if (placingVendor) {
				if(possiblePlacement) batch.draw(assets.testR, toPlaceX*50, toPlaceY*25, assets.w(assets.testR), assets.h(assets.testR));
				else batch.draw(assets.failR, toPlaceX*50, toPlaceY*25, assets.w(assets.failR), assets.h(assets.failR));
				drawExtras( getExtraSizeArray(vendorToPlace, Vendor.EXTRA_LARGE)); 

				//Extend sprite offset to connect to main texture.
		    	batch.draw(placingTexture, toPlaceX*50 + 50 - assets.w(placingTexture) / 4f,
		    			toPlaceY*25, assets.w(placingTexture) / 2f, assets.h(placingTexture) / 2f);

				
			} else if (placingHabitat) {
				drawExtras( getHabitatGrid(habitatSize[habitat])); //Returns the respective array.
			}

			batch.setColor(1,1,1,1f);
		}

		if(tutorial.active) tutorial.drawInGame();

		particles.draw(delta);

		drawClouds();

		batch.end();
		drawGUI();
}

	//Related to drawing the grid for habitats of different sizes.
	int[] getHabitatGrid(int gridSize ) {
		//Checks to see if array should regenerate.
		if(habitatGrid == null || habitatGrid.length != gridSize*gridSize*2) {
		int startX = 0;
		int endX = 0;
		int index = 0;
		habitatGrid = new int[gridSize*gridSize*2];
		
		// Builds a diamond of (x, y) offset pairs whose rows widen and then narrow. For size 2 the
		// rows are (0,0), then (-1,1) and (1,1), then (0,2): four cells, eight ints, matching
		// 2*2*2.
		for(int y=0; y<=gridSize*2 -2; y++) {
			for(int x = startX; x<=endX; x+=2) {
				habitatGrid[index++] = x;
				habitatGrid[index++] = y;
			}
			if(y < gridSize - 1) {
				startX--;
				endX++;
			} else {
				startX++;
				endX--;
			}
		}
		return habitatGrid;
			} else {
			return habitatGrid;
		}
	}
	/**
	 * Moves each cloud by its speed and respawns clouds that have drifted past x 3050 just left of
	 * the world; a cloud with speed 0 is placed anywhere along x instead.
	 */
	private void drawClouds() {
	
		for(int i=0; i<CLOUDS_MADE;i++) {
			cloudX[i] += delta*cloudSpeed[i];
			if(cloudSpeed[i] == 0 || cloudX[i] > 3050) {
				
				if(cloudSpeed[i] == 0) cloudX[i] = gen.nextFloat()*3000;
				else cloudX[i] = -150 - gen.nextFloat()*250;
				
				// New clouds get y 200..3000, speed 5..13 units per second and scale 0.4..1.0.
				cloudY[i] = gen.nextFloat()*2800 + 200;
				cloudSpeed[i] = gen.nextFloat()*8 + 5;
				cloudSize[i] = gen.nextFloat()*0.6f + 0.4f;
			}
			
			batch.draw(assets.cloudShadowR, cloudX[i]-20*cloudSize[i], cloudY[i]-100, 
					assets.w(assets.cloudShadowR)*cloudSize[i],
					assets.h(assets.cloudShadowR)*cloudSize[i]);
			batch.draw(assets.cloudR, cloudX[i], cloudY[i], 
					assets.w(assets.cloudR)*cloudSize[i], assets.h(assets.cloudR)*cloudSize[i]);
			}
	}

	/**
	 * Every extra cell uses the same possiblePlacement result, so one blocked cell tints the whole
	 * footprint as failed.
	 */
	private void drawExtras(int array[]) {
		if(array != null) {
			for(int i=0; i<array.length; i+=2) {
				int tX = toPlaceX + array[i];
				int tY = toPlaceY + array[i+1];
				
				if(possiblePlacement) {
					batch.draw(assets.testR, tX*50, tY*25,
							  assets.w(assets.testR), assets.h(assets.testR));
				}
				else {
					batch.draw(assets.failR, tX*50, tY*25,
							  assets.w(assets.failR), assets.h(assets.failR));
				}
			}
		}
	}

	//toPX and toPY to pass toPlaceX toPlaceY, array required extras to be shown.
	private void occupyTiles(int toPX, int toPY, int[] array) {
		// There is no bounds check; offsets must already have passed extrasGotSpace or come from a
		// saved layout built that way.
		if(array != null) {
			for(int i=0; i<array.length; i+=2) {
				int tX = toPX + array[i];
				int tY = toPY + array[i+1];
				tileOccupied[tX][tY] = true;
			}
		}
	}
	
	  /**
	   * True for the ten diagonal cells laid as the entrance road in the constructor;
	   * tappedOnScreen refuses to place buildings on them.
	   */
	  boolean entranceTile(int tX, int tY) {
	     for(int i=0; i<10; i++) {
    	   if(tX == i && tY == i) return true;
       }
	return false;
}
	
/**
 * Checks only the extra cells; the caller checks the anchor. The bounds follow the grid: y runs
 * 0..118, and x may not pass 57 on odd rows nor 59 on even ones. The parameter hides the field,
 * so any occupancy map can be tested. A null offset list always fits.
 */
boolean extrasGotSpace(int originX, int originY, int[] array, boolean[][] tileOccupied) {
		boolean fits = true;
		int tX;
		int tY;
		
		if(array != null) {
			//Checks the 2 x and y coordinate in a pattern along the tileOccupied array.
			for(int i=0; i<array.length ; i+=2) {
				tX = originX + array[i];
				tY = originY + array[i+1];

				// Origin (56, 3) with offset (2, 0) gives (58, 3), which is rejected because odd
				// rows stop at 57.
				if(tX<0 || tY<0 || ((tY % 2 != 0 && tX>57)) || tX>59 || tY>118) return false;
				if(tileOccupied[tX][tY]) return false;
			}
		}
		
		return fits;
	}
	
/**
 * Each table row is the item id followed by (dx, dy) pairs; the id is dropped from the returned
 * copy, so a row {2, 1,1, 2,0} yields {1,1, 2,0}. null means the item is not listed and covers
 * only its anchor cell.
 */
int[] getExtraSizeArray(int item, int[][] array) {
		for(int i=0; i<array.length; i++) {

			if(item == array[i][0]) {
				return Arrays.copyOfRange(array[i], 1, array[i].length);
			}
		}
		return null;
	}

	/**
	 * Switches the batch to a fixed 800x480 projection and begins it, leaving it begun for the
	 * caller to end. Each panel is tinted by its channel alpha and the colour is reset to white
	 * afterwards.
	 */
	public void drawGUI() {
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		batch.begin();
		
		if(shop.active) shop.draw();

		if(alpha[A_GUI] > 0) {
			batch.setColor(1,1,1,alpha[A_GUI]);
			
		subMenu.draw();
			
		batch.setColor(1,1,1,1);
		}
		
		if(alpha[A_BUILD] > 0) {
			batch.setColor(1,1,1,alpha[A_BUILD]);
			
			drawBuildPlacingTexture(false);

			// handA is set to 1 by a refused tap and falls at 0.7 per second, so the hint hand
			// shows for about 1.4 seconds.
			if(handA > 0) {
				batch.setColor(1,1,1, handA);
				batch.draw(assets.handR, 542, 372, assets.w(assets.handR) / 2f, assets.h(assets.handR) / 2f, assets.w(assets.handR), assets.h(assets.handR), 0.6f, 0.6f, -120);
			}
			
		batch.setColor(1,1,1,1);
		}
		
		if(alpha[A_ROAD] > 0) {
			batch.setColor(1,1,1,alpha[A_ROAD]);
			
			// The five road icons sit at y 410, 335, 260, 185 and 110, lined up with roadTypeCirc;
			// the selected one is drawn scaled by iconPulse.
			for(int i=0 ;i<5; i++) {
			if(roadType == i) {
				batch.draw(assets.roadIconR[i], 730, 410 - i*75, assets.w(assets.roadIconR[i]) / 2f, assets.h(assets.roadIconR[i]) / 2f, assets.w(assets.roadIconR[i]), assets.h(assets.roadIconR[i]), iconPulse, iconPulse, 0);
			} else {
				batch.draw(assets.roadIconR[i], 730, 410 - i*75, assets.w(assets.roadIconR[i]), assets.h(assets.roadIconR[i]));
			}
	}
			batch.draw(assets.roadIconR[5], 730, 15, assets.w(assets.roadIconR[5]), assets.h(assets.roadIconR[5]));
	
			batch.setColor(1,1,1,1);
			}

		if(alpha[A_CONSTRUCT_HABITAT] > 0) {
			batch.setColor(1,1,1,alpha[A_CONSTRUCT_HABITAT]);

			habitatSizeExtras();
		batch.draw(assets.roadIconR[5], 711, 18, assets.w(assets.roadIconR[5]) *1.18f, assets.h(assets.roadIconR[5]) *1.18f);
			
		batch.setColor(1,1,1,1f);
		}
		
		if(alpha[A_BULLDOZER] > 0) {
			batch.setColor(1,1,1,alpha[A_BULLDOZER]);

			batch.draw(assets.buyBackgroundR, 642, 388, assets.w(assets.buyBackgroundR), assets.h(assets.buyBackgroundR));
			batch.draw(assets.icon_bulldozerR, 711, 400, assets.w(assets.icon_bulldozerR) / 2f, assets.h(assets.icon_bulldozerR) / 2f, assets.w(assets.icon_bulldozerR), assets.h(assets.icon_bulldozerR), iconPulse*0.8f, iconPulse*0.8f, 0);

			batch.setColor(1,1,1,1);
			}

 		
		drawExperience();
		
		if(!tutorial.active) drawTV();
		
		for(FlyingCoin c: flyingCoins) c.draw();
		
		// The coin sprite cycles through frames driven by updateCoin, with the count drawn beside
		// it.
		float coinOff = 180;

		batch.draw(assets.coinR[coinFrame], 105+coinOff, 427, assets.w(assets.coinR[coinFrame]), assets.h(assets.coinR[coinFrame]));
		
		assets.font.setColor(1,1,1,1);
		assets.font.setScale(0.8f);
		assets.font.draw(batch, Integer.toString(coins), 150+coinOff, 467);
		
		if(alpha[A_HABITAT] > 0) habitatHelper.draw();

		if(tutorial.active) tutorial.draw();
		
		if(alpha[A_LEVELUP] > 0) {
			batch.setColor(1,1,1,alpha[A_LEVELUP]);
			batch.draw(assets.blackR, 0, 0, 800, 480);
			drawLevelUpAnimation();

			batch.setColor(1,1,1,1f);
		}

		drawIntro();
	}
	
	/**
	 * Shows the not-ready set while videoAdReady is false; otherwise draws two antennas swinging
	 * by up to 10 degrees in opposite directions and stretches the set slightly in step with them.
	 */
	private void drawTV() {
		float tvX = 140;
		float tvY = 408;
		
		float scale = 0.8f;
		
		antennaDeg += 250*delta * scale;
		float ant = MathUtils.sinDeg(antennaDeg) * 10;
		
		antennaBlinkTimer-=delta;
		if(antennaBlinkTimer < 0) antennaBlinkTimer = 1f;
	
		
		if(!videoAdReady) {
			//Draw red lights one.
			batch.draw(assets.tvNotReadyR, tvX, tvY, 
					assets.w(assets.tvNotReadyR)/2f, assets.h(assets.tvNotReadyR)/2f, assets.w(assets.tvNotReadyR), assets.h(assets.tvNotReadyR), scale, scale, 0);
		} else {
			batch.draw(assets.antennaR, tvX+38, tvY+53, 
					assets.w(assets.antennaR)/2f, 0, assets.w(assets.antennaR), assets.h(assets.antennaR), scale, scale, 20 + ant);
			batch.draw(assets.antennaR, tvX+47, tvY+52, 
					assets.w(assets.antennaR)/2f, 0, assets.w(assets.antennaR), assets.h(assets.antennaR), scale, scale, -20 - ant);

			
			batch.draw(assets.tvReadyR, tvX, tvY, 
					assets.w(assets.tvReadyR)/2f, assets.h(assets.tvReadyR)/2f, assets.w(assets.tvReadyR), assets.h(assets.tvReadyR), scale + 0.007f*ant, scale, 0);
		}
	}


	/**
	 * The batch is ended around the ShapeRenderer because both cannot draw at once. The arc starts
	 * at 90 degrees and sweeps -360*(experience/targetExperience), so 250 of 500 draws a clockwise
	 * half circle.
	 */
	public void drawExperience() {
		float yOffset = -247;
		float xOffset = -10;
		batch.draw(assets.age_bar_bkR, 16+xOffset, 650 + yOffset, assets.w(assets.age_bar_bkR), assets.h(assets.age_bar_bkR));
		
	      
	    batch.end();
	    
	   shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
	    shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
	    shapeRenderer.setColor(Color.YELLOW);
	    shapeRenderer.arc(53 + xOffset, 685+yOffset, 37, 90, -360*(experience/targetExperience), 20);
	    shapeRenderer.end();
	    
	    batch.begin();
	
		batch.draw(assets.age_bar_outlineR, 16+xOffset, 647+yOffset, assets.w(assets.age_bar_outlineR), assets.h(assets.age_bar_outlineR));
		
		batch.draw(assets.age_bkR, 27+xOffset, 661+yOffset, assets.w(assets.age_bkR)*1.1f, assets.h(assets.age_bkR)*1.1f);
		assets.font.setColor(1f,1f,1f,1f);
		assets.font.setScale(0.6f);
		assets.font.drawWrapped(batch, Integer.toString(level), -46+xOffset, 698+yOffset, 200,
				BitmapFont.HAlignment.CENTER);
	}

	//This is drawn always, whether or not intro happening - it's leading into the real game!
	void drawIntro() {
		// Once the intro is dismissed its fade speed grows by delta/8 each frame from a starting
		// 0, so the fade starts slowly and speeds up.
		if(targetAlpha[A_INTRO] == 0) {
			ALPHA_SPEED[A_INTRO]+=delta/8f;
		}
		
		if(alpha[A_INTRO] > 0) {
			batch.setColor(1,1,1,alpha[A_INTRO]);
			// The intro image zooms from 1 at full opacity to 11 as it becomes transparent.
			float zoomVar = 1f + (1-alpha[A_INTRO])*10f;
			batch.draw(assets.introR, 0, 0, 400, 50, 800, 480, zoomVar, zoomVar, 0);
			
			iconDeg += delta*100;
			float playPulse = MathUtils.sinDeg(iconDeg)*0.06f + 0.97f;
			
			if(alpha[A_INTRO] == 1) {
				batch.draw(assets.introPlayR, 396 - assets.w(assets.introPlayR) / 2f, 60,
						assets.w(assets.introPlayR) / 2f, 
						assets.h(assets.introPlayR) / 2f,
						assets.w(assets.introPlayR), assets.h(assets.introPlayR), playPulse, playPulse, 0);
			}
	
			batch.setColor(1,1,1,1f);
		}
	}

	/**
	 * Fits the texture inside a 90x90 box, keeping its aspect by using the smaller of the width
	 * and height ratios; a 180x120 texture gives 0.5 and 0.75 and uses 0.5.
	 */
	void drawBuildPlacingTexture(boolean habitat) {
		float limit = 90;
		float scale = 1;
		
	
		if(assets.w(placingTexture) > limit) scale *= limit / assets.w(placingTexture);
		float tmpScale = 1;
		//Need to find most extreme, so don't go over.
		if(assets.h(placingTexture) > limit) tmpScale *= limit / assets.h(placingTexture);
		if(tmpScale < scale) scale = tmpScale; //scale to lowest.
				
		
		if(habitat) {
			batch.draw(assets.buyHabitatItemR, 708, 387, assets.w(assets.buyHabitatItemR), assets.h(assets.buyHabitatItemR));
			batch.draw(placingTexture, 755 - assets.w(placingTexture) * scale / 2f,
					435 - assets.h(placingTexture) * scale / 2f, 
					assets.w(placingTexture) * scale / 2f, assets.h(placingTexture) * scale / 2f, 
					assets.w(placingTexture) * scale, assets.h(placingTexture) * scale,
					iconPulse, iconPulse, 0);
		} else {
		batch.draw(assets.buyBackgroundR, 642, 388, assets.w(assets.buyBackgroundR), assets.h(assets.buyBackgroundR));

		//Pulses.
		batch.draw(placingTexture, 755 - assets.w(placingTexture) * scale / 2f,
				435 - assets.h(placingTexture) * scale / 2f, 
				assets.w(placingTexture) * scale / 2f, assets.h(placingTexture) * scale / 2f, 
				assets.w(placingTexture) * scale, assets.h(placingTexture) * scale,
				iconPulse, iconPulse, 0);
		}
	}
	  /**
	   * The top, middle and bottom fence buttons choose sizes 0, 1 and 2 and clear any chosen
	   * cell, because the footprint changes.
	   */
	  void updateHabitatExtras() {
	    	  if(fenceTop.contains(x,y)) {
	    		clearToPlace();
	    		  habitat = 0;
	  			  tapCD = 0.2f;
	    	  } else if(fenceMiddle.contains(x,y)) {
	    		  clearToPlace();
	    		  habitat = 1;
	  			  tapCD = 0.2f;
	    	  } else if(fenceBottom.contains(x,y)) {
	    		  clearToPlace();
	    		  habitat = 2;
	  			  tapCD = 0.2f;
	    	  }
	    }
	  
	/**
	 * Draws icon 2-i at y i*100+160, so size 2 sits at the bottom near fenceBottom and size 0 at
	 * the top near fenceTop; the current size is drawn pulsing.
	 */
	void habitatSizeExtras() {
		for(int i=0; i<3; i++) {
	    	 if(habitat == 2 - i) {
	 			batch.draw(assets.habitatSizeR[2-i], 711, i*100 + 160, assets.w(assets.habitatSizeR[2-i]) / 2f, assets.h(assets.habitatSizeR[2-i]) / 2f, assets.w(assets.habitatSizeR[2-i]), assets.h(assets.habitatSizeR[2-i]), iconPulse + 0.06f, iconPulse + 0.06f, 0);
	 		 } else {
		 			batch.draw(assets.habitatSizeR[2-i], 711, i*100 + 160, assets.w(assets.habitatSizeR[2-i]), assets.h(assets.habitatSizeR[2-i]));
	 		 }
	    	}
	    }
	
	
	  /**
	   * The visible half extent is zoom*400 by zoom*240, so the camera centre stays where the view
	   * never leaves the 3000x3000 background; at zoom 1, x is kept within 400..2600.
	   */
	  public void limitCamera() {
		  if(cam.position.x > 400-cam.zoom*400+2600) {
	    	  cam.position.x = 400-cam.zoom*400+2600;
	      } else if (cam.position.x < cam.zoom*400) {
	    	  cam.position.x = cam.zoom*400;
	      }
	    	if(cam.position.y < cam.zoom*240) {
	    		cam.position.y = cam.zoom*240;
	      } else if (cam.position.y > 240-cam.zoom*240+2760 ) {
	    	  cam.position.y = 240-cam.zoom*240+2760;
	      }
	    }
	
	/**
	 * Settings and the timestamp are always written; the world, camera, money and experience are
	 * written only outside the tutorial, so a tutorial session keeps whatever world was saved
	 * before.
	 */
	public void save() {
		prefs.putBoolean("soundOn", soundOn);
		prefs.putBoolean("tutorialActive", tutorial.active);
		prefs.putBoolean("musicOn", musicOn);
		prefs.putBoolean("notificationsOn", notificationsOn);
		prefs.putLong("initiate_time", System.currentTimeMillis()/1000);		      
		
		if(!tutorial.active) {
			// Tile keys are indexed by position in tiles; pedestrians are written too, and
			// loadTiles skips them by category.
			prefs.putInteger("tilesToLoad", tiles.size);
			prefs.putFloat("camX", cam.position.x);
			prefs.putFloat("camY", cam.position.y);
			prefs.putFloat("camZoom", cam.zoom);

			prefs.putFloat("experience", experience);
			prefs.putFloat("targetExperience", targetExperience);
			prefs.putInteger("level", level);

			prefs.putFloat("zooValue", zooValue);
			prefs.putInteger("coins", coins);
			
			for(int i=0;i<tiles.size; i++) {
				Tile t = tiles.get(i);

				prefs.putInteger("size" + i, t.size);
				prefs.putInteger("tileX" + i, t.tileX);
				prefs.putInteger("tileY" + i, t.tileY);
				prefs.putInteger("category" + i, t.category);
				prefs.putInteger("type" + i, t.type);
				prefs.putFloat("actionTimer" + i, t.actionTimer);
				
				if(t.category == HABITAT) {
					Habitat h = (Habitat) t;

					prefs.putInteger("habitat" + i + "groundTexture", h.groundTexture);
					
					prefs.putInteger("habitat" + i + "size", h.objectArray.size);
					for(int j=0; j<h.objectArray.size; j++) {
						prefs.putInteger("habitat" + i + "X" + j, h.objectArray.get(j).tileX);
						prefs.putInteger("habitat" + i + "Y" + j, h.objectArray.get(j).tileY);
						prefs.putInteger("habitat" + i + "Item" + j, h.objectArray.get(j).item);
						prefs.putInteger("habitat" + i + "Type" + j, h.objectArray.get(j).type);
					}
					
				}
			}
		   	 prefs.flush();
		} else {
			prefs.flush();
		}
	}
	
	//Translates a world position to isometric tile coordinates.
	int[] translateTile(float inX, float inY) {
		 // Splits the world into 100x50 blocks and tests the block's centred diamond by the rule
		 // |dx/2| + |dy| < 25. Point (150, 75) gives offset (0, 0) and cell (2, 2). Point (180,
		 // 60) gives (30, -15), which is outside with dy < 0 and dx > 0, so the cell is (3, 1).
		 int tileX = MathUtils.floor(inX / 100);
		 int tileY = MathUtils.floor(inY / 50); 
		 float centerX = inX - 50 - tileX* 100; //offset from the center of the diamond.
		 float centerY = inY - 25 - tileY* 50;

		 //Distance from the center is x2 = y lengthwise (transform triangle).
		 //Manhattan shape rule, latter should be less than 25.
		 boolean inside = Math.abs(centerX/2f) + Math.abs(centerY) < 25;
		 
		 if(inside) {
			 return new int[]{tileX*2, tileY*2};
		 } else if (centerY > 0 && centerX < 0) {
			 //x lower by 1, higher y by 1. 
			 return new int[]{tileX*2 - 1, tileY*2 + 1};
		
		 } else if (centerY < 0 && centerX < 0) {		
			 //x lower by 1, lower y by 1.
			 return new int[]{tileX*2 - 1, tileY*2 - 1};
			
		 } else if (centerY < 0 && centerX > 0) {
		
			 //x higher by 1, y lower by 1. 
			 return new int[]{ tileX*2 + 1, tileY*2 - 1};
		 } else {
			 return new int[]{tileX*2 + 1, tileY*2 + 1};
		 }
	}
	
	/**
	 * Ignores taps while the shop, a tap lock, a level-up, the intro or the tutorial is active;
	 * the habitat editor receives the cell before any grid bounds check.
	 */
	public void tappedOnScreen() {
		if(shop.active || tapCD > 0 || alpha[A_LEVELUP] > 0 ||
				intro || tutorial.active) return;
		
		int[] tmp = translateTile(mouse.x, mouse.y);
		tmpX = tmp[0];
    	tmpY = tmp[1];

    	if(tileSelected != null && tileSelected.showTimer) {
    	    tileSelected.showTimer = false;
    	}
    	
    	if(habitatHelper.active) {
			habitatHelper.tappedScreen(tmpX, tmpY);
		} else {
		//Ignore taps outside the grid or on the fence size buttons.
    	if(tmpX < 0 || tmpY <0 || (tmpY % 2 != 0 && tmpX>57)  || tmpY>118 ||
    			(vanityToPlace > 3 && 
    			vanityToPlace < 12 &&
    			(fenceTop.contains(x,y)
    			|| fenceMiddle.contains(x,y)
    			|| fenceBottom.contains(x,y))
    			)) return;
    	
    	// In road mode a free road cell is paved at once, with no confirming tap; an occupied one
    	// shows the hint hand.
    	if(placingRoad) {
    		if(!roadOccupied[tmpX][tmpY]) placeRoad(tmpX, tmpY);
    		else handA = 1;
    	} else if(!tileOccupied[tmpX][tmpY] && !bulldozer && !entranceTile(tmpX,tmpY)) {
    		//A second tap on the same free tile places the item.
    		if(toPlaceX == tmpX && toPlaceY == tmpY && possiblePlacement) {
        		if(placingVanity) placeVanity();
        		else if (placingVendor)  placeVendor();
        		else if (placingHabitat)  placeHabitat();
    		} else {
    			toPlaceX = tmpX; //places tmp.
    			toPlaceY = tmpY;

    			if(placingHabitat) {
    	    		possiblePlacement = extrasGotSpace(tmpX, tmpY, getHabitatGrid(habitatSize[habitat]), tileOccupied);
    			} else {

        			// Only the extra cells are checked here, since the enclosing condition already
        			// found the anchor free; with neither vanity nor vendor mode active the result
        			// is false.
        			possiblePlacement =
        					((placingVanity) && extrasGotSpace(tmpX, tmpY, getExtraSizeArray(vanityToPlace, Vanity.EXTRA_LARGE), tileOccupied))
        					|| ((placingVendor) && extrasGotSpace(tmpX, tmpY, getExtraSizeArray(vendorToPlace, Vendor.EXTRA_LARGE), tileOccupied));}
    			}
    	} else if(!placingVanity && !placingHabitat && !placingVendor) {
    		// Reached on an occupied cell, or any cell in bulldozer mode, while no building mode
    		// is active. A habitat whose performAction returns false opens in the habitat editor.
    		tileSelected = getTile(tmpX, tmpY);
    		
    		if(tileSelected != null) {
	    		if(bulldozer) {
	    			removeTile(tileSelected);
	    		} else if(tileSelected.category == HABITAT) {
	    			if(!tileSelected.performAction(mouse.x, mouse.y)) habitatHelper.load( (Habitat) tileSelected);
	    		} else if(tileSelected.category == VENDOR) {
	    			tileSelected.performAction(mouse.x, mouse.y);
	    		
	    		} 
    		}
    	} else if(placingVanity || placingRoad || placingHabitat || placingVendor) {
    		// A building mode hit an occupied or entrance cell, so the hint hand is shown instead.
    		handA = 1;
    	}
		}
    }
	
	public void removeTile(Tile t) {
		// Entrance roads are kept; every other tile frees its anchor cell in the grid matching its
		// category and then its extra cells.
		if(t.category == ENTRANCE_ROAD) return; //can't be removed.

		if(t.category == ROAD) roadOccupied[t.tileX][t.tileY] = false;
		else tileOccupied[t.tileX][t.tileY] = false;

		if(soundOn) assets.bulldozerS.play();
		
		 int index = 0;
		 for(Tile tile: tiles) {
			    if(tile == t) {

				   if(t.category == VANITY) { //if extra size needs to be destroyed.
					   int[] extraArray = getExtraSizeArray(t.type, Vanity.EXTRA_LARGE);

				  	   if(extraArray != null) {
				  		   for(int i=0; i<extraArray.length; i+=2) {
								int tX = t.tileX + extraArray[i];
								int tY = t.tileY + extraArray[i+1];
								tileOccupied[tX][tY] = false;
				  		   }
				  	   }

					} else if(t.category == HABITAT) {
						((Habitat) t).dust.dispose();

						int[] extraArray = getHabitatGrid(t.size);
						if(extraArray != null) {
						for(int i=0; i < extraArray.length ;i+= 2) {	
							int tX = t.tileX + extraArray[i];
							int tY = t.tileY + extraArray[i+1];
							tileOccupied[tX][tY] = false;
							}
						}
					} else if(t.category == VENDOR) {
			    		int[] extraArray = getExtraSizeArray(t.type, Vendor.EXTRA_LARGE);

			    		if(extraArray != null) {
			    			for(int i=0; i < extraArray.length; i+= 2) {
				    				int tX = t.tileX + extraArray[i];
				    				int tY = t.tileY + extraArray[i+ 1];
			    					tileOccupied[tX][tY] = false;
			    			}
			    		}
					}
				   tiles.removeIndex(index);
				   }
				   index++;
			   }
	}

	
	//Fades each alpha towards its target and reacts when one is reached.
	public void setAlpha() {
		for(int i=0;i<alpha.length;i++) {
			
			if(targetAlpha[i] < alpha[i]) {
				alpha[i]-=delta*ALPHA_SPEED[i];
				if(alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];

					// Arrival hooks chain the panels: the shop disposes its assets, level-up
					// assets are unloaded, and closing a build, road, bulldozer or habitat panel
					// restores the main GUI and clears that mode.
					if(i == A_SHOP) {
						if(shop.active) shop.dispose();
					} else if (i == A_LEVELUP) {
						assets.loadLevelUp(false); //Can dispose of now.
					} else if (i == A_BUILD) {
						targetAlpha[A_GUI] = 1;
						buildingVanity(false);
						buildingVendor(false);
					} else if (i == A_ROAD) {
						targetAlpha[A_GUI] = 1;
						placingRoad(false);						
					} else if (i == A_BULLDOZER) {
						targetAlpha[A_GUI] = 1;
						bulldozer = false;						
					} else if ((i == A_CONSTRUCT_HABITAT && !justPlacedHabitat)) {
						targetAlpha[A_GUI] = 1;
						placingHabitat(false);						
					} else if (i == A_GUI) {
						if(bulldozer) {
							targetAlpha[A_BULLDOZER] = 1;
						} else if (placingRoad) {
							targetAlpha[A_ROAD] = 1;
						} else if (placingHabitat) {
							targetAlpha[A_CONSTRUCT_HABITAT] = 1;
						}
					} else if (i == A_INTRO) {
						assets.loadIntro(false);
					}
				}
			} else if(targetAlpha[i] > alpha[i]) {
				alpha[i]+=delta*ALPHA_SPEED[i];
				if(alpha[i] >= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];

					// The menu and settings rotations mark their submenu open only once fully
					// turned in.
					if(i == MENU_ROTATION) {
						subMenu.menuOpen = true;
					} if(i == SETTINGS_ROTATION) {
						subMenu.settingsOpen = true;
					}
				}
			}
		}
	}

    public void placingRoad(boolean b) {
    	placingRoad = b;
    	clearToPlace();
    }
	/**
	 * Roads cost nothing and the mode stays on, so the player can keep tapping cells to extend the
	 * road.
	 */
	private void placeRoad(int tx, int ty) {
		if(soundOn) assets.buildS.play();
		tiles.add(new Road(this, roadType, tx, ty, true));
		roadOccupied[tx][ty] = true;
		placingRoad(true);
	}
	
	/**
	 * The coins parameter hides the field, hence this.coins. Only one level is gained per call and
	 * any excess experience is dropped: at target 500, 480 plus 50 reaches level+1 with experience
	 * 0 and a target of 640.
	 */
	public void addScore(int coins, int exp, float locX, float locY) { //type 0 if coin
		this.coins+=coins;
		experience+=exp;
		
		if(coins > 0) scoreText.add(new ScoreText(this, coins, locX, locY, 0));
		if(exp > 0) scoreText.add(new ScoreText(this, exp, locX, locY + 30, 1));
	
		if(experience >= targetExperience) {
			if(soundOn) assets.levelUpS.play();
			level++;
			experience = 0;
			targetExperience*=1.28f;
			startLevelUpAnimation();
		}
	}
	/**
	 * Holds normal play for 3 seconds through levelUpT in update, after which the overlay fades
	 * and setAlpha unloads the level-up assets.
	 */
	private void startLevelUpAnimation() {
		if(soundOn) assets.lvl_upS.play();
		assets.loadLevelUp(true);
		levelUpT = 3;
		targetAlpha[A_LEVELUP] = 1;
	}
	
	/**
	 * Each sparkle fades in to 1, then out to 0, and moves to a new random spot only when fully
	 * faded while the overlay is fully visible. The star scale pulses between 0.75 and 0.85.
	 */
	private void drawLevelUpAnimation() {
		levelUpDeg+=delta*30;
		batch.draw(assets.levelUpR, 200, 90, assets.w(assets.levelUpR), assets.h(assets.levelUpR));
		
		float glowScale = 0.8f + MathUtils.sinDeg(levelUpDeg*8)*0.05f;
		batch.draw(assets.levelUpGlowR, 240, 140, assets.w(assets.levelUpGlowR) / 2f, assets.h(assets.levelUpGlowR) / 2f, assets.w(assets.levelUpGlowR), assets.h(assets.levelUpGlowR), 1, 1, -levelUpDeg);
		
		for(int i=0; i<MAX_PART; i++) {
			if(partA[i] > partTarA[i]) {
				partA[i]-=delta*partSpeed[i];
				if(partA[i]  <= partTarA[i] && alpha[A_LEVELUP] == 1) {//if went too far
					partA[i] = partTarA[i];
					partX[i] = 210 + gen.nextFloat()*400;
					partY[i] = 114 + gen.nextFloat()*250;
					partTarA[i] = 1f;
				}
			} else {
				partA[i]+=delta*partSpeed[i];
				if(partA[i] >= partTarA[i]) {
					partA[i] = partTarA[i];
					partTarA[i] = 0f;
				}
			}
			batch.setColor(1,1,1,partA[i]);
			batch.draw(assets.levelUpParticleR[partType[i]], partX[i] - assets.w(assets.levelUpParticleR[partType[i]]) / 2f, partY[i] - assets.h(assets.levelUpParticleR[partType[i]]) / 2f, assets.w(assets.levelUpParticleR[partType[i]]), assets.h(assets.levelUpParticleR[partType[i]]));
			}
		batch.setColor(1,1,1,alpha[A_LEVELUP]);
		
		batch.draw(assets.levelUpStarR, 285, 190, assets.w(assets.levelUpStarR) / 2f, assets.h(assets.levelUpStarR) / 2f, assets.w(assets.levelUpStarR), assets.h(assets.levelUpStarR), glowScale, glowScale, 0);
		batch.draw(assets.levelUpMoyR, 180, 100, assets.w(assets.levelUpMoyR), assets.h(assets.levelUpMoyR));

	}


    /**
     * Ten frames at 0.08 s each give a 0.8 s coin spin cycle.
     */
    public void updateCoin() {
    	coinT+=delta;
    	
    	if(coinT >= COIN_CD) {
	    	coinT = 0;
	    	coinFrame++;
	    	if(coinFrame > 9) coinFrame = 0;
    	}
    }

    
    //Call when actually able to show interstitial ad.
    public void showInterstitial() {
        // Requests an interstitial only once adTimer is below zero, then resets it to AD_COOLDOWN.
        if(adTimer < 0) {
        	communicator.showInterstitial();
        	adTimer = AD_COOLDOWN;
        }
    }
    
    public void setNotification() {
    	 // Picks one of the two localized messages at random and passes the same index as the
    	 // type, only when notifications are on.
    	 int type = gen.nextInt(2);
    	 String notif_text = lang.notif_0;
    	 if(type == 1) notif_text = lang.notif_1;
    	
    	 
    	 if(notificationsOn) communicator.setNotification("Moy Zoo", notif_text, 12*60, type);
    }
	
}
