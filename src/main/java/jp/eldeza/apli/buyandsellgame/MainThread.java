/*
 * Runs a ten-round buy-or-sell market game as a thread that repeatedly locks the SurfaceHolder's
 * canvas, clears it and draws the current screen. The scrn field picks one of six screen methods;
 * each takes a canvas to draw on or a touch event to handle. Touches move play from the title
 * through declaration, declaration result, execution and execution result, then back to
 * declaration until round ten ends on the final ranking. Player 9 is the user. Players 0 to 8
 * declare at random and then act through ai(), after which handan() counts buyers and sets the
 * payout that the result screen applies to coin.
 */
package jp.eldeza.apli.buyandsellgame;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.Random;

/**
 * Extends Thread so that run() owns the draw loop, while onTouchEvent() reaches the same fields
 * from outside the loop.
 */
public class MainThread extends Thread {

	// コンテキスト＆サーフェイス
	private Context context = null;
	/**
	 * Surface whose canvas is locked every frame; it is also the monitor that both frame drawing
	 * and setThreadLoop() synchronize on.
	 */
	private SurfaceHolder holder = null;

	// 画面サイズ
	private int SCREEN_WIDTH = 0;
	private int SCREEN_HEIGHT = 0;
	/**
	 * Screen centre used to place every centred title and button; integer division drops an odd
	 * pixel, so a width of 481 gives 240.
	 */
	private int CENTER_X = 0;
	private int CENTER_Y = 0;

	// ゲーム更新フラグ
	private boolean loopFlg = true;

	// シーン
	private int scrn = SCRN_GAME_001;
	/**
	 * Values for scrn: play starts at 1, each round runs 2 to 5, 5 goes to 6 after round ten, and
	 * 6 returns to 1.
	 */
	private static final int SCRN_GAME_001 = 1; // 市場ゲーム
	private static final int SCRN_GAME_002 = 2; // 宣言フェーズ
	private static final int SCRN_GAME_003 = 3; // 宣言結果
	private static final int SCRN_GAME_004 = 4; // 実行フェーズ
	private static final int SCRN_GAME_005 = 5; // 実行結果
	private static final int SCRN_GAME_006 = 6; // 最終結果

	// 画像
	private Bitmap img_man = null;
	private Bitmap img_buy = null;
	private Bitmap img_sell = null;
	private Bitmap img_man_b = null;
	private Bitmap img_man_s = null;

	// ゲーム用変数
	private int turn_num = 0;

	/**
	 * Starting money for every player, set when the start button is pressed; each round removes at
	 * most 10, so after ten rounds no balance is below 0.
	 */
	private static final int COIN_MAX = 100;

	/**
	 * Balance per player, with index 9 the user; after sort() it is in descending order and no
	 * longer indexed by player.
	 */
	private int[] coin = new int[10];
	/**
	 * Original player index for each row; it starts as 0 to 9 and is permuted alongside coin by
	 * sort(), so the final screen can look up names.
	 */
	private int[] sort = new int[10];

	/**
	 * BUY and SELL equal the two results of rand(2), so a random choice maps directly onto an
	 * action.
	 */
	private static final int BUY = 0;
	private static final int SELL = 1;
	
	/**
	 * Declared action per player, written on the declaration screen and read by ai() and by the
	 * declaration result screen.
	 */
	private int[] cpu_sengen = new int[10];
	/**
	 * Actual action per player: index 9 comes from the user's touch, and 0 to 8 come from ai().
	 */
	private int[] cpu_jikkou = new int[10];
	/**
	 * Strategy code per player: 0 to 2 are the named strategies, 3 to 12 mean follow player code
	 * minus 3, and 13 marks the user; it indexes the strategy label list on the final screen.
	 */
	private int[] cpu_ai = new int[10];
	
	/**
	 * Counts and per-head payout set by handan(); the result screen prints them and, when its next
	 * button is pressed, applies them to coin.
	 */
	private int buy = 0;
	private int sell = 0;
	private int haitou = 0;
	
	private static final int AI_NOIZE = 0;
	private static final int AI_SUNAO = 1;
	private static final int AI_URAYOMI = 2;
	/**
	 * Base offset for follow codes: code 3 follows player 0 and code 12 follows the user at index
	 * 9.
	 */
	private static final int AI_TSUIZUI = 3;

	// ペイント
	private Paint pBLACK = null;
	private Paint pWHITE = null;
	private Paint pYELLOW = null;
	private Paint pWHITE2 = null;
	private Paint pWHITE3 = null;
	private Paint pBLUE = null;
	private Paint pRED = null;

	// ボタン
	private static final int BTN_X = 0;
	private static final int BTN_Y = 1;
	private static final int BTN_W = 2;
	/**
	 * Offsets into the four-int button arrays built by each screen method: left, top, width and
	 * height in pixels.
	 */
	private static final int BTN_H = 3;

	// 乱数
	Random rnd = new Random();

	/**
	 * コンストラクタ
	 */
	public MainThread(SurfaceHolder holder, Context context, Handler handler) {

		// コンテキストをゲット
		this.holder = holder;
		this.context = context;

		// 画面サイズを取得
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		// The display size is read only once, here, so the layout keeps these values for the
		// thread's lifetime.
		SCREEN_WIDTH = disp.getWidth();
		SCREEN_HEIGHT = disp.getHeight();
		CENTER_X = SCREEN_WIDTH / 2;
		CENTER_Y = SCREEN_HEIGHT / 2;

		// リソースをゲット
		Resources res = this.context.getResources();
		// 画像
		img_man = BitmapFactory.decodeResource(res, R.drawable.man); // カード
		img_buy = BitmapFactory.decodeResource(res, R.drawable.buy); // 宣言ボタン
		img_sell = BitmapFactory.decodeResource(res, R.drawable.sell);
		img_man_b = BitmapFactory.decodeResource(res, R.drawable.man_buy); // ゲーム結果カード
		img_man_s = BitmapFactory.decodeResource(res, R.drawable.man_sell);

		// ペイントを生成
		pBLACK = new Paint();
		pBLACK.setColor(Color.BLACK);
		pWHITE = new Paint();
		pWHITE.setColor(Color.WHITE);
		pWHITE.setTextSize(20);
		pWHITE2 = new Paint();
		pWHITE2.setColor(Color.WHITE);
		pWHITE2.setTextSize(12);
		pWHITE3 = new Paint();
		pWHITE3.setColor(Color.WHITE);
		pWHITE3.setTextSize(16);
		pYELLOW = new Paint();
		pYELLOW.setColor(Color.YELLOW);
		pYELLOW.setTextSize(20);
		pBLUE = new Paint();
		pBLUE.setColor(Color.BLUE);
		pRED = new Paint();
		pRED.setColor(Color.RED);
		pRED.setTextSize(20);
	}

	/**
	 * メインスレッド
	 */
	@Override
	public void run() {

		// ゲーム初期化
		init();

		// Declared outside the try so that finally can post the canvas even when drawing throws.
		Canvas canvas = null;
		while (loopFlg) {
			try {
				// 描画開始
				canvas = holder.lockCanvas();
				// lockCanvas returns null when the surface is not available; that frame is skipped
				// and the loop tries again.
				if (canvas != null) {
					// Drawing inside the holder's monitor makes setThreadLoop() wait for the
					// current frame to finish before it changes the flag.
					synchronized (holder) {

						// メイン処理
						mainProc(canvas);
					}
				}
			} catch (Exception e) {
				// A failing frame is only logged; the loop keeps running and the finally block
				// still posts the canvas.
				e.printStackTrace();
			} finally {
				// 描画終了
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

	/**
	 * スレッドループのフラグを設定
	 */
	public void setThreadLoop(boolean isLoop) {
		// Passing false lets run() leave its loop after the frame in progress; this call does not
		// wait for the thread to end.
		synchronized (holder) {
			this.loopFlg = isLoop;
		}
	}

	/**
	 * タッチされたとき
	 */
	public boolean onTouchEvent(MotionEvent event) {

		// Passes the touch with a null canvas, which selects the screen's touch branch; exactly
		// one screen method sees each event, even if it changes scrn.
		switch (scrn) {
		case SCRN_GAME_001:
			scrnGame001(null, event);
			break;
		case SCRN_GAME_002:
			scrnGame002(null, event);
			break;
		case SCRN_GAME_003:
			scrnGame003(null, event);
			break;
		case SCRN_GAME_004:
			scrnGame004(null, event);
			break;
		case SCRN_GAME_005:
			scrnGame005(null, event);
			break;
		case SCRN_GAME_006:
			scrnGame006(null, event);
			break;
		}
		// Reports every event as consumed, whether or not a button was hit.
		return true;
	}

	/**
	 * ゲーム初期化
	 */
	public void init() {
	}

	/**
	 * メイン処理
	 * 
	 * @param canvas
	 */
	private void mainProc(Canvas canvas) {

		// 画面クリア
		canvas.drawRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, pBLACK);

		// Each screen is called first with neither canvas nor event, which only rebuilds its
		// button rectangles and enters neither branch, then with the canvas to draw.
		switch (scrn) {
		case SCRN_GAME_001:
			scrnGame001(null, null);
			scrnGame001(canvas, null);
			break;
		case SCRN_GAME_002:
			scrnGame002(null, null);
			scrnGame002(canvas, null);
			break;
		case SCRN_GAME_003:
			scrnGame003(null, null);
			scrnGame003(canvas, null);
			break;
		case SCRN_GAME_004:
			scrnGame004(null, null);
			scrnGame004(canvas, null);
			break;
		case SCRN_GAME_005:
			scrnGame005(null, null);
			scrnGame005(canvas, null);
			break;
		case SCRN_GAME_006:
			scrnGame006(null, null);
			scrnGame006(canvas, null);
			break;
		}
	}

	/**
	 * 市場ゲーム画面処理
	 * 
	 * @param canvas
	 */
	private void scrnGame001(Canvas canvas, MotionEvent event) {

		// ボタン１
		int btn_001[] = new int[4];
		// Width treats each of the five label characters as one text size wide: at size 20 it is
		// 100 pixels, centred by subtracting 50 from CENTER_X.
		int b1_w = (int) (pWHITE.getTextSize() * 5);
		int b1_h = (int) (pWHITE.getFontMetrics().bottom - pWHITE.getFontMetrics().top);
		int b1_x = CENTER_X - b1_w / 2;
		int b1_y = CENTER_Y + 100;
		btn_001[BTN_X] = b1_x;
		// The label's baseline sits at b1_y, and the font's top metric is negative, so adding it
		// lifts the rectangle to cover the glyphs.
		btn_001[BTN_Y] = (int) (b1_y + pWHITE.getFontMetrics().top);
		btn_001[BTN_W] = b1_w;
		btn_001[BTN_H] = b1_h;

		if (canvas != null) {

			// ボタン表示
			drawBtnRect(canvas, btn_001, pBLUE);
			canvas.drawText("ゲーム開始", b1_x, b1_y, pWHITE);

			// タイトル
			String str = "市場ゲーム";
			// Centres by treating each character as one text size wide; five characters at size 20
			// give p = CENTER_X − 50.
			float p = CENTER_X - str.length() * pRED.getTextSize() / 2;
			canvas.drawText("市場ゲーム", p, CENTER_Y - 100, pRED);
			
		} else if (event != null) {

			// タッチ判定
			if (touchBtnRect(event, btn_001, MotionEvent.ACTION_DOWN)) { // ゲーム開始

				// Starting a game resets the round counter, every balance and the row-to-player
				// mapping, so a game begun after the final screen starts fresh.
				scrn = SCRN_GAME_002;
				
				// 変数の初期化
				turn_num = 1;
				for (int i = 0 ; i < 10 ; i ++) {
					
					coin[i] = COIN_MAX;
					sort[i] = i;
				}
				
				// AIの割り振り
				for (int i = 0 ; i < 9 ; i ++) {
					
					// rand(4) gives 0 to 3, and only 3 gets an extra 0 to 9, so follow codes run
					// from 3 (player 0) to 12 (the user); a player may draw itself and then copy
					// its own declaration.
					cpu_ai[i] = rand(4);
					
					if (cpu_ai[i] == AI_TSUIZUI) {
					
						// 乱数の追加
						cpu_ai[i] = cpu_ai[i] + rand(10);
					}
				}
				
				// 自分のAIの割り振り
				cpu_ai[9] = 13;
			}
		}
	}

	/**
	 * 宣言フェーズ画面処理
	 * 
	 * @param canvas
	 */
	private void scrnGame002(Canvas canvas, MotionEvent event) {

		// 売るボタン
		int btn_002[] = new int[4];
		int b1_w = img_buy.getWidth();
		int b1_h = img_buy.getHeight();
		// Both buttons sit 50 pixels above centre, one 130 pixels left of it and one 20 pixels
		// right of it.
		int b1_x = CENTER_X - 130;
		int b1_y = CENTER_Y - 50;
		btn_002[BTN_X] = b1_x;
		btn_002[BTN_Y] = b1_y;
		btn_002[BTN_W] = b1_w;
		btn_002[BTN_H] = b1_h;

		// 買うボタン
		int btn_003[] = new int[4];
		int b2_w = img_sell.getWidth();
		int b2_h = img_sell.getHeight();
		int b2_x = CENTER_X + 20;
		int b2_y = CENTER_Y - 50;
		btn_003[BTN_X] = b2_x;
		btn_003[BTN_Y] = b2_y;
		btn_003[BTN_W] = b2_w;
		btn_003[BTN_H] = b2_h;

		if (canvas != null) {

			// 回数
			String str = "" + turn_num + "回目 宣言フェーズ";
			float p = CENTER_X - str.length() * pWHITE.getTextSize() / 2;
			canvas.drawText(str, p, 50, pWHITE);

			// 説明
			str = "売るか買うかを皆に宣言してください";
			p = CENTER_X - str.length() * pWHITE.getTextSize() / 2;
			canvas.drawText(str, p, CENTER_Y - 80, pWHITE);
			
			// 売るボタン
			canvas.drawBitmap(img_sell, b1_x, b1_y, null);

			// 買うボタン
			canvas.drawBitmap(img_buy, b2_x, b2_y, null);

			// 持ち金
			str = "持ち金：" + coin[9] + " 万円";
			p = CENTER_X - str.length() * pWHITE.getTextSize() / 2;
			canvas.drawText(str, p, SCREEN_HEIGHT - 100, pWHITE);
			
		} else if (event != null) {

			// タッチ判定
			if (touchBtnRect(event, btn_002, MotionEvent.ACTION_DOWN)) { // 売る

				// Either choice fixes the user's declaration and draws a fresh random declaration
				// for each of the other nine players.
				scrn = SCRN_GAME_003;

				// 自分の宣言決定
				cpu_sengen[9] = SELL;

				// 宣言済
				for (int i = 0; i < 9; i ++) {
				
					cpu_sengen[i] = rand(2);
				}
			}
			
			if (touchBtnRect(event, btn_003, MotionEvent.ACTION_DOWN)) { // 買う

				scrn = SCRN_GAME_003;

				// 自分の宣言決定
				cpu_sengen[9] = BUY;

				// 宣言済
				for (int i = 0; i < 9; i ++) {
				
					cpu_sengen[i] = rand(2);
				}
			}
		}
	}

	/**
	 * 宣言結果画面処理
	 * 
	 * @param canvas
	 */
	private void scrnGame003(Canvas canvas, MotionEvent event) {

		// ボタン
		int btn_004[] = new int[4];
		int b1_w = (int) (pWHITE.getTextSize() * 2);
		int b1_h = (int) (pWHITE.getFontMetrics().bottom - pWHITE.getFontMetrics().top);
		int b1_x = CENTER_X - b1_w / 2;
		int b1_y = SCREEN_HEIGHT - 100;
		btn_004[BTN_X] = b1_x;
		btn_004[BTN_Y] = (int) (b1_y + pWHITE.getFontMetrics().top);
		btn_004[BTN_W] = b1_w;
		btn_004[BTN_H] = b1_h;
		
	    // 人の名前
		String name[ ] = {"Ａ","Ｂ","Ｃ","Ｄ","Ｅ","Ｆ","Ｇ","Ｈ","Ｉ","あなた"} ;

		if (canvas != null) {
			
			// ボタン表示
			drawBtnRect(canvas, btn_004, pBLUE);
			canvas.drawText("次へ", b1_x, b1_y, pWHITE);

			// カード
			for (int i = 0 ; i < 10 ; i ++) {
				
				// Column 0 to 4 and row 0 or 1 for player i; player 7, for example, sits at column
				// 2, row 1.
				int x = i % 5;
				int y = i / 5;

				// Cards are laid out in two rows of five, with a 5 pixel gap between columns and a
				// 50 pixel gap between rows.
				if (cpu_sengen[i] == BUY) {

					// 買う
					canvas.drawBitmap(img_man_b, img_man.getWidth() * x + 10 + 5 * x, img_man.getHeight() * y + 120 + 50 * y, null);
					// The name's baseline is placed at the card's top-left corner, so the text
					// appears just above the card.
					canvas.drawText(name[i], img_man.getWidth() * x + 10 + 5 * x, img_man.getHeight() * y + 120 + 50 * y, pWHITE);
				} else {

					// 売る
					canvas.drawBitmap(img_man_s, img_man.getWidth() * x + 10 + 5 * x, img_man.getHeight() * y + 120 + 50 * y, null);
					canvas.drawText(name[i], img_man.getWidth() * x + 10 + 5 * x, img_man.getHeight() * y + 120 + 50 * y, pWHITE);
				}
			}

			// タイトル
			String str = "" + turn_num + "回目 宣言結果";
			float p = CENTER_X - str.length() * pWHITE.getTextSize() / 2;
			canvas.drawText(str, p, 50, pWHITE);
			
		} else if (event != null) {

			// タッチ判定
			if (touchBtnRect(event, btn_004, MotionEvent.ACTION_DOWN)) { // 次へ

				// Nothing is cleared on this move, so cpu_sengen stays available for ai() to read.
				scrn = SCRN_GAME_004;
			}
		}
	}

	/**
	 * 実行フェーズ画面処理
	 * 
	 * @param canvas
	 */
	private void scrnGame004(Canvas canvas, MotionEvent event) {

		// 売るボタン
		int btn_005[] = new int[4];
		int b1_w = img_buy.getWidth();
		int b1_h = img_buy.getHeight();
		int b1_x = CENTER_X - 130;
		int b1_y = CENTER_Y - 50;
		btn_005[BTN_X] = b1_x;
		btn_005[BTN_Y] = b1_y;
		btn_005[BTN_W] = b1_w;
		btn_005[BTN_H] = b1_h;

		// 買うボタン
		int btn_006[] = new int[4];
		int b2_w = img_sell.getWidth();
		int b2_h = img_sell.getHeight();
		int b2_x = CENTER_X + 20;
		int b2_y = CENTER_Y - 50;
		btn_006[BTN_X] = b2_x;
		btn_006[BTN_Y] = b2_y;
		btn_006[BTN_W] = b2_w;
		btn_006[BTN_H] = b2_h;

		if (canvas != null) {

			// 回数
			String str = "" + turn_num + "回目 実行フェーズ";
			float p = CENTER_X - str.length() * pWHITE.getTextSize() / 2;
			canvas.drawText(str, p, 50, pWHITE);
			
			// 説明
			str = "実際に売るか買うかを選択してください";
			p = CENTER_X - str.length() * pWHITE.getTextSize() / 2;
			canvas.drawText(str, p, CENTER_Y - 90, pWHITE);
			
			// 説明
			str = "投入金額：10 万円";
			p = CENTER_X - str.length() * pWHITE.getTextSize() / 2;
			canvas.drawText(str, p, CENTER_Y - 60, pWHITE);
			
			// 売るボタン
			canvas.drawBitmap(img_sell, b1_x, b1_y, null);
			
			// 買うボタン
			canvas.drawBitmap(img_buy, b2_x, b2_y, null);

			// 持ち金
			str = "持ち金：" + coin[9] + " 万円";
			p = CENTER_X - str.length() * pWHITE.getTextSize() / 2;
			canvas.drawText(str, p, SCREEN_HEIGHT - 100, pWHITE);
			
		} else if (event != null) {

			// タッチ判定
			if (touchBtnRect(event, btn_005, MotionEvent.ACTION_DOWN)) { // 売る

				// Either choice sets the user's action, then ai() picks the others' actions and
				// handan() settles counts and payout before the result screen is drawn.
				scrn = SCRN_GAME_005;

				// 自分の実行決定 (ai() は表示した宣言を読む)
				cpu_jikkou[9] = SELL;
				
				// AIの実行
				ai();
				
				// 判定
				handan();
			}
			
			if (touchBtnRect(event, btn_006, MotionEvent.ACTION_DOWN)) { // 買う

				scrn = SCRN_GAME_005;

				// 自分の実行決定
				cpu_jikkou[9] = BUY;
				
				// AIの実行
				ai();
				
				// 判定
				handan();
			}
		}
	}

	/**
	 * 実行結果画面処理
	 * 
	 * @param canvas
	 */
	private void scrnGame005(Canvas canvas, MotionEvent event) {

		// ボタン
		int btn_007[] = new int[4];
		int b1_w = (int) (pWHITE.getTextSize() * 2);
		int b1_h = (int) (pWHITE.getFontMetrics().bottom - pWHITE.getFontMetrics().top);
		int b1_x = CENTER_X - b1_w / 2;
		int b1_y = SCREEN_HEIGHT - 100;
		btn_007[BTN_X] = b1_x;
		btn_007[BTN_Y] = (int) (b1_y + pWHITE.getFontMetrics().top);
		btn_007[BTN_W] = b1_w;
		btn_007[BTN_H] = b1_h;
		
		if (canvas != null) {
			
			// ボタン表示
			drawBtnRect(canvas, btn_007, pBLUE);
			canvas.drawText("次へ", b1_x, b1_y, pWHITE);

			// タイトル
			String str = "" + turn_num + "回目 実行結果";
			float p = CENTER_X - str.length() * pWHITE.getTextSize() / 2;
			canvas.drawText(str, p, 50, pWHITE);

			// 人数
			str = "売り：" + sell + "人　買い：" + buy + "人";
			p = CENTER_X - str.length() * pWHITE.getTextSize() / 2;
			// The message branches mirror the balance branches below: the minority side wins, ten
			// on one side is no deal, and 5 to 5 is balanced.
			canvas.drawText(str, p, CENTER_Y - 120, pWHITE);

			// 取引結果
			if (sell > buy && sell != 10) {
			
				// 売り手多い
				str = "買い手市場";
				p = CENTER_X - str.length() * pRED.getTextSize() / 2;
				canvas.drawText(str, p, CENTER_Y - 80, pRED);

				// 配当
				str = "買い手　配当：" + haitou + "万円／一人当たり";
				p = CENTER_X - str.length() * pWHITE.getTextSize() / 2;
				canvas.drawText(str, p, CENTER_Y + 10, pWHITE);

				// 没収
				str = "売り手　没収：10万円／一人当たり";
				p = CENTER_X - str.length() * pWHITE.getTextSize() / 2;
				canvas.drawText(str, p, CENTER_Y + 40, pWHITE);
				
			} else if (sell < buy && buy != 10) {
			
				// 買い手多い
				str = "売り手市場";
				p = CENTER_X - str.length() * pRED.getTextSize() / 2;
				canvas.drawText(str, p, CENTER_Y - 80, pRED);

				// 配当
				str = "売い手　配当：" + haitou + "万円／一人当たり";
				p = CENTER_X - str.length() * pWHITE.getTextSize() / 2;
				canvas.drawText(str, p, CENTER_Y + 10, pWHITE);

				// 没収
				str = "買い手　没収：10万円／一人当たり";
				p = CENTER_X - str.length() * pWHITE.getTextSize() / 2;
				canvas.drawText(str, p, CENTER_Y + 40, pWHITE);

			} else if (buy == 10 || sell == 10) {
			
				// 成立せず
				str = "成立せず";
				p = CENTER_X - str.length() * pRED.getTextSize() / 2;
				canvas.drawText(str, p, CENTER_Y - 80, pRED);
				
			} else {

				// 均衡市場
				str = "均衡市場";
				p = CENTER_X - str.length() * pRED.getTextSize() / 2;
				canvas.drawText(str, p, CENTER_Y - 80, pRED);
			}
			
		} else if (event != null) {

			// タッチ判定
			if (touchBtnRect(event, btn_007, MotionEvent.ACTION_DOWN)) { // 次へ

				// 持ち金処理
				if (sell > buy && sell != 10) {
				
					// 買い手
					for (int i = 0 ; i < 10 ; i ++) {
						
						// In a buyer's market, buyers gain the payout and sellers lose 10.
						if (cpu_jikkou[i] == BUY) {
						
							// Example: 8 sell and 2 buy give haitou = 80/2 = 40, so each buyer
							// gains 40 and each seller loses 10, which balances at 80.
							coin[i] += haitou;
							
						} else {
						
							coin[i] -= 10;
						}
					}
				} else if (sell < buy && buy != 10) {
					
					// 売り手
					for (int i = 0 ; i < 10 ; i ++) {
						
						// With 7 buyers and 3 sellers, haitou = 70/3 = 23 by integer division, so
						// sellers gain 69 in total while buyers lose 70.
						if (cpu_jikkou[i] == SELL) {
						
							coin[i] += haitou;
							
						} else {
						
							coin[i] -= 10;
						}
					}
				}
				
				// A 5 to 5 split or a unanimous market changes no balance. turn_num starts at 1,
				// so the tenth press of next ends the game instead of advancing.
				if (turn_num == 10) {
				
					// 最終結果
					scrn = SCRN_GAME_006;

					// ソート
					sort();
					
				} else {

					// 次のターンへ	
					scrn = SCRN_GAME_002;
					// The declaration screen and ai() rewrite the declarations and actions before
					// the next round reads them.
					turn_num ++;
				}
			}
		}
	}

	/**
	 * 最終結果画面処理
	 * 
	 * @param canvas
	 */
	private void scrnGame006(Canvas canvas, MotionEvent event) {

		// ボタン１
		int btn_008[] = new int[4];
		// Same geometry as the title's start button: five characters wide, with its baseline 100
		// pixels below centre.
		int b1_w = (int) (pWHITE.getTextSize() * 5);
		int b1_h = (int) (pWHITE.getFontMetrics().bottom - pWHITE.getFontMetrics().top);
		int b1_x = CENTER_X - b1_w / 2;
		int b1_y = CENTER_Y + 100;
		btn_008[BTN_X] = b1_x;
		btn_008[BTN_Y] = (int) (b1_y + pWHITE.getFontMetrics().top);
		btn_008[BTN_W] = b1_w;
		btn_008[BTN_H] = b1_h;
	    
	    // 人の名前
		String name[ ] = {"Ａ","Ｂ","Ｃ","Ｄ","Ｅ","Ｆ","Ｇ","Ｈ","Ｉ","あなた"} ;
		
		// AI一覧
		String ai[ ] = {"ノイズ","素直","裏読み","Ａに追随","Ｂに追随","Ｃに追随","Ｄに追随","Ｅに追随","Ｆに追随","Ｇに追随","Ｈに追随","Ｉに追随","あなたに追随","―"} ;
		
		if (canvas != null) {
			
			// ボタン表示
			drawBtnRect(canvas, btn_008, pBLUE);
			canvas.drawText("タイトルへ", b1_x, b1_y, pWHITE);

			// タイトル
			canvas.drawText("最終結果", CENTER_X - 4 * pWHITE.getTextSize() / 2, 50, pWHITE);

			// flg holds the previous row's balance; balances never go below 0, so starting at −1
			// makes the first row rank 1.
			int flg = -1;
			int rank = 0;
			for (int i = 0 ; i < sort.length ; i ++) {
				
				// Ranks are dense: balances 130, 130 and 110 give ranks 1, 1 and 2, because the
				// rank steps only when the balance changes.
				if (flg != coin[i]) {
				
					rank ++;
				}

				// Row i shows original player sort[i] together with cpu_ai[i], which sort() moved
				// along with coin[i], so each strategy label matches its player.
				canvas.drawText("" + rank + " " + name[sort[i]] + "  " + coin[i] + "  " + ai[cpu_ai[i]], CENTER_X - 100, 100 + 20 * i, pWHITE);
				flg = coin[i];
			}
		} else if (event != null) {

			// タッチ判定
			if (touchBtnRect(event, btn_008, MotionEvent.ACTION_DOWN)) { // タイトルへ

				// This only returns to the title; balances and codes stay until the start button
				// resets them.
				scrn = SCRN_GAME_001;
			}
		}
	}

	/**
	 * 乱数取得
	 * 
	 * @param max
	 * @return
	 */
	public int rand(int max) {
		// Uniform over 0 to max−1; max must be positive, because nextInt throws otherwise.
		return rnd.nextInt(max);
	}

	/**
	 * 四角ボタン描画
	 * 
	 * @param canvas
	 * @param btn
	 * @param p
	 */
	public void drawBtnRect(Canvas canvas, int[] btn, Paint p) {
		int x = btn[BTN_X];
		int y = btn[BTN_Y];
		int w = btn[BTN_W];
		int h = btn[BTN_H];
		// Fills exactly the rectangle that touchBtnRect() tests, apart from the border, which the
		// strict test leaves out.
		canvas.drawRect(x, y, x + w, y + h, p);
	}

	/**
	 * 四角ボタンのタッチ判定
	 */
	public boolean touchBtnRect(MotionEvent event, int[] btn, int act) {

		// 座標を取得
		if (event.getAction() == act) {

			// Only events whose action equals act are tested, so a drag or a release over the
			// button does nothing for ACTION_DOWN callers.
			int x = btn[BTN_X];
			int y = btn[BTN_Y];
			int w = btn[BTN_W];
			int h = btn[BTN_H];

			// The strict comparisons exclude the edges: a button at x 100 with width 40 accepts x
			// values just over 100 to just under 140.
			if (event.getX() > x && event.getX() < x + w && event.getY() > y && event.getY() < y + h) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * AI
	 */
	public void ai() {
		
		// 売りと買いカウント
		int nbuy = 0;
		// Counts the declarations of all ten players, the user included, so every strategy reacts
		// to the whole declared market.
		for (int i = 0 ; i < 10 ; i ++) {
			
			if (cpu_sengen[i] == BUY) {
			
				nbuy++;
			}
		}

		// Only players 0 to 8 are decided here; index 9 already holds the user's choice.
		for (int i = 0 ; i < 9 ; i ++) {
		
			switch (cpu_ai[i]) {
			case AI_NOIZE: // ノイズ

				// 乱数
				cpu_jikkou[i] = rand(2);

				break;
			case AI_SUNAO: // 素直

				// A declared buy majority (6 or more) makes this strategy sell and a minority
				// makes it buy; with 5 each it keeps its own declaration.
				if (nbuy > 5) {

					// 売る
					cpu_jikkou[i] = SELL;
					
				} else if (nbuy < 5) {

					// 買う
					cpu_jikkou[i] = BUY;
					
				} else {

					// ５：５なら宣言通り
					cpu_jikkou[i] = cpu_sengen[i];
				}

				break;
			case AI_URAYOMI: // 裏読み

				// The reverse of the straightforward strategy: it joins the declared majority, and
				// on a tie it acts against its own declaration.
				if (nbuy > 5) {

					// 買う
					cpu_jikkou[i] = BUY;
					
				} else if (nbuy < 5) {

					// 売る
					cpu_jikkou[i] = SELL;
					
				} else {

					// ５：５なら宣言と逆
					if (cpu_sengen[i] == BUY) {
					
						cpu_jikkou[i] = SELL;
						
					} else {
					
						cpu_jikkou[i] = BUY;
					}
				}

				break;
			default: // ＡからＩ、あなたに追随

				// 追随先が範囲外なら何もしない
				if (cpu_ai[i] - AI_TSUIZUI < cpu_sengen.length) {
					// Copies the target's declaration, not its action; code 4 copies player 1.
					// Codes above 12 fail the bounds test and leave the previous action in place.
					cpu_jikkou[i] = cpu_sengen[cpu_ai[i] - AI_TSUIZUI];
				}

				break;
			}
		}
	}
	
	/**
	 * 判定
	 */
	public void handan() {
		
		// 買いの人数
		buy = 0;
		// buy is recounted from zero each round from the actual actions of all ten players.
		for (int i = 0 ; i < 10 ; i ++) {
			
			if (cpu_jikkou[i] == BUY) {
			
				buy ++;
			}
		}
		
		// There are always exactly 10 players, so the sellers are everyone who did not buy.
		sell = 10 - buy;

		// 判定
		if (buy > 5 && buy != 10) {
		
			// Sellers are the minority here: 6 buyers give each of the 4 sellers 60/4 = 15.
			// Testing buy != 10 keeps sell from being zero.
			haitou = buy * 10 / sell;
			
		} else if (buy < 5 && buy != 0) {
		
			// Buyers are the minority here, and buy != 0 keeps the divisor positive; 3 buyers get
			// 70/3 = 23 each.
			haitou = sell * 10 / buy;
			
		} else {

			// 5：5または全員同じならゼロ
			haitou = 0;
		}
	}
	
	/**
	 * ソート
	 */
	public void sort() {

		// 1 交換あり 0 交換なし
 		int sortFlg = 0;

 		// [pas]回ループ
 		for (int pas = 0 ; ; pas ++) {

 			// 交換フラグ
 			sortFlg = 0;

 			// 入れ替え
 			for (int j = 0 ; j < sort.length - 1 - pas ; j++) {

 				// 前後の値を比べる
 				if (coin[j] < coin[j + 1]) {

 					// 入れ替え
 					int t = coin[j];
 					// Bubble sort into descending coin order, with strict < keeping ties in player
 					// order. Each pass skips the last pas rows, which are already placed. Sorting
 					// stops after a pass with no swaps, and at the latest once the range is empty.
 					coin[j] = coin[j + 1];
 					coin[j + 1] = t;

 					// Moving the player index and strategy code with each balance keeps the three
 					// arrays aligned row by row for the final screen.
 					int x = sort[j];
 					sort[j] = sort[j + 1];
 					sort[j + 1] = x;
 					
 					int y = cpu_ai[j];
					cpu_ai[j] = cpu_ai[j + 1];
 					cpu_ai[j + 1] = y;

 					// 値が入れ替わったのでsortFlgを1
 					sortFlg = 1;
 				}
 			}

 			// 並べ替えが終わったかの判断
 			if (sortFlg == 1) {

 				// まだ並べ替えるので継続
 				continue;
 			}

 			// 交換がなかったので抜ける
 			break;
 		}
	}

	/**
	 * Returns true without adding any items.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Returns false for every item, handling none.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * Returns true without changing the menu.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}
}
