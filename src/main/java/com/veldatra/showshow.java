/*
 * Drives ad display for an Activity from its constructor, gated on the remote config value "kai"
 * being "open" (the default is "close"). It requests the user's points asynchronously into the
 * static jifen. 3.5 seconds later, unless jifen is already 100 or more, it shows a bottom banner,
 * starts a repeating pop-ad cycle, shows a floating image that opens the offers list, and shows
 * one pop ad. It must be constructed on a thread with a looper, because it creates Handlers there.
 */
package com.veldatra;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import ads.connect.AppConnect;
import ads.connect.AppListener;
import ads.connect.UpdatePointsListener;

public class showshow {
	Activity mactivity;

	/**
	 * Static, so the last points value received carries over to later instances; it gates only the
	 * delayed display, not the repeating pop-ad cycle.
	 */
	public static int jifen=0;

	public showshow(final Activity mactivity) {
		this.mactivity = mactivity;
	
		
		// Returns a String directly; with the default "close", nothing below runs until the config
		// says "open".
		String openornot=AppConnect.getInstance(mactivity).getConfig("kai", "close");
if(openornot.equals("open")){


        AppConnect.getInstance(mactivity).getPoints(new UpdatePointsListener()
        {

		@Override
		public void getUpdatePointsFailed(String error)
		{

		}

		@Override
		public void getUpdatePoints(String currencyName, int pointTotal)
		{
			  // If this runs after the delayed check, this instance's ads are already shown; the
			  // value still applies to later instances.
			  jifen=pointTotal;
		}


	});
}
        if(openornot.equals("open")){
		  new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(jifen>=100) return;   //积分异步到达，显示时再判断

				// Order: banner, then pop-ad init and cycle start, then the floating image, then
				// an immediate pop ad.
				showhudong();
                             
				showchacha();
				showPoul(mactivity);
				AppConnect.getInstance(mactivity).showPopAd(mactivity);
			}
		}, 3500);   //3.5秒后显示广告
        }
	}

	protected void showchacha() {

		
		// Pop ads are initialized before the first timed show.
		AppConnect.getInstance(mactivity).initPopAd(mactivity);

		
		showonecha();
	}

	/**
	 * Mirror of showonecha; together the two form an endless 160-second chain that stops only when
	 * a run finds the activity finishing.
	 */
	private void showtwocha() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mactivity.isFinishing()) return;
				showonecha();
				AppConnect.getInstance(mactivity).showPopAd(mactivity);
			}
		},  160000);  //160秒后再弹出插屏广告

	}

	/**
	 * Each run schedules showtwocha before showing its own pop ad, so a pop ad appears every 160 s
	 * for as long as the activity is not finishing.
	 */
	private void showonecha() {	
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mactivity.isFinishing()) return;
				showtwocha();
				AppConnect.getInstance(mactivity).showPopAd(mactivity);
			}
		},  160000);  //160秒后再弹出插屏广告

	}

/**
 * Builds a popup holding one image loaded from the asset mypoul.png. Clicking it shows a notice,
 * sets an offers-close listener that repeats the notice, and opens the offers list.
 */
public void showPoul(final Activity mactivity){
  
    LinearLayout mlinear = new LinearLayout(mactivity);
    LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
	  mlinear.setLayoutParams(params1);
	  ImageView poulimageview=new ImageView(mactivity); 
	  mlinear.addView(poulimageview,params1); 


	  
	  // When the asset cannot be read this is null and the image stays empty.
	  Bitmap bgimg0 = getImageFromAssetsFile("mypoul.png");
	  poulimageview.setImageBitmap(bgimg0);
 
	  PopupWindow popupwindow = new PopupWindow(mlinear, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);	

              poulimageview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(mactivity, "积分达到100时，所有广告将消失！只需下载安装打开应用即可得积分！", Toast.LENGTH_LONG).show();		
					
					AppConnect.getInstance(mactivity).setOffersCloseListener(new AppListener() {
						@Override
						public void onOffersClose() {
							Toast.makeText(mactivity, "积分达到100时，所有广告将消失！只需下载安装打开应用即可得积分！", Toast.LENGTH_LONG).show();								
				

						}
												
					});
					
					
					AppConnect.getInstance(mactivity).showOffers(mactivity);
		
								
					
				}
			});
              
                    
		  try {
		   // Any exception from showing the popup is printed, so the rest of the delayed run still
		   // continues.
		   setPopupWindowPosition(popupwindow);

		   
		   Log.e("eeeeeeeeeeeeeeeeeeee", "showwwwwwwwwwwwwppop");
		  } catch (Exception e) {
		   e.printStackTrace();
		  }

  
 }

/**
 * Returns null when opening or reading the asset throws IOException.
 */
private Bitmap getImageFromAssetsFile(String fileName) {

	  Bitmap image = null;

	  AssetManager am = mactivity.getResources().getAssets();
	  try {
	   InputStream is = am.open(fileName);
	   image = BitmapFactory.decodeStream(is);
	   is.close();
	  } catch (IOException e) {
	   e.printStackTrace();
	  }
	  return image;
}

private void setPopupWindowPosition(PopupWindow popupwindow) {

		  // Anchored to the decor view at the top left, offset by 20 and 100 pixels.
		  popupwindow.showAtLocation(mactivity.getWindow().getDecorView(),
		    Gravity.LEFT | Gravity.TOP, 20, 100);
	 

}
	/**
	 * The banner goes into a new horizontally centred LinearLayout, which is added over the
	 * activity content at full width and aligned to the bottom. The ad is requested before the
	 * layout is attached to the activity.
	 */
	public void showhudong() {
		LinearLayout adlayout = new LinearLayout(mactivity);
		adlayout.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	
		AppConnect.getInstance(mactivity).showBannerAd(mactivity, adlayout);

		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mactivity.addContentView(adlayout, layoutParams);

	}

}
