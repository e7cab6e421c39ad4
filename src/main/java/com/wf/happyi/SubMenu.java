/*
 * Runs two pop-down icon columns: a build menu and a settings menu. tapMenu and tapSettings set
 * each column's rotation target alpha to 1 or 0, and draw turns the game's current alpha into a
 * bounce-eased slide and spin. tapButton acts only on a column whose menuOpen or settingsOpen flag
 * is set; this class only ever clears those flags. Build buttons start habitat, shop, road or
 * bulldozer modes, and settings buttons toggle the game's music, sound and notification flags.
 */
package com.wf.happyi;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;

public class SubMenu {
	
	/**
	 * Build column, top to bottom: habitat, vanity shop, vendor shop, road, bulldozer.
	 */
	Circle subMenuCircle0 = new Circle(748, 367, 40);
	Circle subMenuCircle1 = new Circle(748, 284, 40);
	Circle subMenuCircle2 = new Circle(748, 204, 40);
	Circle subMenuCircle3 = new Circle(748, 126, 40);
	Circle subMenuCircle4 = new Circle(748, 46, 40);
	
	/**
	 * Settings column, top to bottom: music, sound, notifications, link.
	 */
	Circle leftSubMenuCircle0 = new Circle(639, 367, 40);
	Circle leftSubMenuCircle1 = new Circle(639, 284, 40);
	Circle leftSubMenuCircle2 = new Circle(639, 204, 40);
	Circle leftSubMenuCircle3 = new Circle(639, 126, 40);

	
	RenderGame game;
	AssetLoader assets;
	SpriteBatch batch;
	
	boolean menuOpen;
	boolean settingsOpen;
	float delta;
	
	SubMenu(RenderGame game)
	{
		this.game = game;
		assets = game.assets;
		batch = game.batch;
	}
	
	
	public void tapButton(float x, float y){
		// The columns sit 109 apart with radius 40, so one tap can hit a button in at most one of
		// them.
		if (settingsOpen){
			if (leftSubMenuCircle0.contains(x, y)){
				game.musicOn = !game.musicOn; 
				game.tapCD = 0.2f;
			}
			else if (leftSubMenuCircle1.contains(x, y)){
				game.soundOn = !game.soundOn; 
				game.tapCD = 0.2f;
			}	
			else if (leftSubMenuCircle2.contains(x, y)){
				game.notificationsOn = !game.notificationsOn; 
				game.tapCD = 0.2f;
			}	
			else if (leftSubMenuCircle3.contains(x, y)){
				game.communicator.openURL("http://studio.example/");
				game.tapCD = 0.2f;
			}		
		}

		if (menuOpen){
			if (subMenuCircle0.contains(x, y)){
				// Hides the GUI and enters habitat placement with game.habitat set to 0.
				game.habitat = 0;
				game.targetAlpha[RenderGame.A_GUI] = 0;
				game.placingHabitat = true;
				game.tapCD = 0.2f;
			}
			else if (subMenuCircle1.contains(x, y)){
				// true loads the vanity catalog and false the vendor one, as Shop.load defines.
				game.shop.load(true);				
				game.tapCD = 0.2f;
			}
			else if (subMenuCircle2.contains(x, y)){
				game.shop.load(false);
				game.tapCD = 0.2f;
			}	
			else if (subMenuCircle3.contains(x, y)){
				game.startBuildingRoad();
				game.tapCD = 0.2f;
			}	
			else if (subMenuCircle4.contains(x, y)){
				game.tapCD = 0.2f;
				game.bulldozer = true;
				game.targetAlpha[RenderGame.A_GUI] = 0;
			}							
		}
	}
	
	public void draw(){
		float buildOff = 360;
		// y = base + 360 - compute(alpha)*468. At alpha 0 the top icon sits at 800, off the top;
		// at alpha 1 compute returns 1 and it rests at 440 + 360 - 468 = 332.
		float bounce = compute(game.alpha[RenderGame.MENU_ROTATION], 1) * 360;
		batch.draw(assets.buildIconR[0], 717, 440 + buildOff - (bounce * 1.3f), 
				assets.w(assets.buildIconR[0]), assets.h(assets.buildIconR[0]));
		batch.draw(assets.buildIconR[1], 717, 360 + buildOff - (bounce * 1.3f),
				assets.w(assets.buildIconR[1]), assets.h(assets.buildIconR[1]));
		batch.draw(assets.buildIconR[2], 717, 280 + buildOff - (bounce * 1.3f),
				assets.w(assets.buildIconR[2]), assets.h(assets.buildIconR[2]));
		batch.draw(assets.buildIconR[3], 717, 200 + buildOff - (bounce * 1.3f),
				assets.w(assets.buildIconR[3]), assets.h(assets.buildIconR[3]));
		batch.draw(assets.buildIconR[4], 717, 120 + buildOff - (bounce * 1.3f),
				assets.w(assets.buildIconR[4]), assets.h(assets.buildIconR[4]));
		
		bounce = compute(game.alpha[RenderGame.SETTINGS_ROTATION], 1) * 360;
		
		// Toggled-off settings swap to the settingsIconOffR textures at the same spot.
		if(game.musicOn){
			batch.draw(assets.settingsIconR[0], 607, 440 + buildOff - (bounce * 1.3f),
					assets.w(assets.settingsIconR[0]), assets.h(assets.settingsIconR[0]));
		} else {
			batch.draw(assets.settingsIconOffR[0], 607, 440 + buildOff - (bounce * 1.3f),
					assets.w(assets.settingsIconOffR[0]), assets.h(assets.settingsIconOffR[0]));
		}
		
		if(game.soundOn){
			batch.draw(assets.settingsIconR[1], 607, 360 + buildOff - (bounce * 1.3f),
					assets.w(assets.settingsIconR[1]), assets.h(assets.settingsIconR[1]));
		} else {
			batch.draw(assets.settingsIconOffR[1], 607, 360 + buildOff - (bounce * 1.3f),
					assets.w(assets.settingsIconOffR[1]), assets.h(assets.settingsIconOffR[1]));
		}
		
		if(game.notificationsOn){
			batch.draw(assets.settingsIconR[2], 607, 280 + buildOff - (bounce * 1.3f),
					assets.w(assets.settingsIconR[2]), assets.h(assets.settingsIconR[2]));
		} else {
			batch.draw(assets.settingsIconOffR[2], 607, 280 + buildOff - (bounce * 1.3f),
					assets.w(assets.settingsIconOffR[2]), assets.h(assets.settingsIconOffR[2]));
		}
		
		batch.draw(assets.settingsIconR[3], 607, 200 + buildOff - (bounce * 1.3f),
				assets.w(assets.settingsIconR[3]), assets.h(assets.settingsIconR[3]));
		
		// The header icons turn with the same curve, 0 to 360 degrees.
		bounce = compute(game.alpha[RenderGame.MENU_ROTATION], 1) * 360;
		batch.draw(assets.icon_buildR, 715, 410, assets.w(assets.icon_buildR)/2f, assets.h(assets.icon_buildR)/2f,
				assets.w(assets.icon_buildR), assets.h(assets.icon_buildR), 0.9f,0.9f, bounce);
		bounce = compute(game.alpha[RenderGame.SETTINGS_ROTATION], 1) * 360;
		batch.draw(assets.icon_settingsR, 605, 410, assets.w(assets.icon_settingsR)/2f, assets.h(assets.icon_settingsR)/2f,
				assets.w(assets.icon_settingsR), assets.h(assets.icon_settingsR), 0.9f,0.9f, bounce);		
	}
	
	/**
	 * Retracts both columns and clears both flags.
	 */
	void closeMenus(){
		game.targetAlpha[RenderGame.MENU_ROTATION] = 0;
		game.targetAlpha[RenderGame.SETTINGS_ROTATION] = 0;
		menuOpen = false;
		settingsOpen = false;

	}

	// Bounce-out easing curve
	final float compute(float t, float d) {
		// t is first divided by d. Four parabolas join at 1/2.75, 2/2.75 and 2.5/2.75, each
		// centred by shifting t. compute(0) = 0, and compute(1) = 7.5625*(0.375/2.75)^2 + 0.984375
		// = 1.
		if ((t /= d) < (1 / 2.75)) {
			return 7.5625f * t * t;
		} else if (t < (2 / 2.75)) {
			return 7.5625f * (t -= (1.5f / 2.75f)) * t + 0.75f;
		} else if (t < (2.5 / 2.75)) {
			return 7.5625f * (t -= (2.25f / 2.75f)) * t + 0.9375f;
		} else {
			return 7.5625f * (t -= (2.625f / 2.75f)) * t + 0.984375f;
		}
	}
	
	/**
	 * Opening only raises the target alpha and leaves menuOpen unchanged. Closing lowers it and
	 * clears the flag. The select sound plays at 0.7 volume either way when sound is on.
	 */
	void tapMenu(){
		if(!menuOpen){
			game.targetAlpha[RenderGame.MENU_ROTATION] = 1;
		} else {
			game.targetAlpha[RenderGame.MENU_ROTATION] = 0;
			menuOpen = false;
		}
		
		if(game.soundOn){
			assets.item_selectS.play(0.7f);
		}
	}
	
	/**
	 * Same scheme as tapMenu for the settings column and settingsOpen.
	 */
	void tapSettings(){
		if(!settingsOpen){
			game.targetAlpha[RenderGame.SETTINGS_ROTATION] = 1;
		} else {
			game.targetAlpha[RenderGame.SETTINGS_ROTATION] = 0;
			settingsOpen = false;
		}
		
		if(game.soundOn){
			assets.item_selectS.play(0.7f);
		}
	}	

}
