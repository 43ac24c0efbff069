/*
 * Room-selection screen for a networked head-to-head quiz match. onCreate builds the views and
 * dialogs, registers roomListener with SocketClient and connects to GamePrefs.vsIp and vsPort;
 * onDestroy clears that listener and closes the socket. Choosing room 1 to 3 checks the player's
 * chips against the room's requiredChip, shows the match dialog, asks RoomJoiner to join and
 * starts a helper thread. The handler, socket listener, threads and data callback are all built
 * with this activity passed in, and the package-visible fields (randomKey, oppId, isStarter,
 * connecting, moving) are state they can share with it. loadQuestions turns the server reply into
 * Play2Activity.questions and opponentChips.
 */
package com.obrabex.apps.rabbit;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Dialogs;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.RoomJoiner;
import com.obrabex.apps.rabbit.command.ServerRequester;
import com.obrabex.apps.rabbit.command.ShareManager;
import com.obrabex.apps.rabbit.command.SocketClient;
import com.obrabex.apps.rabbit.command.SocketListener;
import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data.Question;
import com.obrabex.apps.rabbit.data.RoomConfig;
import com.obrabex.apps.rabbit.dialog.ConfirmDialog;
import com.obrabex.apps.rabbit.dialog.WaitDialog;
import com.obrabex.apps.rabbit.dialog.MatchDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseRoomActivity extends BaseActivity implements View.OnClickListener {
    private final String logTag = ChooseRoomActivity.class.getSimpleName();

    private LinearLayout room1Layout, room2Layout, room3Layout, room4Layout;
    private ImageButton helpButton, backButton;
    private Dialog helpDialog = null;
    /**
     * Built once in initViews and never replaced, so onDestroy can call isShowing on both dialogs
     * without a null check.
     */
    Dialog connectingDialog = null;
    MatchDialog loadingDialog = null;
    /**
     * When true, onPause dismisses loadingDialog and clears the flag; nothing in this class sets
     * it to true.
     */
    boolean dialogPending = false;

    private ImageView headImage;
    private ImageView chipImage;

    private TextView nameText;

    TextView roomNum1Text, roomNum2Text, roomNum3Text;

    /**
     * randomKey and oppId are sent to the server by requestQuestions, so they must hold the
     * current match's values before it runs.
     */
    int randomKey;
    String oppId;
    /**
     * isStarter and connecting are both reset to false before every join, from a room click or
     * from a rejoin.
     */
    boolean isStarter;
    int roomNum1;
    int roomNum2;
    int roomNum3;
    String oppName;
    String oppIcon;
    boolean connecting;
    /**
     * False after initViews and after result code 1, true after a result-2 rejoin has been
     * started.
     */
    boolean moving;
    /**
     * Index into GameResources.rooms (0 to 2 for rooms 1 to 3). onActivityResult reads it back to
     * rejoin the same room, so it must keep the last chosen value.
     */
    private short selectedRoom = 0;

    /**
     * requestQuestions sends message -7 here when it cannot build its JSON request.
     */
    Handler handler = new ChooseRoomHandler(this);

    /**
     * Registered with SocketClient in initViews and again in onResume, and removed in onDestroy.
     */
    private SocketListener roomListener = new ChooseRoomSocketListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.logKeyValue(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseroom);
        // Views, dialogs and the socket listener are set up before connect, so the listener is in
        // place before the connection opens.
        initViews();
        connect();
    }

    @Override
    protected void onResume() {
        Logger.logKeyValue(logTag, "onResume");
        // Registers roomListener again and redraws the chip count and head image each time the
        // screen returns to the front.
        SocketClient.setListener(roomListener);
        chipImage.setImageBitmap(GameResources.drawBlueNumber(GameState.inventoryCounts[10]));
        headImage.setImageBitmap(GameState.cachedImage);
        super.onResume();
    }

    @Override
    protected void onPause() {
        Logger.logKeyValue(logTag, "onPause");
        if (dialogPending) {
            loadingDialog.dismiss();
            dialogPending = false;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Logger.logKeyValue(logTag, "onDestroy");
        // Open dialogs are dismissed before the activity goes away, so no dialog window outlives
        // it.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (connectingDialog.isShowing()) {
            connectingDialog.dismiss();
        }
        // The listener is cleared before the socket is closed.
        SocketClient.setListener(null);
        SocketClient.close();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Logger.logKeyValue(logTag, "onClick");
        switch (v.getId()) {
            case R.id.room1:
                // selectedRoom is stored before the coin check, so onActivityResult can rejoin the
                // last room chosen even if the check failed.
                selectedRoom = 0;
                SoundPlayer.playSound(this, 2);
                if(hasEnoughCoins(selectedRoom)){
                    loadingDialog.setWindowAnimation(R.style.dialogMoveAnimation);
                    joinRoom(GameResources.rooms.get(selectedRoom));
                    // Each of rooms 1 to 3 starts a different thread class once the join is under
                    // way.
                    new ChooseRoomWatchdogThread(this).start();
                }
                break;
            case R.id.room2:
                selectedRoom = 1;
                SoundPlayer.playSound(this, 2);
                if(hasEnoughCoins(selectedRoom)){
                    loadingDialog.setWindowAnimation(R.style.dialogMoveAnimation);
                    joinRoom(GameResources.rooms.get(selectedRoom));
                    new ChooseRoomTimerThread(this).start();
                }
                break;
            case R.id.room3:
                selectedRoom = 2;
                SoundPlayer.playSound(this, 2);
                if(hasEnoughCoins(selectedRoom)){
                    loadingDialog.setWindowAnimation(R.style.dialogMoveAnimation);
                    joinRoom(GameResources.rooms.get(selectedRoom));
                    new ChooseRoomDelayThread(this).start();
                }
                break;
            case R.id.room4:
                // Room 4 only plays the click sound.
                SoundPlayer.playSound(this, 2);
                break;
            case R.id.help:
                SoundPlayer.playSound(this, 2);
                helpDialog.show();
                break;
            case R.id.back:
                SoundPlayer.playSound(this, 2);
                // Finishing leads to onDestroy, which closes the socket.
                finish();
                break;
            default:
                break;
        }
    }
    
    /**
     * Must run before onClick, onPause or onDestroy, since they use the dialogs built here.
     * GameResources.rooms must hold at least entries 0 to 2.
     */
    private void initViews() {
        Logger.logKeyValue(logTag, "init");
        chipImage = (ImageView) findViewById(R.id.chip);
        headImage = (ImageView) findViewById(R.id.head);
        nameText = (TextView) findViewById(R.id.name);

        room1Layout = (LinearLayout) findViewById(R.id.room1);
        room2Layout = (LinearLayout) findViewById(R.id.room2);
        room3Layout = (LinearLayout) findViewById(R.id.room3);
        room4Layout = (LinearLayout) findViewById(R.id.room4);
        helpButton = (ImageButton) findViewById(R.id.help);
        backButton = (ImageButton) findViewById(R.id.back);
        roomNum1Text = (TextView) findViewById(R.id.roomnum1);
        roomNum2Text = (TextView) findViewById(R.id.roomnum2);
        roomNum3Text = (TextView) findViewById(R.id.roomnum3);

        TextView chipText1 = (TextView) findViewById(R.id.chip1);
        TextView chipText2 = (TextView) findViewById(R.id.chip2);
        TextView chipText3 = (TextView) findViewById(R.id.chip3);

        // Labels show baseChip of room entries 0, 1 and 2, matching room1 to room3 in order.
        chipText1.setText("底分:" + GameResources.rooms.get(0).baseChip);
        chipText2.setText("底分:" + GameResources.rooms.get(1).baseChip);
        chipText3.setText("底分:" + GameResources.rooms.get(2).baseChip);

        room1Layout.setOnClickListener(this);
        room2Layout.setOnClickListener(this);
        room3Layout.setOnClickListener(this);
        room4Layout.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The three dialogs are created here once and reused for the life of the activity.
        helpDialog = Dialogs.helpDialog(this, 1);
        connectingDialog = new WaitDialog(this, "正在连接...");
        loadingDialog = new MatchDialog(this, R.style.nobackdialog1);
        nameText.setText(GameState.accountName);
        chipImage.setImageBitmap(GameResources.drawBlueNumber(GameState.inventoryCounts[10]));
        headImage.setImageBitmap(GameState.cachedImage);
        SocketClient.setListener(roomListener);
        moving = false;
    }
    
    final void fetchRoomUserNumber() {
        Logger.logKeyValue(logTag, "getRoomUserNumber");
        // Only queues command code 10 on SocketClient; no reply is read in this method.
        SocketClient.enqueueCommand(10);
    }

    /**
     * Logged through logError rather than the logTag key-value log used elsewhere.
     */
    final void requestQuestions() {
        Logger.logError("getQuestions");
        ServerRequester requester = new ServerRequester(this);
        // The server's reply goes to ChooseRoomDataCallback, not to this method.
        requester.setListener(new ChooseRoomDataCallback(this));
        JSONObject jsonOption = new JSONObject();
        try {
            // roomId comes from SocketClient, so the room must already have been joined.
            jsonOption.put("roomId", SocketClient.roomId);
            jsonOption.put("randomKey", this.randomKey);
            jsonOption.put("oppId", this.oppId);
            jsonOption.put("ver", GamePrefs.version);
            requester.addCommand("vs", "getQuestion", jsonOption);
            // Not reached if any put throws; then handler gets -7 and no request is sent.
            requester.requestCommandList();
        } catch (JSONException e) {
            Logger.logException(e);
            handler.sendEmptyMessage(-7);
        }
    }

    final void sendReady() {
        Logger.logKeyValue(logTag, "sendReady");
        // Only queues command code 4 on SocketClient.
        SocketClient.enqueueCommand(4);
    }
    
    public void connect() {
        Logger.logKeyValue(logTag, "connect");
        SocketClient.connect(GamePrefs.vsIp, GamePrefs.vsPort);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logKeyValue(logTag, "onActivityResult");
        // Every result is passed to ShareManager first, whatever its code.
        ShareManager.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:
                moving = false;
                break;
            case 2:
                // 重新加入所选房间
                this.isStarter = false;
                this.connecting = false;
                loadingDialog.setWindowAnimation(R.style.dialogNoneAnimation);
                loadingDialog.show();
                RoomJoiner.joinRoom(GameResources.rooms.get(this.selectedRoom));
                // A timeout thread is started here, where room clicks start their own thread
                // classes.
                new ChooseRoomTimeoutThread(this).start();
                moving = true;
                break;
            default:
                break;
        }
    }
    
    private void joinRoom(RoomConfig room) {
        // Both flags are cleared before the dialog shows and the join request goes out.
        this.isStarter = false;
        this.connecting = false;
        this.loadingDialog.show();
        RoomJoiner.joinRoom(room);
    }

    boolean loadQuestions(JSONObject data) throws JSONException {
        // Throws JSONException when "data", "ret", "newOppChip" or any question field read with a
        // get method is missing.
        JSONObject subData = data.getJSONObject("data");
        Logger.logInfo("对战提包:\n" + subData.toString());
        int errNo = subData.getInt("ret");
        // Opponent chips are stored before ret is checked, so they are updated even when false is
        // returned.
        Play2Activity.opponentChips = subData.getInt("newOppChip");

        if (errNo == 0) {
            // The old list is cleared only on ret 0; a non-zero ret leaves the earlier questions
            // in place.
            Play2Activity.questions.clear();
            JSONArray questions = subData.getJSONArray("ques");
            for (int i = 0; i < questions.length(); i++) {
                Question p;
                JSONObject q = questions.getJSONObject(i);
                // The server's "title" becomes the reward text and "content" becomes the question
                // title.
                String reward = q.getString("title");
                String title = q.getString("content");
                int type = q.getInt("type");
                String answer = q.getString("attr");
                JSONObject options = q.getJSONObject("option");
                JSONObject a = null, b = null, c = null, d = null;
                // getJSONObject throws on a missing key, so reading stops at the first absent
                // option; it is logged and the later options stay null.
                try {
                    a = options.getJSONObject("a");
                    b = options.getJSONObject("b");
                    c = options.getJSONObject("c");
                    d = options.getJSONObject("d");
                } catch (Exception e) {
                    Logger.logException(e);
                }
                String[] optStr = null;

                // The array length follows the last option found: with a, b and c present, d is
                // null and c is not, giving a 3-element array. With only a, optStr stays null.
                if (d != null) {
                    optStr = new String[4];
                    optStr[0] = a.getString("desc");
                    optStr[1] = b.getString("desc");
                    optStr[2] = c.getString("desc");
                    optStr[3] = d.getString("desc");
                } else if (c != null) {
                    optStr = new String[3];
                    optStr[0] = a.getString("desc");
                    optStr[1] = b.getString("desc");
                    optStr[2] = c.getString("desc");
                } else if (b != null) {
                    optStr = new String[2];
                    optStr[0] = a.getString("desc");
                    optStr[1] = b.getString("desc");
                }

                // Every question is built with "1" and false in the same positions.
                p = new Question(title, reward, "1", answer, type, optStr, false);
                Play2Activity.questions.add(p);
            }
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Compares inventoryCounts[10] with the room's requiredChip. An equal amount passes. A lower
     * one shows a confirm dialog naming the required amount and returns false.
     */
    private boolean hasEnoughCoins(short selectedRoom){
        if(GameState.inventoryCounts[10] < GameResources.rooms.get(selectedRoom).requiredChip){
            String title = "您的金币不足，未达到入场最低要求（" + GameResources.rooms.get(selectedRoom).requiredChip +
                    "金币），是否前往购买？";
            final ConfirmDialog dialog = new ConfirmDialog(this, title, false);
            // Both the dismiss and the shop listener get the dialog, so either button can close
            // it. For example, with 500 chips and a requiredChip of 1000, 500 < 1000, so this
            // dialog is shown and false is returned.
            dialog.setButtonListeners(new ChooseRoomDismissListener(this, dialog), new ChooseRoomShopListener(this, dialog));
            dialog.show();
            return false;
        }
        return true;
    }
}
