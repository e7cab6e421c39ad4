/*
 * Top-level application listener that loads assets, then each frame updates and draws the
 * RenderGame while handling the back key, music fading and an optional promotional offer. The
 * Downloader reports its three parts through customAdLoaded. Once the package name is in, the
 * start timer has run out and that package is not yet stored in preferences, the offer shows as a
 * full-screen image if the image arrived, or as a confirm dialog otherwise. Accepting stores the
 * package, adds 1000 coins and opens the store page.
 */
package com.wf.happyi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class Game implements ApplicationListener{

	public float delay;
	private float x, y;
	private float delta;
	SpriteBatch batch;
	RenderGame rendG;
	public boolean menuOpen;
	Language language;
	Random gen;
	private float promptTimer;
	AssetLoader assets;
	private boolean justTouched;
	public float rumbleT;
	public float rumblePower;
	public float totalRumbleT;
	private boolean displayCustom;
	Rectangle customAdRect;
	Circle customAdCircle;
	Downloader downloader;
	private boolean customPackageReady;
	private boolean customImageReady;
	private boolean customTextReady;
	public float targetVolume;
	Preferences prefs;
	public boolean resetScreen;
	protected static final int STATE_LOADING = 0;
	protected static final int STATE_RUNNING = 1;
	int state;
	Communicator communicator;
	
    public Game(Communicator communicator) {
		gen = new Random();
		// Holds the offer back for the first 1.5 s of running time.
		promptTimer = 1.5f;
		targetVolume = 0.6f;
		state = STATE_LOADING;
		// Hit areas in 800x480 space: the picture, and a close circle at its top-right corner.
		customAdRect = new Rectangle(91, 62, 599, 356);
		customAdCircle = new Circle(674, 402, 40);
		this.communicator = communicator;
	}
    

	@Override
	public void create () {
		prefs = Gdx.app.getPreferences("zoo");
		batch = new SpriteBatch();
		assets = new AssetLoader();
    	assets.loadIntro(true);
    	
    	language = new Language(communicator.getLanguage());
    	
    	downloader = new Downloader(this);
    	
    	rendG = new RenderGame(batch, assets, communicator, prefs, this);
    	Gdx.input.setCatchBackKey(true);
    }
    
    @Override
    public void dispose() {
    	batch.dispose();
    	assets.dispose();
    }

    @Override
    public void render() {
    	
    	// Maps the touch into 800x480 space. x uses integer arithmetic and is truncated; y is
    	// flipped because screen y grows downward. Example: on a 1600x960 screen, touch (800, 240)
    	// gives (400, 360).
    	x = Gdx.input.getX() * 800 / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		
		// This subtracts the previous frame's delta, since delta is only refreshed below. It
		// limits the back key to one dialog per 0.5 s.
		if (delay >= 0) {
			delay -= delta;
		}

		// Capped at 0.04 s so a long stall doesn't advance the game by one huge step.
		delta = Math.min(0.04f, Gdx.graphics.getDeltaTime());
		Gdx.graphics.getGL20().glClearColor(0, 0, 0, 0);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (state == STATE_RUNNING) {
			
			if (rendG.adTimer >= 0) {
				rendG.adTimer -= delta;
			}
			
			if (promptTimer > 0) {
				promptTimer -= delta;
			}
			
			if (customPackageReady) {
				// A stored package key means the offer was already accepted. Apart from desktop,
				// an offer for this same app is skipped.
				if (promptTimer <= 0 && !prefs.contains(downloader.packageName)) {
					if (Gdx.app.getType() == Application.ApplicationType.Desktop || !downloader.packageName.equals(communicator.getPackage())) {
						if (customImageReady) {
							displayCustom = true;
						} else if (customTextReady) {
							showDownloadPrompt();
						}
						// Cleared even if neither image nor text has arrived. Later arrivals can't
						// bring the offer back, since customPackageReady stays false.
						customImageReady = false;
						customTextReady = false;
						customPackageReady = false;
					}
				}	
			}
			
			if (assets.music != null) {
				if (rendG.musicOn) {
					
					// Volume eases up at 1/8 per second and down at 1/5 per second toward
					// targetVolume; from 0 to 0.6 takes 4.8 s.
					if (assets.music.getVolume() < targetVolume) {
						assets.music.setVolume(assets.music.getVolume() + delta / 8);
						if (assets.music.getVolume() > targetVolume)
							assets.music.setVolume(targetVolume);
					} else if (assets.music.getVolume() > targetVolume) {
						assets.music.setVolume(assets.music.getVolume() - delta / 5);
						if (assets.music.getVolume() < targetVolume)
							assets.music.setVolume(targetVolume);
					}
				}
				boolean musicPlaying = assets.music.isPlaying();
				if (rendG.musicOn && !musicPlaying) {
					assets.music.play();
				}
				if (!rendG.musicOn && musicPlaying) {
					assets.music.pause();
				}
			}
			
			// While the image offer is up, game updates and the back key are frozen, though the
			// game is still drawn beneath it.
			if (!displayCustom) {
				if (Gdx.input.isKeyPressed(Input.Keys.BACK) && delay < 0) {
					delay = 0.5f;

					communicator.confirm(new ConfirmInterface() {
						@Override
						public void yes() {
							Gdx.app.exit();
						}
						@Override
						public void no() {

						}

					}, language.exit);

				}
	    		rendG.update(delta);
			}
			
			batch.begin();
			rendG.draw();
			
			if (displayCustom) {
				renderCustomAd();
			}
			batch.end();
		} else if (state == STATE_LOADING) {
			assets.update(delta);
			
			// initiate runs exactly once, when loading finishes.
			if (assets.done) {
				state = STATE_RUNNING;				
				rendG.initiate();
			}
		}
    }
    
    public void showDownloadPrompt() {
    	// The downloader is disposed before the dialog, yet packageName and promoText stay
    	// readable in the callbacks.
    	downloader.dispose();
		communicator.confirm(new ConfirmInterface() {
			@Override
			public void yes() {

				prefs.putBoolean(downloader.packageName, true);
				rendG.coins += 1000;
				communicator.openURL("market://details?id=" + downloader.packageName);

			}

			@Override
			public void no() {

			}

		}, downloader.promoText);
    }
    
    public void renderCustomAd() {
    	batch.setColor(1, 1, 1, 1);
    	batch.draw(downloader.blackR, 0, 0, 800f, 480f);
    	batch.draw(downloader.customAdR,  90, 28, assets.w(downloader.customAdR) * 1.6f, assets.h(downloader.customAdR) * 1.6f);
    	if (justTouched) {
    		rendG.tapCD = 0.2f;
    		// A touch inside the picture but outside the close circle accepts, and one inside the
    		// circle closes. A touch anywhere else leaves the offer showing.
    		if (customAdRect.contains(x, y) && !customAdCircle.contains(x,y)) {
    			prefs.putBoolean(downloader.packageName, true);
    			rendG.coins += 1000;
    			displayCustom = false;
    			downloader.dispose();
				communicator.openURL("market://details?id=" + downloader.packageName);

    		} else if (customAdCircle.contains(x,y)) {
    			displayCustom = false;
    			downloader.dispose();
    		}
    	}
    }
    
    public void customAdLoaded(int type) {
    	if (type == Downloader.IMAGE) {
    		customImageReady = true;
    	} else if (type == Downloader.PACKAGE) {
    		customPackageReady = true;
    	} else if (type == Downloader.TEXT) {
    		customTextReady = true;
    	}
    }

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void pause() {
		// Nothing is cancelled or saved while still loading, because the RenderGame has not been
		// initiated.
		if (state != STATE_LOADING) {
		if (downloader != null) {
			downloader.dispose();
			displayCustom = false;
			customImageReady = false;
			customTextReady = false;
			customPackageReady = false;
		}
		// Muting here lets the fade in render raise the music gradually after resume.
		if (assets.music != null)
			assets.music.setVolume(0);
		if (rendG.notificationsOn) {
			rendG.setNotification();
		}
		rendG.save();
		}
	}

	@Override
	public void resume() {
		Gdx.input.setCatchBackKey(true);
		if (state != STATE_LOADING) {
		rendG.simulateTime();
		if (assets.music != null)
		assets.music.setVolume(0);
		}
	}
}
