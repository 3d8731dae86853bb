/*
 * Shows web content in one WebView with a title chosen by the "index" extra. A "url" extra is
 * loaded directly. Otherwise a "link" extra is treated as HTML body text and wrapped in a page
 * with a background image and margins. With neither extra, a fixed start page loads, and load
 * errors appear as short toasts.
 */
package com.cyvalor.wbd;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;

public class WebViewActivity extends BaseFragmentActivity {

	WebView webView1;
	String url = "", link = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		webView1 = (WebView) findViewById(R.id.webView1);
		Intent i = getIntent();
		int type = i.getIntExtra("index", 0);
		url = i.getStringExtra("url");
		link = i.getStringExtra("link");

		ActionBar actionBar = getActionBar();
		// Index values 0 to 4 pick a title; any other value leaves the action bar title as it was.
		if (type == 0) {
			actionBar.setTitle(getString(R.string.action_aboutus));
		} else if (type == 1) {
			actionBar.setTitle(getString(R.string.action_setting));
		} else if (type == 2) {
			actionBar.setTitle(getString(R.string.action_share_setting));
		} else if (type == 3) {
			actionBar.setTitle(getString(R.string.action_update));
		} else if (type == 4) {
			actionBar.setTitle(getString(R.string.action_detail));
		}
		// for enable javascript
		webView1.getSettings().setJavaScriptEnabled(true);
		// Disable built-in zoom controls
		webView1.getSettings().setBuiltInZoomControls(false);

		final Activity activity = this;

		webView1.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(activity, description, Toast.LENGTH_SHORT)
						.show();
			}
		});

		// url wins over link when both are given; SearchDetailActivity sends only link, with index
		// 4.
		if (url != null)
			webView1.loadUrl(url);
		else if (link != null) {

			Uri fileUri = Uri.fromFile(new File("/sdcard/app_bg2_half.jpg"));

			String html = "<html><body background=\""+fileUri+"\">" + link
					+ "</body></html>";
			// loadData would read "%" and "#" in the text as URL syntax; this takes it as it is
			webView1.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

			LinearLayout ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// Margins of 20 on each side are applied to the WebView only in the link case.
			layoutParams.setMargins(20, 20, 20, 20);
			webView1.setLayoutParams(layoutParams);

		} else
			webView1.loadUrl("http://www.google.com");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items to the menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {

		// The home button behaves like Back, and every item is reported as handled.
		case android.R.id.home:
			onBackPressed();
			break;

		}
		return true;
	}
}
