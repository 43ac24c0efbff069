package com.obrabex.apps.rabbit.adapter;

import android.os.Message;

import com.obrabex.apps.rabbit.data2.ItemConfig;
import com.obrabex.apps.rabbit.data.Bundle2;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data.GiftRecord;
import com.obrabex.apps.rabbit.command.Logger;

/**
 * Background thread that runs one gift exchange for a GiftRecord and posts the resulting text to
 * host.owner.handler as a Message whose what is 0.
 */
class GiftCenterReplyThread extends Thread {
    private final GiftRecord request;
    final GiftCenterClickListener host;

    GiftCenterReplyThread(GiftCenterClickListener listener, GiftRecord record) {
        super();
        host = listener;
        request = record;
    }

    @Override
    public void run() {
        // Set only when the receive step in case 0 succeeds; it picks which of the two texts each
        // result of the second request sends.
        boolean received = false;
        // One Message serves the whole run. Each path sends it at most once, because a Message
        // cannot be queued twice.
        Message message = new Message();
        message.what = 0;
        String reply;
        // 0: receive a gift and send one back, 1: receive only, 2: answer a gift request
        switch (request.kind) {
        case 0:
            // A network failure (-1) on the receive step returns at once, so no gift is sent back.
            // Results 0 and 1 both go on to the second request.
            reply = host.requestReadMessage(request, "sendGift");
            switch (host.parseResult(reply)) {
                case -1:
                    Logger.logError("网络异常");
                    message.obj = "网络不给力，请检查您的网络";
                    host.owner.handler.sendMessage(message);
                    return;

                case 0:
                    Logger.logError("接收成功");
                    received = true;
                    Bundle2 gift = new Bundle2();
                    gift.addOne(request.giftId);
                    // The item is added to the local game state only after the server reports 0
                    // for the receive step.
                    GameState.openGift(gift);
                    break;

                case 1:
                    Logger.logError("接收失败");
                    break;

                default:
                    break;
            }
            String rewardReply = host.requestRewardGift(request);
            // A result outside -1..1 sends no message, so the UI gets no feedback.
            switch (host.parseSuccess(rewardReply)) {
                case -1:
                    Logger.logError("网络异常");
                    message.obj = received ? "接收成功,获得1个"
                            + ItemConfig.findItemName(request.giftId)
                            : "接收失败";
                    host.owner.handler.sendMessage(message);
                    break;

                case 0:
                    Logger.logError("回赠成功");
                    message.obj = received ? "接收并回赠成功,获得1个"
                            + ItemConfig.findItemName(request.giftId)
                            : "回赠成功";
                    host.owner.handler.sendMessage(message);
                    break;

                case 1:
                    Logger.logError("回赠失败");
                    message.obj = received ? "接收成功,获得1个"
                            + ItemConfig.findItemName(request.giftId)
                            : "接收并回赠失败";
                    host.owner.handler.sendMessage(message);
                    break;

                default:
                    break;
            }
            break;

        case 1:
            reply = host.requestReadMessage(request, "sendGift");
            // This switch has no default. A result other than -1, 0 or 1 ends the thread without a
            // message.
            switch (host.parseResult(reply)) {
                case -1:
                    Logger.logError("网络异常");
                    message.obj = "网络不给力，请检查您的网络";
                    host.owner.handler.sendMessage(message);
                    // A break here ends the same way as a return, since nothing follows this
                    // switch in case 1.
                    break;

                case 0:
                    Logger.logError("接收成功");
                    Bundle2 gift = new Bundle2();
                    gift.addOne(request.giftId);
                    GameState.openGift(gift);
                    message.obj = "接收成功，获得1个"
                            + ItemConfig.findItemName(request.giftId);
                    host.owner.handler.sendMessage(message);
                    break;

                case 1:
                    Logger.logError("接收失败");
                    message.obj = "接收礼物失败";
                    host.owner.handler.sendMessage(message);
                    break;
            }
            break;

        case 2:
            // The outcome of reading the request is only logged. Only -1 stops the flow before the
            // gift is sent.
            reply = host.requestReadMessage(request, "askGift");
            switch (host.parseResult(reply)) {
                case -1:
                    Logger.logError("网络异常");
                    message.obj = "网络不给力，请检查您的网络";
                    host.owner.handler.sendMessage(message);
                    return;

                case 0:
                    Logger.logError("读取消息成功");
                    break;

                case 1:
                    Logger.logError("读取消息失败");
                    break;
            }
            // This reuses reply, so the first response is no longer available after this line.
            reply = host.requestRewardGift(request);
            // Any request.kind other than 0, 1 or 2 skips every branch, and the thread ends
            // silently.
            switch (host.parseSuccess(reply)) {
                case -1:
                    Logger.logError("网络异常");
                    message.obj = "网络不给力，请检查您的网络";
                    host.owner.handler.sendMessage(message);
                    break;

                case 0:
                    Logger.logError("赠送成功");
                    message.obj = "赠送礼物成功";
                    host.owner.handler.sendMessage(message);
                    break;

                case 1:
                    Logger.logError("赠送失败");
                    message.obj = "赠送礼物失败,今天已赠送Ta一次";
                    host.owner.handler.sendMessage(message);
                    break;
            }
            break;
        }
    }
}
