package com.wf.happyi;

public class Road extends Tile{

	private boolean UP, DOWN, LEFT, RIGHT;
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
		
		// Type 99 becomes the entrance road with texture 4. Every other type is a plain road and
		// must be a valid index into roadR.
		if(type == 99){
			category = RenderGame.ENTRANCE_ROAD;
			roadTexture = 4;
		}
		else{
			category=RenderGame.ROAD;
			roadTexture = type;
		}
		
		// The x offset matches the tile centre Pedestrian walks to. y is the tile's base, with no
		// half-tile offset.
		pos.x = (tileX*50)+50;
		pos.y = (tileY*25);
		
		if(animate){startBuildBar();}
	}

	@Override
	public void update(float deltaTime) {
		// Advances 2 per second, so building takes 0.5 s.
		if(updateBuildBar(2f, deltaTime)){
			finishedBuilding();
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
		drawBuildBar();
	}

	@Override
	public boolean performAction(float screenX, float screenY) {
		return false;
	}
}
