/*
 * A walking figure that wanders the road network tile by tile. Each update moves it along a unit
 * direction vector toward a target point. Within 3 units of the target, acquireNewTarget looks for
 * diagonal neighbours that are road tiles and not marked occupied, picks one at random and
 * recomputes the vector. If none qualifies, it asks the game to remove it. draw picks a sprite and
 * mirroring from the current direction, and the walk cycle alternates two frames.
 */
package com.wf.happyi;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class Pedestrian extends Tile{
	protected static final int UP =0;
	protected static final int RIGHT =2;
	protected static final int DOWN =4;
	protected static final int LEFT =6;
	
	private int direction;
	private int frame;
	private float frameCD;
	Vector2 targetPos = new Vector2();
	Vector2 dirVect = new Vector2();
	private float speed=0.25f;
	Array<Integer> possibleDirection = new Array<Integer>();
	TextureRegion[] textureUp, textureRight, roadTexture;
	
	protected final static int [] ADJACENT_ROAD = {1,1,1,-1,0,-1,0,1};

	public Pedestrian(RenderGame game, int category, int tileX, int tileY, boolean animate) {
		this.g = game;
		this.a = game.assets;
		this.batch = game.batch;
		this.tileX=tileX;
		this.tileY=tileY;
		this.category = RenderGame.PEDESTRIAN;
		
		// Each construction raises the game's active pedestrian count.
		game.pedestriansActive++;
		
		type = gen.nextInt(3);
		switch (type){
			case 0:
				textureUp = a.moyPinkUpR;
				textureRight = a.moyPinkRightR;
				break;
			case 1:
				textureUp = a.moyGreenUpR;
				textureRight = a.moyGreenRightR;
				break;
			case 2:
				textureUp = a.moyPurpleUpR;
				textureRight = a.moyPurpleRightR;
				break;
		}


		// The first leg runs from (-50,-25) to (50,25). The difference (100,50) has length about
		// 111.8, so the normalised direction is about (0.894, 0.447).
		this.pos.x = -50;
		this.pos.y = -25;
		targetPos.x = 50;
		targetPos.y = 25;
		
		dirVect.x = targetPos.x - pos.x;
		dirVect.y = targetPos.y - pos.y;
		float hyp = (float) Math.sqrt((dirVect.x*dirVect.x) + (dirVect.y*dirVect.y));
		dirVect.x/=hyp;
		dirVect.y/=hyp;
	}

	public void activateTile(int activator) {
		
	}

	@Override
	public void update(float deltaTime) {
			//transition
			if(pos.dst(targetPos) < 3){
				// The 3-unit tolerance is needed because fixed float steps rarely land exactly on
				// the target. Nothing moves on the frame a new target is chosen.
				acquireNewTarget();
			}
			else{
				// Scaling by deltaTime*60 gives 0.25 units per frame at 60 frames per second,
				// which is 15 units per second at any frame rate.
				pos.x+=dirVect.x * speed * deltaTime * 60;
				pos.y+=dirVect.y * speed * deltaTime * 60;				
				int[] newPos = g.translateTile(pos.x, pos.y);
				tileX = newPos[0];
				tileY = newPos[1]; 
				drawOrderY = tileY;
				
				//animation
				frameCD-= deltaTime;
				// The frame flips between 0 and 1 every 0.4 seconds, so each texture array needs
				// at least two regions.
				if(frameCD < 0){
					frameCD = 0.4f;
					frame++;
					if(frame>1){frame=0;}
				}
			}
	}

	boolean roadTile(int nextX, int nextY){
		// This is a linear scan over every tile. It runs four times per decision, so its cost
		// grows with the tile count.
		for(int t=0;t<g.tiles.size;t++){
			Tile tile = g.tiles.get(t);
			// ROAD and ENTRANCE_ROAD are the two kinds Road creates, so both count as walkable.
			if(tile.category == RenderGame.ROAD || tile.category == RenderGame.ENTRANCE_ROAD){
				if(tile.tileX == nextX && tile.tileY == nextY){
					return true;
				}
			}
		}
		return false;
	}
	
	private void acquireNewTarget() {
		possibleDirection.clear();
		// The moves are diagonal in tile space: UP (+1,+1), RIGHT (+1,-1), DOWN (-1,-1), LEFT
		// (-1,+1).
		if(roadTile(tileX+1, tileY+1) && !g.tileOccupied[tileX+1][tileY+1]){
			possibleDirection.add(UP);
		}
		if(roadTile(tileX+1, tileY-1) && !g.tileOccupied[tileX+1][tileY-1]){
			possibleDirection.add(RIGHT);
		}
		if(roadTile(tileX-1, tileY-1) && !g.tileOccupied[tileX-1][tileY-1]){
			possibleDirection.add(DOWN);
		}
		if(roadTile(tileX-1, tileY+1) && !g.tileOccupied[tileX-1][tileY+1]){
			possibleDirection.add(LEFT);
		}
		
		//new direction, avoiding a reversal when another way is open
		if(possibleDirection.size >0){
			int newDirection = possibleDirection.get(gen.nextInt(possibleDirection.size));
			// Each direction is added at most once, so with two or more options at least one is
			// not a reversal, and the random redraws eventually stop. A sole option is taken even
			// if it reverses. direction starts at 0, which equals UP, so the first choice avoids
			// DOWN when it can.
			if(possibleDirection.size>1){
				while(
						(newDirection == RIGHT && direction == LEFT) ||
						(newDirection == UP && direction == DOWN) ||
						(newDirection == DOWN && direction == UP) ||
						(newDirection == LEFT && direction == RIGHT)
				  ){
					newDirection = possibleDirection.get(gen.nextInt(possibleDirection.size));
				}
			}
			direction = newDirection;
			switch(direction){
				case UP:{
					// Example: at tileX 3, tileY 4, UP gives (4*50+50, 5*25+25) = (250,150). This
					// y is 25 above the pos.y that Road gives the same tile.
					targetPos.x = (tileX+1)*50 + 50;
					targetPos.y = (tileY+1)*25 + 25;
					break;
				}
				case RIGHT:{
					targetPos.x = (tileX+1)*50 + 50;
					targetPos.y = (tileY-1)*25 + 25;
					break;
				}
				case DOWN:{
					targetPos.x = (tileX-1)*50 + 50;
					targetPos.y = (tileY-1)*25 + 25;
					break;
				}
				case LEFT:{
					targetPos.x = (tileX-1)*50 + 50;
					targetPos.y = (tileY+1)*25 + 25;
					break;
				}
			}
			// A unit-length vector lets speed alone set the distance covered per frame.
			dirVect.x = targetPos.x - pos.x;
			dirVect.y = targetPos.y - pos.y;
			float hyp = (float) Math.sqrt((dirVect.x*dirVect.x) + (dirVect.y*dirVect.y));
			dirVect.x/=hyp;
			dirVect.y/=hyp;
		}
		else{
			g.removePedestrian(tileX, tileY);
		}
	}

	@Override
	public void draw() {
		// A negative x scale mirrors the sprite about its origin, so DOWN reuses the right-facing
		// frames and LEFT the up-facing ones. Every case draws at half scale.
		if(direction == RIGHT){
			batch.draw(textureRight[frame], pos.x - a.w(textureRight[frame])/2,
					pos.y - a.h(textureRight[frame])/2, a.w(textureRight[frame])/2,
					a.h(textureRight[frame])/2,
					a.w(textureRight[frame]),
					a.h(textureRight[frame]), 0.5f, 0.5f, 
					0);
		}
		else if(direction == DOWN){
			batch.draw(textureRight[frame], pos.x - a.w(textureRight[frame])/2,
					pos.y - a.h(textureRight[frame])/2, a.w(textureRight[frame])/2,
					a.h(textureRight[frame])/2,
					a.w(textureRight[frame]),
					a.h(textureRight[frame]), -0.5f, 0.5f, 
					0);
		}
		else if(direction == LEFT){
			batch.draw(textureUp[frame], pos.x - a.w(textureUp[frame])/2,
					pos.y - a.h(textureUp[frame])/2, a.w(textureUp[frame])/2,
					a.h(textureUp[frame])/2,
					a.w(textureUp[frame]),
					a.h(textureUp[frame]), -0.5f, 0.5f, 
					0);
		}
		else if(direction == UP){
			batch.draw(textureUp[frame], pos.x - a.w(textureUp[frame])/2,
					pos.y - a.h(textureUp[frame])/2, a.w(textureUp[frame])/2,
					a.h(textureUp[frame])/2,
					a.w(textureUp[frame]),
					a.h(textureUp[frame]), 0.5f, 0.5f, 
					0);
		}
	}

	@Override
	public void drawOverlayIcon() {
		
	}

	@Override
	public boolean performAction(float screenX, float screenY) {
		return false;
	}

}
