package com.wf.happyi;

/**
 * A decoration bought in the vanity shop. Drawn at half size where RenderGame previews it, and
 * worth nothing after placement beyond the zoo value of its purchase.
 */
public class Vanity extends Tile {

	/**
	 * Rows of {type, dx0, dy0, dx1, dy1, ...}: the cells a large vanity covers beside its anchor.
	 * Each offset keeps both coordinates even or both odd, like the cells translateTile gives.
	 */
	protected final static int[][] EXTRA_LARGE = {
		{13, -1, 1, 1, 1, 0, 2},
		{22, 0, 2},
		{23, -1, 1, 1, 1, 0, 2}
	};
	protected final static float[] X_OFFSET = {
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	protected final static float[] Y_OFFSET = {
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	public Vanity(RenderGame game, int type, int tileX, int tileY, boolean animate) {
		placeAt(game, RenderGame.VANITY, type, tileX, tileY, animate);
	}

	@Override
	public void update(float delta) {
		updateBuildBar(2f, delta);
	}

	@Override
	public void draw() {
		batch.setColor(1f, 1f, 1f, 1f);
		batch.draw(a.vanityR[type], pos.x + X_OFFSET[type] - a.w(a.vanityR[type])/4f, pos.y + Y_OFFSET[type],
				a.w(a.vanityR[type])/2f, a.h(a.vanityR[type])/2f);
		drawBuildBar();
	}

	@Override
	public void drawOverlayIcon() {
	}

	@Override
	public boolean performAction(float x, float y) {
		return false;
	}
}
