package com.wf.happyi;

public class Road extends Tile{

	private boolean UP, DOWN, LEFT, RIGHT;
	private float buildT;
	protected final static int [] ADJACENT_ROAD = {1,1,0,1,0,-1,1,-1};
	int roadTexture;
	
	public Road(RenderGame game,  int type, int tileX, int tileY,
			boolean animate) {
		this.g = game;
		this.a = game.assets;
		this.batch = game.batch;
		this.tileX=tileX;
		this.tileY=tileY;
		this.type = type;
		
		// Type 99 becomes category 8 with texture 4. Every other type is category 6 and must be a
		// valid index into roadR.
		if(type == 99){
			category = 8;
			roadTexture = 4;
		}
		else{
			category=6;
			roadTexture = type;
		}
		
		// The x offset matches the tile centre Pedestrian walks to. y is the tile's base, with no
		// half-tile offset.
		pos.x = (tileX*50)+50;
		pos.y = (tileY*25);
		
		if(animate){startBuildBar();}
	}

	public void startBuildBar(){
		this.showBuildProgress=true;
		this.buildT = 0;
	}
	
	@Override
	public void update(float deltaTime) {
		if(showBuildProgress){
			// Advances 2 per second, so building takes 0.5 s. buildT is clamped to 1 before the
			// bar stops showing.
			buildT += 2f * deltaTime;
			if(buildT > 1){
				buildT = 1f;
				this.showBuildProgress=false;
				finishedBuilding();
			}
			
		}
		
	}
	
	private void finishedBuilding(){
	}

	@Override
	public void drawOverlayIcon() {
		
		
	}

	@Override
	public void draw() {
		batch.setColor(1f, 1f, 1f, 1f);
		
		
		// Drawn at half size, so a quarter-width shift centres it on pos.x.
		batch.draw(a.roadR[roadTexture], pos.x-(a.w(a.roadR[roadTexture])/4),
				pos.y, a.w(a.roadR[roadTexture])/2, a.h(a.roadR[roadTexture])/2);
		if(showBuildProgress){
			batch.draw(a.progressBkR, pos.x - 18, pos.y + 19, 
					a.w(a.progressBkR), a.h(a.progressBkR));
			batch.draw(a.progressBarR, pos.x -18, pos.y + 19, 
					(a.w(a.progressBarR)* buildT) , a.h(a.progressBarR));
			batch.draw(a.progressOutlineR, pos.x - 19, pos.y + 17, 
					a.w(a.progressOutlineR), a.h(a.progressOutlineR));
		}
	}

	@Override
	public boolean performAction(float screenX, float screenY) {
		return false;
	}
}
