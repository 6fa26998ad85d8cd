/*
 * Hosts the Cocos2d-x game, loads its native library, builds a GL view with a stencil buffer, and
 * connects in-app payment between the native game and a purchase SDK. openAd maps a price to a pay
 * code, shows a progress dialog, starts a 20-second failure timeout and initializes the purchase
 * SDK. onInitFinish cancels that timeout and places the order a second later. onBillingFinish
 * sends the outcome to native code through payRespose on the GL thread. The dialog, the timeout
 * handler and payCode are fields shared by these callbacks, and the static fields expose the
 * activity.
 */
package com.calvitor.flywind;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class FlappyWind extends Cocos2dxActivity implements
		OnPurchaseListener {
	/**
	 * Kept across calls, so a price that matches none of the cases in openAd reuses the last
	 * chosen code.
	 */
	String payCode="30000825801201";
	public static Activity actInstance;
	public static Context STATIC_REF=null;
	private ProgressDialog progDialog = null;
	
	private Handler timeHandler = null;
	
	/**
	 * Implemented in the cocos2dcpp library and invoked only through queueEvent, so it runs on the
	 * GL thread.
	 */
	public native void payRespose(boolean orderflagvalue); //声明native方法
	
	static {
		 // Must run before any native method such as payRespose can be called.
		 System.loadLibrary("cocos2dcpp");
	}
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Both static references stay null until onCreate has run.
        actInstance=this;
        STATIC_REF=this;
	
        
        
        //友盟版本升级检测
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // The update check runs on any network, not only Wi-Fi, because of the flag set above.
        UmengUpdateAgent.update(this);
        
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// flappy wind should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
	
	public static Context getContext()
	{
		return STATIC_REF;
	}
	public static Object rtnActivity()
	{
		
		System.out.println("get Activity OK");
		
		return actInstance;
	}
	
	public void openAd(int price){
		System.out.println("openAd OK "+price);
		
		// For example, price 5 selects the code ending 02; a price of 3 leaves payCode unchanged.
		if(price==2)
		{
			payCode="30000825801201";
		}else if(price==5)
		{
			payCode="30000825801202";
		}else if(price==10)
		{
			payCode="30000825801203";
		}else if(price==18)
		{
			payCode="30000825801204";
		}else if(price==29)
		{
			payCode="30000825801205";
		}
		
		
		// Creating the dialog and Handlers here binds them to the UI thread's looper.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				try {
					// 启动等待数据
					if (progDialog != null) {
						// Dismisses a dialog left by an earlier call so that only one shows.
						progDialog.dismiss();
					}
					
				progDialog = ProgressDialog.show(FlappyWind.this, null,
							"正在启动支付...");

					timeHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							System.out.println("----->timeHandler");
							if (progDialog != null) {
								progDialog.dismiss();
								progDialog = null;
							}
							Toast.makeText(FlappyWind.this, "启动支付失败",
									Toast.LENGTH_LONG).show();
						}
					};

					// If onInitFinish does not remove this message within 20 seconds, the dialog
					// closes and a failure toast shows.
					timeHandler.sendEmptyMessageDelayed(0, 20 * 1000);

					try {
						Purchase.getInstance().setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						// Passes this activity as the listener, so the SDK reports back through
						// onInitFinish.
						Purchase.getInstance().init(FlappyWind.this, FlappyWind.this);
					} catch (Exception e) {

						e.printStackTrace();
					}

				} catch (Exception e) {

					e.printStackTrace();
				}
			}

		});
		
		
	}

	@Override
	public void onAfterApply() {
		
		System.out.println("------>onAfterApply");
	}

	@Override
	public void onAfterDownload() {
		
		System.out.println("------>onAfterDownload");
	}

	@Override
	public void onBeforeApply() {
		
		System.out.println("-------->onBeforeApply");
	}

	@Override
	public void onBeforeDownload() {
		System.out.println("-------->onBeforeDownload");
	}

	@Override
	public void onBillingFinish(int code, HashMap result) {
		System.out.println("-------->onBillingFinish");
		// Success is reported only for code 104 or 102 with a non-null result; those codes with a
		// null result send nothing to native code.
		if (code == 104 || code == 102) {

			if (result != null) {

				// Queued so that payRespose runs on the GL thread, not the billing callback's
				// thread.
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						  payRespose(true);
					}
				});
				
			}
		} else {
			//支付失败
			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				@Override
				public void run() {	
					payRespose(false);
				}
			});
		}
	}

	@Override
	public void onInitFinish(int code) {
        // The order is placed only while the dialog from openAd still exists; once the timeout has
        // cleared it, init finishing orders nothing.
        if (progDialog != null) {
                        

                        Handler handler = new Handler(){
                        	
                                @Override
                                public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (progDialog != null) {
                                                // Cancels the 20-second failure message before
                                                // ordering, so the failure toast does not appear
                                                // after a successful start.
                                                timeHandler.removeMessages(0);
                                                progDialog.dismiss();
                                                progDialog = null;
                                        }
                                        Purchase.getInstance().order(FlappyWind.this, payCode, FlappyWind.this);
                                }
                                
                       
                        };
                        
                        // The order waits one second after initialization finishes.
                        handler.sendEmptyMessageDelayed(0, 1000);

                        
                }
		
		System.out.println("------>onInitFinish");
	}

	@Override
	public void onQueryFinish(int code, HashMap result) {
		
		System.out.println("----->onQueryFinish");
	}

	@Override
	public void onUnsubscribeFinish(int code) {
	
		System.out.println("---->onUnsubscribeFinish");
	}
	
}
