/*
 * Checks how MainActivity sets itself up and behaves across its lifecycle under Robolectric: a
 * full-screen window holding only the game view, a draw thread that runs while the activity is
 * started and is replaced on restart, keep-screen-on tied to resume, and an options menu whose
 * items open pages in a WebView. Each test builds its own activity and stops it, so no game thread
 * outlives a test.
 */
package jp.eldeza.apli.buyandsellgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static boolean hasFlag(MainActivity activity, int flag) {
		// This is true when any bit of flag is set in the window's current flags.
		return (activity.getWindow().getAttributes().flags & flag) != 0;
	}

	@Test
	public void launchShowsTitleScreenFullScreen() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		MainView view = Launch.view(activity);

		assertTrue(hasFlag(activity, WindowManager.LayoutParams.FLAG_FULLSCREEN));
		LinearLayout layout = (LinearLayout) view.getParent();
		assertEquals(LinearLayout.VERTICAL, layout.getOrientation());
		assertEquals(1, layout.getChildCount());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
		assertTrue(view.getThread().isAlive());

		// ゲーム開始ボタンの文字の下は青
		assertEquals(Color.BLUE, Launch.nextFrame(view).getPixel(160, 338));
		controller.pause().stop();
	}

	@Test
	public void screenStaysOnOnlyWhileResumed() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(hasFlag(controller.get(), WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		controller.pause();
		// Pause alone clears the flag, before stop is called.
		assertFalse(hasFlag(controller.get(), WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		controller.stop();
	}

	@Test
	public void stopEndsThreadAndRestartRunsNewOne() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainView view = Launch.view(controller.get());
		MainThread first = view.getThread();

		controller.pause().stop();
		// This is checked as soon as stop returns, so the thread has already ended by then.
		assertFalse(first.isAlive());

		controller.restart();
		// Restart keeps the same view but gives it a new, running thread.
		assertNotSame(first, view.getThread());
		assertTrue(view.getThread().isAlive());
		controller.stop();
	}

	@Test
	public void optionsMenuHoldsTwoLinksAndOtherIdsKeepTheGame() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertEquals(2, menu.size());
		assertEquals(1, menu.getItem(0).getItemId());
		assertEquals("プライバシーポリシー", menu.getItem(0).getTitle().toString());
		assertEquals(2, menu.getItem(1).getItemId());
		assertEquals("ホームページ", menu.getItem(1).getTitle().toString());

		MainView view = Launch.view(activity);
		// Id 3 is not in the menu, and the game view stays the same instance.
		shadowOf(activity).clickMenuItem(3);
		assertSame(view, Launch.view(activity));
		controller.pause().stop();
	}

	@Test
	public void menuItemsLoadTheirPages() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();

		shadowOf(activity).clickMenuItem(1);
		// The WebView is looked up again after each click, because each item shows a page in the
		// webview; the privacy page loads with JavaScript off and the home page with it on.
		WebView privacy = (WebView) activity.findViewById(R.id.webview);
		assertEquals("https://www.game-site.example/android_appli/ex/privacy_policy.html", shadowOf(privacy).getLastLoadedUrl());
		assertFalse(privacy.getSettings().getJavaScriptEnabled());

		shadowOf(activity).clickMenuItem(2);
		WebView home = (WebView) activity.findViewById(R.id.webview);
		assertEquals("https://www.game-site.example/home/", shadowOf(home).getLastLoadedUrl());
		assertTrue(home.getSettings().getJavaScriptEnabled());
		controller.pause().stop();
	}
}
