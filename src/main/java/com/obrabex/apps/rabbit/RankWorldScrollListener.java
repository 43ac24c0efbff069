/*
 * Pages RankActivity's world list from scroll events. onScroll records the last visible row and
 * sets the footer hint, and onScrollStateChanged asks for the next page when scrolling stops at
 * the bottom. Both act only on tab 2 with the final row visible, choosing among three footer
 * states from worldPage, worldTotalPage and worldLoading.
 */
package com.obrabex.apps.rabbit;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

class RankWorldScrollListener implements AbsListView.OnScrollListener{
	
	final RankActivity activity;
	private final ImageView footerView;
	private final ImageView progressView;
	
	RankWorldScrollListener(RankActivity activity, ImageView footerView, ImageView progressView){
		this.activity = activity;
		this.footerView = footerView;
		this.progressView = progressView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		activity.scrollOffset = visibleItemCount;
		// Index of the bottom visible row: firstVisibleItem 10 with 8 rows visible gives 17, which
		// is the last index of an 18-row list.
		activity.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		if(activity.lastVisibleItem == activity.worldList.getCount() - 1 && activity.currentTab == 2){
			if(activity.worldPage < activity.worldTotalPage && !activity.worldLoading){
				//如果不是最后一页
				//同时当前没有在加载
				activity.worldFooterText.setText("松手加载更多信息");
				footerView.setVisibility(View.GONE);
				progressView.setVisibility(View.GONE);
			}else if(activity.worldLoading){
				activity.worldFooterText.setVisibility(View.VISIBLE);
				activity.worldFooterText.setText("正在加载信息...");
				footerView.setVisibility(View.GONE);
				progressView.setVisibility(View.GONE);
			}else{
				activity.worldFooterText.setVisibility(View.GONE);
				footerView.setVisibility(View.VISIBLE);
				progressView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(activity.lastVisibleItem == activity.worldList.getCount() - 1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && activity.currentTab == 2){
			if(activity.worldPage < activity.worldTotalPage && !activity.worldLoading){
				//如果不是最后一页
				//同时当前没有在加载
				activity.worldPage++;
				activity.worldFooterText.setVisibility(View.VISIBLE);
				activity.worldFooterText.setText("正在加载信息...");
				activity.handler.sendEmptyMessage(RankActivity.msgLoadWorldPage);
				footerView.setVisibility(View.GONE);
				progressView.setVisibility(View.GONE);
			}else if(activity.worldLoading){
				activity.worldFooterText.setVisibility(View.VISIBLE);
				activity.worldFooterText.setText("正在加载信息...");
				footerView.setVisibility(View.GONE);
				progressView.setVisibility(View.GONE);
			}else{
				activity.worldFooterText.setVisibility(View.GONE);
				footerView.setVisibility(View.VISIBLE);
				progressView.setVisibility(View.VISIBLE);
			}
		}
	}

}
