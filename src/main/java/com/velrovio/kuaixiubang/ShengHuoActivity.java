/*
 * Lists nearby life-service entries page by page and opens a detail screen for a tapped entry.
 * init checks the network, starts runnable1 on a worker thread and shows a progress dialog.
 * runnable1 posts the reply with what 1, and the handler, on the main thread, dismisses the
 * dialog, parses the reply and appends the new page to xx_one, the adapter's backing list. A
 * footer row asks for the next page. The failure paths lower the shared page counter, so a retry
 * asks for the same page again.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.velrovio.adapter.ShengHuoAdapter;
import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.ShengHuoFuWuMoudle;
import com.velrovio.moudle.ShengHuo_one;
import com.velrovio.url.Url;
import com.velrovio.utils.NetWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生活服务
 * 
 * */
public class ShengHuoActivity extends Activity implements View.OnClickListener {

	private LinearLayout lin_shenghuo_back;
	private ListView list_shenghuo;
	private ShengHuoFuWuMoudle shenghuofuwumoudle;
	private ShengHuoAdapter shenghuoadapter;
	/**
	 * Grows by at most five items per successful load, since pagecount is 5, and is never cleared.
	 * Row position i is item i.
	 */
	private List<ShengHuo_one> xx_one = new ArrayList<ShengHuo_one>();
	/**
	 * A 1-based page index, sent as pageindex. The footer raises it before each further load, and
	 * a failed load lowers it again.
	 */
	private int page = 1;
	private LinearLayout lin_shenghuo_jiazai;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenghuo);

		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		mam.pushOneActivity(ShengHuoActivity.this);

		lin_shenghuo_back = (LinearLayout) findViewById(R.id.lin_shenghuo_back);
		list_shenghuo = (ListView) findViewById(R.id.list_shenghuo);
		lin_shenghuo_back.setOnClickListener(this);

		View view = View.inflate(this, R.layout.shenghuo_load, null);
		// The footer is added before setAdapter, an order older ListView versions require.
		list_shenghuo.addFooterView(view);
		lin_shenghuo_jiazai = (LinearLayout) view
				.findViewById(R.id.lin_shenghuo_jiazai);
		lin_shenghuo_jiazai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// For example, page goes from 1 to 2 and init asks for page 2. If that load fails,
				// page returns to 1.
				page = page + 1;
				init();

			}
		});
		list_shenghuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ShengHuoActivity.this,ShengHuoXiangQingActivity.class);
				// arg2 is the row position, used directly as an index into xx_one. The lid is sent
				// as a string.
				intent.putExtra("lid", xx_one.get(arg2).getLid()+"");
				startActivity(intent);
			}
		});

		shenghuoadapter = new ShengHuoAdapter(xx_one, this);
		list_shenghuo.setAdapter(shenghuoadapter);

		init();

	}

	public void init() {
		// 如果有网络
		if (NetWork.isNetworkAvailable(ShengHuoActivity.this)) {
			Thread thread1 = new Thread(runnable1);
			thread1.start();

			// The dialog is created after the thread starts. It is still assigned before the
			// handler dismisses it, because the handler runs on this main thread only after init
			// returns.
			dialog = new ProgressDialog(ShengHuoActivity.this);
			dialog.setMessage("请稍等，加载中...");
			dialog.setCancelable(true);
			dialog.show();
		} else {
			// No network means no request, so page is lowered at once. This undoes the footer's
			// increment.
			page = page - 1;
			Toast.makeText(ShengHuoActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_shenghuo_back:
			finish();
			break;

		default:
			break;
		}
	}

	/** 提交数据 */
	Runnable runnable1 = new Runnable() {

		@Override
		public void run() {
			// 定义请求参数
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "lifeServiceList");
			// page is read on the worker thread when the request is built.
			map.put("pageindex", page + "");
			map.put("pagecount", "5");
			// MyApplication.x is sent as lng and MyApplication.y as lat, and range is sent empty.
			map.put("lng", MyApplication.x);
			map.put("lat", MyApplication.y);
			map.put("range", "");

			try {
				// 返回服务器的数据
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				// 定义消息
				Message msg = new Message();
				msg.obj = content;
				msg.what = 1;
				// A null reply or a failed request posts what 1 with no obj, which the handler
				// shows as a failure.
				if (msg.obj != null) {
					// 发送消息
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(1);
				}

			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
		}
	};

	/** 处理数据 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				try {
					// Dismissed before anything else so that every outcome, failures included,
					// closes the dialog.
					dialog.dismiss();
					if (msg.obj == null) {
						page = page - 1;
						Toast.makeText(ShengHuoActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
						return;
					}
					JSONObject jb = new JSONObject(msg.obj.toString());
					int code = jb.optInt("code");// 状态
					String backmsg = jb.optString("backmsg");// 回复原因字符串
					if (code == 0) {
						shenghuofuwumoudle = JieXi
								.shenghuo_jx(msg.obj.toString());
						// An empty data list with code 0 only shows a toast. page is not lowered
						// here, so the next footer tap asks for the page after this one.
						if (shenghuofuwumoudle.getData().size() != 0) {
							List<ShengHuo_one> list_data = new ArrayList<ShengHuo_one>();
							for (int i = 0; i < shenghuofuwumoudle.getData()
									.size(); i++) {
								ShengHuo_one item = new ShengHuo_one();
								item.setLid(shenghuofuwumoudle.getData().get(i)
										.getLid());
								item.setTitle(shenghuofuwumoudle.getData()
										.get(i).getTitle());
								item.setPhoto(shenghuofuwumoudle.getData()
										.get(i).getPhoto());
								item.setTelephone(shenghuofuwumoudle.getData()
										.get(i).getTelephone());
								item.setAddress(shenghuofuwumoudle.getData()
										.get(i).getAddress());
								item.setDistance(shenghuofuwumoudle.getData()
										.get(i).getDistance());
								list_data.add(item);
							}
							xx_one.addAll(list_data);
							shenghuoadapter.notifyDataSetChanged();
						}
						else {
							Toast.makeText(ShengHuoActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
						}
					} else {
						// A non-zero code counts as a failed load, so page is lowered and the
						// footer retries the same page.
						page = page - 1;
						Toast.makeText(ShengHuoActivity.this, backmsg, Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					page = page - 1;
					Toast.makeText(ShengHuoActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

}
