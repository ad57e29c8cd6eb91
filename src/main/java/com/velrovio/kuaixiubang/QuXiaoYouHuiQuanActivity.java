/*
 * Shows the business's cancellable coupons and lets the user view or cancel one. onCreate starts a
 * background request for the list and binds the adapter to the shared yyy list. Worker threads
 * post the raw reply to the handler with what 1, 2 or 3, and the handler parses it on the main
 * thread and refreshes the list. Cancelling stores the chosen cpid in a field, asks for
 * confirmation, sends the delete request and, on success, reloads the whole list. The parsed
 * shangjiayouhuimoudle is kept so that a row position can be mapped back to its coupon id.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.velrovio.adapter.QuXiaoYouHuiQuanAdapter;
import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.ShangJiaYouHuiMoudle;
import com.velrovio.moudle.YYYouHuiQuanMoudle;
import com.velrovio.url.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家界面:取消优惠券
 * 
 * */
public class QuXiaoYouHuiQuanActivity extends Activity implements
		View.OnClickListener, QuXiaoYouHuiQuanAdapter.ListItemClickHelp_two {
	private LinearLayout lin_back;// 返回键
	private ListView list_quxiaoyouhuiquan;

	private QuXiaoYouHuiQuanAdapter adapter;
	/**
	 * Backing list of the adapter, changed only by the handler on the main thread. It is built in
	 * the same order as shangjiayouhuimoudle.getData(), so row i and data item i are the same
	 * coupon.
	 */
	private List<YYYouHuiQuanMoudle> yyy = new ArrayList<YYYouHuiQuanMoudle>();
	/**
	 * Last parsed list reply. It stays null until a list load with code 0 arrives, and item clicks
	 * index into it by row position.
	 */
	private ShangJiaYouHuiMoudle shangjiayouhuimoudle;
	/**
	 * Written on the main thread when cancel is tapped and read later by runnable2 on its worker
	 * thread, so it holds the most recently chosen coupon.
	 */
	private int cpid;// 取消优惠券编号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quxiaoyouhuiquan);
		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		mam.pushOneActivity(QuXiaoYouHuiQuanActivity.this);
		      // The request starts before the adapter exists. The reply still finds the adapter,
		      // because the handler runs on the main thread only after onCreate has returned.
		      init();
		list_quxiaoyouhuiquan = (ListView) findViewById(R.id.list_quxiaoyouhuiquan);
		lin_back = (LinearLayout) findViewById(R.id.lin_quxiaoyouhuiquan_back);

		lin_back.setOnClickListener(this);

		// The activity is passed twice: once as the context and once as the row-button callback
		// that reaches onClick(item, widget, position, which).
		adapter = new QuXiaoYouHuiQuanAdapter(yyy, this, this);
		list_quxiaoyouhuiquan.setAdapter(adapter);
	}

	protected void init() {
		Thread thread1 = new Thread(runnable1);
		thread1.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_quxiaoyouhuiquan_back:
			finish();
			break;

		default:
			break;
		}
	}

	/** 点击列表内的按钮：查看，取消 */
	@Override
	public void onClick(View item, View widget, int position, int which) {
		// which is the id of the tapped button inside the row. position indexes the parsed data,
		// so position 2 gives the third coupon.
		switch (which) {
		case R.id.txt_quxiaoyouhuiquan_chakan:// 查看优惠券
			Intent itt = new Intent(this, ChaKanYouHuiQuanActivity.class);
			// The int id is sent as a string by concatenating it with "".
			itt.putExtra("cpid", shangjiayouhuimoudle.getData().get(position)
					.getCpid() + "");

			startActivity(itt);
			break;
		case R.id.txt_quxiaoyouhuiquan_quxiao:// 取消优惠券
			// Kept in a field rather than captured, because runnable2 is a shared field that reads
			// cpid when its thread runs.
			cpid = shangjiayouhuimoudle.getData().get(position).getCpid();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定取消优惠券？");
			builder.setTitle("取消优惠券");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The delete runs off the main thread, and its result comes back as
							// what 2.
							Thread thread2 = new Thread(runnable2);
							thread2.start();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;

		default:
			break;
		}
	}

	/** 查询取消优惠券列表 */
	Runnable runnable1 = new Runnable() {

		@Override
		public void run() {
			// 定义请求参数
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getCoupon");
			// These are the same parameters as runnable3, so the first load and the reload after a
			// delete ask for the same list.
			map.put("publisher", information.businessId + "");
			map.put("type", "1");
			map.put("uid",information.uid+"");

			try {
				// 返回服务器的数据
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				// 打印数据
				System.out.println("取消优惠券列表___" + content);
				// 定义消息
				Message msg = new Message();
				msg.obj = content;
				msg.what = 1;
				// 发送消息，空回复由handler提示
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// An empty message carries a null obj, which the handler turns into the error
				// toast.
				handler.sendEmptyMessage(1);
			}
		}
	};
	/** 取消优惠券 */
	Runnable runnable2 = new Runnable() {

		@Override
		public void run() {
			// 定义请求参数

			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "delCoupon");
			// Uses the cpid stored when the cancel button was tapped.
			map.put("cpid", cpid + "");

			try {
				// 返回服务器的数据
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				// 打印数据
				System.out.println("取消优惠券content————" + content);
				// 定义消息
				Message msg = new Message();
				msg.what = 2;
				msg.obj = content;
				// 发送消息
				handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				// As in runnable1, a failure reaches the handler with a null obj.
				handler.sendEmptyMessage(2);
			}
		}
	};

	/**
	 * 再次请求：查询商家优惠券
	 * 
	 * */
	Runnable runnable3 = new Runnable() {

		@Override
		public void run() {
			// 定义请求参数
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getCoupon");
			map.put("publisher", information.businessId + "");
			map.put("type", "1");
			map.put("uid",information.uid+"");

			try {
				// 返回服务器的数据
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				// 打印数据
				System.out.println("取消优惠券列表333___" + content);
				// 定义消息
				Message msg = new Message();
				msg.obj = content;
				msg.what = 3;
				// 发送消息，空回复由handler提示
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(3);
			}
		}
	};

	/** 处理数据 */
	Handler handler = new Handler() {
		// Runs on the main thread, where the Handler was created with the activity, so the list
		// and adapter are only touched here. what: 1 is the first load, 2 the delete result, 3 the
		// reload after a delete. No reply (a failed request) only shows the error.
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				Toast.makeText(getApplicationContext(), "数据有误，请联系管理员", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (msg.what == 1) {
				try {
					JSONObject jb = new JSONObject(msg.obj.toString());
					int code = jb.optInt("code");// 状态
					String backmsg = jb.optString("backmsg");// 回复原因字符串
					jb.optJSONArray("data");
					// Code 0 means success. Any other code shows the server's backmsg text
					// instead.
					if (code == 0) {
						shangjiayouhuimoudle = JieXi
								.shangjiayouhui_jiexi(msg.obj.toString());
						List<YYYouHuiQuanMoudle> list_yyy = new ArrayList<YYYouHuiQuanMoudle>();
						for (int i = 0; i < shangjiayouhuimoudle.getData()
								.size(); i++) {
							YYYouHuiQuanMoudle y = new YYYouHuiQuanMoudle();
							y.setTitle(shangjiayouhuimoudle.getData().get(i)
									.getBusinessInfo().getTitle());
							y.setContents(shangjiayouhuimoudle.getData().get(i)
									.getDescription());
							y.setStopdate(shangjiayouhuimoudle.getData().get(i)
									.getEndTimeStr());
							y.setIsUsed(shangjiayouhuimoudle.getData().get(i)
									.getIsUsed());
							list_yyy.add(y);
						}
						// Appends without clearing. runnable1 is started only from init, which
						// only onCreate calls, so yyy is still empty here.
						yyy.addAll(list_yyy);
						// The ListView redraws only after this call, which must come after yyy is
						// changed on this thread.
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(getApplicationContext(), backmsg, Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "数据有误，请联系管理员", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (msg.what == 2) {
				try {
					JSONObject jb = new JSONObject(msg.obj.toString());
					int code = jb.optInt("code");// 状态
					String backmsg = jb.optString("backmsg");// 回复原因字符串
					if (code == 0) {
						Toast.makeText(getApplicationContext(), "取消成功", Toast.LENGTH_SHORT)
								.show();
						// After a delete, the list is fetched again rather than the row being
						// removed locally. That rebuilds both yyy and shangjiayouhuimoudle from
						// one reply and keeps row positions aligned with coupon ids.
						Thread thread3 = new Thread(runnable3);
						thread3.start();

					} else {
						Toast.makeText(getApplicationContext(), backmsg, Toast.LENGTH_LONG)
								.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "数据有误，请联系管理员", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (msg.what == 3) {
				try {
					JSONObject jb = new JSONObject(msg.obj.toString());
					int code = jb.optInt("code");// 状态
					String backmsg = jb.optString("backmsg");// 回复原因字符串
					jb.optJSONArray("data");
					if (code == 0) {
						// Cleared first so the reload replaces the rows instead of adding a second
						// copy.
						yyy.clear();
						shangjiayouhuimoudle = JieXi
								.shangjiayouhui_jiexi(msg.obj.toString());
						for (int i = 0; i < shangjiayouhuimoudle.getData()
								.size(); i++) {
							YYYouHuiQuanMoudle y = new YYYouHuiQuanMoudle();
							y.setTitle(shangjiayouhuimoudle.getData().get(i)
									.getBusinessInfo().getTitle());
							y.setContents(shangjiayouhuimoudle.getData().get(i)
									.getDescription());
							y.setStopdate(shangjiayouhuimoudle.getData().get(i)
									.getEndTimeStr());
							y.setIsUsed(shangjiayouhuimoudle.getData().get(i)
									.getIsUsed());
							yyy.add(y);
						}
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(getApplicationContext(), backmsg, Toast.LENGTH_SHORT)
								.show();
						// yyy is not cleared on this path, so hiding the list keeps the previous
						// rows, including the cancelled coupon, off screen.
						list_quxiaoyouhuiquan.setVisibility(View.INVISIBLE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "数据有误，请联系管理员", Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
	};
}
