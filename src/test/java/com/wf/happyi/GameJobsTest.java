/*
 * Drives the real game through Harness with taps in GUI coordinates and on map cells, lets time
 * pass in 0.04 s frames, then checks RenderGame fields, tile counts, recorded sounds and what the
 * stub Platform recorded. The float pairs name fixed button spots, and menu, habitat and
 * buyAndPlace chain those taps with the waits the menus need. Most tests begin from played(),
 * which switches the tutorial off. The saving tests build a second Harness on the same preferences
 * file to see what a restart restores.
 */
package com.wf.happyi;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import java.io.File;

import org.junit.Test;

/**
 * One test a game job of JOBS.md, each through the real Game as Game.create joins it.
 */
public class GameJobsTest {

	/**
	 * Points are x,y with y counted up from the bottom of the 480-pixel-high screen; tapGui turns
	 * y into 480 - y for the touch.
	 */
	static final float[] BUILD = {749, 434}, SETTINGS = {639, 434};
	/**
	 * The build menu's buttons share x 748 and run from top to bottom.
	 */
	static final float[] HABITAT_BUTTON = {748, 367}, VANITY_SHOP = {748, 284}, VENDOR_SHOP = {748, 204},
			ROAD_BUTTON = {748, 126}, BULLDOZER_BUTTON = {748, 46};
	static final float[] SHOP_SLOT0 = {228, 254}, SHOP_CLOSE = {689, 366}, TOOL_EXIT = {675, 448}, ROAD_EXIT = {746, 50};

	static void tap(Harness h, float[] at) {
		h.tapGui(at[0], at[1]);
	}

	/** Opens the build menu and taps one of its buttons once it has turned out. */
	static void menu(Harness h, float[] button) {
		// BUILD is tapped only while subMenu.menuOpen is false, so a caller already inside the
		// menu goes straight to the button; 1.2 s passes before that button tap.
		if (!h.g().subMenu.menuOpen) {
			tap(h, BUILD);
			h.seconds(1.2f);
		}
		tap(h, button);
		h.seconds(1);
	}

	/** Builds a habitat of the given size button at the tile and waits for its editor. */
	static Habitat habitat(Harness h, float[] sizeButton, int tileX, int tileY) {
		menu(h, HABITAT_BUTTON);
		tap(h, sizeButton);
		// The first tap on the cell places nothing yet (j4 finds no habitat after it); the second
		// builds there.
		h.tapTile(tileX, tileY);
		h.tapTile(tileX, tileY);
		// Found before the 2 s wait, which has to pass before HabitatHelper reports active.
		Habitat hab = h.find(RenderGame.HABITAT);
		h.seconds(2);
		return hab;
	}

	/** Buys shop slot 0 and places it with two taps on the tile. */
	static void buyAndPlace(Harness h, float[] shopButton, int tileX, int tileY) {
		menu(h, shopButton);
		tap(h, SHOP_SLOT0);
		h.seconds(0.5f);
		h.tapTile(tileX, tileY);
		h.tapTile(tileX, tileY);
	}

	@Test
	public void j1LoadingShowsProgressThenRuns() {
		Harness h = new Harness();
		// After one frame the AssetManager, which loads on its own thread, is still short of done,
		// so state stays STATE_LOADING.
		h.game.create();
		h.frame();
		assertEquals(Game.STATE_LOADING, h.game.state);
		assertTrue(h.game.assets.manager.getProgress() < 1);
		h.load();
		assertEquals(Game.STATE_RUNNING, h.game.state);
		assertTrue(h.game.assets.done);
		assertNotNull(h.game.assets.vanityR[24]);
		assertNotNull(h.game.assets.reindeerData);
	}

	@Test
	public void j2PlayButtonEndsTheIntro() {
		Harness h = new Harness().start();
		// A tap away from the play button at (395,108) leaves the intro up.
		h.tapGui(100, 400);
		h.seconds(1);
		assertTrue(h.g().intro);
		h.tapGui(395, 108);
		assertFalse(h.g().intro);
		// Five seconds is 125 frames of 0.04 s, after which the intro's alpha must be exactly 0.
		h.seconds(5);
		assertEquals(0, h.g().alpha[RenderGame.A_INTRO], 0);
	}

	@Test
	public void j3TutorialGuidesTheFirstGameAndIsSaved() {
		// One fresh file serves both this game and the restart at the end.
		File prefs = Harness.fresh();
		// With no save file the tutorial starts, with the camera locked.
		Harness h = new Harness(prefs).play();
		Tutorial t = h.g().tutorial;
		assertTrue(t.active);
		assertTrue(t.lockCamera);
		tap(h, BUILD);
		h.seconds(1.2f);
		tap(h, HABITAT_BUTTON);
		h.seconds(1);
		h.tapTile(6, 10);
		h.tapTile(6, 10);
		h.seconds(2);
		assertTrue(h.g().habitatHelper.active);
		// These seven fixed editor taps must bring the tutorial to step 11; the test checks only
		// that step.
		h.tapGui(198, 142);
		h.tapGui(78, 58);
		h.tapGui(269, 309);
		h.tapGui(117, 144);
		h.tapGui(78, 58);
		h.tapGui(442, 322);
		h.tapGui(357, 140);
		assertEquals(11, t.step);
		h.seconds(1);
		tap(h, VANITY_SHOP);
		h.seconds(1);
		tap(h, SHOP_SLOT0);
		h.seconds(1);
		h.tapTile(12, 8);
		h.tapTile(12, 8);
		h.seconds(1);
		while (h.g().coins < Shop.VENDOR_COST[0]) h.seconds(5);
		tap(h, VENDOR_SHOP);
		h.seconds(1);
		tap(h, SHOP_SLOT0);
		h.seconds(1);
		h.tapTile(12, 14);
		h.tapTile(12, 14);
		assertFalse(t.active);
		assertFalse(t.lockCamera);
		Habitat hab = h.find(RenderGame.HABITAT);
		// The habitat's two objects include its one animal.
		assertEquals(2, hab.objectArray.size);
		assertEquals(1, hab.animalsInHabitat);
		assertEquals(1, h.count(RenderGame.VANITY));
		assertEquals(1, h.count(RenderGame.VENDOR));

		// No pause comes before this restart, so the test relies on the game having written the
		// save during play.
		Harness again = new Harness(prefs).start();
		assertFalse(again.g().tutorial.active);
		assertEquals(1, again.count(RenderGame.HABITAT));
	}

	@Test
	public void j4HabitatIsBuiltThenEdited() {
		Harness h = new Harness().played();
		menu(h, HABITAT_BUTTON);
		assertTrue(h.g().placingHabitat);
		// This size button sets g().habitat to 1 and yields a habitat of size 6.
		tap(h, new float[]{746, 292});
		assertEquals(1, h.g().habitat);
		h.tapTile(12, 6);
		assertEquals(0, h.count(RenderGame.HABITAT));
		h.tapTile(12, 6);
		Habitat hab = h.find(RenderGame.HABITAT);
		assertEquals(6, hab.size);
		assertTrue(hab.showBuildProgress);
		// Cell (17,11) is offset (5,5) from the tapped (12,6), a corner of the size-6 diamond, so
		// the whole footprint is marked in the game's grid.
		assertTrue(h.g().tileOccupied[17][11]);
		assertFalse(h.g().habitatHelper.active);
		h.seconds(2);
		assertTrue(h.g().habitatHelper.active);
	}

	@Test
	public void j5EditorPlacesChargesAndRemoves() {
		Harness h = new Harness().played();
		Habitat hab = habitat(h, new float[]{746, 393}, 12, 6);
		HabitatHelper editor = h.g().habitatHelper;
		// Coins are set so that prices can be read off the balance: 1000 - 900 = 100 for the
		// animal.
		h.g().coins = 1000;
		h.tapGui(198, 142);
		h.tapGui(66, 50);
		h.tapTile(12, 8);
		assertEquals(1, hab.animalsInHabitat);
		assertEquals(900, h.g().coins);
		assertEquals(50, h.g().experience, 0);

		h.tapGui(120, 142);
		// The item at (333,50) in this category is not added, so objectArray still holds only the
		// animal.
		h.tapGui(333, 50);
		h.tapTile(11, 9);
		assertEquals(1, hab.objectArray.size);
		// With 50 coins the item at (66,50) is refused as well.
		h.g().coins = 50;
		h.tapGui(66, 50);
		h.tapTile(11, 9);
		assertEquals(1, hab.objectArray.size);
		h.g().coins = 1000;
		h.tapGui(200, 50);
		h.tapTile(11, 9);
		// A first tap only previews the item (preliminaryPlacement); the confirming second tap
		// adds it and charges 1000 - 850 = 150.
		assertTrue(hab.preliminaryPlacement);
		assertEquals(1, hab.objectArray.size);
		h.tapTile(11, 9);
		assertEquals(2, hab.objectArray.size);
		assertEquals(850, h.g().coins);

		// The tool at (276,142) removes what is tapped: the animal leaves objectArray and the
		// habitat's own tileOccupied, a grid separate from the game's.
		h.tapGui(276, 142);
		h.tapTile(12, 8);
		assertEquals(1, hab.objectArray.size);
		assertEquals(0, hab.animalsInHabitat);
		assertFalse(hab.tileOccupied[12][8]);
		h.tapGui(357, 142);
		assertFalse(editor.active);
	}

	@Test
	public void j6NeedsAppearAndATapAnswersThem() {
		Harness h = new Harness().played();
		Habitat hab = habitat(h, new float[]{746, 393}, 12, 6);
		h.tapGui(357, 142);
		h.seconds(1);
		// Needs are held back while the tutorial is active: 31 s pass with none.
		h.g().tutorial.active = true;
		h.seconds(31);
		assertFalse(hab.needToClean || hab.needToFeed);
		h.g().tutorial.active = false;
		// Within 0.2 s of switching it off the cleaning need shows; a tap inside the habitat at
		// (12,8) answers it and plays broom.mp3 once.
		h.seconds(0.2f);
		assertTrue(hab.needToClean);
		h.tapTile(12, 8);
		assertFalse(hab.needToClean);
		assertEquals(1, h.playedCount("broom.mp3"));
		h.seconds(4);
		assertTrue(hab.smileyT > 0);
	}

	@Test
	public void j7VanityShopPagesGatesAndPlaces() {
		Harness h = new Harness().played();
		menu(h, VANITY_SHOP);
		Shop shop = h.g().shop;
		assertTrue(shop.active);
		// Seven next-page taps come back to page 0, so there are seven pages; the previous-page
		// tap at (167,117) wraps 0 to 6.
		for (int i = 0; i < 7; i++) h.tapGui(644, 117);
		assertEquals(0, shop.shopPage);
		h.tapGui(167, 117);
		assertEquals(6, shop.shopPage);
		h.tapGui(644, 117);
		h.tapGui(482, 254);
		assertFalse(h.g().placingVanity);
		h.g().coins = 50;
		// With 50 coins slot 0 is refused with no_coins.ogg; with 1000 it starts placement.
		tap(h, SHOP_SLOT0);
		assertEquals(1, h.playedCount("no_coins.ogg"));
		assertFalse(h.g().placingVanity);
		h.g().coins = 1000;
		tap(h, SHOP_SLOT0);
		assertTrue(h.g().placingVanity);
		h.seconds(0.5f);
		h.tapTile(12, 8);
		h.tapTile(12, 8);
		assertEquals(1, h.count(RenderGame.VANITY));
		// Slot 0 costs 1000 - 900 = 100 and adds 100 to zooValue.
		assertEquals(900, h.g().coins);
		assertEquals(100, h.g().zooValue, 0);
	}

	@Test
	public void j8VendorReadiesCoinsThatATapCollects() {
		Harness h = new Harness().played();
		h.g().coins = 1000;
		buyAndPlace(h, VENDOR_SHOP, 12, 8);
		// The vendor costs 1000 - 750 = 250.
		assertEquals(750, h.g().coins);
		Vendor v = h.find(RenderGame.VENDOR);
		// A tap before its timer is full pays nothing.
		h.tapTile(12, 8);
		assertEquals(750, h.g().coins);
		// Setting actionTimer to the first CROPS_TIME readies the coins without waiting.
		v.actionTimer = RenderGame.CROPS_TIME[0];
		tap(h, TOOL_EXIT);
		h.seconds(1);
		int before = h.g().coins;
		h.tapTile(12, 8);
		// A collection pays a fifth of the first vendor price, plays coinPickup.mp3 and restarts
		// actionTimer below 1.
		assertEquals(before + Shop.VENDOR_COST[0] / 5, h.g().coins);
		assertEquals(1, h.playedCount("coinPickup.mp3"));
		assertTrue(v.actionTimer < 1);
	}

	@Test
	public void j9RoadModeLaysTheChosenRoad() {
		Harness h = new Harness().played();
		menu(h, ROAD_BUTTON);
		assertTrue(h.g().placingRoad);
		// (759,290) picks road type 2; a single cell tap then lays the road, with no confirming
		// second tap.
		h.tapGui(759, 290);
		h.tapTile(12, 8);
		Road r = h.find(RenderGame.ROAD);
		assertEquals(2, r.type);
		assertTrue(h.g().roadOccupied[12][8]);
		tap(h, ROAD_EXIT);
		h.seconds(1);
		assertFalse(h.g().placingRoad);
		// Leaving road mode brings the GUI alpha back to 1 within a second.
		assertEquals(1, h.g().alpha[RenderGame.A_GUI], 0);
	}

	@Test
	public void j10BulldozerRemovesAllButTheEntrance() {
		Harness h = new Harness().played();
		h.g().coins = 5000;
		buyAndPlace(h, VANITY_SHOP, 12, 8);
		tap(h, TOOL_EXIT);
		h.seconds(1);
		buyAndPlace(h, VENDOR_SHOP, 14, 8);
		tap(h, TOOL_EXIT);
		h.seconds(1);
		menu(h, BULLDOZER_BUTTON);
		assertTrue(h.g().bulldozer);
		h.tapTile(12, 8);
		h.tapTile(14, 8);
		// Ten ENTRANCE_ROAD tiles must remain after all three bulldozer taps.
		h.tapTile(5, 5);
		assertEquals(0, h.count(RenderGame.VANITY));
		assertEquals(0, h.count(RenderGame.VENDOR));
		assertEquals(10, h.count(RenderGame.ENTRANCE_ROAD));
		assertFalse(h.g().tileOccupied[12][8]);
		tap(h, TOOL_EXIT);
		h.seconds(1);
		assertFalse(h.g().bulldozer);
	}

	@Test
	public void j11SettingsToggleAndOpenTheStudio() {
		Harness h = new Harness().played();
		tap(h, SETTINGS);
		h.seconds(1.2f);
		// The first three settings buttons turn off music, sound and notifications; the fourth
		// opens the studio's page through Platform.openURL.
		h.tapGui(639, 367);
		h.tapGui(639, 284);
		h.tapGui(639, 204);
		assertFalse(h.g().musicOn);
		assertFalse(h.g().soundOn);
		assertFalse(h.g().notificationsOn);
		h.tapGui(639, 126);
		assertEquals("http://studio.example/", h.platform.urls.get(0));
	}

	@Test
	public void j12CameraPansZoomsAndStaysInTheWorld() {
		Harness h = new Harness().played();
		float x = h.g().cam.position.x;
		// Dragging 100 px left moves the camera right.
		h.processor.touchDown(400, 240, 0, 0);
		h.processor.touchDragged(300, 240, 0);
		h.processor.touchUp(300, 240, 0, 0);
		h.frame();
		assertTrue(h.g().cam.position.x > x);
		// Two fingers spread from 200 px apart to 400; the zoom must land on 0.6.
		h.processor.touchDown(300, 240, 0, 0);
		h.processor.touchDown(500, 240, 1, 0);
		h.processor.touchDragged(700, 240, 1);
		assertEquals(0.6f, h.g().cam.zoom, 1e-4);
		h.processor.touchUp(700, 240, 1, 0);
		h.processor.touchUp(300, 240, 0, 0);
		// Keys reach the game through isKeyPressed while the app reports Desktop; 5 s of DOWN must
		// end at zoom 1.4.
		h.type = Application.ApplicationType.Desktop;
		h.keys.add(Input.Keys.DOWN);
		h.seconds(5);
		assertEquals(1.4f, h.g().cam.zoom, 1e-4);
		h.keys.clear();
		// A 390 px drag must leave the camera at x 560, no further, so the view stays in the
		// world.
		h.processor.touchDown(400, 240, 0, 0);
		h.processor.touchDragged(790, 240, 0);
		h.processor.touchUp(790, 240, 0, 0);
		h.frame();
		assertEquals(560, h.g().cam.position.x, 1e-3);
		// With lockCamera set, a drag leaves x unchanged.
		h.g().tutorial.lockCamera = true;
		h.processor.touchDown(400, 240, 0, 0);
		h.processor.touchDragged(300, 240, 0);
		h.frame();
		assertEquals(560, h.g().cam.position.x, 1e-3);
	}

	@Test
	public void j13PedestriansWalkTheRoads() {
		Harness h = new Harness().played();
		// Without roads no pedestrian appears in 24 s.
		h.seconds(24);
		assertEquals(0, h.count(RenderGame.PEDESTRIAN));
		menu(h, ROAD_BUTTON);
		// One road cell is enough for one pedestrian within 60 s, who then moves more than 10
		// units in a second.
		h.tapTile(10, 10);
		h.seconds(60);
		assertEquals(1, h.count(RenderGame.PEDESTRIAN));
		Pedestrian p = h.find(RenderGame.PEDESTRIAN);
		com.badlogic.gdx.math.Vector2 at = p.pos.cpy();
		h.seconds(1);
		assertTrue(p.pos.dst(at) > 10);
	}

	@Test
	public void j14IncomeFollowsTheZooValueWithinItsBounds() {
		Harness h = new Harness().played();
		// Pairs of zoo value and the coins that one 5 s step must add: 0 gives 20, 4000 gives 100,
		// 40000 gives 350.
		float[][] cases = {{0, 20}, {4000, 100}, {40000, 350}};
		for (float[] c : cases) {
			h.g().zooValue = c[0];
			int before = h.g().coins;
			h.seconds(5);
			assertEquals(before + (int) c[1], h.g().coins);
		}
	}

	@Test
	public void j15LevelUpRaisesTheTargetAndPausesPlay() {
		Harness h = new Harness().played();
		// 500 experience levels up from 0 with nothing left over, and the new target is 640; after
		// the next level 640 × 1.28 = 819.2, the same growth as 500 × 1.28 = 640.
		h.g().addScore(0, 500, 0, 0);
		assertEquals(1, h.g().level);
		assertEquals(640, h.g().targetExperience, 1e-3);
		assertEquals(0, h.g().experience, 0);
		int coins = h.g().coins;
		// Income stops after a level-up: nothing by 2.5 s, some by 8.5 s.
		h.seconds(2.5f);
		assertEquals(coins, h.g().coins);
		h.seconds(6);
		assertTrue(h.g().coins > coins);
		h.g().addScore(0, 640, 0, 0);
		assertEquals(819.2f, h.g().targetExperience, 1e-2);
	}

	@Test
	public void j16PauseSavesAndTheNextStartRestoresWithTimeAway() {
		File prefs = Harness.fresh();
		Harness h = new Harness(prefs).played();
		h.g().coins = 5000;
		Habitat hab = habitat(h, new float[]{746, 393}, 12, 6);
		h.tapGui(198, 142);
		h.tapGui(66, 50);
		h.tapTile(12, 8);
		h.tapGui(357, 142);
		h.seconds(1);
		buyAndPlace(h, VENDOR_SHOP, 16, 4);
		// Level and camera are set by hand so that the restart can be told apart from a new game.
		h.g().level = 3;
		h.g().cam.position.set(700, 600, 0);
		h.game.pause();
		// Moving initiate_time back 100 s stands for 100 s away before the next start.
		h.prefs.putLong("initiate_time", h.prefs.getLong("initiate_time") - 100).flush();

		Harness again = new Harness(prefs).start();
		RenderGame g = again.g();
		assertEquals(3, g.level);
		assertEquals(h.g().coins, g.coins);
		assertEquals(700, g.cam.position.x, 1e-3);
		assertEquals(1, again.count(RenderGame.HABITAT));
		Habitat loaded = null;
		Vendor vendor = null;
		for (Tile t : g.tiles) {
			if (t instanceof Habitat) loaded = (Habitat) t;
			if (t instanceof Vendor) vendor = (Vendor) t;
		}
		assertEquals(1, loaded.animalsInHabitat);
		assertEquals(hab.objectArray.get(0).tileY, loaded.objectArray.get(0).tileY);
		// The vendor's timer carries the 100 s away.
		assertTrue(vendor.actionTimer >= 100);
		assertTrue(g.tileOccupied[16][4]);
		float timer = vendor.actionTimer;
		// Resume reads initiate_time from the same prefs object, so no flush is needed; 50 s away
		// must add 50 to the timer, within 1.5.
		again.prefs.putLong("initiate_time", System.currentTimeMillis() / 1000 - 50);
		again.game.resume();
		assertEquals(timer + 50, vendor.actionTimer, 1.5f);
	}

	@Test
	public void j17BackKeyAsksToLeave() {
		Harness h = new Harness().played();
		h.keys.add(Input.Keys.BACK);
		h.frame();
		h.keys.clear();
		// The exit question goes to Platform.confirm, and its answer object is called directly
		// here.
		assertEquals(h.game.language.exit, h.platform.confirms.get(0));
		h.platform.answers.get(0).no();
		assertFalse(h.exited);
		h.platform.answers.get(0).yes();
		assertTrue(h.exited);
	}

	/**
	 * Needs Gdx.files, which a Harness constructor sets, so call this only after creating one.
	 */
	static byte[] picture() throws Exception {
		return Gdx.files.internal("start.png").readBytes();
	}

	@Test
	public void j18PromoAdIsOfferedOnceAndPaysOnAccept() throws Exception {
		File prefs = Harness.fresh();
		Harness h = new Harness(prefs);
		// promo must be set before start(), since the Net stub answers requests from it in turn:
		// image, package, text.
		h.promo = new Object[]{picture(), "com.other.game", "Try it"};
		h.start();
		h.seconds(1);
		// A tap after 1 s opens nothing; after 2 s the same tap pays 1000 coins and opens the
		// market page for the package.
		h.tapGui(300, 200);
		assertTrue(h.platform.urls.isEmpty());
		h.seconds(1);
		int coins = h.g().coins;
		h.tapGui(300, 200);
		assertEquals(coins + 1000, h.g().coins);
		assertEquals("market://details?id=com.other.game", h.platform.urls.get(0));
		h.game.pause();

		// A restart on the same file with the same answers does not offer the ad again.
		Harness again = new Harness(prefs);
		again.promo = h.promo;
		again.start();
		again.seconds(2);
		again.tapGui(300, 200);
		assertTrue(again.platform.urls.isEmpty());
	}

	@Test
	public void j18PromoAdPromptCircleOwnPackageAndBadName() throws Exception {
		Harness text = new Harness();
		// Without a picture the text goes to a confirm prompt, and the trailing newline is dropped
		// from the package in the URL.
		text.promo = new Object[]{null, "com.other.game\n", "Try it"};
		text.start();
		text.seconds(2);
		assertEquals("Try it", text.platform.confirms.get(0));
		text.platform.answers.get(0).yes();
		assertEquals("market://details?id=com.other.game", text.platform.urls.get(0));

		Harness circle = new Harness();
		circle.promo = new Object[]{picture(), "com.other.game", "Try it"};
		circle.start();
		circle.seconds(2);
		// A tap at (674,402) first means the later tap at (300,200) opens nothing.
		circle.tapGui(674, 402);
		circle.tapGui(300, 200);
		assertTrue(circle.platform.urls.isEmpty());

		Harness paused = new Harness();
		paused.promo = circle.promo;
		paused.start();
		paused.game.pause();
		paused.game.resume();
		paused.seconds(2);
		paused.tapGui(300, 200);
		assertTrue(paused.platform.urls.isEmpty());

		Harness late = new Harness();
		late.start();
		// Answers are set only after start, then a manual download with pause and resume: no ad,
		// and customAdT stays null.
		late.promo = circle.promo;
		late.game.downloader.download();
		late.game.pause();
		late.game.resume();
		late.seconds(2);
		late.tapGui(300, 200);
		assertTrue(late.platform.urls.isEmpty());
		assertNull(late.game.downloader.customAdT);

		// Only Android and Desktop are tried: the game's own package opens a URL on Desktop only.
		for (Application.ApplicationType type : Application.ApplicationType.values()) {
			if (type != Application.ApplicationType.Android && type != Application.ApplicationType.Desktop) continue;
			Harness own = new Harness();
			own.type = type;
			own.promo = new Object[]{picture(), "com.wf.happyi", "Try it"};
			own.start();
			own.seconds(2);
			own.tapGui(300, 200);
			assertEquals(type == Application.ApplicationType.Desktop, !own.platform.urls.isEmpty());
		}

		Harness bad = new Harness();
		// A package name that fails the check brings no prompt at all.
		bad.promo = new Object[]{null, "not a package", "Try it"};
		bad.start();
		bad.seconds(2);
		assertTrue(bad.platform.confirms.isEmpty());
	}

	@Test
	public void j19CompletedVideoPaysASecondLater() {
		Harness h = new Harness().played();
		h.g().zooValue = 0;
		h.seconds(5.5f);
		int coins = h.g().coins;
		// The stub reports a finished video until wasRewardedForAdView clears it, which must
		// happen within 0.8 s; the 100 coins arrive only between 0.8 s and 1.2 s.
		h.platform.videoDone = true;
		h.seconds(0.8f);
		assertEquals(coins, h.g().coins);
		assertFalse(h.platform.videoDone);
		h.seconds(0.4f);
		assertEquals(coins + 100, h.g().coins);
		// The reward shows 15 flying coins and plays win_casino.mp3 once.
		assertEquals(15, h.g().flyingCoins.size);
		assertEquals(1, h.playedCount("win_casino.mp3"));
	}

	@Test
	public void j20InterstitialAtMostEvery260Seconds() {
		Harness h = new Harness().played();
		// adTimer at 0 lets the first shop closing show an interstitial.
		h.g().adTimer = 0;
		h.frame();
		menu(h, VANITY_SHOP);
		tap(h, SHOP_CLOSE);
		h.seconds(1);
		assertEquals(1, h.platform.interstitials);
		// A second closing within 260 s shows none.
		menu(h, VANITY_SHOP);
		tap(h, SHOP_CLOSE);
		h.seconds(1);
		assertEquals(1, h.platform.interstitials);
		// After 260 s, leaving road mode shows the next one.
		h.seconds(260);
		menu(h, ROAD_BUTTON);
		tap(h, ROAD_EXIT);
		assertEquals(2, h.platform.interstitials);
	}

	@Test
	public void j21PauseSchedulesTheNotificationWhenOn() {
		Harness h = new Harness().played();
		// Pause schedules one notification whose text contains Zoo; with notificationsOn false, a
		// second pause adds none.
		h.game.pause();
		assertEquals(1, h.platform.notifications.size());
		assertTrue(h.platform.notifications.get(0).contains("Zoo"));
		h.g().notificationsOn = false;
		h.game.pause();
		assertEquals(1, h.platform.notifications.size());
	}

	@Test
	public void j22MusicFadesInAndSoundsFollowTheToggle() {
		Harness h = new Harness().played();
		h.seconds(5);
		// After 5 s the music has faded in to volume 0.6 and is playing.
		assertEquals(0.6f, h.music.getVolume(), 1e-4);
		assertTrue(h.music.isPlaying());
		h.g().musicOn = false;
		h.frame();
		assertFalse(h.music.isPlaying());
		tap(h, BUILD);
		// A BUILD tap plays item_select.ogg once; with soundOn off, the next tap plays nothing.
		assertEquals(1, h.playedCount("item_select.ogg"));
		h.g().soundOn = false;
		tap(h, BUILD);
		assertEquals(1, h.playedCount("item_select.ogg"));
	}

	@Test
	public void j23TextsFollowTheDeviceLanguage() {
		// The device language passes through Platform; German gives German texts for the exit
		// prompt and notif_0, and the notification still contains Zoo.
		Harness h = new Harness(Harness.fresh(), "de").played();
		h.keys.add(Input.Keys.BACK);
		h.frame();
		assertTrue(h.platform.confirms.get(0).startsWith("Möchten"));
		h.game.pause();
		assertTrue(h.platform.notifications.get(0).contains("Zoo"));
		assertTrue(h.g().lang.notif_0.startsWith("Kommen"));
	}
}
