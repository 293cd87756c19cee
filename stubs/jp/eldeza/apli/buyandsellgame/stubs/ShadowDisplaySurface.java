// スタンドイン: 端末の画面 (SurfaceView の描画面) の代わり。
// Robolectric の SurfaceView はキャンバスを渡さないので、ここで画面サイズのビットマップを渡し、
// 最後に表示されたフレームとして保持する。MainView と MainThread が呼ぶメンバーだけが働く。
package jp.eldeza.apli.buyandsellgame.stubs;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowDisplaySurface extends ShadowSurfaceView {

	// 画面のリフレッシュ間隔 (ミリ秒)
	private static final long FRAME_MS = 16;

	// 最後に表示されたフレーム
	private volatile Bitmap frame = null;

	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {

		// 描画中のフレーム
		private Bitmap drawing = null;

		// Robolectric's holder returns null here; this one waits 16 ms and gives a new
		// screen-sized bitmap, which unlock publishes, ignoring its argument.
		@Override
		public Canvas lockCanvas() {
			try {
				// 次のリフレッシュまで待つ
				Thread.sleep(FRAME_MS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
			drawing = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
			return new Canvas(drawing);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frame = drawing;
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/**
	 * 最後に表示されたフレームを返します。まだなければ null。
	 */
	public Bitmap getFrame() {
		return frame;
	}
}
