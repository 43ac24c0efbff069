/*
 * Listener given to the gift send from InviteDialogClickListener. Its cancel, completion and error
 * handlers do nothing, so that send has no follow-up.
 */
package com.obrabex.apps.rabbit.command;

import org.json.JSONObject;

class InviteCancelCallback implements com.tencent.tauth.IUiListener{
    
    final InviteDialogClickListener parent;
    
    InviteCancelCallback(InviteDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {
        
    }

    @Override
    public void onComplete(JSONObject response) {
        
    }

    @Override
    public void onError(com.tencent.tauth.UiError error) {
        
    }

}
