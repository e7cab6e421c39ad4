/*
 * Turns touch gestures into camera movement. Pan drags the orthographic camera, fling starts a
 * glide that update() slows and applies each frame, and a two-finger zoom scales camera.zoom from
 * the value captured at touch-down. touchDown stops any glide and records initialScale, so zoom
 * depends on it running first. Screen deltas are scaled into an 800x480 virtual space. Taps go to
 * the game regardless of the gate, and every handler returns false.
 */
package com.wf.happyi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

public class CamController implements GestureDetector.GestureListener {
	
	RenderGame game;
    OrthographicCamera camera;
    float velX, velY;
    /**
     * Factors from screen pixels to the 800x480 virtual space, computed once when the object is
     * built.
     */
    float scaleX = 800f / Gdx.graphics.getWidth();
    float scaleY = 480f / Gdx.graphics.getHeight();
    boolean flinging = false;
    /**
     * camera.zoom at the latest touch-down; zoom multiplies it by the finger-distance ratio.
     */
    float initialScale = 1;

    public CamController (OrthographicCamera camera, RenderGame game) {
            this.camera = camera;
            this.game = game;
    }
    
    
    @Override
    public boolean zoom (float originalDistance, float currentDistance) {
        // Zoom, fling and pan share one gate. Nothing moves while the shop is active, the level-up overlay
        // shows, the intro runs, the habitat helper is active with y under 100, or the
        // tutorial locks the camera.
        if (!game.shop.active && !(game.alpha[RenderGame.A_LEVELUP]>0) && !game.intro && !(game.habitatHelper.active && game.y < RenderGame.HABITAT_MENU_HEIGHT) && !game.tutorial.lockCamera) {
    	// Example: fingers 200 px apart spreading to 400 give ratio 0.5, so zoom 1.0 becomes 0.5
    	// and is clamped up to 0.6. A ratio above 1 zooms out.
    	float ratio = originalDistance / currentDistance;
    	camera.zoom = initialScale * ratio;
    	if (camera.zoom > 1.4)
    		camera.zoom = 1.4f;
    	if (camera.zoom < 0.6)
    		camera.zoom = 0.6f;
    	}
    	return false;
    }
    
    public void update () {
        if (flinging) {
            // Decay is per call, not per second: after 10 frames about 11% of the fling speed is
            // left (0.8^10 ≈ 0.107).
            velX *= 0.8f;
            velY *= 0.8f;
            // X is negated and Y kept because screen y grows downward while world y grows upward,
            // so the content follows the finger on both axes.
            camera.position.add(-velX * Gdx.graphics.getDeltaTime() * scaleX, velY * Gdx.graphics.getDeltaTime() * scaleY, 0);
            // Tiny speeds snap to zero, but flinging stays true until the next touchDown.
            if (Math.abs(velX) < 0.01f) velX = 0;
            if (Math.abs(velY) < 0.01f) velY = 0;
        }
    }
    
    @Override
    public boolean pinch (Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public boolean fling (float velocityX, float velocityY, int button) {
    	if (!game.shop.active && !(game.alpha[RenderGame.A_LEVELUP]>0) && !game.intro && !(game.habitatHelper.active && game.y < RenderGame.HABITAT_MENU_HEIGHT) && !game.tutorial.lockCamera) {
    	flinging = true;
        velX = velocityX;
        velY = velocityY;
    	}
        return false;
    }
    
    @Override
    public boolean longPress (float x, float y) {
        return false;
    }

    @Override
    public boolean pan (float x, float y, float deltaX, float deltaY) {
    	if (!game.shop.active && !(game.alpha[RenderGame.A_LEVELUP]>0) && !game.intro && !(game.habitatHelper.active && game.y < RenderGame.HABITAT_MENU_HEIGHT) && !game.tutorial.lockCamera) {
    	// The drag is multiplied by camera.zoom so the content moves the same on-screen distance
    	// under the finger at any zoom.
    	camera.position.add(-deltaX*camera.zoom*scaleX,deltaY*camera.zoom*scaleY, 0);
    	}
    	return false;
    }

	@Override
	public boolean tap(float x, float y, int count, int button) {
		game.tappedOnScreen();
		return false;
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
        flinging = false;
        // Captured here so a pinch that follows scales from the current zoom instead of jumping
        // back to 1.
        initialScale = camera.zoom;
        return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}
    
}
