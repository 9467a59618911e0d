/*
 * Shows a splash screen. It loads one background drawable into three image views through Glide,
 * then animates the logo in from the top and the three backgrounds in from the left. Five seconds
 * later it opens LoginActivity and closes itself. A missing layout or drawable resource is
 * rethrown as an unchecked exception.
 */
package BelmeTix;

import app.ui.dialogs.DeviceInfoUtils;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.bumptech.glide.Glide;

public class Activity_SplashScreen extends AppCompatActivity {

	private ImageView splashLogo;
	private ImageView splashImage1;
	private ImageView splashImage2;
	private ImageView splashImage3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.activity_splashscreen);
			splashLogo = (ImageView) findViewById(R.id.image_imageView_splash_logo);
			splashImage1 = (ImageView) findViewById(R.id.image_imageView1_splash_bg);
			splashImage2 = (ImageView) findViewById(R.id.image_imageView2_splash_bg);
			splashImage3 = (ImageView) findViewById(R.id.image_imageView3_splash_bg);

			Glide.with(Activity_SplashScreen.this).load(R.drawable.image_splash_bg).into(splashImage1);
			Glide.with(Activity_SplashScreen.this).load(R.drawable.image_splash_bg).into(splashImage2);
			Glide.with(Activity_SplashScreen.this).load(R.drawable.image_splash_bg).into(splashImage3);

			// All four views are animated through one DeviceInfoUtils instance; the logo uses 1000
			// and the backgrounds 3000, each with its own animation resource.
			DeviceInfoUtils deviceInfoUtils = new DeviceInfoUtils();
			deviceInfoUtils.startAnimation(Activity_SplashScreen.this, splashLogo, 1000,
					R.anim.abc_slide_in_top);
			deviceInfoUtils.startAnimation(Activity_SplashScreen.this, splashImage1, 3000,
					android.R.anim.slide_in_left);
			deviceInfoUtils.startAnimation(Activity_SplashScreen.this, splashImage2, 3000,
					android.R.anim.slide_in_left);
			deviceInfoUtils.startAnimation(Activity_SplashScreen.this, splashImage3, 3000,
					android.R.anim.slide_in_left);
			// The Runnable is posted to the Handler of the thread running onCreate, so the
			// navigation to the login screen runs on the UI thread after the 5000 ms delay.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					Intent i = new Intent(Activity_SplashScreen.this, LoginActivity.class);
					startActivity(i);

					// Finishing removes the splash from the back stack, so Back on the login
					// screen does not return here.
					finish();
				}
			}, 5000);
		} catch (Resources.NotFoundException e) {
			// Resources.NotFoundException is wrapped as a RuntimeException, so activity creation
			// fails instead of showing a half-built screen.
			throw new RuntimeException(e);
		}
	}

}
