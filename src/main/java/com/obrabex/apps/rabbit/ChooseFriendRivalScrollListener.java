/*
 * Drives paging of ChooseFriendActivity's rival list through fields it shares with the activity.
 * onScroll stores the last visible position and updates the footer text while the list sits at its
 * end. onScrollStateChanged reads that stored position when scrolling stops and requests the next
 * page. Both methods act only while currentTab is 1. While rivalLoading stays true, both show the
 * loading text instead of asking for a page.
 */
package com.obrabex.apps.rabbit;

import android.view.View;
import android.widget.AbsListView;

class ChooseFriendRivalScrollListener implements AbsListView.OnScrollListener {
    final ChooseFriendActivity activity;

    ChooseFriendRivalScrollListener(ChooseFriendActivity choosefriendactivity) {
        activity = choosefriendactivity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // visibleItemCount is the visible count; lastVisibleItem holds the last visible position,
        // e.g. first 10 with 6 visible gives 15.
        activity.itemOffset = visibleItemCount;
        activity.lastVisibleItem = (firstVisibleItem + visibleItemCount) - 1;

        // Compares against getCount() - 1, so with an empty list and nothing visible (first 0,
        // visible 0) lastVisibleItem is -1 and still matches.
        if(activity.lastVisibleItem == activity.rivalListView.getCount() - 1 && activity.currentTab == 1) {
            // When more pages remain and none is loading, only the text changes and visibility is
            // left as it was, so a hidden footer stays hidden until onScrollStateChanged shows it.
            if(activity.rivalPage < activity.rivalTotalPage && !activity.rivalLoading) {
                activity.loadingRivalText.setText("\u677E\u624B\u52A0\u8F7D\u66F4\u591A\u4FE1\u606F");
            } else if(activity.rivalLoading) {
                activity.loadingRivalText.setVisibility(View.VISIBLE);
                activity.loadingRivalText.setText("\u6B63\u5728\u52A0\u8F7D\u4FE1\u606F...");
            } else{
                activity.loadingRivalText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page is requested only when scrolling stops at the end and no load is running.
        if(activity.lastVisibleItem == activity.rivalListView.getCount() - 1 && scrollState == SCROLL_STATE_IDLE && activity.currentTab == 1) {
            if(activity.rivalPage < activity.rivalTotalPage && !activity.rivalLoading) {
                // rivalPage is advanced before -6 is posted, so it already holds the next page
                // number when the message is handled; e.g. 2 of 3 becomes 3, and at 3 of 3 the
                // else branches run instead.
                activity.rivalPage++;
                activity.loadingRivalText.setVisibility(View.VISIBLE);
                activity.loadingRivalText.setText("\u6B63\u5728\u52A0\u8F7D\u4FE1\u606F...");
                activity.handler.sendEmptyMessage(-6);
            } else if(activity.rivalLoading) {
                activity.loadingRivalText.setVisibility(View.VISIBLE);
                activity.loadingRivalText.setText("\u6B63\u5728\u52A0\u8F7D\u4FE1\u606F...");
            } else{
                activity.loadingRivalText.setVisibility(View.GONE);
            }
        }
    }
}
