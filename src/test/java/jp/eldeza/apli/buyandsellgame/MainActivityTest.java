package jp.eldeza.apli.buyandsellgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static boolean hasFlag(MainActivity activity, int flag) {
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
		assertFalse(hasFlag(controller.get(), WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		controller.stop();
	}

	@Test
	public void stopEndsThreadAndRestartRunsNewOne() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainView view = Launch.view(controller.get());
		MainThread first = view.getThread();

		controller.pause().stop();
		assertFalse(first.isAlive());

		controller.restart();
		assertNotSame(first, view.getThread());
		assertTrue(view.getThread().isAlive());
		controller.stop();
	}
}
