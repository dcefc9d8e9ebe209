/*
 * Helpers that bridge native code to Unity and to share flows: reflective lookups of Unity's
 * current activity and its message call, JSON merging, bitmap compression and decoding, size
 * checks, and opening a URL in the system browser. The static webData field is the one piece of
 * shared state. SetWebWeChatData and SetWebQQData fill it from incoming WeChat or QQ launches, and
 * GetWebData hands it out once and then clears it.
 */
package com.jalrato.parentcontrol.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;

import com.jalrato.parentcontrol.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Tool
{
	/**
	 * Looks up UnityPlayer.currentActivity by reflection only while the cache is null. If the
	 * Unity class or field is missing, the exception is printed and null is returned, so the
	 * lookup is tried again on the next call.
	 */
	public static Activity getUnityActivity() {
		if (_unityActivity == null) {
			try {
				Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
				Field activity = classtype.getDeclaredField("currentActivity");
				// The field is static, so the argument passed to get is ignored.
				_unityActivity = (Activity) activity.get(classtype);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return _unityActivity;
	}
	private static Activity _unityActivity;

	/**
	 * Returns true once the reflective call is reached, even when the Unity side throws
	 * (InvocationTargetException). It returns false only when the class or method cannot be found
	 * or accessed.
	 */
	public static boolean callUnity(String gameObject, String methodName, String message)
	{
		try {
			Class<?> classType = Class.forName("com.unity3d.player.UnityPlayer");
			Method send = classType.getMethod("UnitySendMessage", new Class[]{String.class, String.class, String.class});
				try {
					// UnitySendMessage is static, so the receiver argument is ignored.
					send.invoke(classType, gameObject, methodName, message);
					return true;
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					return true;
				}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return false;
	}

	//JSONObject合并：将b的key/value以字符串形式添加到a中
	public static JSONObject combineJson(JSONObject a, JSONObject b) throws JSONException
	{
		// Mutates and returns a, overwriting any key that b also holds. Each value is stored via
		// optString, so numbers become strings and nested objects become their JSON text.
		Iterator<String> it = b.keys();
		String tmpstr;

        while (it.hasNext()) {
			tmpstr = it.next();
			a.put(tmpstr, b.optString(tmpstr));
        }
		return a;
	}

	//压缩图片直到小于指定字节数
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle,int length) {
	// Encodes once as PNG, where the quality argument has no effect. While the output exceeds
	// length, it re-encodes as JPEG at qualities 100, 50, 25, 12, 6, 3 and 1; after that i reaches
	// 0 and the loop stops, so the result may still be larger than length.
	if(bmp == null)
		return  null;
    	try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
			int i = 100;
			while (output.toByteArray().length > length && i > 0)
			{
				// Without the reset each attempt would be appended to the previous one and the
				// size check would never shrink.
				output.reset();//清空output
				bmp.compress(Bitmap.CompressFormat.JPEG, i, output);
				i = i/2;
			}
			LogHelper.showLogERR("压缩成功，微信分享图片大小：" +output.toByteArray().length);
			byte[] result = output.toByteArray();
			// Recycling happens only after the bytes are taken, because the bitmap cannot be
			// compressed after recycle.
			if (needRecycle) {
				bmp.recycle();
			}
			output.close();
			return result;
    	} catch (Exception e) {
			LogHelper.showLogERR("压缩错误，微信分享图片大小：" +e);
			return null;
    	}
	}

	public static Bitmap byteToBitmap(byte[] bytes)
	{
	try{
		// A null array raises NullPointerException here, which is caught and turned into null;
		// undecodable data makes decodeByteArray return null.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
	catch (Exception e) {
				LogHelper.showLogERR("byteToBitmap 微信分享图片大小：" +e);
				return null;
	    	}

	}
	public static Bitmap getPicFromBytes(byte[] bytes,
												BitmapFactory.Options opts) {
		// Returns null for null bytes; opts is optional and chooses between the two decode
		// overloads.
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
										opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	public static void byteToLength(String text, int length)	{
		// Only logs; getBytes uses the platform default charset, so the counted size depends on
		// it.
		if (text.getBytes().length > length) 
		{
			LogHelper.showLogERR("分享失败！ 分享文字大于" + length + "byte");
		}	
	}

	public static boolean byteToLength(byte[] bytes, int length)	{
		// Returns true when the array fits in length bytes; for example 40000 bytes against 32768
		// logs the size and returns false.
		if (bytes.length > length)
		{
			LogHelper.showLogERR("图片分享原大小：" + bytes.length + "byte");
			return false;
		}
		return true;
	}

	//使用系统浏览器打开网页。
	//成功 true 出错 false
	public static boolean jumpToBrowser(String strUrl)
	{
		// Returns false for a URL that URLUtil rejects or when startActivity throws, for example
		// when no app handles the intent. NEW_TASK allows starting from a non-activity context.
		Context mContext = MainActivity.toolActivity;
		if(URLUtil.isValidUrl(strUrl))//验证输入是否为有效的网址
		{
			try   
			{  
				Uri uri = Uri.parse(strUrl);  
				Intent it = new Intent(Intent.ACTION_VIEW, uri);  
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);  
				mContext.startActivity(it);  
			}   
			catch (Exception e)   
			{      
				e.printStackTrace();  
				return false;
			}  
		}
		else
		{
			return false;							
		}
		
		return true;
	}

	/**
	 * One-shot payload: null until first set, then "" after each GetWebData.
	 */
	private static String webData;
	public static  void SetWebWeChatData( String  data) {
		try {
			// If decoding fails, the raw string is kept and still used below.
			data = URLDecoder.decode(data, "utf-8");
		}catch (UnsupportedEncodingException | IllegalArgumentException e) {
			 	LogHelper.showLogERR(e.toString());
		}
		LogHelper.showToast("微信发送的信息:" + data);
		// An empty result leaves any earlier unread payload in place.
		if(!data.equals("")){
			webData = data;
		}
	}

	/**
	 * Copies every bundle extra into JSON. qqdaraparam is accepted only when preAct_time is under
	 * 5000 ms old: 1200 ms before now is kept, 6000 ms is ignored. A non-numeric time throws
	 * NumberFormatException, which the IllegalArgumentException handler catches.
	 */
	public static  void SetWebQQData( Bundle bundle) {

		if (bundle == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			Set<String> keys = bundle.keySet();
			for (String key : keys)    {
				json.put(key, JSONObject.wrap(bundle.get(key)));
			}

			LogHelper.showToast("QQ发送的信息:" + URLDecoder.decode(json.toString(), "utf-8"));
			if(json.has("preAct_time"))	{
				long time = Long.parseLong(URLDecoder.decode(json.getString("preAct_time"), "utf-8"));
				long mTime = System.currentTimeMillis();
				if(json.has("qqdaraparam") && mTime - time < 5 * 1000)    {
					webData = URLDecoder.decode(json.getString("qqdaraparam"), "utf-8");
				}
			}

		}catch (UnsupportedEncodingException | IllegalArgumentException e) {
			LogHelper.showLogERR(e.toString());
		}catch (JSONException e) {
			LogHelper.showLogERR(e.toString());
		}
	}

	/**
	 * Reading clears the value, so a second call returns "" until new data arrives.
	 */
	public static String GetWebData(){
		String result  = webData;
		webData = "";
		return result;
	}

}
