/*
 * Feeds a list view from a raw List of AppTask objects. The count and items come straight from the
 * list and the row id is the position. Each row is an AppItemView bound to the activity and its
 * task.
 */
package com.obrabex.apps.appwall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obrabex.apps.appwall.VCWListActivity;
import com.obrabex.apps.appwall.model.AppTask;
import com.obrabex.apps.appwall.ui.AppItemView;

import java.util.List;

/**
 * 
 * 任务列表的适配器，每行是一个AppItemView
 * 
 */
public class AppListAdapter extends BaseAdapter {
    private final VCWListActivity activity;
    private final List tasks;

    public AppListAdapter(VCWListActivity activity, List tasks) {
        this.activity = activity;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is already an AppItemView, and bind then overwrites
        // its content. Null or any other view type gets a new one.
        AppItemView view = convertView instanceof AppItemView ? (AppItemView) convertView : new AppItemView(activity);
        // Every element must be an AppTask, or this cast throws.
        view.bind(activity, (AppTask) tasks.get(position));
        return view;
    }
}
