/*
 * Shows the new_function layout and, 1.5 seconds later, runs OpenRecActivityTask with this
 * activity through a Handler.
 */
package com.ixsatro.gameshow.ui;

import android.os.Bundle;
import android.os.Handler;

import com.ixsatro.rectools.R;

public class WelcomeActivity extends BaseActivity {
	public boolean done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.ixsatro.rectools.R.layout.new_function);
		new Handler().postDelayed(new OpenRecActivityTask(this), 1500L);
	}
}
