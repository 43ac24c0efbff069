/*
 * Static helpers for WeChat: registering the app, sharing a webpage to a chat or the timeline,
 * checking whether the client is installed and opening its QR code scanner. register must run
 * first, since both share methods use api. The two share methods differ only in description text
 * and thumbnail drawable. Each thumbnail goes through BitmapUtil with recycling on, and the token
 * becomes the request's transaction.
 */
package com.obrabex.apps.rabbit.command;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.obrabex.apps.rabbit.R;

public class WeChatShare {

	/**
	 * Null until register runs. Every share call and sceneForCircle dereference it.
	 */
	public static IWXAPI api;
	
	private static int sceneForCircle(){  
	    // The timeline is chosen only when the client reports a support level of at least
	    // 0x21020001; below that, the share falls back to a chat session.
	    return api.getWXAppSupportAPI() >= 0x21020001?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;  
	} 
	
	public static void register(Activity activity){
		// The same app id is used to create the api and to register it, and both must happen
		// before any sendReq.
		api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);   
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	public static void shareWebpage(Activity activity, String webPageUrl, String token, 
			boolean circle, String title){		
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webPageUrl;	
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = "开始疯狂填字之旅吧，翱翔知识的苍穹~谁是学霸，谁是学渣，谁是逻辑帝，谁是知识帝？一切自有分晓！";
		// The decoded drawable is recycled right after encoding, so only the PNG bytes outlive
		// this line.
		msg.thumbData = BitmapUtil.toPngBytes(BitmapFactory.decodeResource(activity.getResources(), R.drawable.shareicon), true);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The caller's token is passed through as the transaction, so a response can be matched to
		// this request.
		req.transaction = token;   
		req.message = msg;
		// circle only asks for the timeline; sceneForCircle may still downgrade it to a chat
		// session.
		req.scene = circle?sceneForCircle():SendMessageToWX.Req.WXSceneSession;   
		// Both outcomes are logged at error level; the result is not returned to the caller.
		boolean result = api.sendReq(req);
		if(result){
			Logger.logError("sendReq成功！");
		} else {
			Logger.logError("sendReq失败！");
		}
	}

	
	public static boolean isWeChatInstalled(Context context) {
		// Any exception from the package lookup, including a missing package, turns the result
		// into false.
		boolean isWeChatInstalled = true;
		try {
			context.getPackageManager()
					 .getApplicationInfo("com.tencent.mm",
					 PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (Exception e) {
			Logger.logException(e);
			isWeChatInstalled = false;
		}
		return isWeChatInstalled;
	}
	
	/**
	 * 打开“扫一扫”
	 */
	public static boolean openQrCode(Context context, String qrcodeUrl){
		boolean isSuccess = true;
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setData(Uri.parse(qrcodeUrl));
		// Explicit component in the WeChat package; if that activity cannot be started, the
		// exception is logged and false is returned.
		i.setClassName("com.tencent.mm", "com.tencent.mm.ui.qrcode.GetQRCodeInfoUI");
		try {
			context.startActivity(i);
		} catch (Exception e) {
			isSuccess = false;
			Logger.logException(e);
		}
		
		return isSuccess;
		
	}
	
	public static void shareWebpageAlt(Activity activity, String webPageUrl, String token, 
			boolean circle, String title){		
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webPageUrl;	
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = "谁是学霸，谁是学渣，谁是逻辑帝，谁是知识帝？一切自有分晓！";
		// Same flow as shareWebpage, but with a shorter description and a different thumbnail
		// drawable.
		msg.thumbData = BitmapUtil.toPngBytes(BitmapFactory.decodeResource(activity.getResources(), R.drawable.shareicon1), true);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = token;   
		req.message = msg;
		req.scene = circle?sceneForCircle():SendMessageToWX.Req.WXSceneSession;   
		boolean result = api.sendReq(req);
		if(result){
			Logger.logError("sendReq成功！");
		} else {
			Logger.logError("sendReq失败！");
		}
	}

}
