/*
 * Caps the feedback message at 200 characters. onTextChanged keeps the new text, and
 * afterTextChanged, which runs after it, cuts anything past 200 and moves the cursor to the end.
 */
package com.obrabex.apps.rabbit;

import android.text.Editable;
import android.text.TextWatcher;

class FeedbackTextWatcher implements TextWatcher {
	private CharSequence lastText;
	
	final FeedbackActivity feedbackActivity;
	
	FeedbackTextWatcher(FeedbackActivity activity) {
		feedbackActivity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {            
        // Pasting up to 230 characters deletes 200 to 230. setText then fires the watcher again,
        // but at 200 the check fails, so it does not loop.
        if(lastText.length() > 200){
        	s.delete(200, lastText.length());
        	feedbackActivity.messageEdit.setText(s);
        	Editable editable = feedbackActivity.messageEdit.getEditableText();
  
        	int len = editable.toString().length();
        	feedbackActivity.messageEdit.setSelection(len);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.lastText = s;
    }
}
