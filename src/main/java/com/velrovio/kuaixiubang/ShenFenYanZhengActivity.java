/*
 * Uploads both sides of an identity card. Each select button opens an image picker tagged
 * ZHENGMIAN or FANMIAN. onActivityResult reads the picked file into bytes, shows a scaled-down
 * preview and keeps the full bytes for that side. Confirm is accepted only when both sides are
 * held; a worker thread then posts uploadIdCard with information.uid and each side Base64-encoded.
 * The handler shows the server's backmsg and closes the screen when the code is 0.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrovio.httppost.HttpPost;
import com.velrovio.url.Url;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份验证：选择身份证正反面照片，确认后提交uploadIdCard。
 */
@SuppressLint("HandlerLeak")
public class ShenFenYanZhengActivity extends Activity implements View.OnClickListener {
	private static final int ZHENGMIAN = 1;// 正面
	private static final int FANMIAN = 2;// 反面
	private LinearLayout lin_shenfenyanzheng_back;// 返回
	private TextView txt_zhengmian, txt_fanmian, txt_queren;// 选正面、选反面、确认
	private ImageView img_zhengmian, img_fanmian;// 正反面照片
	/**
	 * Each stays null until its side has been read and decoded; the original file bytes, not the
	 * preview, are what gets uploaded.
	 */
	private byte[] zhengmian, fanmian;// 照片数据
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenfenyanzheng);
		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		mam.pushOneActivity(this);

		lin_shenfenyanzheng_back = (LinearLayout) findViewById(R.id.lin_shenfenyanzheng_back);
		txt_zhengmian = (TextView) findViewById(R.id.txt_shenfenzheng_zhengmian);
		txt_fanmian = (TextView) findViewById(R.id.txt_shenfenzheng_fanmian);
		txt_queren = (TextView) findViewById(R.id.txt_shenfenzheng_queren);
		img_zhengmian = (ImageView) findViewById(R.id.img_shenfenzheng_zhengmian);
		img_fanmian = (ImageView) findViewById(R.id.img_shenfenzheng_fanmian);
		lin_shenfenyanzheng_back.setOnClickListener(this);
		txt_zhengmian.setOnClickListener(this);
		txt_fanmian.setOnClickListener(this);
		txt_queren.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_shenfenyanzheng_back:
			finish();
			break;
		case R.id.txt_shenfenzheng_zhengmian:
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), ZHENGMIAN);
			break;
		case R.id.txt_shenfenzheng_fanmian:
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), FANMIAN);
			break;
		case R.id.txt_shenfenzheng_queren:
			// Both sides must be chosen before the thread starts, so the Base64 calls in the
			// runnable get non-null arrays.
			if (zhengmian == null || fanmian == null) {
				Toast.makeText(this, "请选择身份证正反面照片", Toast.LENGTH_SHORT).show();
			} else {
				new Thread(runnable).start();
				dialog = new ProgressDialog(this);
				dialog.setMessage("请稍等，上传中...");
				dialog.setCancelable(true);
				dialog.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or an empty result leaves the held bytes and the preview unchanged.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			byte[] bytes = out.toByteArray();
			// 大图缩小后再显示
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// This first decode reads only the dimensions, without allocating pixels.
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
			// The shrink factor is the longer side divided by 1024, at least 1. A 4000x3000 photo
			// gives 4000/1024 = 3, while anything up to 2047 pixels gives 1, which is full size.
			opt.inSampleSize = Math.max(1, Math.max(opt.outWidth, opt.outHeight) / 1024);
			opt.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
			// A file that doesn't decode as an image is rejected, and neither side is updated.
			if (bitmap == null) {
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			} else if (requestCode == ZHENGMIAN) {
				img_zhengmian.setImageBitmap(bitmap);
				// The bytes are stored only after the preview decoded, so an unreadable file is
				// never uploaded.
				zhengmian = bytes;
			} else if (requestCode == FANMIAN) {
				img_fanmian.setImageBitmap(bitmap);
				fanmian = bytes;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
		}
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "uploadIdCard");
			map.put("uid", information.uid + "");
			// NO_WRAP keeps each encoding on one line, with no line breaks inside the form field.
			map.put("front", Base64.encodeToString(zhengmian, Base64.NO_WRAP));
			map.put("back", Base64.encodeToString(fanmian, Base64.NO_WRAP));
			String data = null;
			try {
				data = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = data;
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The dialog is dismissed before the reply is checked, so it also closes on
				// failure.
				dialog.dismiss();
				if (msg.obj == null) {
					Toast.makeText(ShenFenYanZhengActivity.this, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					// A reply without a code counts as -1, which is a failure, so the screen stays
					// open.
					int code = jsonObject.optInt("code", -1);
					String backmsg = jsonObject.optString("backmsg");
					Toast.makeText(ShenFenYanZhengActivity.this, backmsg, Toast.LENGTH_SHORT).show();
					if (code == 0) {
						finish();
					}
				} catch (JSONException e) {
					// A reply that is not JSON is only logged; the screen stays open and shows no
					// message.
					e.printStackTrace();
				}
			}
		}
	};
}
