/*
 * Static helpers used across the app: time and size formatting, request signing, reading and
 * deleting local MediaStore music, device and clipboard reads, Base64 list serialization stored in
 * SharedPreferences, and a dispatcher that opens a screen by app type. Most methods stand alone
 * and share no state. Session state comes from LoadApp.getSessionId(), and flags live in
 * AppConfig. logout clears the session, after which jumpByAppType sends login-gated types to
 * LoginActivity. Many methods catch exceptions, print them and return an empty string, null or
 * nothing, so callers must check what they get back.
 */
package com.garbenix.weijumei.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.bean.MusicInfo;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.getui.Signer;
import com.garbenix.weijumei.home.AlbumActivity;
import com.garbenix.weijumei.home.CardActivity;
import com.garbenix.weijumei.home.CardAnimationActivity;
import com.garbenix.weijumei.home.CardListActivity;
import com.garbenix.weijumei.home.GameActivity;
import com.garbenix.weijumei.home.LoginActivity;
import com.garbenix.weijumei.home.MarkActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

public class AppUtils {

	/** 获取账户信息的 */
	public static SharedPreferences accountPrefs;
	/**
	 * Both account fields are assigned only inside logout, where they point at the private
	 * account_info file.
	 */
	public static SharedPreferences.Editor accountPrefsEditor;

	/**
	 * loadCachedList reads the Base64-serialized list from this file name and key, so any writer
	 * must use the same pair for the list to be found.
	 */
	public static String appInfoPrefsName = "app_info";

	public static String appKeyPrefsName = "app_key_name";

	/**
	 * loadCachedList declares a local of the same name, so it returns its result without filling
	 * this list.
	 */
	public static List cachedSongs = new LinkedList<>();

	/**
	 * 验证手机号
	 * 
	 * @param cellphone
	 * @return
	 */
	public static boolean isValidPhone(String cellphone) {
		// matches() requires the whole string to fit: the first three characters must satisfy one
		// of the listed prefix classes, and exactly eight digits follow. A null argument throws
		// from matcher().
		String p = "^((13[0-9])|(14[5,7])|(15[^4,\\D])|(17[6-8])|(18[0-9]))\\d{8}$";
		Pattern p2 = Pattern.compile(p);
		return p2.matcher(cellphone).matches();
	}

	/**
	 * 根據手機的分辨率從 dp 的單位 轉成為 px
	 */
	public static int dpToPx(Resources res, float dp) {
		final float scale = res.getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest for positive values; e.g. 33 dp at
		// density 1.5 is 49.5, plus 0.5 gives 50.
		return (int) (dp * scale + 0.5f);
	}

	// 將px(設備element)值轉換為dp值

	public static int pxToDp(Resources res, float px) {
		final float scale = res.getDisplayMetrics().density;
		// Same rounding in reverse: 50 px at density 1.5 is 33.33, plus 0.5 gives 33.
		return (int) (px / scale + 0.5f);
	}

	/**
	 * 以最大时间单位标识时间长度
	 * 
	 * @param strDate
	 * @return
	 */
	public static String formatTimeAgo(String strDate) {

		String dateString = "";

		try {
			// strDate holds epoch seconds; formatDate renders it and this parse reads it back, so
			// the field order of both patterns must stay aligned.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:m:s",
					Locale.CHINA);
			Date mDate = df.parse(formatDate(strDate));

			// 计时
			long timeInterval = new Date().getTime() - mDate.getTime();
			// 小于一秒
			if (timeInterval < 1000) {
				// Intervals under a second, including a future time that gives a negative
				// difference, report one second.
				dateString = "1秒前";
				return dateString;
			} else {

				// Units run from largest to smallest, with a month taken as 30 days and a year as
				// 365, and the first unit the interval reaches decides the text. For example,
				// 90,000 ms is below year through hour and gives 90,000 / 60,000 = 1, i.e. 1分钟前.
				long[] agoDefs = new long[] { 1000L * 60 * 60 * 24 * 365,// 年
						1000L * 60 * 60 * 24 * 30, // 月
						1000 * 60 * 60 * 24,
						1000 * 60 * 60,
						1000 * 60,
						1000, };

				// Suffixes pair with agoDefs by index, so both arrays must keep the same order and
				// length.
				String[] agoMods = new String[] { "年前", "月前", "天前", "小时前",
						"分钟前", "秒前", };

				for (int i = 0; i < agoDefs.length; ++i) {
					long time = timeInterval;
					long dd = agoDefs[i];

					if (time >= dd) {
						long tf = time / dd;
						if (tf > 0)
							return tf + agoMods[i];
					}
				}
			}

		} catch (Exception ex) {
			// A parse or number error is only printed, and the empty string is returned.
			ex.printStackTrace();
		}

		return dateString;
	}

	/**
	 * 显示中国式的时间
	 * 
	 * @param strDate
	 * @return
	 */
	public static String formatChineseDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss",
				Locale.getDefault());
		// Appending three zeros turns epoch seconds into milliseconds; a non-numeric or null
		// argument throws NumberFormatException to the caller.
		String ctime = formatter.format(new Date(Long.valueOf(strDate + "000")));
		return ctime;
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 格式的时间
	 * 
	 * @param strDate
	 * @return
	 */
	public static String formatDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		// Same seconds-to-milliseconds step as formatChineseDate; formatTimeAgo parses this
		// output.
		String ctime = formatter.format(new Date(Long.valueOf(strDate + "000")));
		return ctime;

	}

	/**
	 * 获取随机字符串
	 * 
	 * @return
	 */
	public static String randomString(int keyLength) {
		Random rand = new Random();
		StringBuilder buffer = new StringBuilder();
		// Each character is drawn uniformly from these 36; a length of zero or less yields an
		// empty string.
		String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
		for (int i = 0; i < keyLength; i++) {
			buffer.append(chars.charAt(rand.nextInt(chars.length())));
		}
		return buffer.toString();
	}

	/**
	 * 签名
	 * 
	 * @return
	 */
	public static RequestParams buildSignedParams() {
		RequestParams params = new RequestParams();
		String timestamp = String.valueOf(System.currentTimeMillis());
		params.put("apptype", "1");
		params.put("logintoken", LoadApp.getSessionId());
		params.put("timestamp", timestamp);
		// The sign input joins the same timestamp and session id that are put in the params, then
		// the key, in that order, so the signature matches only the exact fields sent with it.
		String signStr = timestamp + LoadApp.getSessionId()
				+ AppConfig.signKey;
		params.put("sign", Signer.sign(signStr));
		return params;
	}

	/**
	 * view缩放动画
	 * 
	 * @param v
	 */
	public static void playScaleAnimation(View v) {
		// Scale rises from half size to 1.3, then settles back to 1.0 over 150 ms. Both axes use
		// the same values, so the view keeps its aspect ratio.
		float[] scaleValues = new float[] { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f,
				1.1f, 1.2f,1.3f,1.25f,1.2f,1.15f,1.1f, 1.0f };

		AnimatorSet set = new AnimatorSet();
		set.playTogether(
				ObjectAnimator.ofFloat(v, "scaleX", scaleValues),
				ObjectAnimator.ofFloat(v, "scaleY", scaleValues));
		set.setDuration(150);
		set.start();
	}

	/**
	 * 将毫秒转换成分钟和秒
	 * 
	 * @param duration
	 * @return
	 */
	public static String formatDuration(Long duration) {
		String formatDuration = ""; // 歌曲长度

		// duration is in milliseconds; a null value throws on unboxing.
		String minStr = duration / (1000 * 60) + ""; // 分钟
		String secondStr = duration % (1000 * 60) + ""; // 剩余毫秒
		if (minStr.length() < 2) {
			minStr = "0" + minStr;
		}
		// The leftover milliseconds are padded to five digits so that the first two are whole
		// seconds. For example, 125,000 ms gives minutes 2 → 02 and remainder 5000 → 05000 → 05,
		// so the result is 02:05.
		switch (secondStr.length()) {
		case 1:
			secondStr = "0000" + secondStr;
			break;
		case 2:
			secondStr = "000" + secondStr;
			break;
		case 3:
			secondStr = "00" + secondStr;
			break;
		case 4:
			secondStr = "0" + secondStr;
			break;
		}
		formatDuration = minStr + ":" + secondStr.trim().substring(0, 2);
		return formatDuration;
	}

	/**
	 * 获取缓存或者其他文件的大小，以B、KB、MB、GB为单位，保留两位小数
	 * 
	 * @param cacheSize
	 * @return
	 */
	public static String formatFileSize(long cacheSize) {
		String fileSizeString = "";
		// Sizes of zero or below return 0KB; larger sizes pick a unit by comparing the kilobyte
		// value against powers of 1024.
		if (cacheSize > 0) {
			double tempValue = cacheSize / 1024.0;

			if (tempValue < 1) {
				fileSizeString += "";
				fileSizeString += "Byte(s)";
			} else if (1 <= tempValue && tempValue < 1024) {
				fileSizeString = String.format("%.2f", tempValue);
				fileSizeString += "KB";
			} else if (1024 <= tempValue && tempValue < 1024 * 1024) {
				// E.g. 1,572,864 bytes is 1536 KB, which falls here and prints 1.50MB.
				// String.format follows the default locale, so the decimal mark can differ.
				fileSizeString = String.format("%.2f", tempValue / 1024);
				fileSizeString += "MB";
			} else if (1024 * 1024 <= tempValue
					&& tempValue < 1024 * 1024 * 1024) {
				fileSizeString = String
						.format("%.2f", tempValue / (1024 * 1024));
				fileSizeString += "GB";
			} else {
				fileSizeString = String.format("%.2f", tempValue
						/ (1024 * 1024 * 1024));
				fileSizeString += "TB";
			}
		} else {
			fileSizeString = "0KB";
		}
		return fileSizeString;
	}

	/**
	 * 逐段按数字比较版本号，如 1.9 < 1.10
	 */
	public static int compareVersions(String a, String b) {
		// split takes a regex, hence the escaped dot.
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		// Missing segments count as 0, so 1.0 equals 1. Segments compare as numbers, so 1.9 is
		// below 1.10 because 9 < 10.
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} catch (NumberFormatException e) {
				// A segment that is not a number, including an empty one, falls back to string
				// order. Callers should therefore rely only on the sign of the result.
				c = sa.compareTo(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * 显示自定义toast
	 * 
	 * @param context
	 * @param text
	 */
	public static void showCustomToast(Context context, String text, Resources resources) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View toastRoot = inflater.inflate(R.layout.custom_toast, null);
		TextView tv = (TextView) toastRoot.findViewById(R.id.toast_text);

		Toast toast = new Toast(context);

		// resources is used only for this conversion, placing the toast 70 dp above the bottom
		// edge.
		int paddingBottom = AppUtils.dpToPx(resources, 70);

		tv.setText(text);

		toast.setGravity(Gravity.BOTTOM, 0, paddingBottom);

		toast.setDuration(Toast.LENGTH_SHORT);

		toast.setView(toastRoot);

		toast.show();
	}

	/**
	 * Sets the reload and logged-out flags, clears the session id and wipes account_info. Refresh
	 * states at 1 move to 2, and other values are left unchanged.
	 */
	public static void logout(Context context) {
		AppConfig.needReloadHome = true;
		AppConfig.needReloadCards = true;
		AppConfig.loggedOut = true;
		LoadApp.setSessionId("");

		if (AppConfig.noticeRefreshState == 1)
			AppConfig.noticeRefreshState = 2;
		if (AppConfig.secondTagStatus == 1)
			AppConfig.secondTagStatus = 2;
		if (AppConfig.likeRefreshState == 1)
			AppConfig.likeRefreshState = 2;
		
		accountPrefs = context.getSharedPreferences("account_info",
				Context.MODE_PRIVATE);
		accountPrefsEditor = accountPrefs.edit();
		accountPrefsEditor.clear();
		// commit writes synchronously, so the cleared account data is on disk when logout returns.
		accountPrefsEditor.commit();
	}

	/**
	 * 本地音乐
	 * 
	 * @param resolver
	 */
	public static List loadLocalMusic(Context context,
			ContentResolver resolver) {
		// The scan broadcast is asynchronous; the query below does not wait for it and reads
		// whatever the media store holds at that moment.
		Uri uri = Uri.fromFile(Environment.getExternalStorageDirectory());
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
		context.sendBroadcast(intent);

		List musics = null;

		try {

			Cursor cursor = resolver.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
					null, MediaStore.Audio.Media.TITLE_KEY);

			// musics stays null only when the query itself throws; otherwise an empty or filled
			// list is returned.
			musics = new ArrayList();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					MusicInfo music = new MusicInfo();
					long id = cursor.getLong(cursor
							.getColumnIndex(MediaStore.Audio.Media._ID));
					String title = cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Media.TITLE));
					String artist = cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Media.ARTIST));
					long duration = cursor.getLong(cursor
							.getColumnIndex(MediaStore.Audio.Media.DURATION));
					long size = cursor.getLong(cursor
							.getColumnIndex(MediaStore.Audio.Media.SIZE));
					String url = cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Media.DATA));
					String album = cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Media.ALBUM));
					long albumId = cursor.getLong(cursor
							.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
					int isMusic = cursor.getInt(cursor
							.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));

					// Integer division keeps only tracks of at least 60,000 ms that have a file
					// path; e.g. 59,999 ms gives 0 and is skipped.
					if ((duration / (1000 * 60)) >= 1 && !TextUtils.isEmpty(url)) {

						System.out.println("title~~~~~~~~~~~~~~" + title);
						System.out.println("url~~~~~~~~~~~~~~" + url);
						System.out.println("isMusic~~~~~~~~~~~~~~" + isMusic);

						/** 小于一分钟的过滤 */
						System.out.println("duration~~~~~~~~~~~~~~"
								+ duration / (1000 * 60));

						music.setId(id);
						// The stored title is the file name after the last slash, not the TITLE
						// column read above.
						music.setTitle(url.substring(url.lastIndexOf("/") + 1, url.length()));
						music.setArtist(artist);
						music.setDuration(duration);
						music.setSize(size);
						music.setUrl(url);
						music.setAlbum(album);
						music.setAlbumId(albumId);
						music.setSelected(false);

						musics.add(music);
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return musics;
	}

	/**
	 * 删除本地音乐
	 * 
	 * @param resolver
	 * @param id
	 */
	public static void deleteLocalMusic(ContentResolver resolver, long id) {
		try {
			// Deletes the media store row whose _ID matches; failures are only printed, so callers
			// cannot tell whether a row was removed.
			resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Audio.Media._ID + "=?",
					new String[] { String.valueOf(id) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取设备信息（MAC地址，设备id）
	 * @param context
	 * @return
	 */
	public static String getDeviceInfo(Context context) {
      try{
        org.json.JSONObject json = new org.json.JSONObject();
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        
        String device_id = tm.getDeviceId();
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        String mac = wifi.getConnectionInfo().getMacAddress();
        json.put("mac", mac);

        // The id falls back first to the MAC address, then to ANDROID_ID, whenever the earlier
        // value is null or empty.
        if( TextUtils.isEmpty(device_id) ){
            device_id = mac;
        }

        if( TextUtils.isEmpty(device_id) ){
            device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID); 
        }
        
        json.put("device_id", device_id);
        return json.toString();
      }catch(Exception e){
    	  e.printStackTrace();
    	  // Any exception while reading these values returns null instead of JSON.
    	  return null;
      }
    }

	/**
	 * 把列表实例序列化为字符串
	 * 
	 * @param list
	 * @return
	 * @throws IOException
	 */
	public static String serializeList(List list) throws IOException {
		// 实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节。
		ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
		// Java serialization requires the list and every element to be Serializable, or
		// writeObject throws NotSerializableException.
		java.io.ObjectOutputStream so = new java.io.ObjectOutputStream(baos);
		so.writeObject(list);
		// 将序列化后的字节保存到byte数组中。
		byte[] barray = baos.toByteArray();
		String s = new String(Base64.encode(barray, Base64.DEFAULT));
		so.close();
		return s;

	}

	/**
	 * 从字符串获取列表实例
	 * 
	 * @param str
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static List deserializeList(String str) throws IOException,
			ClassNotFoundException {
		java.io.ObjectInputStream s;
		// Reverses serializeList, turning Base64 text into bytes and then into an object cast to
		// List. An empty string makes the ObjectInputStream constructor throw EOFException.
		byte[] imgData = Base64.decode(str.getBytes(), Base64.DEFAULT);
		// 将解码后的字节放入ByteArrayInputStream中。
		ByteArrayInputStream bais = new ByteArrayInputStream(imgData);
		// 建立对象输入
		s = new java.io.ObjectInputStream(bais);
		// 读取对象
		List data = (List) s.readObject();
		s.close();
		return data;
	}

	/**
	 * 读取缓存列表实例
	 * 
	 * @param context
	 * @return
	 */
	public static List loadCachedList(Context context) {
		SharedPreferences songInfoShared = context.getSharedPreferences(
				AppUtils.appInfoPrefsName, Context.MODE_PRIVATE);
		// The empty default is used when nothing is stored; deserializing it throws, and that
		// failure, like any other, returns null.
		String songsString = songInfoShared.getString(AppUtils.appKeyPrefsName,
				"");

		List cachedSongs = null;

		try {
			cachedSongs = AppUtils.deserializeList(songsString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cachedSongs;
	}

	/**
	 * 根据 ListView 子项的内容来设置 ListView的高度。<br>
	 * 
	 * 一般在 ListView 适配器填充完数据之后调用。
	 * 
	 * @param listView
	 */
	public static void setListViewHeightByContent(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each item is built and measured with spec 0, which is UNSPECIFIED, so its height comes
		// from its content alone.
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		// getLayoutParams must be non-null here, which holds once the ListView sits in a layout.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between items, hence count minus one: three 50 px rows with a 2 px
		// divider give 150 + 4 = 154.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	
	/**
	 * context must be an Activity, because each branch casts it for the transition after starting
	 * the screen. Any exception, including a failed cast, is printed and swallowed.
	 */
	public static void jumpByAppType(Context context, AppEntry app) {
		try {
			Intent addCardIntent = new Intent();
			// Types 2 and 3 need a session; without one, the login screen opens instead.
			if (app.getAppType() == 2
					|| app.getAppType() == 3) {
				/** 笔记跳转 */
				if (TextUtils.isEmpty(LoadApp.getSessionId())) {
					context.startActivity((new Intent(context,
							LoginActivity.class)));
					((Activity) context).overridePendingTransition(
							R.anim.login_in, R.anim.login_in);
				} else {
					Intent intentMark = new Intent(context, MarkActivity.class);
					intentMark.putExtra(
							"url",
							ApiUrls.baseUrl
									+ app.getUrl() + "&sessionid="
									+ LoadApp.getSessionId()
									+ "&ver="
									+ context
											.getPackageManager()
											.getPackageInfo(
													context.getPackageName(), 0).versionName);
					intentMark.putExtra("name", app.getName());
					intentMark.putExtra("appType", app.getAppType());
					// For type 3, noteUrl repeats the main URL including the version. Type 2
					// builds it from getNoteUrl with the session id but no version.
					intentMark
							.putExtra(
									"noteUrl",
									app.getAppType() == 3 ? ApiUrls.baseUrl
											+ app.getUrl()
											+ "&sessionid="
											+ LoadApp.getSessionId()
											+ "&ver="
											+ context
													.getPackageManager()
													.getPackageInfo(
															context.getPackageName(),
															0).versionName
											: ApiUrls.baseUrl + app.getNoteUrl() + "&sessionid="
													+ LoadApp.getSessionId());
					context.startActivity(intentMark);
					((Activity) context).overridePendingTransition(
							R.anim.page_in, R.anim.page_in);
				}
			} else if (app.getAppType() == 4) {
				addCardIntent.setClass(context, GameActivity.class);
				addCardIntent.putExtra("type", 2);
				addCardIntent.putExtra("worksId", app.getWorksId());
				addCardIntent.putExtra("url",
						ApiUrls.baseUrl +  app.getUrl()
								+ "&sessionid=" + LoadApp.getSessionId());
				addCardIntent.putExtra("name", app.getName());
				context.startActivity(addCardIntent);
				((Activity) context).overridePendingTransition(
						R.anim.page_in, R.anim.page_in);
			} else if (app.getAppType() != 5 && app.getAppType() != 0) {
				// 其余类型用动画页打开
				AppConfig.cardMode = false;
				// Reached by every type other than 0, 2, 3, 4 and 5, because those are tested
				// earlier or excluded in this condition.
				addCardIntent.setClass(context,
						CardAnimationActivity.class);
				addCardIntent.putExtra("url",
						ApiUrls.baseUrl + app.getUrl()
								+ "&sessionid=" + LoadApp.getSessionId());
				addCardIntent.putExtra("name", app.getName());
				context.startActivity(addCardIntent);
				((Activity) context).overridePendingTransition(
						R.anim.page_in, R.anim.page_in);
			} else if (app.getAppType() == 5) {
				// 相册
				if (TextUtils.isEmpty(LoadApp.getSessionId())) {
					// 登录
					context.startActivity((new Intent(context,
							LoginActivity.class)));
					((Activity) context).overridePendingTransition(
							R.anim.login_in, R.anim.login_in);
				} else {
					// 个人相册
					context.startActivity((new Intent(context,
							AlbumActivity.class)));
					((Activity) context).overridePendingTransition(
							R.anim.page_in, R.anim.page_in);
				}
			} else {
				// Only type 0 reaches this branch, since the earlier tests cover every other
				// value. A logged-in user gets the list screen with type and class extras.
				AppConfig.cardMode = true;
				/** 这里 H5案例进行跳转的 */
				if (TextUtils.isEmpty(LoadApp.getSessionId())) {
					addCardIntent.setClass(context, CardActivity.class);
				} else {
					addCardIntent.setClass(context,
							CardListActivity.class);
					addCardIntent.putExtra("type", app.getType());
					addCardIntent.putExtra("appClass", app.getAppClass());
				}
				addCardIntent.putExtra("url",
						ApiUrls.baseUrl + app.getUrl()
								+ "&sessionid=" + LoadApp.getSessionId());
				addCardIntent.putExtra("name", app.getName());
				context.startActivity(addCardIntent);
				((Activity) context).overridePendingTransition(
						R.anim.page_in, R.anim.page_in);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 粘贴板内容
	 * @param context
	 */
	public static String readClipboard(Context context) {
		String s = "";
		try {
			// Uses the android.text ClipboardManager; a missing service, an empty clip or any
			// exception leaves the empty string.
			android.text.ClipboardManager cm = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			if (cm != null) {
				CharSequence co = cm.getText();
				if (co != null)
					s = co.toString().trim();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
}
