package com.wf.happyi;

/**
 * A food or souvenir stand bought in the vendor shop. Its actionTimer counts up to the vendor's
 * time from CROPS_TIME; then it shows a coin and a tap collects a fifth of its price.
 */
public class Vendor extends Tile {

	/**
	 * Same row layout as Vanity.EXTRA_LARGE.
	 */
	protected final static int[][] EXTRA_LARGE = {
		{6, 1, 1},
		{7, -1, 1, 1, 1, 0, 2},
		{8, -1, 1, 1, 1, 0, 2}
	};

	public Vendor(RenderGame game, int type, int tileX, int tileY, boolean animate) {
		placeAt(game, RenderGame.VENDOR, type, tileX, tileY, animate);
	}

	boolean ready() {
		return actionTimer >= RenderGame.CROPS_TIME[type];
	}

	@Override
	public void update(float delta) {
		actionTimer += delta;
		updateBuildBar(2f, delta);
	}

	@Override
	public void draw() {
		batch.setColor(1f, 1f, 1f, 1f);
		batch.draw(a.vendorR[type], pos.x - a.w(a.vendorR[type])/4f, pos.y,
				a.w(a.vendorR[type])/2f, a.h(a.vendorR[type])/2f);
		drawBuildBar();
	}

	@Override
	public void drawOverlayIcon() {
		if(ready()) {
			batch.draw(a.coinReadyR, pos.x - a.w(a.coinReadyR)/2f, pos.y + a.h(a.vendorR[type])/2f,
					a.w(a.coinReadyR), a.h(a.coinReadyR));
		}
	}

	@Override
	public boolean performAction(float x, float y) {
		if(!ready()) return false;
		g.addScore(Shop.VENDOR_COST[type] / 5, 0, pos.x, pos.y);
		if(g.soundOn) a.coinPickupS.play();
		actionTimer = 0;
		return true;
	}
}
