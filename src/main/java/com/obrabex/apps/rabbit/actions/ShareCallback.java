/*
 * Base listener for tauth share calls. It logs every outcome and calls onSuccess only when the
 * completion response carries ret 0. Subclasses override onSuccess to react, while cancel and
 * error are only logged.
 */
package com.obrabex.apps.rabbit.actions;

import org.json.JSONException;
import org.json.JSONObject;

import com.obrabex.apps.rabbit.command.Logger;

public class ShareCallback implements com.tencent.tauth.IUiListener{
    
    public void onSuccess() {
       
    }

    @Override
    public void onCancel() {
        Logger.logError("接口调用取消");
    }

    @Override
    public void onComplete(JSONObject response) {
        Logger.logError("返回数据:" + response.toString());
        // ret starts at -1, so a response without an integer "ret" counts as a failure and
        // onSuccess is skipped.
        int ret = -1;
        try {
            ret = response.getInt("ret");
        } catch (JSONException e) {
            Logger.logException(e);
        }
        if(ret == 0){
            Logger.logError("接口调用成功");
            this.onSuccess();
        } else {
            Logger.logError("接口调用失败:返回码=" + ret);
        }

    }

    @Override
    public void onError(com.tencent.tauth.UiError response) {
        Logger.logError("接口调用出错\n返回码：" + response.errorCode + response.errorDetail);
    }

}
