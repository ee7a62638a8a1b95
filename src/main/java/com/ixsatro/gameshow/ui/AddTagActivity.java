/*
 * Lets the user pick up to three tags and hands them back to the caller. Tags passed in the intent
 * become the starting selection. datas holds the current selection, and ll shows one removable
 * chip per selected tag, placed in front of its last child. Recommended tags load at start, and a
 * search replaces them; both fill the flow layout through initTag, which styles each tag by
 * whether datas contains it. Clicks on flow tags or chips keep datas, chips and flow styles in
 * step. Save returns datas as the EXTRA_DATAS result, and the back image just finishes.
 */
package com.ixsatro.gameshow.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZaldaTo.common.utils.LogUtils;
import com.ixsatro.gameshow.http.ResultCallback;
import com.ixsatro.gameshow.http.rs.AddTagResult;
import com.ixsatro.gameshow.http.rs.SearchTagResult;
import com.ixsatro.gameshow.model.Tag;
import com.ixsatro.gameshow.tools.AndroidUtils;
import com.ixsatro.gameshow.tools.ToastUtil;
import com.ixsatro.gameshow.view.XCFlowLayout;
import com.ixsatro.rectools.R;

import java.util.ArrayList;

public class AddTagActivity extends BaseActivity {

	private EditText searchEt;
	private XCFlowLayout mFlowLayout;
	/**
	 * Margins of 15 pixels on each side, shared by every tag view added to the flow layout;
	 * addTagData builds its own local params instead.
	 */
	private ViewGroup.MarginLayoutParams lp;
	private LinearLayout ll;
	private TextView tv;
	private TextView tv_no_result;
	/**
	 * Refers to the chip most recently made by addTagData; each chip's listener keeps its own
	 * reference to the chip it belongs to.
	 */
	private TextView ll_textView;
	/**
	 * The tags the caller passed in; read once in initView to seed datas and the chips.
	 */
	private ArrayList<Tag> clickTags;
	/**
	 * Current selection: initTag styles flow tags by it, chip and flow clicks add and remove
	 * entries, and onClick returns it.
	 */
	private ArrayList<Tag> datas = new ArrayList<>();
	/**
	 * Key for both the starting tags in the launching intent and the selected tags in the result
	 * intent.
	 */
	public static final String EXTRA_DATAS = "datas";
	private TextView header_right_send_tv;
	private ImageView header_left_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_tag);
		// The unchecked cast assumes an ArrayList of Tag under EXTRA_DATAS; a missing extra gives
		// null, which becomes an empty list below so the size log and the loop in initView still
		// work.
		clickTags = (ArrayList<Tag>) getIntent().getSerializableExtra(EXTRA_DATAS);
		// 避免空指针
		if (clickTags == null) {
			clickTags = new ArrayList<Tag>();
		}
		LogUtils.d("test", "size == " + clickTags.size());
		setBarTitle(getResources().getString(R.string.select_tag));
		// initView must run before initData, because it seeds datas, which initTag later reads to
		// highlight the loaded tags.
		initView();
		initData();
	}

	private void initView() {
		setLeftTitleOnClick();
		ll = (LinearLayout) findViewById(R.id.ll);
		mFlowLayout = (XCFlowLayout) findViewById(R.id.flowlayout);
		lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 15;
		lp.rightMargin = 15;
		lp.topMargin = 15;
		lp.bottomMargin = 15;
		// 左侧返回按钮
		header_left_img = (ImageView) findViewById(R.id.header_left_img);
		header_left_img.setOnClickListener(this);
		// 右侧提交按钮
		header_right_send_tv = (TextView) findViewById(R.id.header_right_Tv);
		header_right_send_tv.setVisibility(View.VISIBLE);
		header_right_send_tv.setText(getResources().getString(R.string.save));
		header_right_send_tv.setTextSize(16);
		header_right_send_tv.setOnClickListener(this);
		searchEt = (EditText) findViewById(R.id.et_search);
		// A search starts only from the keyboard's search action, not while typing.
		searchEt.setOnEditorActionListener(mOnEditorActionListener);
		tv = (TextView) findViewById(R.id.tv);
		tv_no_result = (TextView) findViewById(R.id.tv_no_result);

		// The caller's tags start selected, each with its chip, whether or not a list shows them.
		for (Tag tag : clickTags) {
			TextView chosen = new TextView(mContext);
			chosen.setTag(tag);
			chosen.setText(tag.getName());
			addTagData(chosen);
			datas.add(tag);
		}

	}

	private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				String content = v.getText().toString().trim();
				if (!TextUtils.isEmpty(content)) {
					// Writing back the trimmed text and moving the cursor to its end makes the box
					// show exactly what was searched.
					searchEt.setText(content);
					searchEt.setSelection(content.length());
					search(content);
				}
			}
			// Returns false even after a search, so the editor still applies its default handling
			// of the action.
			return false;
		}

	};

	private void search(String content) {
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showToast(mContext, getResources().getString(R.string.plese_input_tag), Toast.LENGTH_LONG);
		} else {
			int uid = 0;
			mRequest.search(6, content, uid, 0, 0, new ResultCallback<SearchTagResult>() {

				@Override
				public void onResult(SearchTagResult result) {
					if (result.isSuccess()) {
						ArrayList<Tag> list = result.getResult_data().getResult();
						// A null or empty list keeps the current flow tags and only reveals the
						// no-result text.
						if (list != null && list.size() != 0) {
							tv_no_result.setVisibility(View.GONE);
							tv.setText(getResources().getString(R.string.plese_input_tag));
							// Results replace the recommended tags, and selections survive because
							// datas is untouched and initTag re-highlights any tag in it.
							initTag(list);
							// The box is cleared only after a hit, so a query with no results
							// stays in place for editing.
							searchEt.setText("");
						} else {
							tv_no_result.setVisibility(View.VISIBLE);
						}
					} else {
						ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
					}
				}
			});
		}
	}

	private void initData() {
		// The dialog is hidden on every response, before success is checked.
		showWaitDialog();
		mRequest.getRecommendTags(new ResultCallback<AddTagResult>() {

			@Override
			public void onResult(AddTagResult result) {
				hideWaitDialog();
				if (result.isSuccess()) {
					ArrayList<Tag> list = result.getResult_data();
					initTag(list);
				} else {
					// Network failures get a fixed short message; other failures show the result's
					// own message for longer.
					if (result.isNetworkErr()) {
						ToastUtil.showToast(mContext, R.string.not_active_network, Toast.LENGTH_SHORT);
					}else{
						ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
					}
				}
			}

		});
	}

	/**
	 * Rebuilds the whole flow layout from list. Every tag already in datas is highlighted.
	 */
	private void initTag(ArrayList<Tag> list) {
		// 先移除所有控件在重新加载
		mFlowLayout.removeAllViews();
		final ArrayList<TextView> views = new ArrayList<TextView>();// 重新加载时清楚所有的tv
		int padding = AndroidUtils.dip2px(mContext, 5);
		for (int i = 0; i < list.size(); i++) {
			TextView tv = new TextView(mContext);
			final Tag tag = list.get(i);
			// The id equals the index in views, which the click handler relies on for
			// views.get(v.getId()); ids restart at 0 on each rebuild.
			tv.setId(i);
			tv.setTag(tag);
			tv.setText(tag.getName());
			tv.setTextSize(13);
			tv.setPadding(padding, padding, padding, padding);
			views.add(tv);
			// 给已经添加的标签设置单击背景色
			if (datas.contains(tag)) {
				tv.setBackground(getResources().getDrawable(R.drawable.selector_flow_click_textivew_bg));
				tv.setTextColor(getResources().getColor(android.R.color.white));
			} else {
				tv.setBackground(getResources().getDrawable(R.drawable.selector_flow_textivew_bg));
				tv.setTextColor(getResources().getColor(R.color.user_nick_text_color));
			}
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Chips sit before ll's last child, so count is the number of children ahead
					// of it. With three chips ll has four children, count is 3, and a new tag is
					// refused below.
					int count = ll.getChildCount() - 1;
					for (TextView tv : views) {
						if (tv.getId() == v.getId()) {
							// 如果添加的tag已经存在就删除
							for (int i = 0; i < count; i++) {
								View childView = ll.getChildAt(i);
								if (!(childView instanceof TextView)) {
									continue;
								}
								TextView textView = (TextView) childView;
								// Matching is by displayed name, so a chip seeded in initView also
								// counts as this tag.
								if (textView.getText().toString()
										.equals(views.get(v.getId()).getText().toString())) {

									datas.remove(v.getTag());// 删除
									ll.removeView(textView);// 删除上方对应的标签

									tv.setBackground(getResources()
											.getDrawable(R.drawable.selector_flow_textivew_bg));
									tv.setTextColor(getResources().getColor(R.color.user_nick_text_color));

									// Returning here means a click on a selected tag only
									// deselects it and never reaches the limit check.
									return;
								}
							}
							if (count >= 3) {
								ToastUtil.showToast(mContext, getResources().getString(R.string.only_add_3tag),
										Toast.LENGTH_LONG);
								return;
							}
							// 把点击的tag加入到集合中
							datas.add((Tag) v.getTag());// 添加
							tv.setBackground(getResources().getDrawable(R.drawable.selector_flow_click_textivew_bg));
							tv.setTextColor(getResources().getColor(android.R.color.white));

							// The chip copies this view's text and Tag, so the chip's own delete
							// path can find this flow view again.
							addTagData(views.get(v.getId()));//在最上方添加一个删除按钮
						}
					}
				}
			});
			mFlowLayout.addView(tv, lp);

		}
	}

	/**
	 * Adds a chip for view just before ll's last child. The first click on a chip shows a delete
	 * icon; the next click on that chip removes it, drops the tag from datas and restores the
	 * normal style of the flow view that shows the tag.
	 */
	private void addTagData(final TextView view) {
		// 创建TextView
		ll_textView = new TextView(mContext);
		final int padding = AndroidUtils.dip2px(mContext, 5);
		ll_textView.setOnClickListener(new View.OnClickListener() {
			private TextView tv;
			private boolean isFirstClick;

			@Override
			public void onClick(View v) {
				// Each chip keeps its own two-step click state.
				if (!isFirstClick) {
					isFirstClick = true;
					// The chip is kept so the second click removes that same view.
					tv = (TextView) v;
					Drawable drawable = getResources().getDrawable(R.drawable.btn_delete_icon);
					// setCompoundDrawables draws nothing without bounds, so the icon's minimum
					// size is set first.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tv.setCompoundDrawables(null, null, drawable, null);
					tv.setCompoundDrawablePadding(padding);
				} else {
					isFirstClick = false;
					ll.removeView(tv);
					// The tag comes from the source view, since the chip itself carries no tag.
					Tag tag = (Tag) view.getTag();
					datas.remove(tag);// 删除
					// findViewWithTag matches through the tag's equals and gives null when the
					// current flow lacks the tag, such as a seeded tag the loaded list doesn't
					// include.
					TextView shown = (TextView) mFlowLayout.findViewWithTag(tag);
					if (shown != null) {
						shown.setBackground(getResources().getDrawable(R.drawable.selector_flow_textivew_bg));
						shown.setTextColor(getResources().getColor(R.color.user_nick_text_color));
					}
				}
			}
		});
		ll_textView.setSingleLine(true);
		// Long names stay on one line, capped in width and ending in an ellipsis.
		ll_textView.setEllipsize(TextUtils.TruncateAt.END);
		ll_textView.setMaxWidth(AndroidUtils.dip2px(mContext, 80));
		ll_textView.setBackground(getResources().getDrawable(R.drawable.selector_flow_click_textivew_bg));
		ll_textView.setTextColor(getResources().getColor(android.R.color.white));
		ll_textView.setTextSize(13);
		// 设置textView内容边距
		ll_textView.setPadding(padding, padding, padding, padding);
		// 设置textView显示内容
		ll_textView.setText(view.getText().toString());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 15;
		lp.rightMargin = 15;
		ll_textView.setLayoutParams(lp);
		// Inserting at childCount minus 1 keeps ll's last child last, which the count in initTag's
		// click handler depends on.
		ll.addView(ll_textView, ll.getChildCount() - 1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Save hands back datas, including seeded tags the user did not remove.
		if (v == header_right_send_tv) {
			Intent intent = new Intent();
			intent.putExtra(EXTRA_DATAS, datas);
			setResult(RESULT_OK, intent);
			finish();
		} else if (v == header_left_img) {
			// Back finishes without setResult, so the caller gets the default canceled result and
			// no tags.
			finish();
		}
	}

}
