package com.obrabex.apps.appwall.model;

/**
 * 
 * 应用信息，继承AppTask
 * 
 * 基本相同，只是加入更多属性字段
 *
 */
public class AppInfo extends AppTask {
    public String title;
    public String summary;
    public String iconUrl;
    public String downloadUrl;
    public String packageName;
    public String[] screenshots;

    public AppInfo(
            String id,
            String url,
            String appScore,
            String title,
            int completed,
            String summary) {
        super(id, url, appScore, title, completed, summary);
    }

    //对AppInfo字段赋值
    public void update(
            String title,
            String summary,
            String iconUrl,
            String downloadUrl,
            String packageName,
            String[] screenshots) {
        this.title = title;
        this.summary = summary;
        this.iconUrl = iconUrl;
        this.downloadUrl = downloadUrl;
        this.packageName = packageName;
        this.screenshots = screenshots;
    }
    
}
