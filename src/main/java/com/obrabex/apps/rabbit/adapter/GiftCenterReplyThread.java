/*
 * Runs one gift-center network exchange off the UI thread and reports the outcome as one Message,
 * with what 0 and a text obj, posted to host.owner.handler. run() picks a flow from request.kind
 * and calls host.requestReadMessage, then host.requestRewardGift for kinds 0 and 2. Each reply is
 * decoded with host.parseResult or host.parseSuccess: -1 is treated as a network failure, 0 as
 * success and 1 as failure. A successful read in kinds 0 and 1 adds one item of request.giftId to
 * the game through GameState.openGift.
 */
package com.obrabex.apps.rabbit.adapter;

import android.os.Message;

import com.obrabex.apps.rabbit.data2.ItemConfig;
import com.obrabex.apps.rabbit.data.ItemBundle;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data.GiftRecord;
import com.obrabex.apps.rabbit.command.Logger;

class GiftCenterReplyThread extends Thread {
    /**
     * The gift record being answered: kind selects the flow in run(), and giftId names the item
     * that is granted and shown in the result text.
     */
    private final GiftRecord request;
    /**
     * Supplies the network calls and the reply parsers, and through owner.handler the handler that
     * receives the result message.
     */
    final GiftCenterClickListener host;

    GiftCenterReplyThread(GiftCenterClickListener listener, GiftRecord record) {
        super();
        host = listener;
        request = record;
    }

    @Override
    public void run() {
        // Set only when the first read succeeds in kind 0, so the text of the second reply can say
        // whether an item was actually granted.
        boolean received = false;
        // One Message serves the whole run, and each path posts it at most once, which is why the
        // -1 cases of the first read return instead of reaching a second send.
        Message message = new Message();
        message.what = 0;
        String reply;
        // 0: receive a gift and send one back, 1: receive only, 2: answer a gift request
        switch (request.kind) {
        case 0:
            reply = host.requestReadMessage(request, "sendGift");
            switch (host.parseResult(reply)) {
                case -1:
                    Logger.logError("\u7f51\u7edc\u5f02\u5e38");
                    message.obj = "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc";
                    host.owner.handler.sendMessage(message);
                    // Returning here skips the reward request, so a network failure on the read
                    // never leads to a return gift.
                    return;

                case 0:
                    Logger.logError("\u63a5\u6536\u6210\u529f");
                    received = true;
                    ItemBundle gift = new ItemBundle();
                    // The bundle holds a single unit of the gift item, and openGift applies it to
                    // the game state before the return gift is attempted.
                    gift.addOne(request.giftId);
                    GameState.openGift(gift);
                    break;

                case 1:
                    Logger.logError("\u63a5\u6536\u5931\u8d25");
                    break;

                // A failed read (1) or any other result leaves received false and still goes on to
                // the reward request below.
                default:
                    break;
            }
            // The reward request is sent whether or not the read succeeded, and only the chosen
            // message text depends on received.
            String rewardReply = host.requestRewardGift(request);
            switch (host.parseSuccess(rewardReply)) {
                case -1:
                    Logger.logError("\u7f51\u7edc\u5f02\u5e38");
                    // If the item was granted but the reward call then fails on the network, the
                    // message still names the granted item, looked up with
                    // ItemConfig.findItemName, because openGift has already run.
                    message.obj = received ? "\u63a5\u6536\u6210\u529f,\u83b7\u5f971\u4e2a"
                            + ItemConfig.findItemName(request.giftId)
                            : "\u63a5\u6536\u5931\u8d25";
                    host.owner.handler.sendMessage(message);
                    break;

                case 0:
                    Logger.logError("\u56de\u8d60\u6210\u529f");
                    message.obj = received ? "\u63a5\u6536\u5e76\u56de\u8d60\u6210\u529f,\u83b7\u5f971\u4e2a"
                            + ItemConfig.findItemName(request.giftId)
                            : "\u56de\u8d60\u6210\u529f";
                    host.owner.handler.sendMessage(message);
                    break;

                case 1:
                    Logger.logError("\u56de\u8d60\u5931\u8d25");
                    message.obj = received ? "\u63a5\u6536\u6210\u529f,\u83b7\u5f971\u4e2a"
                            + ItemConfig.findItemName(request.giftId)
                            : "\u63a5\u6536\u5e76\u56de\u8d60\u5931\u8d25";
                    host.owner.handler.sendMessage(message);
                    break;

                // Any other result sends no message, so the UI hears nothing from this run.
                default:
                    break;
            }
            break;

        case 1:
            reply = host.requestReadMessage(request, "sendGift");
            // This inner switch has no default branch, so a result outside -1, 0 and 1 ends the
            // run without a message.
            switch (host.parseResult(reply)) {
                case -1:
                    Logger.logError("\u7f51\u7edc\u5f02\u5e38");
                    message.obj = "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc";
                    host.owner.handler.sendMessage(message);
                    break;

                case 0:
                    Logger.logError("\u63a5\u6536\u6210\u529f");
                    ItemBundle gift = new ItemBundle();
                    gift.addOne(request.giftId);
                    GameState.openGift(gift);
                    message.obj = "\u63a5\u6536\u6210\u529f\uff0c\u83b7\u5f971\u4e2a"
                            + ItemConfig.findItemName(request.giftId);
                    host.owner.handler.sendMessage(message);
                    break;

                case 1:
                    Logger.logError("\u63a5\u6536\u5931\u8d25");
                    message.obj = "\u63a5\u6536\u793c\u7269\u5931\u8d25";
                    host.owner.handler.sendMessage(message);
                    break;
            }
            break;

        case 2:
            // Kind 2 reads with "askGift" instead of "sendGift" and grants no item, and its read
            // result changes only the log unless it is -1.
            reply = host.requestReadMessage(request, "askGift");
            switch (host.parseResult(reply)) {
                case -1:
                    Logger.logError("\u7f51\u7edc\u5f02\u5e38");
                    message.obj = "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc";
                    host.owner.handler.sendMessage(message);
                    return;

                // A successful read and a failed read both continue to the reward request.
                case 0:
                    Logger.logError("\u8bfb\u53d6\u6d88\u606f\u6210\u529f");
                    break;

                case 1:
                    Logger.logError("\u8bfb\u53d6\u6d88\u606f\u5931\u8d25");
                    break;
            }
            // This reuses reply, so the first response is no longer available after this line.
            reply = host.requestRewardGift(request);
            // Any request.kind other than 0, 1 or 2 skips every branch, and the thread ends
            // silently.
            switch (host.parseSuccess(reply)) {
                case -1:
                    Logger.logError("\u7f51\u7edc\u5f02\u5e38");
                    message.obj = "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc";
                    host.owner.handler.sendMessage(message);
                    break;

                case 0:
                    Logger.logError("\u8d60\u9001\u6210\u529f");
                    message.obj = "\u8d60\u9001\u793c\u7269\u6210\u529f";
                    host.owner.handler.sendMessage(message);
                    break;

                case 1:
                    Logger.logError("\u8d60\u9001\u5931\u8d25");
                    message.obj = "\u8d60\u9001\u793c\u7269\u5931\u8d25,\u4eca\u5929\u5df2\u8d60\u9001Ta\u4e00\u6b21";
                    host.owner.handler.sendMessage(message);
                    break;
            }
            break;
        }
    }
}
