package com.wf.happyi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.net.HttpURLConnection;

/**
 * Fetches an ad's image, package name and promo text. Each result reaches Game.customAdLoaded on
 * the render thread. The requests start as soon as this is constructed.
 */
public class Downloader {
	
	Net.HttpRequest httpImageRequest;
	Net.HttpRequest httpTextRequest, httpPromoTextRequest;
	Texture customAdT;
	TextureRegion customAdR;
	String packageName;
	String promoText;
	Game game;
	Texture blackT;
	TextureRegion blackR;
	boolean disposed;
	/**
	 * Type codes passed to Game.customAdLoaded, which compares against these same constants.
	 */
	protected static final int IMAGE = 0;
	protected static final int PACKAGE = 1;
	protected static final int TEXT = 2;
	
	public Downloader(Game game) {
		this.game = game;
		download();
	}
	
	public void download () {
		// image ad
		String url = "http://hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh";
		String httpMethod = Net.HttpMethods.GET;
		httpImageRequest = new Net.HttpRequest(httpMethod);
		httpImageRequest.setUrl(url);
		// Each request has a 10 second timeout and runs independently, so any subset of the three
		// may arrive, in any order.
		httpImageRequest.setTimeOut(10000);
		Gdx.net.sendHttpRequest(httpImageRequest, new ImageListener());
		
		// package name
		url = "http://www.promo-host.example/mytxt.txt";
		httpTextRequest = new Net.HttpRequest(httpMethod);
		httpTextRequest.setUrl(url);
		httpTextRequest.setTimeOut(10000);
		Gdx.net.sendHttpRequest(httpTextRequest, new TextListener());
		
		// promo text
		url = "https://hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh";
		httpPromoTextRequest = new Net.HttpRequest(httpMethod);
		httpPromoTextRequest.setUrl(url);
		httpPromoTextRequest.setTimeOut(10000);
		Gdx.net.sendHttpRequest(httpPromoTextRequest, new PromoTextListener());
	}
	
	private class ImageListener implements Net.HttpResponseListener {

		@Override
		public void handleHttpResponse(Net.HttpResponse httpResponse) {
			int statusCode = httpResponse.getStatus().getStatusCode();
			if (statusCode != HttpURLConnection.HTTP_OK) {
				Gdx.app.log("Downloader", "An error ocurred since statusCode is not OK: " + statusCode);
				
			} else {
				final byte[] rawImageBytes = httpResponse.getResult();
				
				// IMPORTANT NOTE: This listener does NOT run on the main libGDX thread,
				// so it is not possible to make OpenGL calls within this block of code.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (disposed) return;
						// Decoding the pixmap and creating the texture need the GL context, which
						// is why this runs inside postRunnable. The pixmap is freed once uploaded.
						Pixmap pixmap = new Pixmap(rawImageBytes, 0, rawImageBytes.length);
						customAdT = new Texture(pixmap);
						pixmap.dispose();
						customAdT.setFilter(Texture.TextureFilter.Linear,
								Texture.TextureFilter.Linear);
						// Only the top-left 400x256 area of the downloaded image is used.
						customAdR = new TextureRegion(customAdT, 0, 0, 400, 256);
						// This is signalled before blackR exists, but both happen in the same
						// render-thread runnable, so render never sees blackR unset after IMAGE.
						game.customAdLoaded(IMAGE);
						
						// This single pixel of 70% black is stretched over the whole screen to dim
						// the game behind the ad.
						Pixmap blackPix = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
						blackPix.setColor(0,0,0,0.7f);
						blackPix.fillRectangle(0, 0, 1, 1);
						blackT = new Texture(blackPix);
						blackPix.dispose();
						blackR = new TextureRegion(blackT, 0,0, 1,1);
					}
				});
			}
		}

		@Override
		public void failed(Throwable t) {
			Gdx.app.log("Downloader", "This failed: " + t.getMessage());
		}

		@Override
		public void cancelled() {

		}
	}
	
	private class TextListener implements Net.HttpResponseListener {

		@Override
		public void handleHttpResponse(Net.HttpResponse httpResponse) {
			int statusCode = httpResponse.getStatus().getStatusCode();
			if (statusCode != HttpURLConnection.HTTP_OK) {
				Gdx.app.log("Downloader", "An error ocurred since statusCode is not OK");
				
			} else {
				final String response = httpResponse.getResultAsString();
				// A reply that is not shaped like a package name is dropped, and PACKAGE is never
				// signalled, so no ad is offered.
				if (!isPackageName(response)) {
					Gdx.app.log("Downloader", "Response is not a package name");
					return;
				}
				
				// IMPORTANT NOTE: This listener does NOT run on the main libGDX thread,
				// so it is not possible to make OpenGL calls within this block of code.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (disposed) return;
						packageName = response.trim();
						game.customAdLoaded(PACKAGE);
					}
				});
			}
		}

		@Override
		public void failed(Throwable t) {
			Gdx.app.log("Downloader", "This failed: " + t.getMessage());
		}

		@Override
		public void cancelled() {

		}
	}

	/**
	 * Needs at least two dot-separated segments, each starting with a letter. "com.example.app"
	 * passes; "app", "" and null fail.
	 */
	private static boolean isPackageName(String value) {
		return value != null
				&& value.trim().matches("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+");
	}

	private class PromoTextListener implements Net.HttpResponseListener {

		@Override
		public void handleHttpResponse(Net.HttpResponse httpResponse) {
			int statusCode = httpResponse.getStatus().getStatusCode();
			if (statusCode != HttpURLConnection.HTTP_OK) {
				Gdx.app.log("Downloader", "An error ocurred since statusCode is not OK");
				
			} else {
				final String response = httpResponse.getResultAsString();
				
				// IMPORTANT NOTE: This listener does NOT run on the main libGDX thread,
				// so it is not possible to make OpenGL calls within this block of code.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (disposed) return;
						promoText = response;
						game.customAdLoaded(TEXT);
					}
				});
			}
		}

		@Override
		public void failed(Throwable t) {
			Gdx.app.log("Downloader", "This failed: " + t.getMessage());
		}

		@Override
		public void cancelled() {

		}
	}
	
	/**
	 * Frees the textures and cancels any requests still pending; a reply already posted is then
	 * dropped. Game calls this when the ad is accepted, dismissed or prompted, and on pause.
	 */
	public void dispose() {
		disposed = true;
		if (customAdT != null) {
			customAdT.dispose();
		}
		if (blackT != null) {
			blackT.dispose();
		}
		if (httpImageRequest != null) {
			Gdx.net.cancelHttpRequest(httpImageRequest);
		}
		if (httpTextRequest != null) {
			Gdx.net.cancelHttpRequest(httpTextRequest);
		}
		if (httpPromoTextRequest != null) {
			Gdx.net.cancelHttpRequest(httpPromoTextRequest);
		}
	}
	
}
