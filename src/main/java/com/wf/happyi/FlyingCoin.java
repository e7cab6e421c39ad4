/*
 * A coin sprite is thrown up and to the right from a start point. It falls under constant gravity
 * with a capped fall speed and spins through ten animation frames. It marks itself inactive once
 * it drops below the screen.
 */
package com.wf.happyi;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class FlyingCoin {
	
	private float delta;
	private float coinTime;
	RenderGame game;
	SpriteBatch batch;
	AssetLoader assets;
	Vector2 pos;
	Vector2 vel;
	Random gen;
	private int coinFrame;
	boolean active;
	
	FlyingCoin(RenderGame game, float x, float y) {
		gen = new Random();
		pos = new Vector2();
		vel = new Vector2();
		this.game = game;
		batch = game.batch;
		assets = game.assets;
		active = true;
		pos.set(x, y);
		// Launch speed is 60–200 units/s sideways and 120–320 units/s upward.
		vel.x = gen.nextFloat() * 140 + 60;
		vel.y = gen.nextFloat() * 200 + 120;
	}
	
	public void update(float delta) {
		
		this.delta = delta;
		// Gravity is 450 units/s², so a coin launched at 320 upward peaks after about 0.71 s.
		vel.y -= (9 * delta * 50);
		float velLimit = 600;
		if (vel.y < -velLimit)
			vel.y = -velLimit;
		if (pos.y < -140)
			active = false;
		pos.x += vel.x * delta;
		pos.y += vel.y * delta;
		updateCoin();
	}
	
	public void updateCoin() {
		coinTime += delta;
		// Frames advance every 0.08 s, so the 10-frame spin loops every 0.8 s.
		if (coinTime >= 0.08f) {
			coinTime = 0;
			coinFrame += 1;
			if (coinFrame > 9)
				coinFrame = 0;
		}
	}
	
	public void draw() {
		batch.draw(assets.coinR[coinFrame], pos.x - assets.w(assets.coinR[coinFrame])/2f, pos.y - assets.h(assets.coinR[coinFrame])/2f,
				assets.w(assets.coinR[coinFrame])/2f, assets.h(assets.coinR[coinFrame])/2f, assets.w(assets.coinR[coinFrame]), assets.h(assets.coinR[coinFrame]), 1, 1, 0);
	}

}
