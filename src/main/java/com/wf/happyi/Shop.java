/*
 * Shows a paged purchase panel for one of two item catalogs (vanity or vendor). It also hands a
 * chosen item to the game's placement mode. load picks the catalog's cost, unlock, count and
 * texture arrays, fades the shop layer in and hides the GUI; every other method reads those
 * arrays, so load must run first. Each frame update turns the game's touch point into a page
 * change, a close or a purchaseItem call for item shopPage*4+slot, and a tutorial takes over that
 * input. A successful purchase stores the item on the game and calls close(true), which shows the
 * build layer instead of the GUI.
 */
package com.wf.happyi;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;

public class Shop {

	/**
	 * Minimum game.level per vendor item, indexed like VENDOR_COST; purchaseItem refuses while
	 * game.level is below the entry, and drawItemLocked shows the entry plus one on the lock
	 * badge.
	 */
	protected static final int[] VENDOR_UNLOCK_LEVEL = { 0, 2, 4, 6, 8, 10,
			12, 14, 16, 18, 20, 22, 24, 26, 28, 30 };
	/**
	 * Only the first VENDOR_MADE entries are sold; purchaseItem reads a cost only below itemsMade.
	 */
	protected static final int[] VENDOR_COST = { 250, 500, 750, 1000, 2000, 2500,
			3000, 5000, 5500, 50, 50, 50, 350, 700, 500, 350, 300, 400, 350,
			450 };

	/**
	 * Indexed like VANITY_COST; only the first VANITY_MADE (25) of the 28 entries are ever read.
	 */
	protected static final int[] VANITY_UNLOCK_LEVEL = { 0, 0, 1, 2, 3, 4, 5, 6,
			7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
			24, 25, 26 };
	protected static final int[] VANITY_COST = { 100, 200, 150, 500, 250, 350,
			400, 300, 400, 1250, 1500, 2000, 2500, 5000, 2000, 2250, 2500,
			2250, 2000, 1850, 2500, 2250, 4000, 6000, 2500, 2250, 2000, 1850 };

	/**
	 * With four items per page, 9 vendor items give pages 0..2 (floor(8/4) = 2) and 25 vanity
	 * items give pages 0..6 (floor(24/4) = 6).
	 */
	protected static final int VENDOR_MADE = 9;
	protected static final int VANITY_MADE = 25;

	RenderGame game;
	AssetLoader assets;
	SpriteBatch batch;
	boolean active;

	/**
	 * update stores delta for updateTutorial; deg grows 130 per second and pulse = 0.9 +
	 * 0.1*sin(deg) swings between 0.8 and 1.0 to scale the tutorial hand.
	 */
	private float delta, pulse, deg;

	Circle shopCloseCirc = new Circle(689, 366, 40);
	Circle shopNextCirc = new Circle(644, 117, 50);
	Circle shopPrevCirc = new Circle(167, 117, 50);
	/**
	 * The four item slots on the current page, left to right, in the same coordinates as game.x
	 * and game.y.
	 */
	Circle shop0Circ = new Circle(228, 254, 40);
	Circle shop1Circ = new Circle(357, 254, 40);
	Circle shop2Circ = new Circle(482, 254, 40);
	Circle shop3Circ = new Circle(616, 254, 40);
	public int shopPage;

	TextureRegion[] activeTexture;
	private int[] costArray;
	private int[] unlockArray;
	private int itemsMade;
	private boolean vanityShop;

	public Shop(RenderGame g) {
		game = g;
		assets = game.assets;
		batch = game.batch;
	}

	public void close(boolean placing) {
		game.targetAlpha[RenderGame.A_SHOP] = 0;
		if (!placing)
			game.targetAlpha[RenderGame.A_GUI] = 1;
		else
			game.targetAlpha[RenderGame.A_BUILD] = 1;
		if (vanityShop)
			game.buildingVanity(placing);
		else
			game.buildingVendor(placing);
		game.tapCD = 0.2f;
	}

	public void dispose() {
		assets.loadShop(false);
		active = false;
	}

	/**
	 * The sound plays only for an item that exists and is unlocked but costs more than game.coins;
	 * e.g. vendor item 1 (cost 500, level 2) at level 3 with 300 coins plays it and buys nothing.
	 */
	public void purchaseItem(int index) {
		if (index < itemsMade && game.level >= unlockArray[index]
				&& game.coins < costArray[index] && game.soundOn)
			assets.no_coinsS.play();
		// The index test comes first so the arrays are never read for empty slots on the last
		// page, e.g. vendor page 2 slot 1 gives index 9, which is not below 9.
		if (index >= itemsMade || game.coins < costArray[index]
				|| game.level < unlockArray[index])
			return;
		// No coins are deducted here; the purchase only records the item index and texture for the
		// game's placement mode.
		if (vanityShop) {
			game.placingVanity = true;
			game.vanityToPlace = index;
		} else {
			game.placingVendor = true;
			game.vendorToPlace = index;
		}
		game.placingTexture = activeTexture[index];
		close(true);

	}

	public void load(boolean vanity) {
		vanityShop = vanity;
		game.targetAlpha[RenderGame.A_SHOP] = 1;
		game.targetAlpha[RenderGame.A_GUI] = 0;
		// Every opening starts on the first page.
		shopPage = 0;
		assets.loadShop(true);
		active = true;
		if (vanityShop) {
			itemsMade = VANITY_MADE;
			costArray = VANITY_COST;
			unlockArray = VANITY_UNLOCK_LEVEL;
			activeTexture = assets.vanityR;
		} else {
			itemsMade = VENDOR_MADE;
			costArray = VENDOR_COST;
			unlockArray = VENDOR_UNLOCK_LEVEL;
			activeTexture = assets.vendorR;
		}
	}

	public void update(float delta) {
		this.delta = delta;
		boolean justTouched = game.justTouched;
		float x = game.x;
		float y = game.y;

		// While a tutorial runs, the normal buttons, including close and paging, are ignored.
		if (game.tutorial.active) {
			updateTutorial();
		} else {
			if (justTouched) {
				if (shopCloseCirc.contains(x, y)) {
					close(false);
					game.showInterstitial();
				} else if (shopNextCirc.contains(x, y)) {
					++shopPage;
					// Wraps forward past the last page to page 0, e.g. vanity page 6 goes to 0.
					if (shopPage > MathUtils
							.floor((itemsMade - 1) / 4))
						shopPage = 0;
				} else if (shopPrevCirc.contains(x, y)) {
					--shopPage;
					// Wraps back from page 0 to the last page, e.g. page 2 for vendors.
					if (shopPage < 0)
						shopPage = MathUtils.floor((itemsMade - 1) / 4);
				} else if (shop0Circ.contains(x, y))
					purchaseItem(0 + shopPage * 4);
				else if (shop1Circ.contains(x, y))
					purchaseItem(1 + shopPage * 4);
				else if (shop2Circ.contains(x, y))
					purchaseItem(2 + shopPage * 4);
				else if (shop3Circ.contains(x, y))
					purchaseItem(3 + shopPage * 4);
			}
		}
	}

	public void draw() {
		float alpha = game.alpha[RenderGame.A_SHOP];
		batch.setColor(1, 1, 1, alpha);
		// The panel scales by alpha as well as fading, so it grows from its centre while opening.
		batch.draw(assets.shopR, 60, 48, assets.w(assets.shopR) / 2f,
				assets.h(assets.shopR) / 2f,
				assets.w(assets.shopR),
				assets.h(assets.shopR), alpha, alpha, 0);
		// Item details appear only once the shop alpha has reached exactly 1.
		if (game.alpha[RenderGame.A_SHOP] == 1) {
			assets.font.setScale(1);
			assets.font.setColor(1, 1, 1, 1);
			assets.font.drawWrapped(batch, Integer.toString(shopPage + 1), 0,
					138, 800, BitmapFont.HAlignment.CENTER);

			for (int i = 0; i < 4; ++i) {
				int index = i + shopPage * 4;
				// Stops at the empty slots of the last page; vendor page 2 draws only index 8.
				if (index > itemsMade - 1)
					break;
				drawVanity(index, i);
				drawItemLocked(index, i);
				if (index > 46)
					batch.draw(assets.shopNewR, 165 + i * 129, 275,
							assets.w(assets.shopNewR) * 0.8f,
							assets.h(assets.shopNewR) * 0.8f);
				batch.draw(assets.coinR[0], 265 + i * 129, 145,
						assets.w(assets.coinR[0]) * 0.7f,
						assets.h(assets.coinR[0]) * 0.7f);
				assets.font.setScale(0.65f);
				assets.font.drawWrapped(batch, Integer.toString(costArray[index]),
						181 + i * 128, 191, 100, BitmapFont.HAlignment.CENTER);
			}
		}

		batch.setColor(1, 1, 1, 1);

		if (game.tutorial.active)
			drawTutorial();
	}

	/**
	 * Only steps 12 and 16 react. A tap on the first slot tries item 0 of the loaded catalog and
	 * advances the step even if purchaseItem refused it.
	 */
	void updateTutorial() {
		deg = deg + delta * 130;
		pulse = MathUtils.sinDeg(deg) * 0.1f + 0.9f;
		switch (game.tutorial.step) {
		case 12:
			if (game.justTouched
					&& shop0Circ.contains(game.x, game.y)) {
				purchaseItem(0);
				game.tutorial.step++;
			}
			return;
		case 16:
			if (game.justTouched
					&& shop0Circ.contains(game.x, game.y)) {
				purchaseItem(0);
				game.tutorial.step++;
			}
			return;
		default:
			break;
		}
	}

	/**
	 * Steps 12 and 16 draw the same hand at one spot, turned -120 degrees and scaled pulse*0.6
	 * (0.48 to 0.6), once the shop alpha passes 0.9.
	 */
	void drawTutorial() {
		switch (game.tutorial.step) {
		case 12:
			if (game.alpha[RenderGame.A_SHOP] > 0.9f)
				batch.draw(assets.handR, 110, 190, assets.w(assets.handR) / 2f,
						assets.h(assets.handR) / 2f,
						assets.w(assets.handR),
						assets.h(assets.handR), pulse * 0.6f,
						pulse * 0.6f, -120);
			break;
		case 16:
			if (game.alpha[RenderGame.A_SHOP] > 0.9f)
				batch.draw(assets.handR, 110, 190, assets.w(assets.handR) / 2f,
						assets.h(assets.handR) / 2f,
						assets.w(assets.handR),
						assets.h(assets.handR), pulse * 0.6f,
						pulse * 0.6f, -120);
			break;

		default:
			break;
		}
	}

	private void drawItemLocked(int index, int i) {
		// The badge shows unlockArray[index] + 1, e.g. vanity item 5 (unlock 4) reads 5 and stays
		// locked until game.level reaches 4.
		if (game.level < unlockArray[index]) {
			batch.draw(assets.shopLockedR, 180 + i * 129, 206,
					assets.w(assets.shopLockedR),
					assets.h(assets.shopLockedR));
			batch.draw(assets.age_bkR, 243 + i * 127, 269,
					assets.w(assets.age_bkR) * 1.1f,
					assets.h(assets.age_bkR) * 1.1f);
			assets.font.setScale(0.6f);
			assets.font.drawWrapped(batch,
					Integer.toString(unlockArray[index] + 1),
					220 + i * 127, 306, 100, BitmapFont.HAlignment.CENTER);
			assets.font.setColor(1, 1, 1, 1);
			batch.setColor(1, 1, 1, 1);
		}

	}

	/**
	 * Fits the texture inside a 90 by 90 box by taking the smaller of the width and height
	 * factors, never enlarging it. A 180x60 texture gives s = 0.5 and is drawn 90x30, centred on
	 * (230 + 129*i, 255).
	 */
	private void drawVanity(int index, int i) {
		final float max = 90;
		float s = 1;
		if (assets.w(activeTexture[index]) > max)
			s *= max / assets.w(activeTexture[index]);
		float ys = 1;
		if (assets.h(activeTexture[index]) > max)
			ys *= max / assets.h(activeTexture[index]);
		if (ys < s)
			s = ys;

		batch.draw(activeTexture[index], 230 + i * 129 - assets.w(activeTexture[index]) * s / 2, 255
				- assets.h(activeTexture[index]) * s / 2,
				assets.w(activeTexture[index]) * s,
				assets.h(activeTexture[index]) * s);
	}
}
