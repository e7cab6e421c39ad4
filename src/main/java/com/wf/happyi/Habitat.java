/*
 * Represents a fenced animal pen on the isometric map. It lays ground over a set of absolute grid
 * cells, records which cells its placed objects fill, and now and then raises a need to clean or
 * feed. update runs the timers, picks a need once actionTimer passes a random cooldown, updates
 * and depth-sorts the objects, and hands off to habitatHelper when the build bar fills.
 * performAction clears a pending need when a click lands in actionCirc and starts a broom-and-dust
 * or food-and-crumb animation. draw renders that animation while its timer runs, and
 * drawOverlayIcon shows the pulsing need icon and a fading smiley.
 */
package com.wf.happyi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

public class Habitat extends Tile {

/**
 * Flat list of x,y pairs. After setupGrid shifts them by the anchor tile, they are absolute tile
 * coordinates used to draw the ground.
 */
int[] grid;

    TextureRegion placingTexture;
    int toPlaceX, toPlaceY;
    
    boolean preliminaryPlacement, needToFeed, needToClean;
    float smileyT;
    private float iconPulse, iconDeg;
	private float feedingT, cleaningT, actionCD;
    private float delta, crumbleCD;
    private int crumblesToCreate, itemToPlace;
    /**
     * Sized to the whole map and indexed by absolute tile coordinates, not by cells relative to
     * this pen.
     */
    boolean[][] tileOccupied = new boolean[RenderGame.WIDTH][RenderGame.HEIGHT];
    Array<HabitatObject> objectArray = new Array<HabitatObject>();
    int animalsInHabitat;
    int groundTexture;
	Circle actionCirc = new Circle();
    Array<Crumble> crumble = new Array<Crumble>();
    ParticleEffect dust;
	
    /**
     * Anchors the pen on screen at 50 px per tile in x and 25 px per tile in y, plus 50 in x. For
     * example, tileX 3 and tileY 4 give pos (200, 100) and a click circle of radius 50 centred at
     * (200, 150).
     */
    public Habitat(RenderGame g, int size, int tileX, int tileY, boolean placedByUser, int[] gridOffsets) {
    	this.g = g;
    	a = g.assets;
        this.size = size;
        batch = g.batch;
        
        this.tileX = tileX;
        this.tileY = tileY;
        // Sorts the pen by its bottom row. For example, size 3 at tileY 4 gives a drawOrderY of 6.
        drawOrderY = tileY+(size-1);
        category = RenderGame.HABITAT;
        pos.x = tileX*50+50;
        pos.y = tileY*25;
        actionCirc.set(pos.x,pos.y+10+40f,50f);
        // Each pen waits a fixed random 10 to 30 seconds between needs.
        actionCD = 10+(gen.nextFloat()*20);
        dust = new ParticleEffect();
        dust.load(Gdx.files.internal("data/dust"), Gdx.files.internal("data"));
        // The array is cloned so that shifting it in setupGrid leaves the caller's offsets
        // untouched.
        grid = gridOffsets.clone();
        setupGrid();
        if (placedByUser){
        	startBuildBar();
        }
    }
    
    void load(){
    	
    }
    
    void save(){
    	
    }

    // Shift the relative grid offsets to absolute tile coordinates
    private void setupGrid(){
        // Steps by two, which assumes the offsets always come in complete pairs.
        for (int i = 0; i < grid.length; i+=2){
            grid[i] += tileX;
            grid[i+1] += tileY;
        }
    }
    
    public void activateTile(int uAction){
    	
    }
    
    @Override
    public void update(float delta){
        this.delta = delta;

        if (smileyT > 0) {
            smileyT -= delta;
        }
        if (cleaningT > 0){
        	cleaningT -= delta;
        	// The smiley lasts 2 seconds once either task ends.
        	if (cleaningT <= 0){
        		smileyT = 2;
        	}
        }
        if (feedingT > 0){
        	feedingT -= delta;
        	updateCrumbles();
            if (feedingT <= 0){
                smileyT = 2;
            }
        }
        iconDeg += 160*delta;
        // The angle grows 160 degrees per second, so the icon scale swings between 0.91 and 1.03
        // every 2.25 seconds.
        iconPulse = MathUtils.sinDeg(iconDeg)*.06f + .97f;
        actionTimer += delta;
        // A need is raised only when none is pending and the tutorial is off. actionTimer is reset
        // only in performAction, so the next need is timed from the last completed task.
        if (actionTimer >= actionCD && !needToClean && !needToFeed && !g.tutorial.active){
            // An empty pen can only need cleaning. With animals, cleaning and feeding are equally
            // likely.
            if (animalsInHabitat > 0){
                if (gen.nextBoolean()){
                    needToClean = true;
                } else {
                    needToFeed = true;
                }
            } else {
                needToClean = true;
            }
        }
        for (HabitatObject o : objectArray){
        	o.update(delta);
        }
        sortTiles();
        // A full build bar takes about 1.54 s (1 / 0.65); finishedBuilding runs once.
        if (updateBuildBar(.65f, delta)){
        	finishedBuilding();
        }
    }
    
    /**
     * Marks the anchor cell as filled. Items also fill the extra cells listed for their size, and
     * animals raise the count that allows feeding.
     */
    void placeObject(int item, int tileX, int tileY, int category){
    	objectArray.add(new HabitatObject(this,item,tileX,tileY,category));
    	tileOccupied[tileX][tileY] = true;
    	if (category == HabitatHelper.CAT_ITEMS){
    		occupyTiles(tileX,tileY,g.getExtraSizeArray(item,HabitatObject.EXTRA_LARGE));
    	}
    	if (category == HabitatHelper.CAT_ANIMALS){
    		animalsInHabitat++;
    	}
    	sortTiles();
    }

    /**
     * Offsets are relative to the anchor. For example, anchor (5,6) with offsets {1,0,0,1} also
     * marks (6,6) and (5,7). A null array means the object fills only its anchor cell.
     */
    private void occupyTiles(int toPX, int toPY, int[] array){
    	if (array!=null){
    		for (int i = 0; i < array.length; i+=2){
    			int tX = toPX+array[i];
    			int tY = toPY+array[i+1];
    			tileOccupied[tX][tY]=true;
    		}
    	}
    }

    private void sortTiles(){
        g.sorter.sort(objectArray, new Comparator<HabitatObject>(){
            @Override
            public int compare(HabitatObject s1, HabitatObject s2) {
                // Orders objects by tileY from high to low, so those higher on screen are drawn
                // first and nearer ones overlap them.
                return (s2.tileY-s1.tileY);
            }
        });
    }
    
    private void finishedBuilding(){
    	g.habitatHelper.load(this);
    }

    @Override
    public void draw(){
        // Drawing order is ground, back fence, objects, placement ghost, then front fence, so
        // objects appear inside the fence.
        for (int i = 0; i < grid.length; i+=2){
        	int tX = grid[i];
        	int tY = grid[i+1];
            batch.draw(a.habitatGroundR[groundTexture],tX*50,tY*25,a.w(a.habitatGroundR[groundTexture])*.5f,a.h(a.habitatGroundR[groundTexture])*.5f);
        }

        drawBackFence();
        
        for (HabitatObject o : objectArray){
        	o.draw();
        }

        if (preliminaryPlacement) {
        	drawPreliminaryPlacement();
        }

        drawFrontFence();

        if (cleaningT > 0){
        	// Alpha equals the remaining time capped at 1, so the effect stays opaque until its
        	// last second and then fades. Dust stops drawing below alpha 0.3.
        	float al = cleaningT;
        	if (al > 1){
        		al = 1;
        	}
        	batch.setColor(1,1,1,al);
        	// The broom sways 20 px either way at twice the icon's angular speed.
        	dust.setPosition(pos.x+MathUtils.sinDeg(iconDeg*2)*20,pos.y+size*20+7);
        	if (al > .3f){
        		dust.draw(batch, delta);
        	}
        	batch.draw(a.broomR,pos.x+MathUtils.sinDeg(iconDeg*2)*20-(a.w(a.broomR)/2),pos.y+size*20,a.w(a.broomR),a.h(a.broomR));
        	batch.setColor(1,1,1,1);
        }
        
        if (feedingT > 0){
        	float al = feedingT;
        	if (al > 1){
        		al = 1;
        	}
        	// The food sprite steps every 2 seconds as it empties. feedingT 5.9 gives index 0, 3.9
        	// gives index 1, and 1.9 gives index 2.
        	int indx = 2-(MathUtils.floor(feedingT/2));
        	batch.setColor(1,1,1,al);
        	batch.draw(a.habitatFoodR[indx],pos.x-(a.w(a.habitatFoodR[indx])/2),pos.y+size*20,a.w(a.habitatFoodR[indx]),a.h(a.habitatFoodR[indx]));
        	for (Crumble c : crumble){
        		c.draw();
        	}
            batch.setColor(1,1,1,1);
        }
        drawBuildBar();
    }
    
    /**
     * Iterating backwards lets removeIndex drop finished crumbs without skipping the next one. New
     * crumbs spawn in pairs: the first pair after 0.1 s, then one pair every 0.175 s.
     */
    private void updateCrumbles(){
    	for (int i = crumble.size-1; i >= 0; i--){
    		Crumble c = crumble.get(i);
    		c.update();
    		if (!c.active){
    			crumble.removeIndex(i);
    		}
    	}
    	if (crumblesToCreate > 0){
    		crumbleCD -= delta;
    		if (crumbleCD < 0){
    			crumble.add(new Crumble(pos.x,pos.y+size*20+17));
    			crumble.add(new Crumble(pos.x,pos.y+size*20+17));
    			crumbleCD = .175f;
    			crumblesToCreate -= 2;
    		}
    	}
    }

    /**
     * An inner class, so it reads the pen's delta, gen and batch.
     */
    private class Crumble {
    	private Vector2 pos = new Vector2();
    	private Vector2 vel = new Vector2();
    	private int type = gen.nextInt(3);
    	boolean active = true;
    	private float originY;
        Crumble(float x, float y){
        	pos.set(x,y);
        	originY = y;
        	// Launches 50 to 150 px/s left or right and 120 to 220 px/s upward.
        	vel.x = gen.nextFloat()*100f+50f;
        	if (gen.nextInt(2) == 0){
        		vel.x *= -1;
        	}
            vel.y = gen.nextFloat()*100f+120f;
        }
        public void update(){
        	// Gravity of 540 px/s² per second, with falls capped at 600 px/s.
        	vel.y -= 9f*delta*60;
            float velLimit = 600;
            if (vel.y < -velLimit){
            	vel.y = -velLimit;
            }

        	// Checked before moving, so a crumb is dropped on the frame after it falls 50 px below
        	// its spawn height.
        	if (pos.y < originY - 50){
        		active = false;
        	}
        	
        	pos.x += vel.x*delta;
        	pos.y += vel.y*delta;
        }
        public void draw (){
            batch.draw(a.foodCrumbR[type],pos.x-(a.w(a.foodCrumbR[type])/2),pos.y-(a.h(a.foodCrumbR[type])/2),a.w(a.foodCrumbR[type])/2,a.h(a.foodCrumbR[type])/2,a.w(a.foodCrumbR[type]),a.h(a.foodCrumbR[type]),1,1,0);
        }
    }

    private void drawPreliminaryPlacement() {
        batch.setColor(1, 1, 1, .5f);
        // The ghost is drawn at half alpha and half size, shifted by the per-item offset tables.
        batch.draw(placingTexture, 50+HabitatObject.X_OFFSET[itemToPlace] + (toPlaceX *50) - a.w(placingTexture)/4, toPlaceY *25+HabitatObject.Y_OFFSET[itemToPlace], a.w(placingTexture)*.5f,a.h(placingTexture)*.5f);
        batch.setColor(1,1,1,1);
    }
    
    void setPreliminaryPlacement(boolean setPlacing, int item, TextureRegion texture, int tileX, int tileY) {
    	preliminaryPlacement = setPlacing;
    	itemToPlace = item;
    	placingTexture = texture;
        toPlaceX = tileX;
        toPlaceY = tileY;
    }
    /**
     * Only toggles the ghost on or off and keeps the last item, texture and tile.
     */
    void setPreliminaryPlacement(boolean setPlacing){
    	preliminaryPlacement = setPlacing;
    }
    
    void drawBackFence() {
        // Both back rows start at the top corner and each segment steps 50 px sideways and 25 px
        // down, with j running from 2*size-1 downwards.
        int j = (size*2)-1;
        for (int i = 0; i > -size; i--){
            batch.draw(a.habitatFenceR[0],pos.x+(i*50)-23-a.w(a.habitatFenceR[0])/2,pos.y+(j*25)+34-a.h(a.habitatFenceR[0])/2,a.w(a.habitatFenceR[0]),a.h(a.habitatFenceR[0]));
            j--;
        }
        j = (size*2)-1;
        for (int i = 0; i < size; i++){
            batch.draw(a.habitatFenceR[1],pos.x+(i*50)+28-a.w(a.habitatFenceR[1])/2,pos.y+(j*25)+34-a.h(a.habitatFenceR[1])/2,a.w(a.habitatFenceR[1]),a.h(a.habitatFenceR[1]));
            j--;
        }
    }

    void drawFrontFence() {
        // The two front rows meet at pos. Their outer ends are size-1 tiles up and out to either
        // side.
        int j = size-1;
        for (int i = -size+1; i <= 0; i++){
            batch.draw(a.habitatFenceR[2],pos.x+(i*50)-23-a.w(a.habitatFenceR[2])/2,pos.y+(j*25)+35-a.h(a.habitatFenceR[2])/2,a.w(a.habitatFenceR[2]),a.h(a.habitatFenceR[2]));
            j--;
        }
        j = size-1;
        for (int i = size-1; i >= 0; i--){
            batch.draw(a.habitatFenceR[3],pos.x+(i*50)+24-a.w(a.habitatFenceR[3])/2,pos.y+(j*25)+35-a.h(a.habitatFenceR[3])/2,a.w(a.habitatFenceR[3]),a.h(a.habitatFenceR[3]));
            j--;
        }
    }
    
    @Override
    public boolean performAction(float mouseX, float mouseY){
    	boolean acted = false;
    	if (actionCirc.contains(mouseX,mouseY)){
    		if (needToClean || needToFeed) {
    			if (needToClean) {
                    if (g.soundOn){
                        a.broomS.play();
                    }
    				needToClean = false;
    				cleaningT = 4;
    				// Reset before start so the effect restarts. draw moves it to the broom every
    				// frame.
    				dust.reset();
    				dust.setPosition(mouseX, mouseY);
    				dust.start();
    			} else if (needToFeed) {
    				needToFeed = false;
    				feedingT = 5.9f;
    				createCrumbles();
    			}
    			actionTimer = 0;
    			acted = true;
    		}
    	}
		return acted;
    }
    
    void createCrumbles() {
    	// 52 crumbs in 26 pairs. The last pair spawns about 4.5 seconds in, before feedingT runs
    	// out.
    	crumblesToCreate = 52;
        crumbleCD = .1f;
    }
    
    @Override
    public void drawOverlayIcon(){
    	if (needToClean){
        	// Scaled by iconPulse about its centre. The cleaning icon takes precedence over the
        	// feeding icon.
        	batch.draw(a.needCleaningR,pos.x-(a.w(a.needCleaningR)/2),pos.y+10,a.w(a.needCleaningR)/2,a.h(a.needCleaningR)/2,a.w(a.needCleaningR),a.h(a.needCleaningR),iconPulse,iconPulse,0);
        } else if (needToFeed){
        	batch.draw(a.needFoodR,pos.x-(a.w(a.needFoodR)/2),pos.y+10,a.w(a.needFoodR)/2,a.h(a.needFoodR)/2,a.w(a.needFoodR),a.h(a.needFoodR),iconPulse,iconPulse,0);
        }
    	if (smileyT > 0){
    		// Over the 2 seconds, alpha falls from 1 to 0 while the smiley rises 40 px above the
    		// pen's bottom row.
    		batch.setColor(1,1,1,smileyT/2);
    		batch.draw(a.smileyR,pos.x-(a.w(a.smileyR)/2),25+(drawOrderY*25)+(40*(2-smileyT)),a.w(a.smileyR),a.h(a.smileyR));
    		batch.setColor(1,1,1,1);
    	}
    }
    
}
