/*
 * Turns close-system-dialogs broadcasts into home-key and recent-apps callbacks.
 * setOnHomePressedListener must be called first because it creates the receiver; startWatch then
 * registers it and stopWatch unregisters it, and both do nothing while no listener was ever set.
 */
package best.live_wallpapers.independence_day_greetings_2015;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeWatcher {


	static final String TAG = "hg";
	private Context mContext;
	private IntentFilter mFilter;
	private OnHomePressedListener mListener;
	private InnerRecevier mRecevier;

	public HomeWatcher(Context context) {
		mContext = context;
		mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}


	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
		// One receiver serves every listener, so the registered one is the one stopWatch removes.
		if (mRecevier == null) {
			mRecevier = new InnerRecevier();
		}
	}


	/**
	 * Does nothing unless a listener was set first.
	 */
	public void startWatch() {
		if (mRecevier != null) {
			mContext.registerReceiver(mRecevier, mFilter);
		}
	}


	/**
	 * Android throws when unregistering a receiver that is not registered, so this should follow a
	 * matching startWatch.
	 */
	public void stopWatch() {
		if (mRecevier != null) {
			mContext.unregisterReceiver(mRecevier);
		}
	}

	/**
	 * An inner class, so it reads the current mListener each time a broadcast arrives.
	 */
	class InnerRecevier extends BroadcastReceiver {
		final String reasonExtraKey = "reason";


        final String globalActionsReason = "globalactions";

		final String recentAppsReason = "recentapps";

		final String homeKeyReason = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(reasonExtraKey);

				// Broadcasts without a reason are ignored; only "homekey" and "recentapps" reach
				// the listener, and "globalactions" triggers nothing.
				if (reason != null) {
					Log.e( TAG, "action:" + action + ",reason:" + reason );

					if (mListener != null) {

						if (reason.equals(homeKeyReason)) {

							mListener.onHomePressed();

						} else if (reason.equals(recentAppsReason)) {

							mListener.onRecentAppPressed();
						}
					}
				}
			}
		}

	}

	/**
	 * A class with empty methods, so callers override only the callback they need.
	 */
	public static class OnHomePressedListener {
		public void onHomePressed() {
		}

		public void onRecentAppPressed() {
		}
	}
}
