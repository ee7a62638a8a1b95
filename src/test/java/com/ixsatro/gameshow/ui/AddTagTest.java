package com.ixsatro.gameshow.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.TestServer;
import com.ixsatro.gameshow.view.XCFlowLayout;
import com.ixsatro.rectools.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J28: recommended tags, search, at most three, and save back to the share screen. */
@RunWith(RobolectricTestRunner.class)
public class AddTagTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void threeTagsAtMostAndSaveFillsShareScreen() throws Exception {
        ShareHost host = ShareHost.opened(1000);
        host.share.findViewById(R.id.add_tag_relative_layout).performClick();
        ShadowActivity.IntentForResult open = shadowOf(host.share).getNextStartedActivityForResult();
        AddTagActivity tags = Robolectric.buildActivity(AddTagActivity.class, open.intent).setup().get();
        XCFlowLayout flow = (XCFlowLayout) tags.findViewById(R.id.flowlayout);
        Hosts.idleUntil(() -> flow.getChildCount() == 4);

        for (int i = 0; i < 4; i++) {
            flow.getChildAt(i).performClick();
        }
        assertEquals(tags.getString(R.string.only_add_3tag), ShadowToast.getTextOfLatestToast());

        EditText box = (EditText) tags.findViewById(R.id.et_search);
        box.setText("五杀");
        ReflectionHelpers.<TextView.OnEditorActionListener>getField(tags, "mOnEditorActionListener")
                .onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        Hosts.idleUntil(() -> flow.getChildCount() == 1
                && "五杀".equals(((TextView) flow.getChildAt(0)).getText().toString()));
        box.setText("没有这个");
        ReflectionHelpers.<TextView.OnEditorActionListener>getField(tags, "mOnEditorActionListener")
                .onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        Hosts.idleUntil(() -> tags.findViewById(R.id.tv_no_result).getVisibility() == View.VISIBLE);

        tags.findViewById(R.id.header_right_Tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        shadowOf(host.share).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        LinearLayout chips = (LinearLayout) host.share.findViewById(R.id.ll_tag);
        assertEquals(3, chips.getChildCount());
        assertEquals("搞笑", ((TextView) chips.getChildAt(0)).getText().toString());
        assertEquals("1,2,3,", ReflectionHelpers.getField(host.share, "mTag"));
    }
}
