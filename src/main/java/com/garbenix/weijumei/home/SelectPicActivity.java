/*
 * Lets the user take a photo or pick one from the gallery, crops it to 150 by 150, and returns its
 * file path to the caller. Each open sets a fresh time-based file name in AppConfig, which the
 * camera, the crop output and the final path all use. Request codes 1 (camera) and 2 (gallery)
 * both lead to cropImage. Its result, code 3, saves the bitmap, sets imagePath and returns it as
 * extra photo_path with RESULT_OK. Cancelled steps are ignored and leave the sheet open.
 */
package com.garbenix.weijumei.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.ApkFiles;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.BitmapUtils;

import java.io.File;

public class SelectPicActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so the last chosen path stays readable from other classes after this activity
	 * finishes. It stays empty until a crop result is handled.
	 */
	public static String imagePath = "";

	private Intent originalIntent;
	
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
			setContentView(R.layout.activity_selectpic_v5);
		} else {
			setContentView(R.layout.activity_selectpic_v4);
		}
		
		context = this;

		initViews();
		setupWindow();


		// The current time in milliseconds becomes the name; for example, 1234567 gives
		// 1234567.jpg. This must run before any photo request, since the camera and crop outputs
		// read these fields.
		AppConfig.imageName = String.valueOf(System.currentTimeMillis());
		AppConfig.imageFileName = AppConfig.imageName+".jpg";
		System.out.println("image_name~~~~~~~~~~~~~~~~~~~"+AppConfig.imageName);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void setupWindow() {
		try {
			// Shown as a bottom sheet: 200 dp high, the full screen width, gravity bottom, and it
			// closes on an outside touch. If these methods are missing, NoSuchMethodError is
			// logged and the defaults stay.
			setFinishOnTouchOutside(true);

			Display display = getWindowManager().getDefaultDisplay();
			Point size = getDisplaySize(display);
			display.getSize(size);

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.height = AppUtils.dpToPx(res, 200.0F);
			lp.width = (int) (1.0 * size.x);
			lp.alpha = 1.0f;
			lp.dimAmount = 0.5f;
			getWindow().setAttributes(lp);
			getWindow().setGravity(Gravity.BOTTOM);
		} catch (NoSuchMethodError ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	private void initViews() {
		RelativeLayout takePhotoRL = (RelativeLayout) findViewById(R.id.select_pic_take_photo);
		RelativeLayout pickPhotoRL = (RelativeLayout) findViewById(R.id.select_pic_pick_image);
		TextView cancelTV = (TextView) findViewById(R.id.select_pic_cancel);

		takePhotoRL.setOnClickListener(this);
		pickPhotoRL.setOnClickListener(this);
		cancelTV.setOnClickListener(this);

		// Kept so the result can be returned in the same intent that started this activity, with
		// photo_path added.
		originalIntent = getIntent();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_pic_take_photo:
			captureImage();// 拍照获取图片
			break;
		case R.id.select_pic_pick_image:
			pickFromGallery();// 从图库中选取图片

			break;
		case R.id.select_pic_cancel:
			finish();
			break;
		default:
			// Any other clicked view also closes the sheet.
			finish();
			break;
		}
	}

	/**
	 * 从图库中选取图片
	 */
	private void pickFromGallery() {
		try {
			// 创建tempDir文件夹
			ApkFiles.makeDirs(AppConfig.imageDir);
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
			startActivityForResult(intent, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拍照获取图片
	 */
	private void captureImage() {
		try {
			// 判断储存卡是否可以用
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// 创建tempDir文件夹
				ApkFiles.makeDirs(AppConfig.imageDir);
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConfig.imageDir,AppConfig.imageFileName)));

				System.out.println("uri~~~~~~~~~~~~~~~~~~"+Uri.fromFile(new File(AppConfig.imageDir, AppConfig.imageFileName)).toString());
			    startActivityForResult(intent, 1);
			} else {
				AppUtils.showCustomToast(this, "内存卡不存在", res);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 触摸事件：点击即关闭
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Closes on any touch that no child view consumed, such as one outside the sheet.
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Non-OK results, such as a cancelled camera or crop, are ignored and the sheet stays
		// open.
		if (resultCode == RESULT_OK) {
			try {
				handleActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/***
	 * 处理各种Activity返回的数据
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	private void handleActivityResult(final int requestCode, final int resultCode, final Intent intent) {

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: // 拍照
			case 2: // 图库
				try {

					// Gallery results carry the chosen image's Uri. A camera result, or a gallery
					// result without an intent, falls back to the file the camera was told to
					// write.
					if (requestCode == 2 && intent != null) {
						Uri uri = intent.getData();
						cropImage(uri);
					} else {
						Uri uri = Uri.fromFile(new File(AppConfig.imageDir, AppConfig.imageFileName));
						cropImage(uri);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3: // 裁剪结果
				if (intent != null) {
					try {
						// With return-data set, the cropped bitmap arrives as the "data" extra and
						// is written to imageDir/imageFileName.
						Bundle bundle = intent.getExtras();
						if (bundle != null) {
							// 新获取的图片
							Bitmap bm = bundle.getParcelable("data");

							// 保存图片到手机SD卡中
							BitmapUtils.saveBitmap(AppConfig.imageDir, AppConfig.imageFileName, bm);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				try {
					// The path is built and returned whether or not a bitmap was saved above. It
					// points at the file the crop was asked to write.
					imagePath = AppConfig.imageDir + File.separator + AppConfig.imageFileName;
					Log.i("SelectPicActivity", "imagePath = " + imagePath);

					// Only .png, .PNG, .jpg and .JPG endings pass; for example, 1234567.jpg
					// passes. Any other ending shows a toast and keeps the sheet open without
					// setting a result.
					if (!(imagePath.endsWith(".png") || imagePath.endsWith(".PNG") || imagePath.endsWith(".jpg") || imagePath.endsWith(".JPG"))) {

						AppUtils.showCustomToast(this, "选择图片文件不正确", res);
						return;
					}

					originalIntent.putExtra("photo_path", imagePath);
					setResult(RESULT_OK, originalIntent);
					finish();

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	public void cropImage(Uri uri) {
		try {
			// Asks the system crop activity for a 1:1 selection scaled to 150 by 150 pixels. The
			// image comes back both as inline data and as a JPEG at imageDir/imageFileName. The
			// result arrives as request 3.
			Intent intent = new Intent("com.android.camera.action.CROP");

			intent.setDataAndType(uri, "image/*");

			// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
			intent.putExtra("crop", "true");

			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);

			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);

			intent.putExtra("return-data", true);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConfig.imageDir, AppConfig.imageFileName)));
			intent.putExtra("outputFormat", "JPEG");

			startActivityForResult(intent, 3);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
