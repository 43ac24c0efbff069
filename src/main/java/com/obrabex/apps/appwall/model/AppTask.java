/*
 * Holds one task's fields as public mutable values. The constructor sets them all in parameter
 * order without checks, so any string may be null.
 */
package com.obrabex.apps.appwall.model;

/**
 * 
 * 任务信息，任务列表(list.ngi)中的一项
 * 
 */
public class AppTask {
    public String taskId;
    public String iconUrl;
    public String title;
    public String description;
    public int status;          // 0 待完成, 1 待领取, 2 已领取
    public String packageName;

    public AppTask(
            String taskId,
            String iconUrl,
            String title,
            String description,
            int status,
            String packageName) {
        this.taskId = taskId;
        this.iconUrl = iconUrl;
        this.title = title;
        this.description = description;
        this.status = status;
        this.packageName = packageName;
    }
}
