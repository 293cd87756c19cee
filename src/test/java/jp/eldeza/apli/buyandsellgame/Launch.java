/*
 * Starts MainActivity, replays the taps given in the taps system property as x,y pairs separated
 * by semicolons, and saves the last frame as a PNG. Its static helpers view, tap and nextFrame
 * drive the other tests, and nextFrame depends on the ShadowDisplaySurface shadow for its frames.
 */
package jp.eldeza.apli.buyandsellgame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import jp.eldeza.apli.buyandsellgame.stubs.ShadowDisplaySurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/**
 * 起動: ホスト (ランチャーとタッチパネル) の代わりに MainActivity を起動し、
 * -Dtaps=x,y;x,y のタップを送って、最後のフレームを target/screen.png に書く。
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainView view = view(controller.get());
		Bitmap frame = nextFrame(view);
		for (String t : System.getProperty("taps", "").split(";")) {
			// A missing or empty property splits into one empty string, which this check skips; a
			// pair without a comma throws.
			if (!t.trim().isEmpty()) {
				String[] xy = t.split(",");
				frame = tap(view, Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()));
			}
		}
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("画面: " + png.getAbsolutePath());
		controller.pause().stop();
	}

	/**
	 * 画面全体のレイアウトの中のゲーム画面
	 */
	static MainView view(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// This assumes the content's first child is a layout whose first child is the game view;
		// any other layout throws ClassCastException.
		return (MainView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	/**
	 * タッチパネルと同じく ACTION_DOWN を送り、その後に描かれたフレームを返す
	 */
	static Bitmap tap(MainView view, float x, float y) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		view.onTouchEvent(event);
		event.recycle();
		return nextFrame(view);
	}

	/**
	 * 今より後に描き始めたフレームを待つ (描画中のものは飛ばすので二枚待つ)
	 */
	static Bitmap nextFrame(MainView view) throws InterruptedException {
		ShadowDisplaySurface display = Shadow.extract(view);
		Bitmap frame = display.getFrame();
		for (int i = 0; i < 2; i++) {
			// The comparison is by identity, which works because the shadow makes a new bitmap for
			// each frame; the wait has no timeout if drawing stops.
			while (display.getFrame() == frame) {
				Thread.sleep(1);
			}
			frame = display.getFrame();
		}
		return frame;
	}
}
