/*
 * Plays one smoke particle effect through the game's shared SpriteBatch. The effect is loaded once
 * from data/particle, with its images taken from the data folder.
 */
package com.wf.happyi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class Particles {

	RenderGame g;
	
	protected static final int MAX_EFFECTS = 40;
	
	float diamondX, diamondY;
	
	Array<ParticleEffectPool.PooledEffect> effects = new Array<ParticleEffectPool.PooledEffect>();//activos
	ParticleEffectPool effectPool;
	SpriteBatch batch;
	ParticleEffect smoke;
	
	public Particles(RenderGame game){
		this.g = game;
		batch = game.batch;
		smoke = new ParticleEffect();
		smoke.load(Gdx.files.internal("data/particle"), Gdx.files.internal("data"));
	}
	
	public void createHouseEffect(){
		// Resetting first restarts the effect from the beginning even if an earlier run is still
		// playing.
		smoke.reset();			
		smoke.setPosition(1500f, 1530f); 
		smoke.start();
	}
	
	public void draw(float deltaTime){
		// Drawing with a delta also advances the effect, so a finished effect is neither stepped
		// nor drawn.
		if(!smoke.isComplete()){
			smoke.draw(batch, deltaTime);
		}
	}
}
