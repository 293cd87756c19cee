/*
 * Runs the game as a full-screen screen made of one MainView filling a vertical LinearLayout, and
 * ties that view's drawing thread to the activity lifecycle: onStart starts it and onStop stops
 * it. From onResume to onPause the window keeps the screen on. An options menu with two items
 * swaps the content for a layout holding a WebView and loads either a privacy policy page or a
 * home page.
 */
package jp.eldeza.apli.buyandsellgame;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class MainActivity extends Activity {

	// レイアウトの幅、高さ
	private static final int FP = LinearLayout.LayoutParams.FILL_PARENT;

	// ゲーム画面のViewを管理する
	private MainView view = null;

	// 画面全体のレイアウトマネージャ
	private LinearLayout linearLayout = null;

	// 画面点灯の制御に使うウィンドウ
	private Window window = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// フルスクリーン状態にする
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// The force-not-fullscreen flag is cleared first so that it cannot override the fullscreen
		// flag added here.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setTheme(android.R.style.Theme_Holo);

		// ゲーム画面のViewを作成
		view = new MainView(this);
		view.setLayoutParams(new ViewGroup.LayoutParams(FP, FP));

		// ----- レイアウト作成 -----
		linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(view);
		
		setContentView(linearLayout);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs on every start, including after onRestart; startThread builds a new thread only
		// when none is alive, so returning after onStop gets a fresh one.
		view.startThread();
	}

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

	@Override
	protected void onResume() {
		super.onResume();

		// 画面を点灯したままにする
		window = getWindow();
		// The window is kept in a field so onPause clears the same flag, keeping the screen on
		// only while the activity is in the foreground.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

	@Override
	protected void onPause() {
		super.onPause();

		window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// スレッド停止
		view.stopThread();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Item ids 1 and 2 are the values onOptionsItemSelected switches on.
		menu.add(0,1,0,R.string.link_privacy_policy);
		menu.add(0,2,0,R.string.link_homepage);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// Replaces the game layout with R.layout.main, which holds the webview looked up next,
			// so the game view is no longer shown.
			setContentView(R.layout.main);
			WebView webView1 = findViewById(R.id.webview);
			webView1.loadUrl("https://www.game-site.example/android_appli/ex/privacy_policy.html");
			break;
		case 2:
			setContentView(R.layout.main);
			WebView webView2 = findViewById(R.id.webview);
			// Only the home page enables JavaScript; the privacy policy WebView keeps the default
			// setting.
			webView2.getSettings().setJavaScriptEnabled(true);
			webView2.loadUrl("https://www.game-site.example/home/");
			break;
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}
}
