/*
 * Lists a publisher's coupons and lets the user take one. onCreate reads the id and type extras
 * and starts a thread that posts getCoupon. The handler runs on the main thread; it turns each
 * entry of the parsed reply into a row appended to yyy and refreshes the adapter. A row's take
 * button reaches the four-argument onClick, which looks up that row's cpid in the parsed reply,
 * queues it and starts a thread that posts takeCoupon; that reply returns as what 2, where the
 * code field picks a success or error toast. A take tap relies on shangjiayouhuimoudle, which only
 * a getCoupon reply sets.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.velrovio.adapter.YouHuiQuanAdapter;
import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.ShangJiaYouHuiMoudle;
import com.velrovio.moudle.YYYouHuiQuanMoudle;
import com.velrovio.url.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class YouHuiQuanActivity extends Activity implements View.OnClickListener,YouHuiQuanAdapter.ListItemClickHelp{

	private ListView list_youhuiquan;
	/**
	 * Passed to the adapter in onCreate; only the handler changes it, by appending, and then it
	 * calls notifyDataSetChanged.
	 */
	private List<YYYouHuiQuanMoudle> yyy = new ArrayList<YYYouHuiQuanMoudle>();
	/**
	 * Set only by a what 1 reply. Row positions index its getData(), which lines up with yyy
	 * because each data entry becomes one row in the same order.
	 */
	private ShangJiaYouHuiMoudle shangjiayouhuimoudle;
	/**
	 * Publisher id and type come from the intent extras and are posted unchanged by
	 * getCouponRunnable.
	 */
	private String id;
	private String type;
	/**
	 * Coupon id of the last take tap. Each tap also queues it in cpids just before
	 * takeCouponRunnable starts, and each worker takes one id from there.
	 */
	private int cpid;
	/**
	 * A concurrent queue because the main thread adds ids and the take worker threads poll them.
	 */
	private Queue<Integer> cpids = new ConcurrentLinkedQueue<Integer>();
	private YouHuiQuanAdapter adapter;
	private LinearLayout lin_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youhuiquan);
		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		mam.pushOneActivity(YouHuiQuanActivity.this);

		list_youhuiquan = (ListView) findViewById(R.id.list_youhuiquan);
		lin_back = (LinearLayout) findViewById(R.id.lin_youhuiquan_back);
		lin_back.setOnClickListener(this);
		// The activity implements ListItemClickHelp; the four-argument onClick below receives the
		// row button taps.
		adapter = new YouHuiQuanAdapter(yyy, this,this);
		list_youhuiquan.setAdapter(adapter);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		type = intent.getStringExtra("type");
		System.out.println("id____"+id);
		System.out.println("type____"+type);
		System.out.println("你好优惠券");
		// Runs after id and type are read, because the fetch thread posts them.
		init();

		list_youhuiquan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

	}

	protected void init() {
		// The request runs off the main thread, and its result comes back only through handler.
		Thread thread = new Thread(getCouponRunnable);
		thread.start();
	}

	/**
	 * Posts takeCoupon for the logged-in uid and a queued cpid. A null reply or an exception
	 * reaches the handler with no obj, which shows the failure.
	 */
	Runnable takeCouponRunnable = new Runnable() {

		@SuppressWarnings("unused")
		@Override
		public void run() {
			// Each worker takes one queued id, so two quick taps post their own ids even though
			// cpid already holds the second.
			int cpid = cpids.poll();
			Map<String, String> map = new HashMap<String, String>();
			System.out.println("用户id——————"+information.uid);
			System.out.println("优惠券id___"+cpid);
			map.put("action", "takeCoupon");
			map.put("uid", information.uid+"");
			map.put("cpid", cpid+"");
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				System.out.println("领取优惠券content————" + content);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = content;
				handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2);
			}
		}
	};

	/**
	 * Posts getCoupon with the publisher id and type. The reply always goes to the handler as what
	 * 1, even when it is null; an exception sends what 1 with no reply.
	 */
	Runnable getCouponRunnable = new Runnable() {

		@SuppressWarnings("unused")
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getCoupon");
			map.put("publisher", id);
			map.put("type", type);
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				System.out.println("获取商家优惠券content————————" + content);
				Message msg = new Message();
				msg.obj = content;
				msg.what = 1;
				handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
		}
	};
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// No reply means the request failed.
			if (msg.obj == null) {
				Toast.makeText(getApplicationContext(), "连接失败，请检查网络", Toast.LENGTH_LONG)
				.show();
				return;
			}
			if(msg.what==1){
			shangjiayouhuimoudle = JieXi.shangjiayouhui_jiexi(msg.obj
					.toString());
			List<YYYouHuiQuanMoudle> list_yyy = new ArrayList<YYYouHuiQuanMoudle>();
			// For example, a reply with three data entries appends three rows, each holding the
			// business title, description and end time.
			for (int i = 0; i < shangjiayouhuimoudle.getData().size(); i++) {
				YYYouHuiQuanMoudle y = new YYYouHuiQuanMoudle();
				y.setTitle(shangjiayouhuimoudle.getData().get(i)
						.getBusinessInfo().getTitle());
				y.setContents(shangjiayouhuimoudle.getData().get(i)
						.getDescription());
				y.setStopdate(shangjiayouhuimoudle.getData().get(i)
						.getEndTimeStr());
				list_yyy.add(y);
			}
			yyy.addAll(list_yyy);
			adapter.notifyDataSetChanged();
			}else if(msg.what==2){

				try {
					JSONObject jb = new JSONObject(msg.obj.toString());
					// optInt gives 0 when code is absent, so a JSON object without code takes the
					// success branch; a reply that isn't JSON shows the network toast.
					int code = jb.optInt("code");
					String backmsg = jb.optString("backmsg");
					
					if (code == 0) {
						Toast.makeText(getApplicationContext(), "领取成功，请前往个人中心查看", Toast.LENGTH_LONG)
						.show();
					} else {
						Toast.makeText(getApplicationContext(), backmsg, Toast.LENGTH_LONG)
						.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "连接失败，请检查网络", Toast.LENGTH_LONG)
					.show();
				}
			
			}

		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_youhuiquan_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View item, View widget, int position, int which) {
		switch (which) {
		case R.id.lin_youhuiquan_lingqu:
		{
			// position is the tapped row and indexes the parsed reply directly.
			cpid = shangjiayouhuimoudle.getData().get(position)
			.getCpid();
			cpids.add(cpid);
			Thread thread = new Thread(takeCouponRunnable);
			thread.start();
		}
			break;

		default:
			break;
		}
	}

}
