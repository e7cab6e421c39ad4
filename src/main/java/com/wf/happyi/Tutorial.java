package com.wf.happyi;

import com.badlogic.gdx.math.MathUtils;

/**
 * The guided first game. Steps 4 to 10 run in HabitatHelper and 12 and 16 in Shop; this class runs
 * the rest: the build menu, the habitat's spot, the two shop buttons and the vanity and vendor
 * spots. Each step advances only on a tap at what the hand points to.
 */
public class Tutorial {

	/**
	 * The camera pose at which HabitatHelper's fixed tutorial circles land on the habitat.
	 */
	protected final static float CAM_X = 409, CAM_Y = 287;
	protected final static int[] HABITAT_SPOT = {6, 10};
	protected final static int[] VANITY_SPOT = {12, 8};
	protected final static int[] VENDOR_SPOT = {12, 14};

	RenderGame g;
	boolean active;
	boolean lockCamera;
	int step;
	private float deg, pulse;

	public Tutorial(RenderGame g) {
		this.g = g;
	}

	public void update(float delta) {
		lockCamera = true;
		g.cam.zoom = 1;
		g.cam.position.set(CAM_X, CAM_Y, 0);
		deg += delta * 130;
		pulse = MathUtils.sinDeg(deg) * .1f + .9f;
		if(!g.justTouched) return;

		switch(step) {
		case 0:
			if(g.buildCirc.contains(g.x, g.y)) {
				g.subMenu.tapMenu();
				step++;
			}
			break;
		case 1:
			if(menuReady() && g.subMenu.subMenuCircle0.contains(g.x, g.y)) {
				g.subMenu.tapButton(g.x, g.y);
				step++;
			}
			break;
		case 2:
		case 13:
		case 17:
			if(tappedSpot()) {
				g.toPlaceX = spot()[0];
				g.toPlaceY = spot()[1];
				int[] extras = step == 2 ? g.getHabitatGrid(g.habitatSize[g.habitat])
						: step == 13 ? g.getExtraSizeArray(g.vanityToPlace, Vanity.EXTRA_LARGE)
						: g.getExtraSizeArray(g.vendorToPlace, Vendor.EXTRA_LARGE);
				g.possiblePlacement = g.extrasGotSpace(g.toPlaceX, g.toPlaceY, extras, g.tileOccupied);
				step++;
			}
			break;
		case 3:
			if(tappedSpot()) {
				g.placeHabitat();
				step++;
			}
			break;
		case 11:
			if(menuReady() && g.subMenu.subMenuCircle1.contains(g.x, g.y)) {
				g.subMenu.tapButton(g.x, g.y);
				step++;
			}
			break;
		case 14:
			if(tappedSpot()) {
				g.placeVanity();
				g.stopBuilding(RenderGame.A_BUILD);
				step++;
			}
			break;
		case 15:
			// The shop's step 16 buys vendor 0 and cannot close on too few coins, so the button
			// waits for the income to cover it.
			if(vendorReady() && g.subMenu.subMenuCircle2.contains(g.x, g.y)) {
				g.subMenu.tapButton(g.x, g.y);
				step++;
			}
			break;
		case 18:
			if(tappedSpot()) {
				g.placeVendor();
				g.stopBuilding(RenderGame.A_BUILD);
				active = false;
				lockCamera = false;
				g.save();
			}
			break;
		}
	}

	private boolean menuReady() {
		return g.subMenu.menuOpen && g.alpha[RenderGame.A_GUI] >= 0.95f;
	}

	private boolean vendorReady() {
		return menuReady() && g.coins >= Shop.VENDOR_COST[0];
	}

	private int[] spot() {
		return step <= 3 ? HABITAT_SPOT : step <= 14 ? VANITY_SPOT : VENDOR_SPOT;
	}

	private boolean tappedSpot() {
		int[] t = g.translateTile(g.mouse.x, g.mouse.y);
		return t[0] == spot()[0] && t[1] == spot()[1];
	}

	/**
	 * GUI coordinates: the hand on the button of a menu step.
	 */
	public void draw() {
		switch(step) {
		case 0:
			drawHand(g.buildCirc.x, g.buildCirc.y);
			break;
		case 1:
			if(menuReady()) drawHand(g.subMenu.subMenuCircle0.x, g.subMenu.subMenuCircle0.y);
			break;
		case 11:
			if(menuReady()) drawHand(g.subMenu.subMenuCircle1.x, g.subMenu.subMenuCircle1.y);
			break;
		case 15:
			if(vendorReady()) drawHand(g.subMenu.subMenuCircle2.x, g.subMenu.subMenuCircle2.y);
			break;
		}
	}

	/**
	 * World coordinates: the hand on the spot of a placement step.
	 */
	public void drawInGame() {
		if(step == 2 || step == 3 || step == 13 || step == 14 || step == 17 || step == 18) {
			drawHand(spot()[0]*50 + 50, spot()[1]*25 + 25);
		}
	}

	/**
	 * Puts the hand's fingertip, its top-left corner, on (x, y), pulsing as HabitatHelper's does.
	 */
	private void drawHand(float x, float y) {
		AssetLoader a = g.assets;
		g.batch.draw(a.handR, x, y - a.h(a.handR), 0, a.h(a.handR), a.w(a.handR), a.h(a.handR),
				pulse*.6f, pulse*.6f, 0);
	}
}
