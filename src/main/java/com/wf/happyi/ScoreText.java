/*
 * A floating number with a coin or experience icon that rises and fades out. update moves it each
 * frame, and draw renders it through the shared batch and font.
 */
package com.wf.happyi;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ScoreText {

	RenderGame g;
	AssetLoader a;
	SpriteBatch batch;
	
	private float x,y;
	private int value, type;
	
	public float alpha = 1f;
	
	protected final static float [] COLOR_COIN = {1f, 0.86666667f, 0.33333333f}; 
	protected final static float [] COLOR_EXP = {0.66666667f, 0.52941176f, 0.87058824f};
	float[] activeColor = new float[3];
	
	//type 0 for money, 1 for exp
	public ScoreText(RenderGame game, int value, float x, float y, int type){
		this.g = game;
		a = game.assets;
		batch = game.batch;
	
		this.x=3+x;
		this.y=53+y;
		this.value = value;
		this.type = type;
		
		if(this.type == 0){
			// activeColor refers to the shared static array, so writing into it would change every
			// instance's colour.
			activeColor = COLOR_COIN;
		}
		else{
			activeColor = COLOR_EXP;
		}
	}
	
	public void update(float deltaTime){
		y+= 30f * deltaTime;
		// The text becomes transparent after about 1.67 seconds, by which time it has risen about
		// 50 units.
		alpha-= 0.6f * deltaTime;
		if(alpha < 0){alpha = 0;}
	}
	
	public void draw(){
		batch.setColor(1f,1f,1f,alpha);
		a.font.setScale(0.6f);
		a.font.setColor(activeColor[0], activeColor[1], activeColor[2], alpha);
		a.font.draw(batch, Integer.toString(value), x, y);
		if(type == 0){
			batch.draw(a.coinR[0], x-28, y-28, a.w(a.coinR[0])*0.65f,
					a.h(a.coinR[0])*0.65f);
		}
		else{
			batch.draw(a.age_bkR, x-27, y-27, a.w(a.age_bkR)*0.52f,
					a.h(a.age_bkR)*0.52f);
		}
		// Restoring opaque white keeps the fade from tinting later draws.
		batch.setColor(1f,1f,1f,1f);
	}
}
