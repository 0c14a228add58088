/*
 * Opens the link passed as the share_link extra in a full-screen WebView, with a back button that
 * closes the screen; page views are reported to the stats service on resume and on pause.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;

import meltetia.wopic.R;

/** Shows the page of a share link (extra "share_link"). */
public class Tab3_ShowShareWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_5_share_web);
		// The back button closes this screen; it does not step back through the page history.
		findViewById(R.id.btn_web_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.tab5_share_web);
		// Links inside the page stay in this view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("share_link"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
