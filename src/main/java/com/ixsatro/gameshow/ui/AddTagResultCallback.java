/*
 * Handles the reply to an add-tag request from AddTagActivity. It always closes the wait dialog
 * first, then shows the returned tags, a short no-network toast or the server's message.
 */
package com.ixsatro.gameshow.ui;

import android.widget.Toast;

import com.ixsatro.gameshow.http.ResultCallback;
import com.ixsatro.gameshow.http.rs.AddTagResult;
import com.ixsatro.gameshow.model.Tag;
import com.ixsatro.gameshow.tools.ToastUtils;
import com.ixsatro.rectools.R;

import java.util.ArrayList;

class AddTagResultCallback implements ResultCallback<AddTagResult> {
	final AddTagActivity activity;

	AddTagResultCallback(AddTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(AddTagResult result) {

		activity.hideWaitDialog();
		if (result.isSuccess()) {
			// Unchecked cast: the success payload must be an ArrayList whose elements are Tag
			// objects.
			ArrayList<Tag> tags = (ArrayList) result.getResult_data();
			activity.showTags(tags);
		} else if (result.isNetworkErr()) {
			ToastUtils.showToastResource(activity.context,
					R.string.not_active_network, Toast.LENGTH_SHORT);
		} else {
			ToastUtils.showToast(activity.context,
					result.getMsg(activity.context), Toast.LENGTH_LONG);
		}
	}
}
