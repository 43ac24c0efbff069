/*
 * Holds an app's task data plus detail fields. The constructor passes the six basic values to
 * AppTask, and update fills the six extra fields in one call, so an instance can exist with those
 * extras still null until update runs.
 */
package com.obrabex.apps.appwall.model;

/**
 * 
 * 应用信息，继承AppTask
 * 
 * 基本相同，只是加入更多属性字段
 *
 */
public class AppInfo extends AppTask {
    public String condition;
    public String downloadUrl;
    public String introduction;
    public String notice;
    public String size;
    /**
     * The array reference is stored as passed, so the caller and this object share the same array.
     */
    public String[] screenshots;

    public AppInfo(
            String taskId,
            String iconUrl,
            String title,
            String description,
            int status,
            String packageName) {
        super(taskId, iconUrl, title, description, status, packageName);
    }

    //对AppInfo字段赋值
    public void update(
            String condition,
            String downloadUrl,
            String introduction,
            String notice,
            String size,
            String[] screenshots) {
        this.condition = condition;
        this.downloadUrl = downloadUrl;
        this.introduction = introduction;
        this.notice = notice;
        this.size = size;
        this.screenshots = screenshots;
    }
    
}
