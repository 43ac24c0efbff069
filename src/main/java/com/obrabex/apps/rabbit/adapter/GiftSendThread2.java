package com.obrabex.apps.rabbit.adapter;

import android.os.Message;

import com.obrabex.apps.rabbit.data2.ItemConfig;
import com.obrabex.apps.rabbit.data.ItemBundle;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data.GiftRecord;
import com.obrabex.apps.rabbit.command.Logger;

/**
 * Background thread that runs one gift exchange for a GiftRecord and posts the resulting text to
 * host.owner.handler as a Message whose what is 0.
 */
class GiftSendThread2 extends Thread {
    private final GiftRecord request;
    final GiftCenterClickListener host;

    GiftSendThread2(GiftCenterClickListener giftcenterclicklistener, GiftRecord giftrecord) {
        super();
        host = giftcenterclicklistener;
        request = giftrecord;
    }

    @Override
    public void run() {
        // Set only when the receive step in case 0 succeeds; it picks which of the two texts each
        // result of the second request sends.
        boolean flag1 = false;
        // One Message serves the whole run. Each path sends it at most once, because a Message
        // cannot be queued twice.
        Message message = new Message();
        message.what = 0;
        String s;
        // 0: receive a gift and send one back, 1: receive only, 2: answer a gift request
        switch (request.kind) {
        case 0:
            // A network failure (-1) on the receive step returns at once, so no gift is sent back.
            // Results 0 and 1 both go on to the second request.
            s = host.requestReadMessage(request, "sendGift");
            switch (host.parseResult(s)) {
                case -1:
                    Logger.logError("\u7f51\u7edc\u5f02\u5e38");
                    message.obj = "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc";
                    host.owner.handler.sendMessage(message);
                    return;

                case 0:
                    Logger.logError("\u63a5\u6536\u6210\u529f");
                    flag1 = true;
                    ItemBundle bundle2 = new ItemBundle();
                    bundle2.addOne(request.giftId);
                    // The item is added to the local game state only after the server reports 0
                    // for the receive step.
                    GameState.openGift(bundle2);
                    break;

                case 1:
                    Logger.logError("\u63a5\u6536\u5931\u8d25");
                    break;

                default:
                    break;
            }
            String s1 = host.buildRewardRequest(request);
            // A result outside -1..1 sends no message, so the UI gets no feedback.
            switch (Integer.valueOf(host.parseSuccess(s1)).intValue()) {
                case -1:
                    Logger.logError("\u7f51\u7edc\u5f02\u5e38");
                    message.obj = flag1 ? (new StringBuilder(String.valueOf("\u63a5\u6536\u6210\u529f,\u83b7\u5f971\u4e2a")))
                            .append(ItemConfig.findItemName(request.giftId)).toString()
                            : "\u63a5\u6536\u5931\u8d25";
                    host.owner.handler.sendMessage(message);
                    break;

                case 0:
                    Logger.logError("\u56de\u8d60\u6210\u529f");
                    message.obj = flag1 ? (new StringBuilder(String.valueOf("\u63a5\u6536\u5e76\u56de\u8d60\u6210\u529f,\u83b7\u5f971\u4e2a")))
                            .append(ItemConfig.findItemName(request.giftId)).toString()
                            : "\u56de\u8d60\u6210\u529f";
                    host.owner.handler.sendMessage(message);
                    break;

                case 1:
                    Logger.logError("\u56de\u8d60\u5931\u8d25");
                    message.obj = flag1 ? (new StringBuilder(String.valueOf("\u63a5\u6536\u6210\u529f,\u83b7\u5f971\u4e2a")))
                            .append(ItemConfig.findItemName(request.giftId)).toString()
                            : "\u63a5\u6536\u5e76\u56de\u8d60\u5931\u8d25";
                    host.owner.handler.sendMessage(message);
                    break;

                default:
                    break;
            }
            break;

        case 1:
            s = host.requestReadMessage(request, "sendGift");
            // This switch has no default. A result other than -1, 0 or 1 ends the thread without a
            // message.
            switch (host.parseResult(s)) {
                case -1:
                    Logger.logError("\u7f51\u7edc\u5f02\u5e38");
                    message.obj = "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc";
                    host.owner.handler.sendMessage(message);
                    // A break here ends the same way as a return, since nothing follows this
                    // switch in case 1.
                    break;

                case 0:
                    Logger.logError("\u63a5\u6536\u6210\u529f");
                    ItemBundle bundle2_1 = new ItemBundle();
                    bundle2_1.addOne(request.giftId);
                    GameState.openGift(bundle2_1);
                    message.obj = (new StringBuilder(String.valueOf("\u63a5\u6536\u6210\u529f\uff0c\u83b7\u5f971\u4e2a")))
                            .append(ItemConfig.findItemName(request.giftId)).toString();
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
            // The outcome of reading the request is only logged. Only -1 stops the flow before the
            // gift is sent.
            s = host.requestReadMessage(request, "askGift");
            switch (host.parseResult(s)) {
                case -1:
                    Logger.logError("\u7f51\u7edc\u5f02\u5e38");
                    message.obj = "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc";
                    host.owner.handler.sendMessage(message);
                    return;

                case 0:
                    Logger.logError("\u8bfb\u53d6\u6d88\u606f\u6210\u529f");
                    break;

                case 1:
                    Logger.logError("\u8bfb\u53d6\u6d88\u606f\u5931\u8d25");
                    break;
            }
            // This reuses s, so the first response is no longer available after this line.
            s = host.buildRewardRequest(request);
            // Any request.kind other than 0, 1 or 2 skips every branch, and the thread ends
            // silently.
            switch (Integer.valueOf(host.parseSuccess(s)).intValue()) {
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
