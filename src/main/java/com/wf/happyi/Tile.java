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
	
	public abstract void draw();

	public abstract void drawOverlayIcon();
	public abstract void update(float delta);
	
	public abstract boolean performAction(float x, float y);

}
