/*
 * Two-step delete for a chip in the selected-tags row. The first click marks the clicked view with
 * a delete icon on its right. The second click removes that view from selectedContainer, drops the
 * Tag from selectedTags and restores the matching chip in the tag list to its unselected look.
 */
package com.ixsatro.gameshow.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.ixsatro.gameshow.model.Tag;
import com.ixsatro.rectools.R;

class TagDeleteClickListener implements View.OnClickListener {
	final AddTagActivity activity;
	private final int paddingPx;
	private final TextView tagView;
	private TextView selectedView;
	private boolean hasChanged;

	TagDeleteClickListener(AddTagActivity activity,
			int paddingPx, TextView tagView) {
		this.activity = activity;
		this.paddingPx = paddingPx;
		this.tagView = tagView;
	}

	@Override
	public void onClick(View view) {
		// Each chip keeps its own armed state.
		if (!hasChanged) {
			hasChanged = true;
			selectedView = (TextView) view;

			// 显示删除图标
			Drawable dra = activity.getResources()
					.getDrawable(
							R.drawable.btn_delete_icon);
			// Drawables given to setCompoundDrawables need bounds, here the icon's minimum size,
			// or they are not drawn.
			dra.setBounds(0, 0, dra.getMinimumWidth(),
					dra.getMinimumHeight());
			selectedView
					.setCompoundDrawables(null, null,
							dra, null);
			selectedView
					.setCompoundDrawablePadding(paddingPx);
		} else {
			hasChanged = false;
			activity.selectedContainer
					.removeView(selectedView);
			// The Tag comes from tagView, the chip in the tag list, not from the removed view.
			Tag tag = (Tag) tagView.getTag();
			activity.selectedTags.remove(tag);
			tagView.setBackground(activity
					.getResources()
					.getDrawable(
							R.drawable.selector_flow_textivew_bg));
			tagView.setTextColor(activity
					.getResources()
					.getColor(
							R.color.user_nick_text_color));
		}
	}
}
