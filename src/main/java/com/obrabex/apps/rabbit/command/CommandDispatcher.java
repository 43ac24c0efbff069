/*
 * Collects outgoing game commands in a shared queue, posts them to the server as one batch, and
 * applies the server's reply to shared game state. Callers add cmd/action/data entries with
 * queueCommand. syncWithServer or sendPendingCommands swaps the queue out, posts it with the auth
 * values and packageCount, and passes the reply text to handleResponse. That method stores the new
 * packageCount, hands the raw data array to the registered listener, then routes each entry by its
 * cmd and action pair to a handler that writes into GameState, GamePrefs or GameResources. An
 * exception from any handler stops the remaining entries and propagates out of
 * sendPendingCommands.
 */
package com.obrabex.apps.rabbit.command;

import java.util.ArrayList;
import java.util.List;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.data2.PurchaseItem;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data.ExamResult;
import com.obrabex.apps.rabbit.data.Question;
import com.obrabex.apps.rabbit.data.SettingOption;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the queue, the listener and every handler's effects are shared by all
 * callers in the process.
 */
public class CommandDispatcher {
    
    /**
     * Lenient int lookup: a missing or non-integer key logs and yields 0 instead of throwing. For
     * example, a reply without prop_3 sets that item count to 0 and does not abort the batch.
     */
    private static int readInt(JSONObject json, String name) {
        try {
            return json.getInt(name);
        } catch (JSONException e) {
            Logger.logInfo("继续");
            return 0;
        }
    }
    
    /**
     * Turns a row index into a JSON key through GameResources.getDefinitionCode and reads that
     * array. A missing key returns null, which handleGrades treats as "leave this row unchanged".
     */
    private static JSONArray readArray(JSONObject json, int index) {
        String name = GameResources.getDefinitionCode(index);
        try {
            return json.getJSONArray(name);
        } catch (JSONException e) {
            Logger.logInfo("继续");
            return null;
        }
    }
    
    /**
     * Receives each reply's raw data array before any handler runs. It is only called when
     * non-null, so leaving it unset is allowed.
     */
    private static JsonArrayCallback commandListener;
    public static void setCommandListener(JsonArrayCallback listener) {
        commandListener = listener;
    }
    
    /**
     * Holds commands queued since the last send. It is read and replaced only while holding the
     * class lock, which the synchronized static methods also take.
     */
    private static JSONArray pendingCommands = new JSONArray();
    
    /**
     * Queues a command with an empty data object, so the server always sees all three keys in
     * every entry.
     */
    public static synchronized void queueCommand(String target, String command) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", target);
            json.put("action", command);
            json.put("data", new JSONObject());
            
            pendingCommands.put(json);
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }
    
    /**
     * Same as the overload above, but the caller's data object is stored as given and is
     * serialized only when the batch is sent.
     */
    public static synchronized void queueCommand(String target, String command, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", target);
            json.put("action", command);
            json.put("data", data);
            
            pendingCommands.put(json);
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }
    
    /**
     * Runs before dispatch, so the listener sees the batch while GameState still holds the values
     * from before this reply.
     */
    private static void notifyListener(JSONArray batch) {
        if (commandListener != null) {
            commandListener.onJsonArray(batch);
        }
    }
    
    /**
     * Stores the server's version bounds and update address. A missing key throws JSONException,
     * which ends processing of the rest of the batch.
     */
    private static void handleUpgradeInfo(JSONObject data) throws JSONException {
        Logger.logInfo("升级信息:\n" + data.toString());
        GamePrefs.highestVersion = data.getString("hightestVer");
        GamePrefs.lowestVersion = data.getString("lowestVer");
        GamePrefs.updateUrl = data.getString("url");
        // upgrade description url, read but not used
        data.getString("descUrl");
    }
    
    /**
     * Sends the queued batch to the game's fixed command endpoint. The return value and exceptions
     * are those of sendPendingCommands.
     */
    public static boolean syncWithServer() throws JSONException {
        return sendPendingCommands("https://game.example/cmd/do.ngi");
    }
    
    /**
     * Returns true only when a response arrived and its ret was not 5. A ret of 5 sets
     * GameResources.loggedInElsewhere and returns false. A null result from httpPost also returns false.
     */
    public static boolean sendPendingCommands(String url) throws JSONException {
        boolean request = false;
        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
        String cmdList;
        // The queue is swapped out before the request, under the lock queueCommand takes, so no
        // command falls between the two. Commands queued while the POST is running go into the
        // next batch, not this one.
        synchronized (CommandDispatcher.class) {
            cmdList = pendingCommands.toString();
            pendingCommands = new JSONArray();
        }
        
        // The auth values and the packageCount from the previous reply are read at send time.
        // handleResponse replaces packageCount, so each request carries the value returned by the
        // one before it.
        String p_auth = GamePrefs.pAuth;
        String g_auth = GamePrefs.gAuth;
        String packageCount = GamePrefs.packageCount;
        
        params.add(new BasicNameValuePair("cmdList", cmdList));
        params.add(new BasicNameValuePair("p_auth", p_auth));
        params.add(new BasicNameValuePair("g_auth", g_auth));
        params.add(new BasicNameValuePair("packageCount", packageCount));
        
        // A null result leaves ret unread, so loggedInElsewhere keeps its previous value and false
        // is returned.
        String result = AppUtils.httpPost(url, params);
        if (result != null) {
            int ret = handleResponse(result);
            if (ret == 5) {
                GameResources.loggedInElsewhere = true;
            } else {
                request = true;
            }
        }
        return request;
    }
    
    /**
     * Parses the reply and applies it. A ret of 5 returns at once, before packageCount, the
     * listener or any handler is touched. Any other ret requires packageCount, ver and data to be
     * present.
     */
    private static int handleResponse(String result) {
        int ret = 5;
        try {
            JSONObject json = new JSONObject(result);
            ret = json.getInt("ret");
            // With ret 5 the rest of the reply is not read at all, so no handler runs even when
            // data is present.
            if (ret == 5)
                return ret;
                    
            String packageCount = json.getString("packageCount");
            json.getString("ver");
            
            // Stored before the data array is read. A reply that lacks data still updates
            // packageCount before it throws.
            GamePrefs.packageCount = packageCount;
            
            JSONArray batch = json.getJSONArray("data");
            notifyListener(batch);
            
            // Entries are applied in array order. Two entries for the same command mean the later
            // one's values win, except where a handler appends rather than replaces.
            for (int i = 0; i < batch.length(); i++) {
                JSONObject response = batch.getJSONObject(i);
                String cmd = response.getString("cmd");
                String action = response.getString("action");
                // data stays null when missing; such entries are skipped
                JSONObject data = new JSONObject();
                try {
                    data = response.getJSONObject("data");
                } catch (Exception e) {
                    Logger.logException(e);
                    data = null;
                }
                
                // Unknown cmd/action pairs fall through dispatchCommand without effect, so new
                // server commands are ignored until a branch is added.
                dispatchCommand(cmd, action, data);
            }
        } catch (Throwable e) {            
            throw sneakyThrow(e);
        }
        return ret;
    }
    
    /**
     * Each branch matches an exact cmd and action pair, case-sensitive. At most one handler runs
     * per entry, and null data skips every branch.
     */
    private static void dispatchCommand(String cmd, String action, JSONObject data) throws JSONException {
        if (data != null) {
            if (cmd.equals("mobile") && action.equals("getUpdateUrl")) {
                handleUpgradeInfo(data);
            } else if (cmd.equals("user") && action.equals("getInfo")) {
                handleUserInfo(data);
            } else if (cmd.equals("user") && action.equals("getStatus")) {
                handlePlayerData(data);
            } else if (cmd.equals("progress") && action.equals("get")) {
                handleProgress(data);
            } else if (cmd.equals("progress") && action.equals("selectLevel")) {
                handleSteps(data);                
            } else if (cmd.equals("question") && action.equals("all")) {
                handleQuestions(data);
            } else if (cmd.equals("progress") && action.equals("newFinishGrid")) {
                handleNewFinishGrid(data);                                
            } else if (cmd.equals("grade") && action.equals("get")) {
                handleGrades(data);
            } else if (cmd.equals("item") && action.equals("get")) {
                handleItems(data);
            } else if (cmd.equals("pack") && action.equals("getState")) {
                handlePackState(data);
            } else if (cmd.equals("item") && action.equals("consume")) {
                handleReplaceQuestion(data);
            } else if (cmd.equals("mobile") && action.equals("getFriendOpenId")) {
                handleFriends(data);
            } else if (cmd.equals("mobile") && action.equals("getBannerInfo")) {
                handleBanner(data);
            }
        }
    }
    
    /**
     * The unused reads still require each key to be present. A missing one throws after
     * accountName and headUrl are set, and that aborts the rest of the batch.
     */
    private static void handleUserInfo(JSONObject data) throws JSONException {
        Logger.logInfo("QQ信息:\n" + data.toString());
        
        // Only these two values are kept. The other reads just enforce that the keys exist.
        GameState.accountName = data.getString("name");
        data.getString("tinyurl");
        GameState.headUrl = data.getString("headurl");
        data.getString("mainurl");
        data.getString("location");
        data.getString("gender");
        data.getString("vipLevel");
        data.getString("payType");
        data.getString("mTime");
    }
    
    /**
     * Copies the server's counters into fixed inventoryCounts slots: chip 10, coin 8, cash 11,
     * energy 6, vigour 7. Item slots 1 to 4 are filled by handleItems.
     */
    private static void handlePlayerData(JSONObject data) throws JSONException {    
        Logger.logInfo("玩家数据:\n" + data.toString());
        
        int chip = data.getInt("chip");
        GameState.inventoryCounts[10] = chip;
        
        int exp = data.getInt("exp");
        // The experience value is passed to GameState.addExperience rather than stored directly.
        GameState.addExperience(exp);
        
        int coin = data.getInt("coin");
        GameState.inventoryCounts[8] = coin;
        
        int cash = data.getInt("cash");
        GameState.inventoryCounts[11] = cash;
        
        int level = data.getInt("level");
        GameState.setLevel(level);
        
        String degree = data.getString("degree");
        GameState.degree = degree;
        
        int energy = data.getInt("energy");
        GameState.inventoryCounts[6] = energy;
        
        int vigour = data.getInt("vigour");
        GameState.inventoryCounts[7] = vigour;
        
        data.getString("mTime");
        
        JSONObject ext = data.getJSONObject("ext");
        int check = ext.getInt("needCheck");
        String schoolMin = ext.getString("schoolMin");
        String gradeMin = ext.getString("gradeMin");
        // schoolMin and gradeMin arrive as strings. A non-numeric value throws
        // NumberFormatException, which stops the batch after the inventory fields are already set.
        GamePrefs.schoolMin = Integer.parseInt(schoolMin);
        GamePrefs.gradeMin = Integer.parseInt(gradeMin);
        // Any non-zero needCheck, such as 1 or 2, sets the flag to true. Only 0 clears it.
        if (check == 0) {
            GamePrefs.needCheck = false;
        } else {
            GamePrefs.needCheck = true;
        }
        
        GamePrefs.tip = ext.getString("tip");
    }
    
    /**
     * Converts the furthest-reached (top) and current (curr) positions from school codes to
     * indices. SCHOOL_NULL maps to index 0, and a level of -1 maps to 0.
     */
    private static void handleProgress(JSONObject data) throws JSONException {
        Logger.logInfo("玩家进度:\n" + data.toString());
        
        JSONObject top = data.getJSONObject("top");
        JSONObject curr = data.getJSONObject("curr");
        JSONObject grid = curr.getJSONObject("grid");
        
        String schoolMax = top.getString("school");
        int level = top.getInt("level");
        // For example, top {school: SCHOOL_NULL, level: -1} gives initialized true, chapterIndex 0
        // and stageIndex 0. Any other school code is looked up with
        // GameResources.indexOfDefinition. In that branch initialized is left as it was.
        if (schoolMax.equals("SCHOOL_NULL")) {
            GameState.initialized = true;
            GameState.chapterIndex = 0;
        } else {
            GameState.chapterIndex = GameResources.indexOfDefinition(schoolMax);
        }
        GameState.stageIndex = (level == -1 ? 0 : level);
        
        String school = curr.getString("school");
        int grade = curr.getInt("level");
        if (school.equals("SCHOOL_NULL")) {
            GameState.currentSchool = 0;
        } else {
            GameState.currentSchool = GameResources.indexOfDefinition(school);
        }
        GameState.currentGrade = (grade == -1 ? 0 : grade);
        
        int id = grid.getInt("id");
        // The grid id is stored as received, with no range check.
        GameState.gridPosition = id;
        
        Logger.logError("schoolMax:"+GameState.chapterIndex+"gradeMax:"+GameState.stageIndex);
    }

    /**
     * Replaces the whole step sequence and rewinds stepIndex to 0, so consumers start from the
     * first step of the new list.
     */
    private static void handleSteps(JSONObject data) throws JSONException{
        Logger.logInfo("行动步数:\n" + data.toString());
        
        JSONArray steps = data.getJSONArray("step");
        int[] step = new int[steps.length()];
        for (int i = 0; i < steps.length(); i++) {
            step[i] = steps.getInt(i);
        }
        GameResources.steps = step;
        GameResources.stepIndex = 0;
    }
    
    /**
     * Appends each question to GameResources.questions. Entries already in the list are kept, so
     * the caller must clear it before requesting a fresh set.
     */
    private static void handleQuestions(JSONObject data) throws JSONException {
        Logger.logInfo("获取题目:\n" + data.toString());
        JSONArray questions = data.getJSONArray("ques");
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            String content = question.getString("content");
            String title = question.getString("title");
            String id = question.getString("id");
            String attribute = question.getString("attr");
            int kind = question.getInt("type");
            JSONObject options = question.getJSONObject("option");
            String[] option = null;
            // The number of option keys picks the array size, and the values are read by the fixed
            // keys a to d. Three keys must therefore be a, b and c, or getString throws. Any count
            // other than 2, 3 or 4 leaves option null.
            switch (options.length()) {
            case 2:
                option = new String[] {
                            options.getString("a"),
                            options.getString("b")
                };
                break;
            case 3:
                option = new String[] {
                            options.getString("a"),
                            options.getString("b"),
                            options.getString("c")
                };
                break;
            case 4:
                option = new String[] {
                            options.getString("a"),
                            options.getString("b"),
                            options.getString("c"),
                            options.getString("d")
                };
                break;
            }
    
            Question item = new Question(content, title, id, attribute, kind, option, true);
            GameResources.questions.add(item);
        }
    }

    /**
     * Score and time are always stored. The exam summary also needs the counts, as described
     * below.
     */
    private static void handleNewFinishGrid(JSONObject data) throws JSONException {
        Logger.logInfo("小结信息:\n" + data.toString());
        
        JSONObject finish = data.getJSONObject("score");
        int score = finish.getInt("score");
        GameResources.finishScore = score;
        double time = finish.getDouble("time");
        GameResources.finishTime = time;
        int wrongNum = finish.getInt("wrongNum");
        int correctNum = finish.getInt("correctNum");
        // A summary is queued only when the two counts total 10, for example 7 correct and 3
        // wrong. Otherwise the previous examResult stays.
        if (wrongNum+correctNum==10) {
            GameResources.examResult = new ExamResult("考试成绩", correctNum, wrongNum, score);
        }
    }
    
    /**
     * A missing grade object is logged and skipped, but the table is still logged. Rows with no
     * matching array keep their earlier scores.
     */
    private static void handleGrades(JSONObject data) throws JSONException {
        Logger.logInfo("关卡得分:\n" + data.toString());
        
        JSONObject grade = null;
        try {
            grade = data.getJSONObject("grade");
        } catch (Exception e) {
            Logger.logException(e);
            grade = null;
        }
        
        if (grade != null) {
            for (int i = 0; i < GameState.bestScores.length; i++) {
                JSONArray scores = readArray(grade, i);
                if (scores != null) {
                    // Writes position j of the server array into column j of row i. Columns past
                    // the array's length keep their old values.
                    for (int j = 0; j < scores.length(); j++) {
                        GameState.bestScores[i][j] = scores.getInt(j);
                    }
                }
            }
        }
        Logger.logInfo("schoolMax"+GameState.chapterIndex+"gradeMax"+GameState.stageIndex);
        // Logging only. Every row is printed using the column count of row 0.
        for (int i = 0; i < GameState.bestScores.length; i++) {
            String k = "";
            for (int j = 0; j < GameState.bestScores[0].length; j++) {
                k += GameState.bestScores[i][j] + ",";
            }
            Logger.logInfo(k);
        }
    }
    
    /**
     * Missing or non-integer keys become 0 through readInt, so this handler never throws on bad
     * content. The items map to slots 1 to 4.
     */
    private static void handleItems(JSONObject data) {
        Logger.logInfo("道具信息:\n" + data.toString());
        
        int eraser = readInt(data, "prop_1");
        int revive = readInt(data, "prop_2");
        int hourglass = readInt(data, "prop_3");
        int answerNote = readInt(data, "prop_4");
        
        GameState.inventoryCounts[1] = eraser;
        GameState.inventoryCounts[2] = revive;
        GameState.inventoryCounts[3] = hourglass;
        GameState.inventoryCounts[4] = answerNote;
    }
    
    /**
     * Marks each pack the player owns as hidden.
     */
    private static void handlePackState(JSONObject data) throws JSONException {
        Logger.logInfo("提包信息:\n" + data.toString());

        JSONArray packs = data.getJSONArray("ownPack");
        // All packs are reset first, so a pack no longer owned shows again. Owned ids with no
        // matching pack are ignored.
        for (PurchaseItem pack : GameResources.packItems) {
            pack.hidden = false;
        }
        // Matching is by exact id, and the inner break stops at the first pack with that id. A
        // duplicate id in ownPack has no extra effect.
        for (int i = 0; i < packs.length(); i++) {
            String packageId = packs.getString(i);
            for (PurchaseItem pack : GameResources.packItems) {
                if (pack.id.equals(packageId)) {
                    pack.hidden = true;
                    break;
                }
            }
        }
    }
    
    /**
     * Builds one question the same way as handleQuestions, but stores it as replacementQuestion in
     * place of appending. The previous replacement is overwritten.
     */
    private static void handleReplaceQuestion(JSONObject data) throws JSONException {
        Logger.logInfo("换题信息:\n" + data.toString());
        
        String content = data.getString("content");
        String title = data.getString("title");
        String id = data.getString("id");
        String attribute = data.getString("attr");
        int kind = data.getInt("type");
        JSONObject options = data.getJSONObject("option");
        String[] option = null;
        switch (options.length()) {
        case 2:
            option = new String[] {
                        options.getString("a"),
                        options.getString("b")
            };
            break;
        case 3:
            option = new String[] {
                        options.getString("a"),
                        options.getString("b"),
                        options.getString("c")
            };
            break;
        case 4:
            option = new String[] {
                        options.getString("a"),
                        options.getString("b"),
                        options.getString("c"),
                        options.getString("d")
            };
            break;
        }

        GameResources.replacementQuestion = new Question(content, title, id, attribute, kind, option, true);
    }
    
    private static void handleFriends(JSONObject data) throws JSONException {
        Logger.logInfo("应用好友:\n" + data.toString());
        
        JSONArray friends = data.getJSONArray("openIds");
        // Cleared before filling, so an empty openIds array leaves the list empty rather than
        // keeping old friends.
        GameResources.friendOpenIds.clear();
        if (friends.length() > 0){
            for (int i = 0; i < friends.length(); i++) {
                GameResources.friendOpenIds.add(friends.getString(i));
            }            
        }
    }
    
    /**
     * The three timing values are stored before txShow is examined, so they update for every
     * txShow value.
     */
    private static void handleBanner(JSONObject data) throws JSONException {
        Logger.logInfo("广告信息:\n" + data.toString());
       
        int txShow = data.getInt("txShow");
        int exTime = data.getInt("exTime");
        int txTime = data.getInt("txTime");
        int ownTime = data.getInt("ownTime");       
        GamePrefs.exTime = exTime;
        GamePrefs.txTime = txTime;
        GamePrefs.ownTime = ownTime;
        Logger.logError("txShow=" + txShow);
        // Only txShow 2 (top only) and 3 (both) break out of the switch to read the mbf list. 0, 1
        // (bottom only), 4 and any other value set the flags and return without touching banners.
        switch (txShow) {
        case 0:
            GamePrefs.showTopBanner = false;
            GamePrefs.showBottomBanner = false;
            return;
        case 1:
            GamePrefs.showTopBanner = false;
            GamePrefs.showBottomBanner = true;
            return;
        case 2:
            GamePrefs.showTopBanner = true;
            GamePrefs.showBottomBanner = false;
            break;
        case 3:
            GamePrefs.showTopBanner = true;
            GamePrefs.showBottomBanner = true;

            break;
        case 4:
            GamePrefs.showTopBanner = false;
            GamePrefs.showBottomBanner = false;
            return;
        default:
            GamePrefs.showTopBanner = false;
            GamePrefs.showBottomBanner = false;
            return;
        }

        // Each mbf entry needs img, show, action and url, and is appended to
        // GameResources.banners. Earlier banners are not removed.
        JSONArray matrix = data.getJSONArray("mbf");
        for (int i = 0; i < matrix.length(); i++) {
            JSONObject banner = matrix.getJSONObject(i);
            String img = banner.getString("img");
            String show = banner.getString("show");
            String action = banner.getString("action");
            String url = banner.getString("url");
            GameResources.banners.add(new SettingOption(img, show, action, url));
        }
    }
    
    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so the original throwable is thrown
        // unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
    
}
