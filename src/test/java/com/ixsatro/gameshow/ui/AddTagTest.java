/*
 * Drives the tag screen the way the share screen opens it for a result. openTags clicks the share
 * screen's tag row and builds AddTagActivity from the started intent. search types into the search
 * box and fires the screen's editor action. save clicks the header's right text and hands the
 * result back to the share screen. The share screen's mTag then holds the chosen tag ids, each
 * followed by a comma, and ll_tag shows one chip per tag. Three rounds check the limit of three,
 * removing a tag through search, keeping saved tags on reopening, and that extra taps and searches
 * change nothing.
 */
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

    /**
     * Kept from openTags so that save can deliver the result for the same request.
     */
    private ShadowActivity.IntentForResult open;

    /** The tag screen as the share screen opens it, with the recommended tags shown. */
    private AddTagActivity openTags(ShareHost host) throws InterruptedException {
        host.share.findViewById(R.id.add_tag_relative_layout).performClick();
        open = shadowOf(host.share).getNextStartedActivityForResult();
        AddTagActivity tags = Robolectric.buildActivity(AddTagActivity.class, open.intent).setup().get();
        XCFlowLayout flow = (XCFlowLayout) tags.findViewById(R.id.flowlayout);
        // The recommended list arrives in the background; the test expects four tags in it.
        Hosts.idleUntil(() -> flow.getChildCount() == 4);
        return tags;
    }

    private void save(ShareHost host, AddTagActivity tags) {
        tags.findViewById(R.id.header_right_Tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        // Robolectric does not pass the result back by itself, so it is handed to the share screen
        // here.
        shadowOf(host.share).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
    }

    /** The one tag the flow layout shows after a search. */
    private static void found(AddTagActivity tags, String name) throws InterruptedException {
        search(tags, name);
        XCFlowLayout flow = (XCFlowLayout) tags.findViewById(R.id.flowlayout);
        // Waits for the search answer to replace the list with just the named tag.
        Hosts.idleUntil(() -> flow.getChildCount() == 1
                && name.equals(((TextView) flow.getChildAt(0)).getText().toString()));
    }

    @Test
    public void threeTagsAtMostAndSaveFillsShareScreen() throws Exception {
        ShareHost host = ShareHost.opened(1000);
        AddTagActivity tags = openTags(host);
        XCFlowLayout flow = (XCFlowLayout) tags.findViewById(R.id.flowlayout);

        for (int i = 0; i < 4; i++) {
            // Taps all four: the first three are taken, and the fourth only shows the toast about
            // three tags at most.
            flow.getChildAt(i).performClick();
        }
        assertEquals(tags.getString(R.string.only_add_3tag), ShadowToast.getTextOfLatestToast());

        // A picked tag found by search and tapped there is taken off again.
        found(tags, "搞笑");
        // The searched tag was one of the three picked, so tapping it in the result takes it off,
        // leaving two.
        flow.getChildAt(0).performClick();
        found(tags, "五杀");
        search(tags, "没有这个");
        // A search with no match shows the no-result view instead of a list.
        Hosts.idleUntil(() -> tags.findViewById(R.id.tv_no_result).getVisibility() == View.VISIBLE);

        save(host, tags);
        LinearLayout chips = (LinearLayout) host.share.findViewById(R.id.ll_tag);
        assertEquals(2, chips.getChildCount());
        assertEquals("高手", ((TextView) chips.getChildAt(0)).getText().toString());
        // The two remaining tags are saved as ids 2 and 3, in that order, each with a trailing
        // comma.
        assertEquals("2,3,", ReflectionHelpers.getField(host.share, "mTag"));

        // Opened again, the saved tags come back selected; 五杀 is picked from a search.
        AddTagActivity second = openTags(host);
        found(second, "五杀");
        ((XCFlowLayout) second.findViewById(R.id.flowlayout)).getChildAt(0).performClick();
        save(host, second);
        assertEquals("2,3,5,", ReflectionHelpers.getField(host.share, "mTag"));

        // 五杀 stays selected though no list shows it, a search showing 高手 adds no second chip,
        // and two chips tapped once each both stay.
        AddTagActivity third = openTags(host);
        found(third, "高手");
        LinearLayout selected = (LinearLayout) third.findViewById(R.id.ll);
        // The selected row has one child besides the chips, so three chips means all three saved
        // tags came back.
        assertEquals(3, selected.getChildCount() - 1);
        assertEquals("五杀", ((TextView) selected.getChildAt(2)).getText().toString());
        // Each chip is tapped once, and save still yields the same three ids, so neither tap
        // removed its tag.
        selected.getChildAt(0).performClick();
        selected.getChildAt(1).performClick();
        save(host, third);
        assertEquals("2,3,5,", ReflectionHelpers.getField(host.share, "mTag"));
    }

    private static void search(AddTagActivity tags, String text) {
        EditText box = (EditText) tags.findViewById(R.id.et_search);
        box.setText(text);
        ReflectionHelpers.<TextView.OnEditorActionListener>getField(tags, "mOnEditorActionListener")
                .onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
    }
}
