package com.pelsarel.claromusica.latam.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Shares a page on Facebook. ViewCommon opens it with the "facebook" bundle of a share reply
 * (name, description, link, picture); the link goes to Facebook's share page in the browser, and
 * the screen closes.
 */
public class mFacebook extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getBundleExtra("facebook");
		if (bundle != null && bundle.getString("link") != null) {
			Uri uri = Uri.parse("https://www.facebook.com/sharer/sharer.php").buildUpon()
					.appendQueryParameter("u", bundle.getString("link"))
					.build();
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		finish();
	}
}
