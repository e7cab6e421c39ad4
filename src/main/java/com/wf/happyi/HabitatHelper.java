/*
 * Runs the habitat editing menu: a scrolling strip of ground, item or animal icons along the
 * bottom of an 800x480 virtual screen, five category buttons above it, a bulldozer mode and a done
 * button. load opens it for one Habitat, and update then runs every frame, reading the pointer
 * that renderGame has already converted to virtual coordinates. The GestureDetector callbacks pick
 * a strip slot and scroll the strip, while tappedScreen places or removes objects on habitat
 * tiles. These paths share category, itemToPlace, menuPos and the copied pointer position, so load
 * must come before any update, draw, gesture or tile tap. While the tutorial is active, a fixed
 * script of steps replaces the normal input.
 */
package com.wf.happyi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;

public class HabitatHelper extends GestureDetector.GestureAdapter {

	/**
	 * Counts of the entries in each strip that can be picked; tap refuses slots at or past these,
	 * even when more icons are drawn.
	 */
	protected final static int HABITAT_MADE = 34;
	protected final static int ANIMALS_MADE = 24;
	protected final static int GROUND_MADE = 5;
	
	/**
	 * Ratio of real screen pixels to the 800x480 virtual layout, used to turn gesture distances
	 * into layout units.
	 */
	protected final static float Sx = Gdx.graphics.getWidth() / 800f, Sy = Gdx.graphics.getHeight() / 480f;
	
	/**
	 * Category ids used by setCategory, tap and tappedScreen; CAT_ANIMALS is also compared with
	 * HabitatObject.type when objects are removed.
	 */
	protected final static int CAT_GROUND = 0, CAT_ITEMS = 1, CAT_ANIMALS = 2;
	protected final static int CAT_BULLDOZER = 3;
	
	/**
	 * Hit areas in virtual coordinates. groundCirc to doneCirc sit over the five sub-menu buttons
	 * drawn at x = i*80+8, y = 110, and the step circles are the targets the tutorial accepts at
	 * each step.
	 */
	Circle step5Circ = new Circle(78, 58, 50), step6Circ = new Circle(269, 309, 40),
			step7Circ = new Circle(117, 144, 50), step9Circ = new Circle(442, 322, 40),
			step10Circ = new Circle(357, 140, 50), groundCirc = new Circle(39, 142, 30),
			itemCirc = new Circle(120, 142, 30), animalCirc = new Circle(198, 142, 30),
			bulldozerCirc = new Circle(276, 142, 30), doneCirc = new Circle(357, 142, 30);
	
	RenderGame renderGame;
	Habitat habitat;
	AssetLoader assetLoader;
	SpriteBatch batch;
	/**
	 * Built around this object so its tap, touchDown, fling and pan overrides receive the
	 * gestures.
	 */
	GestureDetector detector;
	
	boolean active;
	
	/**
	 * Arrays for the current category, set by setCategory. Bulldozer mode leaves them as they
	 * were, because draw does not call drawMenu in that mode.
	 */
	TextureRegion[] textures;
	int[] costArray, unlockLevel;
	
	/**
	 * Index of the strip entry chosen for placement, or -1 when nothing is chosen.
	 */
	private int category, itemToPlace;
	
	int maxItems;
	
	/**
	 * menuPos is the strip's horizontal offset, kept between menuLimit (zero or negative) and 0 by
	 * updateSwipe.
	 */
	private float menuPos, menuLimit, flingVel, scrollVel;
	
	/**
	 * x and y hold the pointer copied from renderGame in update; tap reads this copy rather than
	 * its own arguments.
	 */
	private float x, y, tutDeg, tutPulse;
	
	public HabitatHelper(RenderGame renderGame) {
		this.renderGame = renderGame;
		this.assetLoader = renderGame.assets;
		this.batch = renderGame.batch;
		detector = new GestureDetector(this);
	}
	
	/**
	 * Hides the menu and restores the normal view.
	 */
	public void close() {
		active = false;
		// Short cooldown, presumably so the tap that closed the menu is not also taken by the view
		// underneath.
		renderGame.tapCD = .2f;
		// A_HABITAT fades this menu and A_GUI fades the view it replaces. load sets the
		// reverse.
		renderGame.targetAlpha[RenderGame.A_HABITAT] = 0;
		renderGame.targetAlpha[RenderGame.A_GUI] = 1;
	}
	
	/**
	 * Switches the strip, scrolling it back to the start and dropping any chosen item or pending
	 * preliminary placement.
	 */
	void setCategory(int cat) {
		category = cat;
		menuPos = 0;
		menuLimit = 0;
		itemToPlace = -1;
		habitat.setPreliminaryPlacement(false);
		switch(category) {
		case CAT_GROUND:
			costArray = null;
			unlockLevel = null;
			textures = assetLoader.habitatGroundR;
			maxItems = GROUND_MADE;
			// Six 133.33-wide slots fill the 800-wide strip, so the limit is how far it can scroll
			// left. For example, 10 icons give (10 - 6) * -133.33 = -533.33.
			if(assetLoader.habitatGroundR.length > 6)
				menuLimit = MathUtils.ceil(assetLoader.habitatGroundR.length - 6) * -133.33333f;
			break;
		case CAT_ITEMS:
			costArray = COST;
			unlockLevel = LEVEL;
			textures = assetLoader.habitatItemR;
			maxItems = HABITAT_MADE;
			if(assetLoader.habitatItemR.length > 6)
				menuLimit = MathUtils.ceil(assetLoader.habitatItemR.length - 6) * -133.33333f;
			break;
		case CAT_ANIMALS:
			costArray = ANIMALS_COST;
			unlockLevel = ANIMALS_LEVEL;
			textures = assetLoader.animalIconR;
			maxItems = ANIMALS_MADE;
			if(assetLoader.animalIconR.length > 6)
				menuLimit = MathUtils.ceil(assetLoader.animalIconR.length - 6) * -133.33333f;
			break;
		
		}
	}
	
	/**
	 * Opens the menu for a habitat and starts at the ground category.
	 */
	public void load(Habitat habitat) {
		// Must be assigned before setCategory, which calls into the habitat.
		this.habitat = habitat;
		menuPos = 0;
		setCategory(CAT_GROUND);
		itemToPlace = -1;
		renderGame.targetAlpha[RenderGame.A_HABITAT] = 1;
		renderGame.targetAlpha[RenderGame.A_GUI] = 0;
		active = true;
	}
	
	/**
	 * Per-frame step. During the tutorial only the scripted steps respond. Otherwise the strip
	 * scroll advances and a new touch is checked against the done and category buttons.
	 */
	public void update(float delta) {
		boolean justTouched = renderGame.justTouched;
		// Stored in fields so tap and updateTutorial can use the same virtual position.
		x = renderGame.x; y = renderGame.y;
		if(renderGame.tutorial.active) {
			updateTutorial();
		}
		else {
			updateSwipe();
			if(justTouched) {
				if(doneCirc.contains(x, y)) {
					habitat.setPreliminaryPlacement(false);
					close();
					renderGame.showInterstitial();
				}
				else if(groundCirc.contains(x, y)) {
					setCategory(CAT_GROUND);
				}
				else if(itemCirc.contains(x, y)) {
					setCategory(CAT_ITEMS);
				}
				else if(animalCirc.contains(x, y)) {
					setCategory(CAT_ANIMALS);
				}
				else if(bulldozerCirc.contains(x, y)) {
					setCategory(CAT_BULLDOZER);
				}
			}
		}
	}
	
	/**
	 * Draws the menu with the menu layer's current alpha, so it fades along with targetAlpha.
	 */
	public void draw() {
		batch.setColor(1, 1, 1, renderGame.alpha[RenderGame.A_HABITAT]);
		batch.draw(assetLoader.habitatMenuR, 0, 0, 800, 100);
    	// The five sub-menu buttons whose centres match groundCirc through doneCirc.
    	for(int i = 0; i < 5; i++) {
    		batch.draw(assetLoader.habitatSubMenuR[i], (i * 80) + 8, 110, assetLoader.w(assetLoader.habitatSubMenuR[i]), assetLoader.h(assetLoader.habitatSubMenuR[i]));
    	}
    	if(category != CAT_BULLDOZER)
    		drawMenu(costArray, unlockLevel, textures);
    	else {
    		batch.draw(assetLoader.bulldozerSignR, 65, 25, assetLoader.w(assetLoader.bulldozerSignR), assetLoader.h(assetLoader.bulldozerSignR));
    		batch.draw(assetLoader.icon_bulldozerR, 400 - assetLoader.w(assetLoader.icon_bulldozerR) / 2f, 10, assetLoader.w(assetLoader.icon_bulldozerR), assetLoader.h(assetLoader.icon_bulldozerR));
        	batch.draw(assetLoader.bulldozerSignR, 530, 25, assetLoader.w(assetLoader.bulldozerSignR), assetLoader.h(assetLoader.bulldozerSignR));
    	}
    	// Shows the chosen item at the pointer only while an item is actually chosen.
    	if(renderGame.placingTexture != null && itemToPlace > -1) {
            renderGame.drawBuildPlacingTexture(true);
        }
    	if(renderGame.tutorial.active)
    		drawTutorial();
	}
	
	/**
	 * habitat.grid is a flat list of x,y pairs. For example, {3,4, 5,4} holds tiles (3,4) and
	 * (5,4). Each pair is compared with the tile.
	 */
	boolean isWithinHabitat(int tileX, int tileY, Habitat habitat) {
		boolean isWithinHabitat = false;
        for(int i = 0; i < habitat.grid.length; i+=2) {
        	if(tileX == habitat.grid[i] && tileY == habitat.grid[i+1])
        		isWithinHabitat = true;
        }
        return isWithinHabitat;
	}
	
	/**
	 * Handles a tap on a map tile. In bulldozer mode it removes whatever object covers an occupied
	 * tile. Otherwise a chosen item is placed on a free tile inside the habitat.
	 */
	void tappedScreen(int tileX, int tileY) {
		if(category == CAT_BULLDOZER) {
			if(isWithinHabitat(tileX, tileY, habitat) && habitat.tileOccupied[tileX][tileY]) {
				HabitatObject hO = getObject(tileX, tileY);
				if(hO != null) {
					removeObject(hO);
				}
			}
		}
		else if(isWithinHabitat(tileX, tileY, habitat) && itemToPlace > -1 && !habitat.tileOccupied[tileX][tileY]) {
			// Animals use a single tile and are placed at once: the cost is charged, half the cost
			// is awarded as score (a cost of 200 gives 100), and the selection is cleared.
			if(category == CAT_ANIMALS) {
                habitat.placeObject(itemToPlace, tileX, tileY, category);
                habitat.smileyT = 2;
                renderGame.makePurchase(costArray[itemToPlace]);
                renderGame.addScore(0, costArray[itemToPlace]/2, tileX*50 + 50, tileY*25 + 25);
                itemToPlace = -1;
            }
            else {
                // Other items may cover extra tiles given as offsets from the tapped tile, and
                // every one of those must also be free and inside the habitat.
                if(extrasGotSpace(tileX, tileY, renderGame.getExtraSizeArray(itemToPlace, HabitatObject.EXTRA_LARGE))) {
                    // Two-tap confirmation. The first tap on a tile shows a preliminary placement
                    // there, and only a second tap on the same tile buys and places the item. A
                    // tap elsewhere moves the preview instead.
                    if(habitat.preliminaryPlacement && tileX == habitat.toPlaceX && tileY == habitat.toPlaceY) {
                        habitat.placeObject(itemToPlace, habitat.toPlaceX, habitat.toPlaceY, category);
                        habitat.smileyT = 2;
                        renderGame.makePurchase(costArray[itemToPlace]);
                        renderGame.addScore(0, costArray[itemToPlace]/2, tileX*50 + 50, tileY*25 + 25);
                        itemToPlace = -1;
                        habitat.setPreliminaryPlacement(false);
                    }
                    else {
                        habitat.setPreliminaryPlacement(true, itemToPlace, textures[itemToPlace], tileX, tileY);
                    }
                }
            }
		}
	}
	
	/**
	 * Returns true when there are no extra offsets (null array). The tapped origin tile itself is
	 * checked by the caller.
	 */
	boolean extrasGotSpace(int originX, int originY, int[] array) {
        if(array != null) {
            for(int i = 0; i < array.length; i+=2) {
                int tX = originX + array[i];
                int tY = originY + array[i+1];
                // The grid check comes first, so tileOccupied is only read for tiles that belong to
                // the habitat, and an offset tile off the map is refused as outside it.
                if(!isWithinHabitat(tX, tY, habitat) || habitat.tileOccupied[tX][tY])
                    return false;
            }
        }
        return true;
    }
	
	/**
	 * Frees every tile covered by the target and removes it from the habitat's object list.
	 */
	public void removeObject(HabitatObject target) {
        habitat.tileOccupied[target.tileX][target.tileY] = false;
        if(renderGame.soundOn)
            assetLoader.bulldozerS.play();
        int index = 0;
        // The running index follows the loop position so removeIndex removes the entry matched by
        // identity.
        for(HabitatObject ho : habitat.objectArray) {
            if(ho == target) {
                int[] extraArray = renderGame.getExtraSizeArray(target.item, HabitatObject.EXTRA_LARGE);
                if(extraArray != null) {
                    for(int i = 0; i < extraArray.length; i+=2) {
                        int tX = target.tileX + extraArray[i];
                        int tY = target.tileY + extraArray[i+1];
                        habitat.tileOccupied[tX][tY] = false;
                    }
                }
                // Keeps the animal count in step with the objects.
                if(target.type == CAT_ANIMALS)
                    habitat.animalsInHabitat--;
                habitat.objectArray.removeIndex(index);
            }
            index++;
        }
    }
	
	/**
	 * The first loop gives priority to an object whose origin is on the tile. Only when none is
	 * found does the second loop look through the extra tiles each object covers.
	 */
	private HabitatObject getObject(int tileX, int tileY) {
        for(HabitatObject ho : habitat.objectArray) {
            if(ho.tileX == tileX && ho.tileY == tileY)
                return ho;
        }
        for(HabitatObject ho : habitat.objectArray) {
            int[] extraArray = renderGame.getExtraSizeArray(ho.item, HabitatObject.EXTRA_LARGE);
            if(extraArray != null) {
                for(int i = 0; i < extraArray.length; i+=2) {
                    if(tileX == extraArray[i]+ho.tileX && tileY == extraArray[i+1]+ho.tileY)
                        return ho;
                }
            }
        }
        return null;
    }
	
	/**
	 * Draws a pulsing hand pointing at the target of the current tutorial step. Its position and
	 * rotation are fixed per step, and its scale is tutPulse * 0.6.
	 */
	void drawTutorial() {
		switch(renderGame.tutorial.step) {
		case 4:
			// Waits until the menu has almost finished fading in before pointing at the animal
			// button.
			if(renderGame.alpha[RenderGame.A_HABITAT] > .9f)
				batch.draw(assetLoader.handR, 102, 130, assetLoader.w(assetLoader.handR)/2, assetLoader.h(assetLoader.handR)/2, 
					assetLoader.w(assetLoader.handR), assetLoader.h(assetLoader.handR), tutPulse*.6f, tutPulse*.6f, -190);
			break;
		case 5:
			batch.draw(assetLoader.handR, 45, 40, assetLoader.w(assetLoader.handR)/2, assetLoader.h(assetLoader.handR)/2, 
					assetLoader.w(assetLoader.handR), assetLoader.h(assetLoader.handR), tutPulse*.6f, tutPulse*.6f, 90);
			break;
		case 6:
			batch.draw(assetLoader.handR, 235, 210, assetLoader.w(assetLoader.handR)/2, assetLoader.h(assetLoader.handR)/2, 
					assetLoader.w(assetLoader.handR), assetLoader.h(assetLoader.handR), tutPulse*.6f, tutPulse*.6f, -20);
			break;
		case 7:
			batch.draw(assetLoader.handR, 70, 142, assetLoader.w(assetLoader.handR)/2, assetLoader.h(assetLoader.handR)/2, 
					assetLoader.w(assetLoader.handR), assetLoader.h(assetLoader.handR), tutPulse*.6f, tutPulse*.6f, 110);
			break;
		case 8:
			batch.draw(assetLoader.handR, 45, 40, assetLoader.w(assetLoader.handR)/2, assetLoader.h(assetLoader.handR)/2, 
					assetLoader.w(assetLoader.handR), assetLoader.h(assetLoader.handR), tutPulse*.6f, tutPulse*.6f, 90);
			break;
		case 9:
			batch.draw(assetLoader.handR, 400, 240, assetLoader.w(assetLoader.handR)/2, assetLoader.h(assetLoader.handR)/2, 
					assetLoader.w(assetLoader.handR), assetLoader.h(assetLoader.handR), tutPulse*.6f, tutPulse*.6f, -20);
			break;
		case 10:
			batch.draw(assetLoader.handR, 262, 130, assetLoader.w(assetLoader.handR)/2, assetLoader.h(assetLoader.handR)/2, 
					assetLoader.w(assetLoader.handR), assetLoader.h(assetLoader.handR), tutPulse*.6f, tutPulse*.6f, -190);
			break;
		}
	}
	
	/**
	 * Scripted walkthrough. Each step accepts only a fresh touch inside its own circle and then
	 * advances the step. The sequence is: open animals, pick the first animal, place it, open
	 * items, pick the first item, place it, then close.
	 */
	void updateTutorial() {
		boolean justTouched = Gdx.input.justTouched();
		// tutPulse swings between 0.8 and 1.0; at 130 degrees per second, one cycle takes about
		// 2.8 seconds.
		tutDeg += renderGame.delta * 130; tutPulse = MathUtils.sinDeg(tutDeg) * .1f + .9f;
		switch(renderGame.tutorial.step) {
		case 4:
			if(justTouched && animalCirc.contains(x, y)) {
				setCategory(CAT_ANIMALS);
				renderGame.tutorial.step++;
			}
			break;
		case 5:
			if(justTouched && step5Circ.contains(x, y)) {
				itemToPlace = 0;
				renderGame.placingTexture = textures[itemToPlace];
				renderGame.tutorial.step++;
			}
			break;
		case 6:
			if(justTouched && step6Circ.contains(x, y)) {
				// The animal goes to the tile under a fixed screen point, not under the touch.
				int tx = renderGame.translateTile(278, 356)[0];
				int ty = renderGame.translateTile(278, 356)[1];
				// Tutorial placements skip makePurchase and the two-tap confirmation but still
				// award half the cost as score.
				habitat.placeObject(itemToPlace, tx, ty, category);
                habitat.smileyT = 2;
                renderGame.addScore(0, costArray[itemToPlace]/2, tx*50 + 50, ty*25 + 25);
                itemToPlace = -1;
				renderGame.tutorial.step++;
			}
			break;
		case 7:
			if(justTouched && step7Circ.contains(x, y)) {
				setCategory(CAT_ITEMS);
				renderGame.tutorial.step++;
			}
			break;
		case 8:
			if(justTouched && step5Circ.contains(x, y)) {
				itemToPlace = 0;
				renderGame.placingTexture = textures[itemToPlace];
				renderGame.tutorial.step++;
			}
			break;
		case 9:
			if(justTouched && step9Circ.contains(x, y)) {
				// The item goes to the tile under the current mouse position.
				int tx = renderGame.translateTile(renderGame.mouse.x, renderGame.mouse.y)[0];
				int ty = renderGame.translateTile(renderGame.mouse.x, renderGame.mouse.y)[1];
				habitat.placeObject(itemToPlace, tx, ty, category);
                habitat.smileyT = 2;
                renderGame.addScore(0, costArray[itemToPlace]/2, tx*50 + 50, ty*25 + 25);
                itemToPlace = -1;
				renderGame.tutorial.step++;
			}
			break;
		case 10:
			if(justTouched && step10Circ.contains(x, y)) {
				close();
				renderGame.tutorial.step++;
			}
			break;
		}
	}
	
	/**
	 * Moves the strip by the fling speed while its magnitude exceeds 3.5, then clamps it to
	 * [menuLimit, 0].
	 */
	public void updateSwipe() {
		if(flingVel > 3.5f || flingVel < -3.5f)
			menuPos += flingVel;
		else
			menuPos += scrollVel;
		// Decay is applied per call, not scaled by delta. A fling of 10 drops below 3.5 after
		// about 15 frames, since 10 * 0.93^15 ≈ 3.4.
		flingVel *= .93f;
		if(menuPos > 0) menuPos = 0;
		if(menuPos < menuLimit) menuPos = menuLimit;
	}
	
	/**
	 * Lays out one icon per 133.33-wide column, shifted by menuPos. Column and textureIndex always
	 * equal i, so all three arrays are indexed alike.
	 */
	void drawMenu(int[] costArray, int[] lockArray, TextureRegion[] textureArray) {
		int column = 0, textureIndex = 0;
		for(int i = 0; i < textureArray.length; i++) {
			assetLoader.font.setScale(.6f);
			float scale = getScale(textureArray[textureIndex]);
			// Entries above the player's level are drawn at 20% of the menu alpha. The next
			// setColor restores full alpha for the price tag.
			if(lockArray != null && renderGame.level < lockArray[i])
				batch.setColor(1, 1, 1, renderGame.alpha[RenderGame.A_HABITAT] * .2f);
			// Centres the scaled icon in its column at x = 66.67 + 133.33 * column and y = 50.
			batch.draw(textureArray[textureIndex], 66.666664f - assetLoader.w(textureArray[textureIndex]) * scale / 2 
					+ 133.33333f * column + menuPos, 50 - assetLoader.h(textureArray[textureIndex]) * scale / 2, 
					assetLoader.w(textureArray[textureIndex]) * scale, assetLoader.h(textureArray[textureIndex]) * scale);
			batch.setColor(1, 1, 1, renderGame.alpha[RenderGame.A_HABITAT]);
			// Ground has no costs, so no price tags are drawn for it.
			if(costArray != null) {
				batch.draw(assetLoader.priceBackgroundR, column * 133 + 20 + menuPos, 0, assetLoader.w(assetLoader.priceBackgroundR), 
						assetLoader.h(assetLoader.priceBackgroundR));
				assetLoader.font.drawWrapped(batch, Integer.toString(costArray[i]), column * 133 + 20 + menuPos, 30, 100, BitmapFont.HAlignment.CENTER);
			}
			// Locked entries get a badge showing the level they need.
			if(lockArray != null && renderGame.level < lockArray[i]) {
				assetLoader.font.setScale(.55f);
				batch.draw(assetLoader.age_bkR, column * 133 + 90 + menuPos, 60, assetLoader.w(assetLoader.age_bkR) * .8f, 
						assetLoader.h(assetLoader.age_bkR) * .8f);
				assetLoader.font.drawWrapped(batch, Integer.toString(lockArray[i]), column * 133 + 60 + menuPos, 91, 100, BitmapFont.HAlignment.CENTER);
			}
			column++;
			textureIndex++;
		}
	}
	
	/**
	 * Largest scale, never above 1, that fits the region in a 90x90 box while keeping its shape.
	 * For example, 180x60 gives 0.5, and 120x150 gives min(0.75, 0.6) = 0.6.
	 */
	float getScale(TextureRegion r) {
		float limit = 90;
		float scale = 1;
		if(assetLoader.w(r) > limit)
			scale *= (limit / assetLoader.w(r));
		float tmpScale = 1;
		if(assetLoader.h(r) > limit)
			tmpScale *= (limit / assetLoader.h(r));
		if(tmpScale < scale)
			scale = tmpScale;
		return scale;
	}
	
	/**
	 * Chooses the strip slot under a tap in the menu area. Returning false leaves the gesture
	 * unhandled, as all these overrides do.
	 */
	@Override
	public boolean tap(float x, float y, int count, int button) {
		if(active && renderGame.y < RenderGame.HABITAT_MENU_HEIGHT && !renderGame.tutorial.active) {
			// For example, x = 300 with menuPos = -133.33 gives floor(433.33 / 133.33) = slot 3.
			int slot = MathUtils.floor((this.x - menuPos) / 133.33333f);
			switch(category) {
			case CAT_GROUND:
				if(slot < GROUND_MADE)
		    		habitat.groundTexture = slot;
				break;
			case CAT_ITEMS:
				// An item or animal can be chosen only when it is unlocked and affordable.
				// Choosing one clears any pending preview.
				if(slot < HABITAT_MADE && renderGame.level >= unlockLevel[slot] && renderGame.coins >= costArray[slot]) {
					itemToPlace = slot;
					renderGame.placingTexture = textures[itemToPlace];
					habitat.setPreliminaryPlacement(false);
				}
				break;
			case CAT_ANIMALS:
				if(slot < ANIMALS_MADE && renderGame.level >= unlockLevel[slot] && renderGame.coins >= costArray[slot]) {
					itemToPlace = slot;
					renderGame.placingTexture = textures[itemToPlace];
					habitat.setPreliminaryPlacement(false);
				}
				break;
			}
		}
		return false;
	}
	
	/**
	 * Touching the strip stops any scroll speed.
	 */
	@Override
	public boolean touchDown (float x, float y, int pointer, int button) {
		if(active && renderGame.y < RenderGame.HABITAT_MENU_HEIGHT && !renderGame.tutorial.active) {
			scrollVel = 0;
		}
		return false;
	}
	
	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		if(active && renderGame.y < RenderGame.HABITAT_MENU_HEIGHT && !renderGame.tutorial.active) {
			// Turns the screen-pixel fling speed into layout units per update. For example, 1600
			// px/s with Sx = 2 gives 1600 / 80 / 2 = 10.
			flingVel = velocityX / 80 / Sx;
		}
		return false;
	}
	
	/**
	 * Dragging moves the strip directly by the converted finger movement. updateSwipe clamps it on
	 * the next frame.
	 */
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		if(active && renderGame.y < RenderGame.HABITAT_MENU_HEIGHT && !renderGame.tutorial.active) {
			scrollVel = 0;
			// A drag to the right raises menuPos, moving the icons right.
			menuPos += deltaX / Sx;
		}
		return false;
	}
	
	/**
	 * Level needed for each item slot. The first two slots are open from the start.
	 */
	protected final static int[] LEVEL = {
		0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28,
				29, 30, 31, 32, 33, 34, 35, 36, 37, 38
	};
	
	/**
	 * Coin price for each item slot. It is charged on placement and half of it is given back as
	 * score.
	 */
	protected final static int[] COST = {
		100, 150, 200, 200, 400, 450, 600, 300, 600, 1000, 750, 800, 800, 700, 2500, 800, 1000, 1500, 600, 1000, 1500, 2000, 1250, 
				5000, 4500, 4000, 3500, 6000, 10000, 5000, 2500, 4000, 15000, 17500, 20000, 22500
	};
	
	/**
	 * Level needed for each animal slot.
	 */
	protected final static int[] ANIMALS_LEVEL = {
			0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26
	};
	
	/**
	 * Coin price for each animal slot.
	 */
	protected final static int[] ANIMALS_COST = {
			100, 200, 300, 600, 1000, 1250, 1500, 2500, 1500, 2500, 1250, 3000, 2000, 4000, 3500, 4250, 5000, 5500, 6000, 8000, 9000,
					10000, 15000, 20000
	};
}
