package com.wf.happyi.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.wf.happyi.Communicator;
import com.wf.happyi.ConfirmInterface;
import com.wf.happyi.Game;

import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * The desktop start: an 800x480 window on the game, with the desktop's answers to its
 * Communicator calls. The desktop has no notification or ad service, so those calls are logged.
 */
public class DesktopLauncher implements Communicator {

	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 800;
		config.height = 480;
		// Game.pause saves the time and Game.resume adds the time away, so nothing runs in between.
		config.backgroundFPS = -1;
		new LwjglApplication(new Game(new DesktopLauncher()), config);
	}

	@Override
	public void confirm(ConfirmInterface confirm, String text) {
		if (JOptionPane.showConfirmDialog(null, text, "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			confirm.yes();
		} else {
			confirm.no();
		}
	}

	@Override
	public void openURL(String url) {
		Gdx.app.log("DesktopLauncher", "open " + url);
		Gdx.net.openURI(url);
	}

	@Override
	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	@Override
	public String getPackage() {
		return "com.wf.happyi";
	}

	@Override
	public void wasRewardedForAdView() {
	}

	@Override
	public boolean completedAdView() {
		return false;
	}

	@Override
	public void setNotification(String header, String message, int hour, int minute) {
		Gdx.app.log("DesktopLauncher", "notification in " + hour + " h " + minute + " min: " + header + ": " + message);
	}

	@Override
	public void showInterstitial() {
		Gdx.app.log("DesktopLauncher", "interstitial");
	}
}
