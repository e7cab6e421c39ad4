package com.wf.happyi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs the real Game as Game.create joins it, on libGDX's headless file system with stand-ins for
 * what that backend lacks: the GPU, an 800x480 screen, the touches, audio that remembers what it
 * played, the promo ad's three requests and the platform's Communicator.
 */
class Harness {

	static final float DELTA = 0.04f;

	final Game game;
	final Platform platform = new Platform();
	final Preferences prefs;
	final List<String> played = new ArrayList<String>();
	final List<Runnable> runnables = new ArrayList<Runnable>();
	final Set<Integer> keys = new HashSet<Integer>();
	Application.ApplicationType type = Application.ApplicationType.Android;
	/** Replies to the promo ad's image, package and text requests, in that order; null: no answer. */
	Object[] promo = {null, null, null};
	InputProcessor processor;
	boolean exited, justTouched, touched;
	int touchX, touchY, glNames;
	Music music;

	/** The platform's side of Communicator. */
	static class Platform implements Communicator {
		String language = "en", packageName = "com.wf.happyi";
		List<String> confirms = new ArrayList<String>(), urls = new ArrayList<String>(), notifications = new ArrayList<String>();
		List<ConfirmInterface> answers = new ArrayList<ConfirmInterface>();
		int interstitials;
		boolean videoDone;

		public void confirm(ConfirmInterface confirm, String text) { confirms.add(text); answers.add(confirm); }
		public void openURL(String url) { urls.add(url); }
		public String getLanguage() { return language; }
		public String getPackage() { return packageName; }
		public void wasRewardedForAdView() { videoDone = false; }
		public boolean completedAdView() { return videoDone; }
		public void setNotification(String header, String message, int hour, int minute) { notifications.add(header + ": " + message); }
		public void showInterstitial() { interstitials++; }
	}

	Harness() {
		this(fresh());
	}

	Harness(File prefsFile) {
		this(prefsFile, "en");
	}

	Harness(File prefsFile, String language) {
		GdxNativesLoader.load();
		platform.language = language;
		prefs = new HeadlessPreferences(new HeadlessFileHandle(prefsFile, com.badlogic.gdx.Files.FileType.Absolute));
		Gdx.files = new HeadlessFiles();
		Gdx.gl = Gdx.gl20 = stub(GL20.class, (name, args) -> {
			if (name.startsWith("glGen") || name.startsWith("glCreate")) return ++glNames;
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer)
				((IntBuffer) args[2]).put(0, (Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		});
		Gdx.graphics = stub(Graphics.class, (name, args) -> name.equals("getWidth") ? 800 : name.equals("getHeight") ? 480
				: name.equals("getDeltaTime") ? DELTA : name.equals("getGL20") ? Gdx.gl20 : null);
		Gdx.input = stub(Input.class, (name, args) -> {
			switch (name) {
			case "getX": return touchX;
			case "getY": return touchY;
			case "justTouched": return justTouched;
			case "isTouched": return touched && (args == null || (Integer) args[0] == 0);
			case "isKeyPressed": return keys.contains(args[0]);
			case "setInputProcessor": processor = (InputProcessor) args[0]; return null;
			default: return null;
			}
		});
		Gdx.audio = stub(Audio.class, (name, args) -> {
			final String file = ((FileHandle) args[0]).name();
			if (name.equals("newSound")) return stub(Sound.class, (n, a) -> { if (n.equals("play")) played.add(file); return null; });
			final float[] volume = {0};
			final boolean[] playing = {false};
			return music = stub(Music.class, (n, a) -> {
				switch (n) {
				case "setVolume": volume[0] = (Float) a[0]; return null;
				case "getVolume": return volume[0];
				case "play": playing[0] = true; return null;
				case "pause": case "stop": playing[0] = false; return null;
				case "isPlaying": return playing[0];
				default: return null;
				}
			});
		});
		Gdx.net = stub(Net.class, new Stub() {
			int request;
			public Object answer(String name, Object[] args) {
				if (!name.equals("sendHttpRequest")) return null;
				Object reply = promo[request++ % 3];
				Net.HttpResponseListener listener = (Net.HttpResponseListener) args[1];
				if (reply == null) { listener.failed(new Exception("no answer")); return null; }
				final byte[] body = reply instanceof byte[] ? (byte[]) reply : ((String) reply).getBytes();
				listener.handleHttpResponse(stub(Net.HttpResponse.class, (n, a) -> n.equals("getResult") ? body
						: n.equals("getResultAsString") ? new String(body) : n.equals("getResultAsStream") ? new ByteArrayInputStream(body)
						: n.equals("getStatus") ? new HttpStatus(200) : null));
				return null;
			}
		});
		Gdx.app = stub(Application.class, (name, args) -> {
			switch (name) {
			case "getType": return type;
			case "getPreferences": return prefs;
			case "postRunnable": runnables.add((Runnable) args[0]); return null;
			case "exit": exited = true; return null;
			case "log": case "error": System.out.println(args[0] + ": " + args[1]); return null;
			default: return null;
			}
		});
		game = new Game(platform);
	}

	static File fresh() {
		try {
			File f = File.createTempFile("zoo", ".prefs");
			f.delete();
			return f;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	interface Stub { Object answer(String name, Object[] args); }

	@SuppressWarnings("unchecked")
	static <T> T stub(Class<T> type, Stub stub) {
		return (T) Proxy.newProxyInstance(Harness.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
			if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
			if (method.getName().equals("equals")) return proxy == args[0];
			Object value = stub.answer(method.getName(), args);
			if (value != null || !method.getReturnType().isPrimitive()) return value != null ? value
					: method.getReturnType() == String.class ? "" : null;
			Class<?> r = method.getReturnType();
			if (r == void.class) return null;
			if (r == boolean.class) return Boolean.FALSE;
			if (r == float.class) return 0f;
			if (r == long.class) return 0L;
			return r == double.class ? (Object) 0d : (Object) 0;
		});
	}

	RenderGame g() {
		return game.rendG;
	}

	/** Creates the game and runs the loading screen until play begins. */
	Harness start() {
		game.create();
		return load();
	}

	Harness load() {
		// The AssetManager loads on its own thread, so frames wait for it in real time.
		long end = System.currentTimeMillis() + 60000;
		while (game.state != Game.STATE_RUNNING && System.currentTimeMillis() < end) {
			frame();
			sleep();
		}
		return this;
	}

	static void sleep() {
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts, taps play and lets the intro fade; the tutorial is left as the save has it. */
	Harness play() {
		start();
		tapGui(395, 108);
		seconds(5);
		return this;
	}

	/** As a saved game past the tutorial: plays with the tutorial off. */
	Harness played() {
		play();
		g().tutorial.active = false;
		g().tutorial.lockCamera = false;
		return this;
	}

	void frame() {
		List<Runnable> now = new ArrayList<Runnable>(runnables);
		runnables.clear();
		for (Runnable r : now) r.run();
		game.render();
		justTouched = false;
	}

	void seconds(float s) {
		for (int i = 0; i < Math.round(s / DELTA); i++) frame();
	}

	/** A tap in GUI coordinates: one frame touched, the gesture's touch up, one more frame. */
	void tapGui(float x, float y) {
		touchX = Math.round(x);
		touchY = Math.round(480 - y);
		justTouched = touched = true;
		if (processor != null) processor.touchDown(touchX, touchY, 0, 0);
		frame();
		touched = false;
		if (processor != null) processor.touchUp(touchX, touchY, 0, 0);
		frame();
		// A person's next tap comes after the 0.2 s that a button tap keeps off the map.
		seconds(0.25f);
	}

	/** A tap on the centre of a map cell, wherever the camera is. */
	void tapTile(int tileX, int tileY) {
		Vector3 p = g().cam.project(new Vector3(tileX * 50 + 50, tileY * 25 + 25, 0));
		tapGui(p.x, p.y);
	}

	/** The newest tile of a category; placing one re-sorts the list. */
	@SuppressWarnings("unchecked")
	<T extends Tile> T find(int category) {
		Tile found = null;
		for (Tile t : g().tiles) if (t.category == category) found = t;
		return (T) found;
	}

	int count(int category) {
		int n = 0;
		for (Tile t : g().tiles) if (t.category == category) n++;
		return n;
	}

	int playedCount(String file) {
		int n = 0;
		for (String f : played) if (f.equals(file)) n++;
		return n;
	}
}
