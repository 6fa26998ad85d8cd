// Stand-in for the mm.purchasesdk billing SDK, which can't be had here: no billing service and no
// order screen. It answers on the main thread, as the SDK would, and every order answers unpaid.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;

public class Purchase {
	private static final int INIT_FINISHED = 100;
	private static final int UNPAID = 401;
	private static final Purchase instance = new Purchase();

	public static Purchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(INIT_FINISHED);
			}
		});
	}

	public void order(Context context, String payCode, final OnPurchaseListener listener) {
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingFinish(UNPAID, null);
			}
		});
	}
}
