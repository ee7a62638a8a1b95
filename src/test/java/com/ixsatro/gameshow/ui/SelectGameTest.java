/*
 * Covers the game picker and the pull-to-refresh views. The first test sets a user, opens the
 * picker from the share screen and waits for the hot words grid to fill from the stub server. It
 * then searches with blank text, with text that matches nothing, and with text that fills a page
 * of 10 rows and loads an eleventh on pull-up. The picked row is handed back to the share screen
 * as an activity result. The second test drives RefreshableGridView and RefreshableListView
 * directly with 100 fixed rows to check when refresh and load-more may start.
 */
package com.ixsatro.gameshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsatro.gameshow.Controller;
import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.TestServer;
import com.ixsatro.gameshow.model.User;
import com.ixsatro.rectools.R;

import net.lanvofen.pullrefresh.RefreshableGridView;
import net.lanvofen.pullrefresh.RefreshableListView;
import net.lanvofen.pullrefresh.RefreshableView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J27, J37: the game screen lists hot games, searches, pages on, and returns the picked game; the grid refreshes only from its top. */
@RunWith(RobolectricTestRunner.class)
public class SelectGameTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Runs a search the way the keyboard's search key would, by calling the activity's
     * editor-action handler with IME_ACTION_SEARCH and no key event.
     */
    private void search(SelectGameActivity games, String text) {
        EditText box = (EditText) games.findViewById(R.id.searchEt);
        box.setText(text);
        games.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
    }

    @Test
    public void searchPagesAndPickFillsShareScreen() throws Exception {
        User user = new User();
        user.setUid(1001);
        // The user is set on the shared Controller before the share screen opens, so the picker
        // flow runs with a logged-in user.
        Controller.getInstance(RuntimeEnvironment.getApplication()).setUser(user);
        ShareHost host = ShareHost.opened(1000);
        host.share.findViewById(R.id.choose_game).performClick();
        // The share screen starts the picker for a result; the intent is kept so the picker's
        // answer can be handed back to the share screen later.
        ShadowActivity.IntentForResult open = shadowOf(host.share).getNextStartedActivityForResult();
        SelectGameActivity games = Robolectric.buildActivity(SelectGameActivity.class, open.intent).setup().get();

        GridView hot = (GridView) games.findViewById(R.id.hot_words_grid);
        // The hot words come from the stub server on a background load, so the test waits until
        // the grid holds all 10 of them.
        Hosts.idleUntil(() -> hot.getAdapter().getCount() == 10);

        // Text made only of spaces counts as empty: a toast asks for keywords and the wait dialog
        // does not stay open.
        search(games, "  ");
        assertEquals(games.getString(R.string.enter_search_keywords), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        search(games, "不存在的游戏");
        TextView noResult = (TextView) games.findViewById(R.id.no_result_tv);
        Hosts.idleUntil(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals(games.getString(R.string.search_no_game_result), noResult.getText().toString());

        search(games, "战记");
        RefreshableListView results = (RefreshableListView) games.findViewById(R.id.listview);
        ListView list = results.getRefreshableView();
        // The first page holds 10 rows.
        Hosts.idleUntil(() -> games.gamesAdapter.getCount() == 10);
        // Pulling up at the end of the list loads the next page.
        ReflectionHelpers.<net.lanvofen.pullrefresh.RefreshableView.OnRefreshListener>getField(results, "mOnRefreshListener")
                .onPullUpToRefresh();
        // The listener is read from the private mOnRefreshListener field and called directly in
        // place of a real pull gesture; a count of 11 means the second page added one row.
        Hosts.idleUntil(() -> games.gamesAdapter.getCount() == 11);

        int position = 3;
        // The name is read from the adapter before the click so it can be compared with what the
        // share screen shows afterwards.
        String picked = games.gamesAdapter.getItem(position).getCat_name();
        // performItemClick needs a row view, so getView builds one for position 3, and both the
        // position and the id passed are 3.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertEquals(Activity.RESULT_OK, shadowOf(games).getResultCode());
        // Robolectric does not deliver the result on its own, so the picker's result intent is
        // passed to the share screen by hand.
        shadowOf(host.share).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(games).getResultIntent());
        assertEquals(picked, ((TextView) host.share.findViewById(R.id.game_name)).getText().toString());
    }

    @Test
    public void gridRefreshesOnlyFromItsTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshableGridView refreshable = new RefreshableGridView(activity);
        // The adapter holds 100 copies of the same text, enough rows that the grid can scroll away
        // from its top.
        refreshable.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(100, "王者荣耀")));
        activity.setContentView(refreshable);
        // Running the main looper lets the grid lay itself out before its scroll position is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // At the top of the grid, a pull-down is allowed to refresh.
        assertTrue(refreshable.checkCanDoRefresh(refreshable, refreshable.getContentView(), refreshable.getHeaderView()));

        // Scrolled down, a pull scrolls the grid up instead of refreshing.
        refreshable.getRefreshableView().setSelection(60);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(refreshable.checkCanDoRefresh(refreshable, refreshable.getContentView(), refreshable.getHeaderView()));

        // The grid is reused for the load-more check, and the same check then runs on a new
        // RefreshableListView with its own 100 rows.
        loadsMoreOnlyAtTheEnd(refreshable, refreshable.getRefreshableView());
        RefreshableListView list = new RefreshableListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(100, "王者荣耀")));
        activity.setContentView(list);
        loadsMoreOnlyAtTheEnd(list, list.getRefreshableView());
    }

    /** Load-more starts only when scrolling stops with the last item in view. */
    private static void loadsMoreOnlyAtTheEnd(RefreshableView refreshable, AbsListView view) {
        // Each load-more call adds one entry here, so the size counts how often it fired.
        List<String> pulls = new ArrayList<>();
        // More data is reported as available, so whether load-more starts depends only on the
        // scroll position.
        refreshable.setHasMoreData(true);
        refreshable.setOnRefreshListener(new RefreshableView.OnRefreshListener() {
            public void onPullDownToRefresh() {
            }

            public void onPullUpToRefresh() {
                pulls.add("more");
            }
        });
        // The refreshable view is its own scroll listener; the test calls onScrollStateChanged
        // directly instead of flinging the list.
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) refreshable;
        view.setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        scroll.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Scrolling stops with row 10 of 100 in view, far from the end, so no load-more is
        // expected.
        assertTrue(pulls.isEmpty());
        view.setSelection(99);
        shadowOf(Looper.getMainLooper()).idle();
        scroll.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Row 99 is the last of the 100 rows; stopping there calls onPullUpToRefresh exactly once.
        assertEquals(1, pulls.size());
    }
}
