/*
 * Click handler that toggles a tag chip in AddTagActivity in or out of the selection. It finds the
 * chip in tagViews whose id matches the clicked one. If a child of selectedContainer has the same
 * text, it removes that child and the Tag and restores the chip's unselected look. Otherwise it
 * adds the Tag, highlights the chip and passes it to addSelectedTag, unless three are already
 * chosen.
 */
package com.ixsatro.gameshow.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.gameshow.model.Tag;
import com.ixsatro.gameshow.tools.ToastUtils;
import com.ixsatro.rectools.R;

import java.util.ArrayList;

class TagClickListener implements View.OnClickListener {
	final AddTagActivity activity;
	private final ArrayList tagViews;

	TagClickListener(AddTagActivity activity, ArrayList tagViews) {
		this.activity = activity;
		this.tagViews = tagViews;
	}

	@Override
	public void onClick(View clicked) {
		// The last child of selectedContainer is neither counted nor scanned, so 4 children give
		// count 3, which blocks a further add.
		final int count = activity.selectedContainer.getChildCount() - 1;
		for (TextView textView : (ArrayList<TextView>) tagViews) {
			// Each view's id must equal its index in tagViews, because tagViews.get(clicked.getId())
			// relies on it.
			if (textView.getId() == clicked.getId()) {
				// 移除tag
				for (int i = 0; i < count; i++) {
					View v = activity.selectedContainer
							.getChildAt(i);
					if (v instanceof TextView) {
						if (((TextView) v)
								.getText()
								.toString()
								.equals(((TextView) tagViews
										.get(clicked.getId()))
										.getText().toString())) {
							// The Tag is read from the clicked view's tag, so each chip must carry
							// its Tag object.
							activity.selectedTags
									.remove((Tag) clicked
											.getTag());
							activity.selectedContainer
									.removeView(v);
							textView.setBackground(activity
									.getResources()
									.getDrawable(
											R.drawable.selector_flow_textivew_bg));
							textView.setTextColor(activity
									.getResources()
									.getColor(
											R.color.user_nick_text_color));
							return;
						}
					}
				}
				// 已添加3个则停止添加
				if (count >= 3) {
					ToastUtils
							.showToast(
									activity.context,
									activity.getResources()
											.getString(
													R.string.only_add_3tag),
									Toast.LENGTH_LONG);
					return;
				}
				activity.selectedTags.add((Tag) clicked
						.getTag());
				textView.setBackground(activity.getResources()
						.getDrawable(
								R.drawable.selector_flow_click_textivew_bg));
				textView.setTextColor(activity.getResources()
						.getColor(android.R.color.white));
				activity.addSelectedTag((TextView) tagViews
						.get(clicked.getId()));
			}
		}
	}
}
