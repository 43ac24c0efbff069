/*
 * Progress value sent from the download threads. percent is the rate in hundredths of a percent,
 * truncated, so 0.12345 becomes 1234.
 */
package com.obrabex.apps.appwall.util;

/**
 * 
 * 下载进度
 * 
 */
class Progress {
    final DownloadTask owner;
    public long total;
    public long downloaded;
    public int percent;

    public Progress(DownloadTask owner, long total, long downloaded, double rate) {
        this.owner = owner;
        this.total = total;
        this.downloaded = downloaded;
        this.percent = (int) (rate * 10000);
    }
}
