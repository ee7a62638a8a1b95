/*
 * Handles the reply to a tag search in AddTagActivity. Unlike the add-tag callback, it closes no
 * wait dialog and has no separate network-error branch.
 */
package com.ixsatro.gameshow.ui;

import android.view.View;
import android.widget.Toast;

import com.ixsatro.gameshow.http.ResultCallback;
import com.ixsatro.gameshow.http.rs.ResultList;
import com.ixsatro.gameshow.http.rs.SearchTagResult;
import com.ixsatro.gameshow.model.Tag;
import com.ixsatro.gameshow.tools.ToastUtils;
import com.ixsatro.rectools.R;

import java.util.ArrayList;

class SearchTagCallback implements ResultCallback<SearchTagResult> {
	final AddTagActivity activity;

	SearchTagCallback(AddTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(SearchTagResult result) {
		if (result.isSuccess()) {
			// The payload must be a ResultList. A null or empty list only shows the no-result view
			// and leaves the previous tags and the search text as they are.
			ArrayList<Tag> tags = ((ResultList) result.getResult_data()).getResult();
			if (tags == null || tags.size() == 0) {
				activity.noResultView.setVisibility(View.VISIBLE);
				return;
			}
			activity.noResultView.setVisibility(View.GONE);
			activity.resultView.setText(activity.getResources().getString(
					R.string.plese_input_tag));
			activity.showTags(tags);

			activity.searchEdit.setText("");
		} else {
			ToastUtils.showToast(activity.context, result.getMsg(activity.context), Toast.LENGTH_LONG);
		}
	}
}
