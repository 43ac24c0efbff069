package com.obrabex.apps.rabbit.data;

/**
 * One friend-gift message of the message centre (dialog.MessageDialog), built from the
 * message.ngi func=get reply.
 */
public class GiftRecord {
	public String messageId;	// message id, sent back with func=readMessage
	public String giftId;		// item id of the gift (ItemBundle.addOne, ItemConfig.findItemName)
	public String friendId;
	public String friendName;
	public String avatarUrl;
	public int kind;			// 0: gift received, not yet given back; 1: gift received; 2: the friend asks for a gift

	public GiftRecord(String messageId, String giftId, String friendId, String friendName, String avatarUrl, int kind) {
		this.messageId = messageId;
		this.giftId = giftId;
		this.friendId = friendId;
		this.friendName = friendName;
		this.avatarUrl = avatarUrl;
		this.kind = kind;
	}
}
