package com.wf.happyi;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

/**
 * Base for map tiles; subclasses supply drawing, per-frame updates and tap handling. Each tile
 * owns a separate Random instance.
 */
public abstract class Tile {
	
	RenderGame g;
	AssetLoader a;
	SpriteBatch batch;
	Random gen = new Random();
	
	protected int category;
	protected int type;
	protected int drawOrderY;
	protected int size;
	protected int tileX, tileY;
	Vector2 pos = new Vector2();
	
	protected boolean showTimer;
	protected boolean showBuildProgress;
	protected int progress;
	protected float actionTimer;
	
	/**
	 * Sets up a building at a cell: drawn from the cell's centre, layered by its row, with the
	 * build bar when the player has just placed it.
	 */
	void placeAt(RenderGame game, int category, int type, int tileX, int tileY, boolean animate) {
		this.g = game;
		this.a = game.assets;
		this.batch = game.batch;
		this.category = category;
		this.type = type;
		this.tileX = tileX;
		this.tileY = tileY;
		drawOrderY = tileY;
		pos.x = tileX*50 + 50;
		pos.y = tileY*25;
		if(animate) startBuildBar();
	}

	/**
	 * Build bar of a tile placed by the player, from 0 to 1.
	 */
	float buildT;

	void startBuildBar() {
		showBuildProgress = true;
		buildT = 0;
	}

	/**
	 * Fills the bar at speed per second and hides it once full. True on that one frame only.
	 */
	boolean updateBuildBar(float speed, float delta) {
		if(showBuildProgress) {
			buildT += speed * delta;
			if(buildT > 1) {
				buildT = 1f;
				showBuildProgress = false;
				return true;
			}
		}
		return false;
	}

	void drawBuildBar() {
		if(showBuildProgress) {
			batch.draw(a.progressBkR, pos.x - 18, pos.y + 19, a.w(a.progressBkR), a.h(a.progressBkR));
			batch.draw(a.progressBarR, pos.x - 18, pos.y + 19, a.w(a.progressBarR) * buildT, a.h(a.progressBarR));
			batch.draw(a.progressOutlineR, pos.x - 19, pos.y + 17, a.w(a.progressOutlineR), a.h(a.progressOutlineR));
		}
	}

	public abstract void draw();

	public abstract void drawOverlayIcon();
	public abstract void update(float delta);
	
	public abstract boolean performAction(float x, float y);

}
