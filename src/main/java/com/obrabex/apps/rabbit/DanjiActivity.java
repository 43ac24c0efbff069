/*
 * Chooses between a start and a continue image for the play button from the maps saved in
 * GamePrefs, and forwards activity results to ShareManager.
 */
package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.ShareManager;

/**
 * Screen with a back button and a start/continue button, each handled by its own listener.
 */
public class DanjiActivity extends BaseActivity {

    ImageButton backButton,continueButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danji);
        backButton=(ImageButton) findViewById(R.id.imageButton1);
        continueButton=(ImageButton) findViewById(R.id.imageButton2);
        backButton.setOnClickListener(new DanjiBackListener(this));
        continueButton.setOnClickListener(new DanjiPlayListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Maps are read again on every resume, so the button follows the latest saved state.
        String[] maps=GamePrefs.readMaps(DanjiActivity.this);
        
        // The start image is the default; any non-empty entry switches to continue. For maps {"",
        // "x"} the second entry gives continue; an empty array or all-empty entries keep start.
        continueButton.setImageResource(R.drawable.btn_danji_start);
        for(int i=0;i<maps.length;i++){
            if(!maps[i].equals("")){
                continueButton.setImageResource(R.drawable.btn_danji_continue);
                break;
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes straight to ShareManager, with no call to super.
        ShareManager.onActivityResult(requestCode, resultCode, data);
    }
    

}
