/*
 * Shows the coupons for the `cpid` passed in the Intent as a paged list with two tabs, `status` 1
 * and 2. Each fetch runs `runnable1` on a new thread, and `handler` handles the reply on the main
 * thread. The handler parses the reply and appends its rows to `chakan`, which the adapter shares.
 * Tab clicks reset `page`, clear `chakan` and bump `qiehuan` before fetching again, so replies
 * from the old tab are recognised by their number and dropped. The footer's "load more" only
 * advances `page` and fetches again.
 */
package com.velrovio.kuaixiubang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrovio.adapter.ChaKanYouHuiQuanAdapter;
import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.ChaKanYouHuiQuan;
import com.velrovio.moudle.ChaKanYouHuiQuanMoudle;
import com.velrovio.url.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 说明： 查看优惠券类
 * */
public class ChaKanYouHuiQuanActivity extends Activity implements
		View.OnClickListener {
	private LinearLayout lin_back, lin_jiazai;// 返回 ,加载更多
	private TextView txt_weishiyong, txt_yishiyong, txt_shuliang;// 未使用、已使用，数量，
	private ListView listview;
	private String cpid;
	private int status = 1;// 状态
	private int jiazai = 0;// 是否点击过加载更多
	private int page = 1;// 页数
	private int qiehuan = 0;// 切换标签的次数，旧标签的回复按它丢弃
	private List<ChaKanYouHuiQuan> chakan = new ArrayList<ChaKanYouHuiQuan>();// 用来装查看优惠券的集合
	private ChaKanYouHuiQuanAdapter adapter;// 查看优惠券适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chakanyouhuiquanxiangxi);
		Intent it = getIntent();
		cpid = it.getStringExtra("cpid");
		// 获取控件
		lin_back = (LinearLayout) findViewById(R.id.lin_chakanyouhuiquan_back);
		txt_weishiyong = (TextView) findViewById(R.id.txt_chakanyouhuiquan_weishiyong);
		txt_yishiyong = (TextView) findViewById(R.id.txt_chakanyouhuiquan_yishiyong);
		txt_shuliang = (TextView) findViewById(R.id.txt_chakanyouhuiquan_shuliang);
		// 设置监听
		lin_back.setOnClickListener(this);
		txt_weishiyong.setOnClickListener(this);
		txt_yishiyong.setOnClickListener(this);
		// 加载更多布局
		View view = View.inflate(this, R.layout.chakanyouhuiquanxiangxi_load,
				null);
		lin_jiazai = (LinearLayout) view
				.findViewById(R.id.lin_chakanyouhuiquan_xiangxi_jiazai);
		// 设置监听
		lin_jiazai.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.list_chakanyouhuiquan);
		// 添加布局
		listview.addFooterView(view);
		adapter = new ChaKanYouHuiQuanAdapter(chakan, this);
		listview.setAdapter(adapter);
		init();
	}

	// 获取查看优惠券数据
	private void init() {
		Thread thread = new Thread(runnable1);
		thread.start();
	}

	/**
	 * Runs on a worker thread and reads status, page and qiehuan when it runs, so callers set them
	 * before init() starts it. Each request asks for 5 coupons per page.
	 */
	Runnable runnable1 = new Runnable() {

		@Override
		public void run() {
			// The tab number is captured at the start of the request and sent back in arg1. If the
			// user switches tabs while it is in flight, `qiehuan` moves from 0 to 1 and the reply,
			// still carrying 0, is ignored.
			int tab = qiehuan;
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getUserCoupon");
			map.put("cpid", cpid);
			map.put("status", status + "");
			map.put("pageindex", page + "");
			map.put("pagecount", "5");
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				System.out.println("cpid____" + cpid);
				System.out.println("何方妖孽____" + content);
				Message message = new Message();
				message.obj = content;
				message.what = 1;
				message.arg1 = tab;

				// A null response is sent too; the handler shows the error and the list keeps
				// what it already shows.
				handler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				// The failure path sends what 1 with the tab number and no obj, so the handler
				// treats it like a null reply.
				handler.sendMessage(handler.obtainMessage(1, tab, 0));
			}
		}
	};
	/**
	 * Holds the most recently parsed reply; it is replaced on every accepted reply.
	 */
	private ChaKanYouHuiQuanMoudle chakanyouhuiquanmoudle;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// A reply for a tab the user has left is dropped.
				if (msg.arg1 != qiehuan) {
					return;
				}
				// No reply: the request failed, so a "load more" page is asked for again next time.
				if (msg.obj == null) {
					Toast.makeText(getApplicationContext(), "数据有误.",
							Toast.LENGTH_SHORT).show();
					// Example: a load-more click raised `page` from 1 to 2 and the request failed,
					// so `page` goes back to 1 and the next click asks for page 2 again. The first
					// page is never taken below 1.
					if (page > 1) {
						page--;
					}
					return;
				}

				chakanyouhuiquanmoudle = JieXi.chakan_jiexi(msg.obj.toString());
				// An empty page leaves the rows already shown in place; only the count text
				// changes, to the server's backmsg.
				if (chakanyouhuiquanmoudle.getData().size() == 0) {

					Toast.makeText(getApplicationContext(), "没有更多数据",
							Toast.LENGTH_SHORT).show();
					txt_shuliang.setText("0");
					txt_shuliang.setText(chakanyouhuiquanmoudle.getBackmsg());
				} else {
					listview.setVisibility(View.VISIBLE);
					List<ChaKanYouHuiQuan> list_data = new ArrayList<ChaKanYouHuiQuan>();// 用来装查看优惠券的集合
					// Only the telephone and take time of each returned coupon are copied into the
					// list items the adapter shows.
					for (int i = 0; i < chakanyouhuiquanmoudle.getData().size(); i++) {
						ChaKanYouHuiQuan item = new ChaKanYouHuiQuan();
						item.setTelephone(chakanyouhuiquanmoudle.getData()
								.get(i).getUser().getTelephone());
						item.setGetdate(chakanyouhuiquanmoudle.getData().get(i)
								.getTakeTimeStr());
						list_data.add(item);
					}

					txt_shuliang.setText(chakanyouhuiquanmoudle.getBackmsg());
					// Rows are appended, so successive load-more pages build up in the list; only
					// a tab switch clears it.
					chakan.addAll(list_data);
					adapter.notifyDataSetChanged();
				}

			}
		}
	};

	// 点击事件监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_chakanyouhuiquan_back:// 返回
			finish();
			break;
		case R.id.txt_chakanyouhuiquan_weishiyong:// 未使用
			// `page`, `status` and `qiehuan` must all be set before `init()`, because `runnable1`
			// reads them when it runs. `chakan` is cleared here so the new tab starts empty.
			page = 1;
			listview.setAdapter(adapter);
			status = 1;
			int shenlan = getResources().getColor(R.color.shenlan);
			int baise = getResources().getColor(R.color.baise);
			txt_weishiyong.setTextColor(baise);
			txt_weishiyong.setBackgroundResource(R.color.shenlan);
			txt_yishiyong.setTextColor(shenlan);
			txt_yishiyong.setBackgroundResource(R.color.baise);
			chakan.clear();
			qiehuan++;
			init();
			break;
		case R.id.txt_chakanyouhuiquan_yishiyong:// 已使用
			page = 1;
			listview.setAdapter(adapter);
			status = 2;
			int shenlan1 = getResources().getColor(R.color.shenlan);
			int baise1 = getResources().getColor(R.color.baise);
			txt_yishiyong.setTextColor(baise1);
			txt_yishiyong.setBackgroundResource(R.color.shenlan);
			txt_weishiyong.setTextColor(shenlan1);
			txt_weishiyong.setBackgroundResource(R.color.baise);
			chakan.clear();
			qiehuan++;

			init();
			break;
		case R.id.lin_chakanyouhuiquan_xiangxi_jiazai:// 加载更多
			// `status` is left unchanged, so the next page comes from the current tab.
			jiazai = 1;
			page++;
			init();
			break;
		default:
			break;
		}
	}
}
