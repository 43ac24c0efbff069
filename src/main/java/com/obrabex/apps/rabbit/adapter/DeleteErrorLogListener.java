/*
 * Deletes the file held in Logger.errorLogFile when clicked and shows one of two toasts by the
 * result of File.delete, which is false when the file does not exist.
 */
package com.obrabex.apps.rabbit.adapter;

import android.view.View;

import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.Logger;

class DeleteErrorLogListener implements View.OnClickListener {
	final LogAdapter adapter;
	
	DeleteErrorLogListener(LogAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		if(Logger.errorLogFile.delete()){
			AppUtils.showToast(adapter.context, "删除日志成功！");
		}else{
			AppUtils.showToast(adapter.context, "删除日志出错！");
		}
	}
}
