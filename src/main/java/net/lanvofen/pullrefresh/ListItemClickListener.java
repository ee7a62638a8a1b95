/*
 * Forwards item clicks from a RefreshableListView to the list's own item click listener, except
 * clicks on its load-more footer.
 */
package net.lanvofen.pullrefresh;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final RefreshableListView listView;

    ListItemClickListener(RefreshableListView listView) {
        this.listView = listView;
    }

    // Clicks on the load-more footer are not passed on.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The footer is matched by reference, and with no listener set the click is dropped.
        if (view != listView.mViewLoadMore && listView.mOnItemClickListener != null) {
            listView.mOnItemClickListener.onItemClick(parent, view, position,
                    id);
        }

    }
}
