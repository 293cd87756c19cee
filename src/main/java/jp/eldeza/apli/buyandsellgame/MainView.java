/*
 * Provides the SurfaceView the game thread draws on and owns that thread: it forwards touch events
 * to it and starts or stops it when the activity asks. The surface callbacks are empty, so the
 * thread's lifetime follows only startThread and stopThread.
 */
package jp.eldeza.apli.buyandsellgame;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback {

	// メインのスレッド
	private MainThread thread;

	// コンテキストの保持
	private Context context;

	// サーフェス保持
	private SurfaceHolder holder;

	// コンストラクタ
	public MainView(Context context) {
		super(context);
		
		this.context = context;

		// サーフェスホルダーを取得
		holder = getHolder();

		// コールバックを登録
		holder.addCallback(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return thread.onTouchEvent(event);
	}

	/**
	 * 画面表示を開始します。
	 */
	public void startThread() {
		
		// A Thread can be started only once, so a new MainThread is built when none exists or the
		// last one has ended; its Handler binds to the calling thread's Looper.
		if (thread == null
				|| thread.getState() == Thread.State.TERMINATED) {
			
			// スレッドの新規作成
			thread = new MainThread(holder, context, new Handler());

			// スレッドを開始
			thread.start();
		}

	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
	}

	/**
	 * スレッドを停止します
	 */
	public void stopThread() {
		try {
			// Passes false to setThreadLoop, then join blocks until the thread ends; an interrupt
			// while waiting is only printed.
			thread.setThreadLoop(false);
			thread.join();

		} catch (InterruptedException e) {

			e.printStackTrace();
		}

	}

	/**
	 * メインループのスレッド処理を返します。
	 * 
	 * @return スレッド
	 */
	public MainThread getThread() {
		return thread;
	}
	
}
