/*
 * Pages the friend board on tab 1 of RankActivity. onScroll records the visible range and, with
 * the last row shown, sets the footer text and both arrows to fit the paging state. Once scrolling
 * stops on that row, onScrollStateChanged advances friendPage and posts msgLoadFriendPage if more
 * pages remain and no load runs. The arrows show only in the last-page state, where the footer
 * text is hidden.
 */
package com.obrabex.apps.rabbit;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

class RankFriendScrollListener implements AbsListView.OnScrollListener{

	final RankActivity activity;
	
	private final ImageView leftArrow;
	private final ImageView rightArrow;
	
	RankFriendScrollListener(RankActivity activity, ImageView leftArrow, ImageView rightArrow) {
		super();
		this.activity = activity;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
	}

	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // lastVisibleItem comes from the latest onScroll. The world-board listener writes the same
        // field, so the tab check keeps its value from acting on this list.
        if (activity.lastVisibleItem == activity.friendList.getCount()-1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && activity.currentTab == 1) {
            if (activity.friendPage < activity.friendTotalPage && !activity.friendLoading) {
                // Advanced before the message so the handler requests the new page: friendPage 2
                // of 5 asks for 3, and at 5 of 5 this branch is skipped.
                activity.friendPage++;
                activity.friendFooterText.setVisibility(View.VISIBLE);
                activity.friendFooterText.setText("正在加载信息...");
                activity.handler.sendEmptyMessage(RankActivity.msgLoadFriendPage);
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
            }else if (activity.friendLoading) {
                activity.friendFooterText.setVisibility(View.VISIBLE);
                activity.friendFooterText.setText("正在加载信息...");
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
            }else {
                activity.friendFooterText.setVisibility(View.GONE);
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.scrollOffset = visibleItemCount;
        // E.g. first 20 with 7 visible gives 26, which is the last row when friendList has 27
        // rows.
        activity.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        if (activity.lastVisibleItem == activity.friendList.getCount()-1 && activity.currentTab == 1) {                
            if (activity.friendPage < activity.friendTotalPage && !activity.friendLoading) {
                // Only the text changes here; the footer is made visible when scrolling stops and
                // a load begins.
                activity.friendFooterText.setText("松手加载更多信息");
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
            }else if (activity.friendLoading) {
                activity.friendFooterText.setVisibility(View.VISIBLE);
                activity.friendFooterText.setText("正在加载信息...");
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
            }else {
                // Last page and no load: the footer hides and the arrows return.
                activity.friendFooterText.setVisibility(View.GONE);
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
        }
    }
}
