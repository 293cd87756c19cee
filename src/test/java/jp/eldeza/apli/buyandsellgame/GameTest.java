/*
 * Plays the market game end to end by tapping the game view at fixed button coordinates, with the
 * thread's random source replaced by a queue of scripted values, so the test chooses every AI
 * type, declaration and noise move. Values must be queued before the tap that uses them, and round
 * keeps that order. screen runs the thread's private mainProc once on a canvas that only records
 * text, and array reads private int arrays by reflection, so tests can check both the shown text
 * and the hidden coins and moves.
 */
package jp.eldeza.apli.buyandsellgame;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * 市場ゲームの進行とルール。MainActivity → MainView → MainThread をタップで動かし、
 * 乱数はスレッドの rnd を決めた値を返すものに替えて与える。
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	// ボタンの位置 (320x470 の画面)
	private static final float[] START = {160, 330}; // ゲーム開始・タイトルへ
	private static final float[] SELL = {80, 215};
	private static final float[] BUY = {230, 215};
	private static final float[] NEXT = {160, 365};

	/**
	 * These serve both as scripted random values and as expected cpu_jikkou entries, so the tests
	 * assume the game codes buy as 0 and sell as 1.
	 */
	private static final int B = 0; // 買う
	private static final int S = 1; // 売る

	private ActivityController<MainActivity> controller;
	private MainView view;
	private MainThread thread;

	// rand() が順に返す値 (尽きたら 0)
	private final ArrayDeque<Integer> script = new ArrayDeque<>();

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		view = Launch.view(controller.get());
		thread = view.getThread();
		// The source is swapped in after setup and before any tap; the override ignores bound, so
		// each scripted value must already be in range for the draw it feeds.
		thread.rnd = new Random() {
			@Override
			public int nextInt(int bound) {
				return script.isEmpty() ? 0 : script.poll();
			}
		};
	}

	@After
	public void stop() {
		controller.pause().stop();
	}

	private void tap(float[] button) throws Exception {
		Launch.tap(view, button[0], button[1]);
	}

	private void push(int... values) {
		for (int v : values) {
			script.add(v);
		}
	}

	// ゲーム開始: rand() に渡す AI の型
	private void start(int... ai) throws Exception {
		// The types are queued before the tap so they are there when the start tap is handled.
		push(ai);
		tap(START);
	}

	// 宣言から実行結果まで: CPU の宣言、自分の宣言、ノイズの実行、自分の実行
	private void round(int[] cpuSengen, float[] mySengen, int[] noise, float[] myMove) throws Exception {
		// An empty array queues nothing, so those draws get 0, which is B.
		push(cpuSengen);
		tap(mySengen);
		tap(NEXT);
		push(noise);
		tap(myMove);
	}

	// 今の画面に描かれる文字列
	private List<String> screen() throws Exception {
		List<String> texts = new ArrayList<>();
		// Only drawText is overridden, so everything else is drawn into a throwaway bitmap of the
		// 320x470 screen size.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		};
		// This draws one frame of the current state on the test thread.
		Method mainProc = MainThread.class.getDeclaredMethod("mainProc", Canvas.class);
		mainProc.setAccessible(true);
		mainProc.invoke(thread, canvas);
		return texts;
	}

	// 画面に出ない持ち金と実行
	private int[] array(String name) throws Exception {
		Field field = MainThread.class.getDeclaredField(name);
		field.setAccessible(true);
		// The array is cloned so the snapshot does not change when the game thread updates the
		// array.
		return ((int[]) field.get(thread)).clone();
	}

	private static int[] coins(int... coins) {
		return coins;
	}

	@Test
	public void oneRoundByTaps() throws Exception {
		start(1, 1, 1, 1, 1, 1, 1, 1, 1); // 全員 素直
		assertTrue(screen().containsAll(asList("1回目 宣言フェーズ", "持ち金：100 万円")));
		assertArrayEquals(coins(100, 100, 100, 100, 100, 100, 100, 100, 100, 100), array("coin"));

		// 宣言は買い 8 人なので、素直の 9 人は売る。自分だけ買う
		round(new int[] {B, B, B, B, B, B, B, S, S}, BUY, new int[0], BUY);
		List<String> result = screen();
		// Nine sellers each pay 10, which makes a pool of 90 that the single buyer takes.
		assertTrue(result.toString(), result.containsAll(asList("1回目 実行結果", "売り：9人　買い：1人", "買い手市場", "買い手　配当：90万円／一人当たり")));

		tap(NEXT);
		// Coins are applied by this NEXT tap: 100 - 10 = 90 for each seller, and 100 + 90 = 190
		// for you.
		assertArrayEquals(coins(90, 90, 90, 90, 90, 90, 90, 90, 90, 190), array("coin"));
		assertTrue(screen().containsAll(asList("2回目 宣言フェーズ", "持ち金：190 万円")));
	}

	@Test
	public void wholeGameEndsOnSortedRankingAndReturnsToTitle() throws Exception {
		// Ａ 素直、Ｂ 裏読み、Ｃ あなたに追随、Ｄ～Ｉ ノイズ
		start(1, 2, 3, 9, 0, 0, 0, 0, 0, 0);
		for (int turn = 1; turn <= 10; turn++) {
			// 全員売ると宣言: Ａ Ｄ Ｅ Ｆ が買い 4 人、残り 6 人が売る → 買い手が 15 ずつ得る
			round(new int[] {S, S, S, S, S, S, S, S, S}, SELL, new int[] {B, B, B, S, S, S}, SELL);
			tap(NEXT);
		}
		// Ties share a rank; within a tie, CPUs come in letter order and you come last.
		assertEquals(asList("タイトルへ", "最終結果",
				"1 Ａ  250  素直",
				"1 Ｄ  250  ノイズ",
				"1 Ｅ  250  ノイズ",
				"1 Ｆ  250  ノイズ",
				"2 Ｂ  0  裏読み",
				"2 Ｃ  0  あなたに追随",
				"2 Ｇ  0  ノイズ",
				"2 Ｈ  0  ノイズ",
				"2 Ｉ  0  ノイズ",
				"2 あなた  0  ―"), screen());

		tap(START); // タイトルへ
		assertTrue(screen().contains("市場ゲーム"));
		start(0, 0, 0, 0, 0, 0, 0, 0, 0);
		assertTrue(screen().containsAll(asList("1回目 宣言フェーズ", "持ち金：100 万円")));
		assertArrayEquals(coins(100, 100, 100, 100, 100, 100, 100, 100, 100, 100), array("coin"));
	}

	@Test
	public void payoutGoesToMinorityOnlyWhenMarketIsUneven() throws Exception {
		start(0, 0, 0, 0, 0, 0, 0, 0, 0); // 全員 ノイズ
		int[] none = new int[0];

		// 買い 7 人、売り 3 人: 売り手が 70 / 3 = 23 ずつ得る
		round(none, BUY, new int[] {B, B, B, B, B, B, S, S, S}, BUY);
		assertTrue(screen().containsAll(asList("売り：3人　買い：7人", "売り手市場", "売い手　配当：23万円／一人当たり")));
		tap(NEXT);
		assertArrayEquals(coins(90, 90, 90, 90, 90, 90, 123, 123, 123, 90), array("coin"));

		// 買い 2 人、売り 8 人: 買い手が 80 / 2 = 40 ずつ得る
		round(none, SELL, new int[] {B, B, S, S, S, S, S, S, S}, SELL);
		assertTrue(screen().containsAll(asList("売り：8人　買い：2人", "買い手市場", "買い手　配当：40万円／一人当たり")));
		tap(NEXT);
		int[] after = coins(130, 130, 80, 80, 80, 80, 113, 113, 113, 80);
		assertArrayEquals(after, array("coin"));

		// 5：5 は均衡、持ち金はそのまま
		round(none, SELL, new int[] {B, B, B, B, B, S, S, S, S}, SELL);
		assertTrue(screen().containsAll(asList("売り：5人　買い：5人", "均衡市場")));
		tap(NEXT);
		assertArrayEquals(after, array("coin"));

		// 全員売りは成立せず、持ち金はそのまま
		round(none, SELL, new int[] {S, S, S, S, S, S, S, S, S}, SELL);
		assertTrue(screen().containsAll(asList("売り：10人　買い：0人", "成立せず")));
		tap(NEXT);
		assertArrayEquals(after, array("coin"));
	}

	@Test
	public void aiPlaysFromTheShownDeclarations() throws Exception {
		// Ａ 素直、Ｂ 裏読み、Ｃ Ａに追随、Ｄ あなたに追随、Ｅ～Ｉ ノイズ
		start(1, 2, 3, 0, 3, 9, 0, 0, 0, 0, 0);
		int[] none = new int[0];

		// 買いの宣言が多い (9 人): 素直は売る、裏読みは買う。自分は買うと宣言して売る
		round(new int[] {S, B, B, B, B, B, B, B, B}, BUY, none, SELL);
		int[] jikkou = array("cpu_jikkou");
		// C copies A's move, and D copies your declaration (buy), not your executed sell; slot 9
		// holds your own move.
		assertArrayEquals(new int[] {S, B, S, B}, Arrays.copyOf(jikkou, 4));
		assertEquals(S, jikkou[9]);
		tap(NEXT);

		// 買いの宣言が少ない (1 人): 素直は買う、裏読みは売る
		round(new int[] {B, S, S, S, S, S, S, S, S}, SELL, none, BUY);
		jikkou = array("cpu_jikkou");
		assertArrayEquals(new int[] {B, S, B, S}, Arrays.copyOf(jikkou, 4));
		assertEquals(B, jikkou[9]);
		tap(NEXT);

		// 5：5: 素直は宣言通り (買う)、裏読みは宣言と逆 (買う → 売る)
		round(new int[] {B, B, S, S, B, B, S, S, B}, SELL, none, SELL);
		assertArrayEquals(new int[] {B, S, B, S}, Arrays.copyOf(array("cpu_jikkou"), 4));
	}

	@Test
	public void strayTouchesChangeNothing() throws Exception {
		// ボタンの外をタップ
		tap(new float[] {10, 10});
		assertTrue(screen().contains("市場ゲーム"));

		// 次へ の上でも ACTION_DOWN でなければ持ち金は変わらない
		start(0, 0, 0, 0, 0, 0, 0, 0, 0);
		round(new int[0], BUY, new int[] {B, B, B, B, B, B, S, S, S}, BUY);
		long now = SystemClock.uptimeMillis();
		// An ACTION_UP on NEXT does not advance the result screen, so the coins still hold their
		// starting values.
		MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, NEXT[0], NEXT[1], 0);
		view.onTouchEvent(up);
		assertTrue(screen().contains("1回目 実行結果"));
		assertArrayEquals(coins(100, 100, 100, 100, 100, 100, 100, 100, 100, 100), array("coin"));
	}
}
