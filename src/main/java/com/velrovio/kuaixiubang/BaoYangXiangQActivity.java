/*
 * Shows one repair shop's details, identified by the "id" intent extra, and lets a signed-in user
 * call it, open its coupons and rate it. Network requests run on worker threads, and each posts
 * its raw reply string to the handler, which updates views on the main thread. The detail request
 * starts from onCreate. The coupon query starts only after a successful detail reply, and a rating
 * is sent when the submit button is pressed. The worker threads read the shared id and rat fields,
 * and the handler writes the detail model and view contents.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.ShangJiaYouHuiMoudle;
import com.velrovio.moudle.XiuLiDianXiangQMoudle;
import com.velrovio.moudle.YongHuLingQuMoudle;
import com.velrovio.url.Url;
import com.velrovio.utils.NetWork;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保养详情界面
 * 
 */
public class BaoYangXiangQActivity extends Activity implements View.OnClickListener {
	// 初始化控件
	private LinearLayout lin_baoyang_xiangqing_back;// 返回按钮
	private TextView txt_title, txt_phone, txt_dizhi, txt_juli, txt_youhuiquan;// 标题，电话号码，地址，距离,优惠券
	private WebView webview;// 详情
	private ImageView img_img, img_phone;// 图片,电话图标
	/**
	 * Shop id from the launching intent. It is sent as rid, publisher and businessId in the three
	 * requests and is passed on to the coupon screen.
	 */
	private String id;// ID
	/**
	 * Set only when the network check in onCreate passes, so it can stay null; the failure path
	 * and onDestroy check for that.
	 */
	private ProgressDialog dialog;// 弹窗
	private XiuLiDianXiangQMoudle xiulidianxiangqingmoudle;// 修理店详情实体
	private ShangJiaYouHuiMoudle shangjiayouhuimoudle;// 商家优惠实体
	/**
	 * The _11 button submits a rating, _22 closes the rating panel and pinglun opens it.
	 */
	private Button btn_baoyang_11, btn_baoyang_22, btn_baoyang_pinglun;
	private RelativeLayout rel_baoyang_xiangqing_11;// 评论区底部
	private RatingBar rat_baoyang_xiangqing, rat_baoyang_xiangqing11;// 上下评论用的ratingbar
	/**
	 * Star count from the lower rating bar, read by runnable4 on its worker thread as the grade;
	 * it stays 0 if the bar is never touched.
	 */
	private int rat;// 评论的星级
	private YongHuLingQuMoudle yonghulingqumoudle;// 领取优惠券实体

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baoyang_xiangqing);
		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		mam.pushOneActivity(BaoYangXiangQActivity.this);
		lin_baoyang_xiangqing_back = (LinearLayout) findViewById(R.id.lin_baoyang_xiangqing_back);
		txt_title = (TextView) findViewById(R.id.txt_baoyang_xiangqing_title);
		txt_phone = (TextView) findViewById(R.id.txt_baoyang_xiangqing_phone);
		txt_dizhi = (TextView) findViewById(R.id.txt_baoyang_xiangqing_dizhi);
		webview = (WebView) findViewById(R.id.web_baoyang_xiangq);
		webview.getSettings().setJavaScriptEnabled(true);
		txt_juli = (TextView) findViewById(R.id.txt_baoyang_xiangqing_juli);
		txt_youhuiquan = (TextView) findViewById(R.id.txt_baoyang_xiangqing_youhuiquan);
		rel_baoyang_xiangqing_11 = (RelativeLayout) findViewById(R.id.rel_baoyang_xiangqing_pingjia);
		img_img = (ImageView) findViewById(R.id.img_baoyang_xiangqing);
		img_phone = (ImageView) findViewById(R.id.img_baoyang_xiangqing_phone);
		rat_baoyang_xiangqing = (RatingBar) findViewById(R.id.rat_baoyang_xiangqing);
		rat_baoyang_xiangqing11 = (RatingBar) findViewById(R.id.rat_baoyang_xiangqing_11);
		btn_baoyang_11 = (Button) findViewById(R.id.btn_baoyang_xiangqing_11);
		btn_baoyang_22 = (Button) findViewById(R.id.btn_baoyang_xiangqing_22);
		btn_baoyang_pinglun = (Button) findViewById(R.id.btn_baoyang_xiangqing_linglun);
		// Only LOGIN_STATE 1 shows the number; INVISIBLE keeps its space in the layout, unlike
		// GONE.
		if (information.LOGIN_STATE == 1) {
			txt_phone.setVisibility(View.VISIBLE);
		} else {
			txt_phone.setVisibility(View.INVISIBLE);
		}

		btn_baoyang_11.setOnClickListener(this);
		btn_baoyang_22.setOnClickListener(this);
		txt_youhuiquan.setOnClickListener(this);
		btn_baoyang_pinglun.setOnClickListener(this);
		rat_baoyang_xiangqing11
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar arg0, float arg1,
							boolean arg2) {
						// The cast drops the fraction, so 3.5 stars is sent as 3.
						rat = (int) arg1;

					}
				});

		lin_baoyang_xiangqing_back.setOnClickListener(this);
		img_phone.setOnClickListener(this);
		id = getIntent().getStringExtra("id");
		// The dialog is created after the thread starts, yet the reply is handled on the main
		// thread only after onCreate returns, so dialog is set by then.
		if (NetWork.isNetworkAvailable(BaoYangXiangQActivity.this)) {
			Thread thread = new Thread(runnable1);
			thread.start();
			dialog = new ProgressDialog(BaoYangXiangQActivity.this);
			dialog.setMessage("请稍等，加载中...");
			dialog.setCancelable(true);
			dialog.show();
		} else {
			Toast.makeText(BaoYangXiangQActivity.this, "连接失败，请检查网络",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_baoyang_xiangqing_back:
			finish();
			break;
		case R.id.img_baoyang_xiangqing_phone:
			// The number is read back from the text view filled by the detail reply; blank or
			// whitespace-only text shows an error toast instead of dialing.
			if (information.LOGIN_STATE == 1) {
				String str_phone = txt_phone.getText().toString();
				if (null != str_phone && !"".equals(str_phone.trim())) {
					// 创建拨打电话的意图对象
					Intent phoneIntent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + str_phone));
					// The CALL action places the call at once rather than opening the dialer,
					// which Android permits only with the call-phone permission.
					startActivity(phoneIntent);
				} else {
					Toast.makeText(getApplicationContext(), "电话号码有误",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent intent = new Intent(BaoYangXiangQActivity.this,
						DengLuActivity.class);
				startActivity(intent);
			}
			break;
		// 优惠券
		case R.id.txt_baoyang_xiangqing_youhuiquan:
			// Network is checked before login here, so an offline user gets the toast even when
			// signed out; only LOGIN_STATE 0 leads to the login screen, any other value goes on.
			if (NetWork.isNetworkAvailable(BaoYangXiangQActivity.this)) {
				if (information.LOGIN_STATE == 0) {
					Intent intent = new Intent(BaoYangXiangQActivity.this,
							DengLuActivity.class);
					startActivity(intent);
				} else {

					Intent intent = new Intent(BaoYangXiangQActivity.this,
							YouHuiQuanActivity.class);
					intent.putExtra("id", id);
					// The String "1" goes with the shop id, matching type "1" in the coupon
					// request below.
					intent.putExtra("type", "1");
					startActivity(intent);
				}
			} else {
				Toast.makeText(BaoYangXiangQActivity.this, "连接失败，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_baoyang_xiangqing_linglun:
			if (NetWork.isNetworkAvailable(BaoYangXiangQActivity.this)) {
				if (information.LOGIN_STATE == 0) {
					Intent intent = new Intent(BaoYangXiangQActivity.this,
							DengLuActivity.class);
					startActivity(intent);
				} else {
					// Opening the panel sends nothing; the rating goes out only when the submit
					// button is pressed.
					rel_baoyang_xiangqing_11.setVisibility(View.VISIBLE);
				}
			} else {
				Toast.makeText(BaoYangXiangQActivity.this, "连接失败，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_baoyang_xiangqing_11:
			// The panel is hidden right after the thread starts, without waiting; the result comes
			// back later as message 4.
			if (NetWork.isNetworkAvailable(BaoYangXiangQActivity.this)) {
				Thread thread4 = new Thread(runnable4);
				thread4.start();
				rel_baoyang_xiangqing_11.setVisibility(View.GONE);
			} else {
				Toast.makeText(BaoYangXiangQActivity.this, "连接失败，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.btn_baoyang_xiangqing_22:
			rel_baoyang_xiangqing_11.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	// 修理点详情
	Runnable runnable1 = new Runnable() {
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "repairInfo");
			map.put("rid", id);
			map.put("lng", MyApplication.x);
			map.put("lat", MyApplication.y);

			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				Message msg = new Message();
				msg.what = 1;
				msg.obj = content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
		}
	};

	// 领取优惠券
	Runnable runnable2 = new Runnable() {
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getCoupon");
			map.put("publisher", id);
			map.put("type", "1");

			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				Message msg = new Message();
				msg.obj = content;
				msg.what = 2;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 提交评论
	Runnable runnable4 = new Runnable() {
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "userComment");
			map.put("uid", information.uid + "");
			map.put("contents", "");
			map.put("grade", rat + "");
			map.put("businessId", id);
			map.put("type", "3");

			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				Message msg = new Message();
				msg.obj = content;
				msg.what = 4;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(4);
			}
		}
	};

	// 创建handler
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the screen is closed has no views left to fill.
			if (isFinishing()) {
				return;
			}
			// 请求失败，没有返回数据
			if (msg.obj == null) {
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(BaoYangXiangQActivity.this, msg.what == 4 ? "评论失败！" : "连接失败，请检查网络",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (msg.what == 1) {
				try {
					JSONObject jb = new JSONObject(msg.obj.toString());
					int code = jb.optInt("code");
					String backmsg = jb.optString("backmsg");
					// Code 0 means success. The same body is then parsed again by JieXi into the
					// model, and the description and photo values are appended to Url.path1 before
					// loading. The coupon query is started only from this branch.
					if (code == 0) {
						dialog.dismiss();
						xiulidianxiangqingmoudle = JieXi
								.xiulidianxiangqing_jiexi(msg.obj.toString());
						txt_title.setText(xiulidianxiangqingmoudle.getData()
								.getTitle());
						txt_phone.setText(xiulidianxiangqingmoudle.getData()
								.getPhone());
						txt_dizhi.setText(xiulidianxiangqingmoudle.getData()
								.getAddress());
						txt_juli.setText(xiulidianxiangqingmoudle.getData()
								.getDistance());
						webview.loadUrl(Url.path1 + xiulidianxiangqingmoudle.getData().getDescription());
						rat_baoyang_xiangqing.setRating(xiulidianxiangqingmoudle.getData().getGrade());
						ImageLoader.getInstance().displayImage(
								Url.path1
										+ xiulidianxiangqingmoudle.getData()
												.getPhoto(), img_img);
						Thread thread2 = new Thread(runnable2);
						thread2.start();
					} else {
						// A nonzero code shows the server's backmsg text as given.
						dialog.dismiss();
						Toast.makeText(BaoYangXiangQActivity.this, backmsg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 2) {
				try {
					JSONObject jb = new JSONObject(msg.obj.toString());
					int code = jb.optInt("code");
					String backmsg = jb.optString("backmsg");
					if (code == 0) {
						// Code 0 shows the coupon link and any other code hides it without keeping
						// its space; backmsg is not shown here.
						txt_youhuiquan.setVisibility(View.VISIBLE);
					} else {
						txt_youhuiquan.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 4) {
				try {
					JSONObject job = new JSONObject(msg.obj.toString());
					int code = job.optInt("code");
					String backmsg = job.optString("backmsg");
					// Code 0 is the only success; any other code gives the same failure toast as a
					// thrown request.
					if (code == 0) {
						Toast.makeText(BaoYangXiangQActivity.this, "评论成功！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(BaoYangXiangQActivity.this, "评论失败！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the loading dialog from outliving its window when the screen is
		// destroyed mid-load.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
