package com.pelsarel.claromusica.latam.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Shares a page on Twitter. ViewCommon opens it with the "twitter" bundle of a share reply
 * (name, description, link, picture); the name and link go to Twitter's tweet page in the
 * browser, and the screen closes.
 */
public class TwitterOauth extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getBundleExtra("twitter");
		if (bundle != null && bundle.getString("link") != null) {
			Uri.Builder builder = Uri.parse("https://twitter.com/intent/tweet").buildUpon()
					.appendQueryParameter("url", bundle.getString("link"));
			if (bundle.getString("name") != null) {
				builder.appendQueryParameter("text", bundle.getString("name"));
			}
			startActivity(new Intent(Intent.ACTION_VIEW, builder.build()));
		}
		finish();
	}
}
