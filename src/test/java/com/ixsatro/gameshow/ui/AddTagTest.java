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

/** J28: recommended tags, search, at most three, taken off again, and save back to the share screen. */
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

        // A picked tag found by search and tapped there is taken off again.
        search(tags, "搞笑");
        Hosts.idleUntil(() -> flow.getChildCount() == 1
                && "搞笑".equals(((TextView) flow.getChildAt(0)).getText().toString()));
        flow.getChildAt(0).performClick();
        search(tags, "五杀");
        Hosts.idleUntil(() -> flow.getChildCount() == 1
                && "五杀".equals(((TextView) flow.getChildAt(0)).getText().toString()));
        search(tags, "没有这个");
        Hosts.idleUntil(() -> tags.findViewById(R.id.tv_no_result).getVisibility() == View.VISIBLE);

        tags.findViewById(R.id.header_right_Tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        shadowOf(host.share).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        LinearLayout chips = (LinearLayout) host.share.findViewById(R.id.ll_tag);
        assertEquals(2, chips.getChildCount());
        assertEquals("高手", ((TextView) chips.getChildAt(0)).getText().toString());
        assertEquals("2,3,", ReflectionHelpers.getField(host.share, "mTag"));
    }

    private static void search(AddTagActivity tags, String text) {
        EditText box = (EditText) tags.findViewById(R.id.et_search);
        box.setText(text);
        ReflectionHelpers.<TextView.OnEditorActionListener>getField(tags, "mOnEditorActionListener")
                .onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
    }
}
