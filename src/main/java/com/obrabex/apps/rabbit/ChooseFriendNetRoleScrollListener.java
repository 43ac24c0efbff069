/*
 * Pages the net-role list on tab 3 of ChooseFriendActivity. onScroll records the visible range
 * and, with the last row shown, sets the footer text to fit the paging state. Once scrolling stops
 * there, onScrollStateChanged advances netRolePage and posts -10 for the activity's handler to
 * load it. The itemOffset and lastVisibleItem it writes are shared with the rival and friend
 * listeners, so the list that scrolled last sets them.
 */
package com.obrabex.apps.rabbit;

import android.view.View;
import android.widget.AbsListView;

class ChooseFriendNetRoleScrollListener implements AbsListView.OnScrollListener{
	
	final ChooseFriendActivity activity;
	
    ChooseFriendNetRoleScrollListener(ChooseFriendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.itemOffset = visibleItemCount;
        // Index of the last visible row, e.g. first 4 with 8 visible gives 11;
        // onScrollStateChanged relies on the value from the latest scroll.
        activity.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;                        
	    if (activity.lastVisibleItem == activity.netRoleListView.getCount()-1 && activity.currentTab == 3) {
	        
            if (activity.netRolePage < activity.netRoleTotalPage && !activity.netRoleLoading) {
                // Only the text changes here; the footer is made visible once scrolling stops and
                // a load starts.
                activity.loadingNetRoleText.setText("松手加载更多信息");           
            }else if (activity.netRoleLoading) {
                activity.loadingNetRoleText.setVisibility(View.VISIBLE);
                activity.loadingNetRoleText.setText("正在加载信息...");              
            }else {
                activity.loadingNetRoleText.setVisibility(View.GONE);
            }
        }
	}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.lastVisibleItem == activity.netRoleListView.getCount()-1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && activity.currentTab == 3) {
            
            if (activity.netRolePage < activity.netRoleTotalPage && !activity.netRoleLoading) {
                // Advanced before -10 posts so the handler requests the new page: page 2 of 4 asks
                // for 3, and at 4 of 4 this branch is skipped.
                activity.netRolePage++;
                activity.loadingNetRoleText.setVisibility(View.VISIBLE);
                activity.loadingNetRoleText.setText("正在加载信息...");
                activity.handler.sendEmptyMessage(-10);                     
            }else if (activity.netRoleLoading) {
                activity.loadingNetRoleText.setVisibility(View.VISIBLE);
                activity.loadingNetRoleText.setText("正在加载信息...");
            }else {
                // Last page reached with no load running, so the footer is hidden.
                activity.loadingNetRoleText.setVisibility(View.GONE);
            }
        }       
    }
}
