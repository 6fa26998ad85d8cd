/*
 * Checks the game activity's launch, its purchase flow and its billing callbacks against the
 * stubs, judging results by what lands on System.out. Each test launches a fresh activity after
 * System.out has been redirected into a buffer, and restoreOutput puts the real stream back
 * afterwards. Tests that read a pay response reset the buffer first, then call
 * FlappyWindStart.runToEnd() so that main-looper and GL-thread work has finished before the buffer
 * is read.
 */
package com.calvitor.flywind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlappyWindTest {
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private PrintStream stdout;
	private FlappyWind game;

	@Before
	public void launch() throws Exception {
		stdout = System.out;
		// The stream is redirected before launch so the update-check line printed while the
		// activity starts is captured. Autoflush makes each println reach the buffer at once.
		System.setOut(new PrintStream(output, true, "UTF-8"));
		game = (FlappyWind) FlappyWindStart.launch();
	}

	@After
	public void restoreOutput() {
		System.setOut(stdout);
	}

	@Test
	public void launchShowsTheGameViewAndChecksForUpdatesOverAnyNetwork() {
		ViewGroup content = game.findViewById(android.R.id.content);
		assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
		assertSame(game, FlappyWind.getContext());
		assertSame(game, FlappyWind.rtnActivity());
		// The stub prints the value last passed to setUpdateOnlyWifi, which defaults to true, so
		// false here shows the game turned the wifi-only restriction off.
		assertTrue(output.toString().contains("UmengUpdateAgent update check, only wifi false"));
	}

	@Test
	public void purchaseRunsThroughBillingToPayResponseFalse() throws Exception {
		game.openAd(5);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("正在启动支付...", shadowOf(dialog).getMessage());

		// The stubbed order answers 401 with a null result on the main looper. By the end the
		// dialog is gone, no toast was shown and the native side printed false.
		FlappyWindStart.runToEnd();
		assertFalse(dialog.isShowing());
		assertNull(ShadowToast.getLatestToast());
		assertEquals("payRespose false", payResponse());
	}

	@Test
	public void priceTablePicksThePayCodeAndOtherPricesKeepThePreviousOne() {
		int[] prices = {2, 5, 10, 18, 29};
		// Prices 2, 5, 10, 18 and 29 map, in that order, to pay codes ending 1 to 5. For example,
		// 18 is at index 3 and gives 30000825801204.
		for (int i = 0; i < prices.length; i++) {
			game.openAd(prices[i]);
			assertEquals("3000082580120" + (i + 1), game.payCode);
		}
		// 7 is not in the table, so the pay code set for 29 stays.
		game.openAd(7);
		assertEquals("30000825801205", game.payCode);
	}

	@Test
	public void initFinishingAfterTheDialogHasGoneOrdersNothing() throws Exception {
		game.openAd(5);
		FlappyWindStart.runToEnd();
		// The reset drops the first order's response, so any line found afterwards can only come
		// from the late onInitFinish.
		output.reset();

		game.onInitFinish(0);
		FlappyWindStart.runToEnd();
		assertNull(payResponse());
	}

	@Test
	public void billingCodesDecideThePayResponse() throws Exception {
		// Codes 102 and 104 with a result map count as paid. 104 with a null map prints nothing,
		// and 103 prints false.
		assertEquals("payRespose true", billingFinish(102, new HashMap()));
		assertEquals("payRespose true", billingFinish(104, new HashMap()));
		assertNull(billingFinish(104, null));
		assertEquals("payRespose false", billingFinish(103, new HashMap()));
	}

	private String billingFinish(int code, HashMap result) throws InterruptedException {
		output.reset();
		game.onBillingFinish(code, result);
		FlappyWindStart.runToEnd();
		return payResponse();
	}

	/** The line that the native side printed, or null. */
	private String payResponse() {
		// Only the first line with the prefix is returned, so callers reset the buffer before each
		// call expected to print one.
		for (String line : output.toString().split("\n")) {
			if (line.startsWith("payRespose")) {
				return line;
			}
		}
		return null;
	}
}
