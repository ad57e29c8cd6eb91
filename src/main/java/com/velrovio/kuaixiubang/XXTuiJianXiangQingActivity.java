/*
 * Shows one news item with its comments. onCreate wires the views and starts a background request
 * for the item's details, whose reply reaches the handler as what 1. That reply fills the image,
 * web content, phone row and sign-up button, then calls MyThreat to fetch comment pages, which
 * come back as what 2 and are appended to xx_one behind the adapter. Posting a comment (what 3)
 * and signing up (what 4) work the same way: a Runnable posts a form to Url.dizhi on a new thread
 * and passes the raw reply, or no obj, to the handler.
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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrovio.adapter.XiangQingAdapter;
import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.P_pinglun_data;
import com.velrovio.moudle.XXXiangqingMoudle;
import com.velrovio.moudle.XiangQPingLunMoudle;
import com.velrovio.url.Url;
import com.velrovio.utils.NetWork;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XXTuiJianXiangQingActivity extends Activity implements
		View.OnClickListener {

	private ImageView img_xx_xiangqing;
	private LinearLayout lin_xiangqing_back;
	private WebView webview;
	private Button btn_tijiao;
	private TextView txt_pinglun1;
	private TextView txt_pinglun2;
	private LinearLayout lin_pinglun;
	private ListView list;
	private TextView txt_baoming;
	/**
	 * Parsed detail reply, set only by the what 1 branch of the handler; signUpRunnable reads its
	 * interface name, so signing up needs this reply to have been parsed first.
	 */
	private XXXiangqingMoudle xxxiangqingmoudle;
	private RelativeLayout rel_baoming;
	private LinearLayout lin_xxtuijian_phone;
	private TextView txt_xxtuijian_phone;
	private EditText edt_xxtuijian_pinglun;
	/**
	 * Taken from the "id" intent extra; it is sent as nid for the detail request and as businessId
	 * for comments and new comments.
	 */
	private String id;
	private ProgressDialog dialog;
	// 评论
	private List<P_pinglun_data> xx_one = new ArrayList<P_pinglun_data>();
	private XiangQPingLunMoudle xiangqpinglunmoudle;
	private XiangQingAdapter xiangqingadapter;
	private LinearLayout lin_xxtuijian_jianpan;
	private LinearLayout lin_xxtuijian_phone_gone;
	/**
	 * One-based comment page sent as pageindex, five comments per page. It is incremented before a
	 * load-more request and decremented when a request cannot run or its reply is missing or
	 * unreadable, so the next tap retries the same page.
	 */
	private int page = 1;
	// 加载更多
	private LinearLayout lin_xinxituijian_jiazai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xxtuijian_xiangqing);
		MyActivityManager_2 mam=MyActivityManager_2.getInstance();
		mam.pushOneActivity(this);
		img_xx_xiangqing = (ImageView) findViewById(R.id.img_xx_xiangqing);
		btn_tijiao = (Button) findViewById(R.id.btn_pinglun_tijiao);
		txt_pinglun1 = (TextView) findViewById(R.id.txt_pinglun1);
		txt_pinglun2 = (TextView) findViewById(R.id.txt_pinglun2);
		lin_pinglun = (LinearLayout) findViewById(R.id.lin_pinglun);
		txt_baoming = (TextView) findViewById(R.id.txt_xxtuijian_xiangq_baoming);
		rel_baoming = (RelativeLayout) findViewById(R.id.rel_xxtuijian_xiangq_baoming_gone);
		lin_xxtuijian_phone_gone = (LinearLayout) findViewById(R.id.lin_xxtuijian_xiangq_phone_gone);
		lin_xxtuijian_phone = (LinearLayout) findViewById(R.id.lin_xxtuijian_xiangq_phone);
		txt_xxtuijian_phone = (TextView) findViewById(R.id.txt_xxtuijian_xiangq_phone);
		edt_xxtuijian_pinglun = (EditText) findViewById(R.id.edt_xxtuijian_pinglun);
		webview = (WebView) findViewById(R.id.web_xxtuijian_xiangqing);
		webview.getSettings().setJavaScriptEnabled(true);
		list = (ListView) findViewById(R.id.list_xxtuijian_xiangiqng);
		// 加载更多布局
		View view = View.inflate(this, R.layout.xinxituijian_xiangqing_load,
				null);
		// The footer is added before setAdapter at the end of onCreate, since older ListView
		// versions accept footers only before an adapter is set.
		list.addFooterView(view);
		lin_xinxituijian_jiazai = (LinearLayout) view
				.findViewById(R.id.lin_xinxituijian_xiangqing_jiazai);
		lin_xinxituijian_jiazai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The page is raised before the request so the request asks for the next page;
				// MyThreat and the handler lower it again on failure.
				page++;
				MyThreat();
			}
		});
		txt_pinglun1.setOnClickListener(this);
		txt_pinglun2.setOnClickListener(this);
		btn_tijiao.setOnClickListener(this);
		lin_xxtuijian_phone.setOnClickListener(this);
		rel_baoming.setOnClickListener(this);

		Intent intent_xinximain = getIntent();
		id = intent_xinximain.getStringExtra("id");
		// init starts the detail thread before the adapter is created below, but the handler only
		// runs its messages after onCreate returns, so xiangqingadapter is set by the time
		// comments arrive.
		init();
		lin_xiangqing_back = (LinearLayout) findViewById(R.id.lin_xiangqing_back);
		lin_xiangqing_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				XXTuiJianXiangQingActivity.this.finish();
			}
		});
		xiangqingadapter = new XiangQingAdapter(xx_one,XXTuiJianXiangQingActivity.this);
		list.setAdapter(xiangqingadapter);
	}

	private void webHtml() {

	}

	public void init() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("请稍等，加载中...");
		// Cancelable, so the user can close the dialog. If the detail request throws, what 1 is
		// posted with no obj and the handler dismisses it.
		dialog.setCancelable(true);
		dialog.show();
		Thread thread1 = new Thread(infoRunnable);
		thread1.start();

	}

	/**
	 * Starts the comment request only when a network is available. Otherwise the page is undone:
	 * called from the detail reply with page 1, it drops to 0, and the next footer tap raises it
	 * back to 1.
	 */
	public void MyThreat() {
		if (NetWork.isNetworkAvailable(this)) {
			Thread thread2 = new Thread(commentsRunnable);
			thread2.start();
		} else {
			page--;
			Toast.makeText(XXTuiJianXiangQingActivity.this, "连接失败，请检查网络",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Sign-up is refused while LOGIN_STATE is 0 and opens the login screen instead.
		case R.id.rel_xxtuijian_xiangq_baoming_gone:
			if (information.LOGIN_STATE == 0) {
				Toast.makeText(getApplicationContext(), "请先登录!",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(XXTuiJianXiangQingActivity.this,
						DengLuActivity.class);
				startActivity(intent);
			} else {
				Thread thread4 = new Thread(signUpRunnable);
				thread4.start();
			}
			break;
		case R.id.lin_xxtuijian_xiangq_phone:
			// Calling requires LOGIN_STATE to be exactly 1 and a non-empty number in the phone
			// text. ACTION_CALL dials at once rather than opening the dialer, which on Android
			// needs the CALL_PHONE permission.
			if (information.LOGIN_STATE == 1) {
				if (txt_xxtuijian_phone.getText().toString() == null
						|| txt_xxtuijian_phone.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "电话号码有误！",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent phoneIntent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + txt_xxtuijian_phone.getText().toString()));
					startActivity(phoneIntent);

				}
			} else {
				Toast.makeText(getApplicationContext(), "请先登录!",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(XXTuiJianXiangQingActivity.this,
						DengLuActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.txt_pinglun1:
			// The two tab labels swap background and text colours; the first tab shows the comment
			// list, the second shows the comment-entry layout.
			int shenlan = getResources().getColor(R.color.shenlan);
			int baise = getResources().getColor(R.color.baise);

			list.setVisibility(View.VISIBLE);
			lin_pinglun.setVisibility(View.GONE);
			txt_pinglun1.setBackgroundResource(R.color.shenlan);
			txt_pinglun1.setTextColor(baise);
			txt_pinglun2.setBackgroundResource(R.color.baise);
			txt_pinglun2.setTextColor(shenlan);
			break;
		case R.id.txt_pinglun2:
			shenlan = getResources().getColor(R.color.shenlan);
			baise = getResources().getColor(R.color.baise);

			list.setVisibility(View.GONE);
			lin_pinglun.setVisibility(View.VISIBLE);
			txt_pinglun2.setBackgroundResource(R.color.shenlan);
			txt_pinglun2.setTextColor(baise);
			txt_pinglun1.setBackgroundResource(R.color.baise);
			txt_pinglun1.setTextColor(shenlan);
			break;
		case R.id.btn_pinglun_tijiao:
			// Submitting needs both a network and a login; without a login the user is sent to
			// DengLuActivity and nothing is posted.
			if (NetWork.isNetworkAvailable(this)) {
				if (information.LOGIN_STATE == 0) {
					Intent intent = new Intent(
							XXTuiJianXiangQingActivity.this, DengLuActivity.class);
					startActivity(intent);
				} else {
					Thread thread3 = new Thread(submitCommentRunnable);
					thread3.start();
				}
			} else {
				Toast.makeText(XXTuiJianXiangQingActivity.this, "连接失败，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sums the measured height of every row plus the dividers between them. For example, three
	 * rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px. When footers exist, getAdapter
	 * returns ListView's wrapping adapter, so the footer row is counted as well.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// A null convertView makes the adapter build a fresh row each time; measure(0, 0)
			// measures it with unspecified width and height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度 params.height最后得到整个
		// ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	// 请求评论数据
	Runnable commentsRunnable = new Runnable() {

		@Override
		public void run() {

			// 将表单的值放入map集合中
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "commentsList");
			// page is read when the thread runs, so it already includes the increment made by the
			// footer tap.
			map.put("pageindex", page + "");
			map.put("pagecount", "5");
			map.put("businessId", id);
			map.put("type", "1");
			try {
				/** 发送表单数据 **/
				String content = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
				Message msg = new Message();
				msg.obj = content;
				msg.what = 2;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// An empty what 2 message makes the handler lower page and show the network toast.
				handler.sendEmptyMessage(2);
			}
		}
	};

	// 请求详情数据
	Runnable infoRunnable = new Runnable() {

		@Override
		public void run() {

			// 将表单的值放入map集合中
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "newsInfo");
			// The item is looked up by the intent id; a thrown request posts an empty what 1.
			map.put("nid", id);
			try {
				/** 发送表单数据 **/
				String content = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
				Message msg = new Message();
				System.out.println("信息详情content1>>>>>" + content);
				msg.what = 1;
				msg.obj = content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
		}
	};

	// 提交评论数据
	Runnable submitCommentRunnable = new Runnable() {

		@Override
		public void run() {

			// 将表单的值放入map集合中
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "userComment");
			map.put("uid", information.uid + "");
			// The comment text is read from the input field when the thread runs, and grade is
			// always sent as "0".
			map.put("contents", edt_xxtuijian_pinglun.getText().toString());
			map.put("grade", "0");
			map.put("businessId", id);
			map.put("type", "1");
			try {
				/** 发送表单数据 **/
				String content = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
				dialog.dismiss();
				Message msg = new Message();
				msg.obj = content;
				msg.what = 3;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(3);
			}
		}
	};
	// 确认报名
	Runnable signUpRunnable = new Runnable() {

		@Override
		public void run() {

			// 将表单的值放入map集合中
			Map<String, String> map = new HashMap<String, String>();
			// The action name is not fixed here: it comes from the parsed detail reply, so the
			// server decides which sign-up action is called.
			map.put("action", xxxiangqingmoudle.getData().getInterfaceName());
			map.put("uid", information.uid+"");
			try {
				/** 发送表单数据 **/
				String content = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
				System.out.println("我要报名____"+content);
				Message msg = new Message();
				// A null response posts what 4 with no obj, which the handler shows as a failure.
				if (content==null) {
					handler.sendEmptyMessage(4);
				}else {
					msg.obj = content;
					msg.what = 4;
					handler.sendMessage(msg);
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(4);
			}
		}
	};

	/**
	 * Created on the main thread, so every branch runs there and may touch views. The what code
	 * tells the four request types apart.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				dialog.dismiss();
				if (msg.obj == null) {
					// No comments were asked for, so 加载更多 asks for the first page.
					page--;
					Toast.makeText(XXTuiJianXiangQingActivity.this, "连接失败，请检查网络",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The rest of this branch assumes the reply parses into a model with non-null
				// data.
				xxxiangqingmoudle = JieXi.xxxiangqing_jx(msg.obj.toString());
				// 获取服务器图片的地址
				ImageLoader.getInstance().displayImage(
						Url.path1 + xxxiangqingmoudle.getData().getPhoto(),
						img_xx_xiangqing);
				// 内容
				webview.loadUrl(Url.path1 + xxxiangqingmoudle.getData().getContents());
				// 电话号码
				txt_xxtuijian_phone.setText(xxxiangqingmoudle.getData()
						.getTelephone());
				// 报名按钮
				txt_baoming.setText(xxxiangqingmoudle.getData().getBtnName());
				// 显示电话图标
				if (xxxiangqingmoudle.getData().getTelephone() != null
						&& !xxxiangqingmoudle.getData().getTelephone()
								.equals("")) {
					lin_xxtuijian_phone_gone.setVisibility(View.VISIBLE);
				} else {
					lin_xxtuijian_phone_gone.setVisibility(View.GONE);
				}
				// 报名按钮隐藏
				if (xxxiangqingmoudle.getData().getIsActivity() == 0) {
					rel_baoming.setVisibility(View.GONE);
				} else {
					rel_baoming.setVisibility(View.VISIBLE);

				}
				// Comments are requested only after the details have arrived, so if the detail
				// request fails, the first comment page is not requested.
				MyThreat();

			} else if (msg.what == 2) {
				if (msg.obj != null) {

					try {
						JSONObject jb = new JSONObject(msg.obj.toString());
						int code = jb.optInt("code");
						String backmsg = jb.optString("backmsg");
						JSONArray data = jb.getJSONArray("data");
						// An empty data array means no further page exists. A toast is shown and
						// the list is left as it is. A reply without one is a failure.
						if (data.length() == 0) {
							Toast.makeText(XXTuiJianXiangQingActivity.this,
									"没有更多评论", Toast.LENGTH_SHORT).show();
						} else {
							// The same reply is parsed again by JieXi into typed comment data, and
							// each entry is copied into a P_pinglun_data for the adapter.
							xiangqpinglunmoudle = JieXi
									.xiangqpinglun_jx(msg.obj.toString());
							List<P_pinglun_data> list_data = new ArrayList<P_pinglun_data>();
							for (int i = 0; i < xiangqpinglunmoudle.getData()
									.size(); i++) {
								P_pinglun_data item = new P_pinglun_data();
								item.setRealName(xiangqpinglunmoudle
										.getData().get(i).getUsername());
								// Comment text is URL-decoded as UTF-8, so "a%20b" becomes "a b"
								// and a '+' becomes a space.
								String content = URLDecoder.decode(
										xiangqpinglunmoudle.getData().get(i)
												.getContents(), "UTF-8");
								item.setContents(content);
								item.setCreateTimeStr(xiangqpinglunmoudle
										.getData().get(i).getCreateTimeStr());
								item.setPhoto(xiangqpinglunmoudle.getData().get(i).getPhoto());
								list_data.add(item);
							}

							// Pages are appended in arrival order, so each page extends the list
							// rather than replacing it.
							xx_one.addAll(list_data);
							xiangqingadapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						page--;
						Toast.makeText(XXTuiJianXiangQingActivity.this, "连接失败，请检查网络",
								Toast.LENGTH_SHORT).show();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					page--;
					Toast.makeText(XXTuiJianXiangQingActivity.this, "连接失败，请检查网络",
							Toast.LENGTH_SHORT).show();
				}

			} else if (msg.what == 3) {
				if (msg.obj == null) {
					Toast.makeText(XXTuiJianXiangQingActivity.this, "评论失败",
							Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject jb = new JSONObject(msg.obj.toString());
					int code = jb.getInt("code");
					// Only code 0 counts as success and clears the input; the new comment is not
					// added to the shown list here.
					if (code == 0) {
						Toast.makeText(XXTuiJianXiangQingActivity.this, "评论成功",
								Toast.LENGTH_SHORT).show();
						edt_xxtuijian_pinglun.setText("");
					} else {
						Toast.makeText(XXTuiJianXiangQingActivity.this, "评论失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(XXTuiJianXiangQingActivity.this, "评论失败",
							Toast.LENGTH_SHORT).show();
				}
			}else if (msg.what==4) {
				if (msg.obj == null) {
					Toast.makeText(getApplicationContext(), "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject jb=new JSONObject(msg.obj.toString());
					// getString throws when backmsg is absent, so such a reply lands in the catch
					// and shows nothing.
					int retCode=jb.getInt("code");
					String backmsg=jb.getString("backmsg");
					// On code 0 the server message is shown and the user is taken to
					// ShenFenYanZhengActivity; any other code only shows the message.
					if (retCode==0) {
						
						Toast.makeText(getApplicationContext(), backmsg, Toast.LENGTH_SHORT).show();
						Intent intent=new Intent(XXTuiJianXiangQingActivity.this,
								ShenFenYanZhengActivity.class);
						startActivity(intent);
					}else {
						Toast.makeText(getApplicationContext(), backmsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
	};

}
