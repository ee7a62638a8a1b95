/*
 * Runnable for WelcomeActivity that opens RecActivity and then finishes the welcome screen, so it
 * leaves the back stack.
 */
package com.ixsatro.gameshow.ui;

import android.content.Intent;

class OpenRecActivityTask implements Runnable {
	final WelcomeActivity activity;

	OpenRecActivityTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity.mContext, RecActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
