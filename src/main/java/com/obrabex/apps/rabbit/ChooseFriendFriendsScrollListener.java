/*
 * Drives paging of the friend list. While the list scrolls, it updates a footer hint. When
 * scrolling stops with the last row in view, it advances friendPage and posts -8 to the activity's
 * handler to load that page. It reads and writes ChooseFriendActivity's fields directly, so
 * friendPage, friendTotalPage and friendLoading must be kept current by whatever performs the
 * load. Both callbacks act only when currentTab is 2.
 */
package com.obrabex.apps.rabbit;

import android.view.View;
import android.widget.AbsListView;

class ChooseFriendFriendsScrollListener implements AbsListView.OnScrollListener {
    ChooseFriendFriendsScrollListener(ChooseFriendActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // lastVisibleItem is the index of the last visible row, e.g. first 10 with 6 visible gives
        // 15.
        activity.itemOffset = visibleItemCount;
        activity.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        if (activity.lastVisibleItem == activity.friendListView.getCount() - 1 && activity.currentTab == 2) {
            if (activity.friendPage < activity.friendTotalPage && !activity.friendLoading) {
                activity.loadingFriendText.setText("松手加载更多信息");
            } else if (activity.friendLoading) {
                activity.loadingFriendText.setVisibility(View.VISIBLE);
                activity.loadingFriendText.setText("正在加载信息...");
            } else {
                activity.loadingFriendText.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading starts only on release, at the idle state, never mid-fling. For example, on page
        // 2 of 3 the page becomes 3, and at page 3 of 3 the footer is hidden.
        if (activity.lastVisibleItem == activity.friendListView.getCount() - 1 && 
                scrollState == SCROLL_STATE_IDLE && activity.currentTab == 2) {
            if (activity.friendPage < activity.friendTotalPage && !activity.friendLoading) {
                activity.friendPage++;
                // loading information
                activity.loadingFriendText.setVisibility(View.VISIBLE);
                activity.loadingFriendText.setText("正在加载信息...");
                activity.handler.sendEmptyMessage(-8);
            } else if (activity.friendLoading) {
                activity.loadingFriendText.setVisibility(View.VISIBLE);
                activity.loadingFriendText.setText("正在加载信息...");
            } else {
                activity.loadingFriendText.setVisibility(View.GONE);
            }
        }
    }

    final ChooseFriendActivity activity;
}
