/*
 * Shows a paged list of dealers fetched from the server at Url.dizhi and narrows it by distance,
 * by a three-level area pick, by service or by a text search. Each request runs on a new worker
 * thread, which posts the reply to handler with a code that says which request it was; handler
 * parses it with JieXi and either appends dealer rows to xx_one or fills one column of the filter
 * popup. The fields page, lin, btn, pp and choice carry state between taps, threads and handler. A
 * new filter or search sets choice, page and lin before its thread starts, because the thread
 * reads them as it builds the request. The list footer repeats the last query for the next page.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.velrovio.adapter.FenleiAdapter;
import com.velrovio.adapter.JingXiaoShangAdapter;
import com.velrovio.adapter.JuLiAdapter;
import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.FuWuMoudle;
import com.velrovio.moudle.FuWuMoudle_one;
import com.velrovio.moudle.JingXiaoShangMoudle;
import com.velrovio.moudle.JingXiaoShangMoudle_two;
import com.velrovio.moudle.JuLiData;
import com.velrovio.moudle.JuLiMoudleOne;
import com.velrovio.moudle.QuYuMoudleOne;
import com.velrovio.moudle.QuYuMoudleThree;
import com.velrovio.moudle.QuYuMoudleTwo;
import com.velrovio.url.Url;
import com.velrovio.utils.NetWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 经销商活动
 * */
public class JingXiaoShangActivity extends Activity implements View.OnClickListener {
	/**
	 * lin_jingxiaoshang_popu is only the anchor under which the filter window drops.
	 * lin_jingxiaoshang_jiazai sits in the list footer, not in the main layout.
	 */
	private LinearLayout lin_jingxiaoshang_back, lin_jingxiaoshang_jianpan,
			lin_jingxiaoshang_juli, lin_jingxiaoshang_quyu,
			lin_jingxiaoshang_fuwu, lin_jingxiaoshang_popu, lin_sousuo,
			lin_jingxiaoshang_jiazai;
	/**
	 * The three quyulist views live inside popuViewOne and form the first, second and third
	 * columns of the filter window; list_jingxiaoshang is the main dealer list.
	 */
	private ListView list_jingxiaoshang, quyulist_one, quyulist_two,
			quyulist_three;

	/**
	 * btn records which button opened the filter window: 1 for distance, 2 for area, 3 for
	 * service. The three popup click listeners branch on it to decide what a tap means.
	 */
	private int btn;

	/**
	 * The adapter is built over xx_one itself, so each change to xx_one must be followed by
	 * notifyDataSetChanged on the UI thread.
	 */
	private JingXiaoShangAdapter jingxiaoshangadapter;
	/**
	 * Holds the FenleiAdapter most recently built for one of the popup columns. Each reply builds
	 * a new one over ListOne, ListTwo or ListThree.
	 */
	private FenleiAdapter popu;

	private EditText edt_jingxiaoshang;
	private JuLiAdapter juliadapter;
	private PopupWindow mWindow;
	private View popuViewOne;
	/**
	 * These models keep the last parsed reply of each kind, so a popup tap can turn its row
	 * position into a distance, areaId or title from the same reply that filled that column.
	 */
	private JingXiaoShangMoudle jingxiaoshangmoudle;
	private QuYuMoudleOne quyumouMoudle;
	private QuYuMoudleTwo quyumouMoudletwo;
	private QuYuMoudleThree quyumouMoudlethree;
	private FuWuMoudle fuwumoudleone;
	private JuLiMoudleOne julimoudleone;
	/**
	 * Only init() creates and shows this dialog. The handler closes it on the code 1 reply or on
	 * any failed reply.
	 */
	private ProgressDialog dialog;
	/**
	 * Page number sent as pageindex. It starts at 1, each footer tap raises it before the request,
	 * each new filter or search puts it back to 1, and a failed dealer-list reply lowers it again.
	 */
	private int page = 1;
	/**
	 * Text rows of the three popup columns. ListOne is refilled by codes 2 to 4, ListTwo by code 5
	 * and ListThree by code 6.
	 */
	private List<String> ListOne = new ArrayList<String>(),
			ListTwo = new ArrayList<String>(), ListThree = new ArrayList<String>();
	/**
	 * Starts at 0. Once a filter or search has run, no code path sets it back to 0.
	 */
	private int lin = 0;
	/**
	 * pp is the row last tapped in any of the three popup lists. runnable5 and runnable6 read it on
	 * their worker thread to pick a row of the model that list was built from.
	 */
	private int pp;
	/** The range, areaId or service of the last final popup tap, which runnable7 to runnable9 send. */
	private String choice;
	/**
	 * Read once in onCreate and sent as standards with every dealersList request, but not with the
	 * search request.
	 */
	private String car_type ;
	private SharedPreferences sp;
	/**
	 * The rows shown in the main list. Replies append to it; only the taps that start a new filter
	 * or search clear it.
	 */
	private List<JingXiaoShangMoudle_two> xx_one = new ArrayList<JingXiaoShangMoudle_two>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jingxiaoshang);

		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		mam.pushOneActivity(this);
		
		// The car_type default is the empty string when the car preferences hold no such key.
		sp  = getSharedPreferences("car", MODE_PRIVATE);
		car_type = sp.getString("car_type", "");

		// Keeps the keyboard closed when the screen opens, although the search box can take focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		lin_jingxiaoshang_back = (LinearLayout) findViewById(R.id.lin_jingxiaoshang_back);
		list_jingxiaoshang = (ListView) findViewById(R.id.list_jingxiaoshang);
		lin_jingxiaoshang_jianpan = (LinearLayout) findViewById(R.id.lin_jingxiaoshang_jianpan);
		lin_jingxiaoshang_juli = (LinearLayout) findViewById(R.id.lin_jingxiaoshang_juli);
		lin_jingxiaoshang_quyu = (LinearLayout) findViewById(R.id.lin_jingxiaoshang_quyu);
		lin_jingxiaoshang_fuwu = (LinearLayout) findViewById(R.id.lin_jingxiaoshang_fuwu);
		lin_jingxiaoshang_popu = (LinearLayout) findViewById(R.id.lin_jingxiaoshang_popu);

		lin_sousuo = (LinearLayout) findViewById(R.id.lin_jingxiaoshang_sousuo);
		edt_jingxiaoshang = (EditText) findViewById(R.id.edt_jingxiaoshang_sousuo);

		lin_sousuo.setOnClickListener(this);

		lin_jingxiaoshang_juli.setOnClickListener(this);
		lin_jingxiaoshang_quyu.setOnClickListener(this);
		lin_jingxiaoshang_fuwu.setOnClickListener(this);
		lin_jingxiaoshang_back.setOnClickListener(this);

		View view = View.inflate(this, R.layout.jingxiaoshang_load, null);
		// The footer is added before setAdapter, which older Android releases require for ListView
		// footers.
		list_jingxiaoshang.addFooterView(view);

		lin_jingxiaoshang_jiazai = (LinearLayout) view
				.findViewById(R.id.lin_jingxiaoshang_jiazai);

		// Tapping the footer loads the next page of whatever query filled the list, appending to
		// xx_one rather than replacing it.
		lin_jingxiaoshang_jiazai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				page = page + 1;
				// lin records which query filled the list, so the footer repeats that query for
				// the next page: 0 runs runnable1 (no filter), 1 runnable8 (distance), 2 runnable7
				// (area), 3 runnable9 (service) and 4 runnable10 (search). Any other value only
				// raises page.
				switch (lin) {
				case 0:
					init();
					break;
				case 1:
					init1();
					break;
				case 2:
					init2();
					break;
				case 3:
					init3();
					break;
				case 4:
					new Thread(runnable10).start();
					break;

				}

			}
		});

		// The filter window is inflated once and reused by all three filter buttons; only its
		// column contents change with btn.
		popuViewOne = LayoutInflater.from(this).inflate(
				R.layout.jingxiaoshang_popuwindow, null);
		quyulist_one = (ListView) popuViewOne
				.findViewById(R.id.popu_jingxiaoshang_listOne);
		quyulist_two = (ListView) popuViewOne
				.findViewById(R.id.popu_jingxiaoshang_listTwo);
		quyulist_three = (ListView) popuViewOne
				.findViewById(R.id.popu_jingxiaoshang_listthree);
		// Touching this layout hides the soft keyboard from the focused view's window. Returning
		// the result of hideSoftInputFromWindow decides whether the touch counts as handled.
		lin_jingxiaoshang_jianpan.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				return imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0);

			}
		});
		// No header views are added, so the clicked position indexes xx_one directly. The dealer
		// id goes to the detail screen as a string extra named id.
		list_jingxiaoshang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(JingXiaoShangActivity.this,
						JingXiaoShangXiangQActivity.class);
				intent.putExtra("id", xx_one.get(arg2).getDid() + "");
				startActivity(intent);
			}
		});
		// init() is called after the adapter is set, so the first page's rows appear through
		// jingxiaoshangadapter when code 1 arrives.
		jingxiaoshangadapter = new JingXiaoShangAdapter(xx_one, this);
		list_jingxiaoshang.setAdapter(jingxiaoshangadapter);
		init();
		// The window is focusable and outside-touchable and has a background drawable, which
		// together let a tap outside it or the back key close it.
		mWindow = new PopupWindow(popuViewOne, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mWindow.setBackgroundDrawable(new BitmapDrawable());
		// 点击空白区域隐藏
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);

		// First column: it holds distances, first-level areas or services, depending on btn. The
		// tapped row is marked in the adapter's map and redrawn.
		quyulist_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				((FenleiAdapter) arg0.getAdapter()).getMap().put(arg2, true);
				((FenleiAdapter) arg0.getAdapter()).notifyDataSetChanged();
				pp = arg2;
				ListTwo.clear();
				ListThree.clear();
				// Distance and service are one-level filters, so the tap ends the pick. It clears
				// the list, resets page to 1, sets lin for the footer and starts the filtered
				// request. Area instead needs two more levels.
				if (btn == 1) {
					choice = julimoudleone.getData().get(arg2).getDistance() + "";
					xx_one.clear();
					jingxiaoshangadapter.notifyDataSetChanged();
					page = 1;
					lin = 1;
					init1();
					mWindow.dismiss();
				} else if (btn == 2) {
					// runnable5 reads pp on its thread to find the tapped first-level area, then
					// asks for its child areas, which code 5 puts into the second column.
					Thread thread5 = new Thread(runnable5);
					thread5.start();
				} else if (btn == 3) {
					choice = fuwumoudleone.getData().get(arg2).getTitle();
					xx_one.clear();
					jingxiaoshangadapter.notifyDataSetChanged();
					page = 1;
					lin = 3;
					init3();
					mWindow.dismiss();
				}

			}
		});

		/**
		 * 二级地址
		 * */
		quyulist_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				((FenleiAdapter) arg0.getAdapter()).getMap().put(arg2, true);
				((FenleiAdapter) arg0.getAdapter()).notifyDataSetChanged();
				pp = arg2;
				// ListThree is emptied because a new second-level pick makes the third column's
				// old rows stale. Only the area filter (btn 2) has a second level.
				ListThree.clear();

				if (btn == 1) {

				} else if (btn == 2) {
					// runnable6 uses pp to pick the second-level area from quyumouMoudletwo and
					// fetches its children for the third column.
					Thread thread = new Thread(runnable6);
					thread.start();
				}

			}
		});

		/**
		 * 三级地址
		 * */

		quyulist_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				((FenleiAdapter) arg0.getAdapter()).getMap().put(arg2, true);
				((FenleiAdapter) arg0.getAdapter()).notifyDataSetChanged();
				pp = arg2;
				if (btn == 1) {

				} else if (btn == 2) {
					// The third-level area id is the final area filter. Like the one-level
					// filters, it clears the list, resets paging, sets lin to 2 and starts
					// runnable7.
					choice = quyumouMoudlethree.getData().get(arg2).getAreaId();
					xx_one.clear();
					jingxiaoshangadapter.notifyDataSetChanged();
					page = 1;
					lin = 2;
					init2();
					mWindow.dismiss();
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		// The three filter buttons share one pattern. They check the network, set btn, clear all
		// three columns, toggle the window and fetch the first column's rows.
		switch (v.getId()) {
		case R.id.lin_jingxiaoshang_back:
			finish();
			break;
		case R.id.lin_jingxiaoshang_sousuo:
			if (NetWork.isNetworkAvailable(this)) {
				xx_one.clear();
				jingxiaoshangadapter.notifyDataSetChanged();
				// Search empties xx_one first so its results replace the current rows. The request
				// starts at page 1 with the text in the box, and the footer pages it (lin = 4).
				page = 1;
				lin = 4;
				Thread thread10 = new Thread(runnable10);
				thread10.start();
			} else {
				Toast.makeText(this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.lin_jingxiaoshang_juli:
			// The request runs whether this tap opens or closes the window, so ListOne is refilled
			// either way. ListOne must be cleared first because code 2 appends to it.
			if (NetWork.isNetworkAvailable(this)) {
				btn = 1;
				Toast.makeText(this, "距离", Toast.LENGTH_SHORT).show();
				ListOne.clear();
				ListTwo.clear();
				ListThree.clear();
				if (mWindow.isShowing()) {
					mWindow.dismiss();
				} else {
					mWindow.showAsDropDown(lin_jingxiaoshang_popu);
				}
				// runnable2 sends only action getDistance. Its reply, code 2, fills the first
				// column with distances.
				Thread thread = new Thread(runnable2);
				thread.start();
			} else {
				Toast.makeText(this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.lin_jingxiaoshang_quyu:
			// The area filter starts at the first level. runnable3 fetches the top areas, and
			// later taps walk down through runnable5 and runnable6.
			if (NetWork.isNetworkAvailable(this)) {
				btn = 2;
				ListOne.clear();
				ListTwo.clear();
				ListThree.clear();
				if (mWindow.isShowing()) {
					mWindow.dismiss();
				} else {
					mWindow.showAsDropDown(lin_jingxiaoshang_popu);
				}
				Thread thread3 = new Thread(runnable3);
				thread3.start();
			} else {
				Toast.makeText(this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.lin_jingxiaoshang_fuwu:
			// The service filter fills the first column with service titles from runnable4 via
			// code 4.
			if (NetWork.isNetworkAvailable(this)) {
				btn = 3;
				ListOne.clear();
				ListTwo.clear();
				ListThree.clear();
				if (mWindow.isShowing()) {
					mWindow.dismiss();
				} else {
					mWindow.showAsDropDown(lin_jingxiaoshang_popu);
				}
				Thread thread1 = new Thread(runnable4);
				thread1.start();
			} else {
				Toast.makeText(this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			}

			break;
		}

	}

	/**
	 * 初始化
	 * */
	public void init() {
		// Only this loader checks the network and shows the progress dialog. init1, init2 and
		// init3 start their threads without either.
		if (NetWork.isNetworkAvailable(this)) {
			Thread thread = new Thread(runnable1);
			thread.start();
			// The dialog is made after the thread starts, but the reply is handled on this same UI
			// thread only after init returns, so the handler finds dialog set.
			dialog = new ProgressDialog(this);
			dialog.setMessage("请稍等，加载中...");
			dialog.setCancelable(true);
			dialog.show();
		} else {
			Toast.makeText(this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * init1, init2 and init3 start the distance, area and service requests. Each reads choice and
	 * page when its thread runs.
	 */
	public void init1() {
		Thread thread8 = new Thread(runnable8);
		thread8.start();
	}

	public void init2() {
		Thread thread = new Thread(runnable7);
		thread.start();
	}

	public void init3() {

		Thread thread9 = new Thread(runnable9);
		thread9.start();
	}

	/**
	 * 经销商网络连接
	 * */
	Runnable runnable1 = new Runnable() {

		@Override
		public void run() {
			// Unfiltered dealer page: range and areaId 0 and an empty service mean no filter. Five
			// rows per page are asked for, so page 3 asks for rows 11 to 15 in the server's order.
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "dealersList");
			map.put("pageindex", page + "");
			map.put("pagecount", 5 + "");
			map.put("range", "0");
			map.put("areaId", "0");
			map.put("service", "");
			map.put("lng", MyApplication.x);
			map.put("lat", MyApplication.y);
			// With LOGIN_STATE 0 the request sends roles and businessId as 0. Otherwise it sends
			// the values held in information.
			if(information.LOGIN_STATE==0){
				map.put("roles", 0+"");
				map.put("businessId", 0+"");
			}
			else{
				map.put("roles", information.roles+"");
				map.put("businessId", information.businessId+"");
			}
			// The car type stored in the car preferences goes along as standards.
			map.put("standards", car_type);
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				System.out.println("经销商content___" + content);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = content;

				// A null response reaches the handler too. The progress dialog shown by init() is
				// closed there.
				handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				// An exception sends code 1 with no obj, which the handler treats as a failed
				// reply.
				handler.sendEmptyMessage(1);
			}

		}
	};

	/**
	 * 距离网路
	 * */
	Runnable runnable2 = new Runnable() {

		@Override
		public void run() {
			// Each of runnable2 to runnable6 posts one action with at most an areaId. On an
			// exception it sends its own code with a null obj.
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getDistance");
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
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
	 * 第一次圈子网路
	 * */

	Runnable runnable3 = new Runnable() {

		@Override
		public void run() {
			// Asks for the top-level areas; the reply is handled under code 3.
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getFirstArea");
			try {

				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");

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

	/**
	 * 第一次服务网路
	 */
	Runnable runnable4 = new Runnable() {

		@Override
		public void run() {
			// Asks for the dealer service list; the reply is handled under code 4.
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getDealerService");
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

	/**
	 * 圈子二级网路
	 * */
	Runnable runnable5 = new Runnable() {

		@Override
		public void run() {
			// quyumouMoudle must already hold the code 3 reply, since pp indexes it. The tap that
			// starts this thread sets pp just before.
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getChildArea");
			map.put("areaId", quyumouMoudle.getData().get(pp).getAreaId());

			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				Message msg = new Message();
				msg.obj = content;
				msg.what = 5;
				handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(5);
			}
		}
	};

	/**
	 * 圈子三级
	 */
	Runnable runnable6 = new Runnable() {

		@Override
		public void run() {
			// Same action as runnable5, one level down: pp indexes the second-level reply held in
			// quyumouMoudletwo.
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getChildArea");
			map.put("areaId", quyumouMoudletwo.getData().get(pp).getAreaId());

			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				Message msg = new Message();
				msg.obj = content;
				msg.what = 6;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(6);
			}

		}
	};

	/**
	 * 圈子数据数据
	 * */
	Runnable runnable7 = new Runnable() {

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "dealersList");
			map.put("pageindex", page + "");
			map.put("pagecount", 5 + "");
			map.put("range", "0");
			// This sends the area id of the third-level row chosen last. Range and service keep
			// their defaults.
			map.put("areaId", choice);
			map.put("service", "");
			map.put("lng", MyApplication.x);
			map.put("lat", MyApplication.y);
			if(information.LOGIN_STATE==0){
				map.put("roles", 0+"");
				map.put("businessId", 0+"");
			}
			else{
				map.put("roles", information.roles+"");
				map.put("businessId", information.businessId+"");
			}
			map.put("standards", car_type);
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				Message msg = new Message();
				msg.what = 7;
				msg.obj = content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(7);
			}
		}
	};

	/**
	 * 距离数据
	 * */
	Runnable runnable8 = new Runnable() {

		@Override
		public void run() {
			// Distance filter: the chosen distance is sent as range, with areaId 0 and an empty
			// service.
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "dealersList");
			map.put("pageindex", page + "");
			map.put("pagecount", 5 + "");
			map.put("range", choice);
			map.put("areaId", "0");
			map.put("service", "");
			map.put("lng", MyApplication.x);
			map.put("lat", MyApplication.y);
			if(information.LOGIN_STATE==0){
				map.put("roles", 0+"");
				map.put("businessId", 0+"");
			}
			else{
				map.put("roles", information.roles+"");
				map.put("businessId", information.businessId+"");
			}
			map.put("standards", car_type);
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				Message msg = new Message();
				msg.what = 8;
				msg.obj = content;
				handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(8);
			}
		}
	};

	/**
	 * 服务数据
	 * */
	Runnable runnable9 = new Runnable() {

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "dealersList");
			map.put("pageindex", page + "");
			map.put("pagecount", 5 + "");
			map.put("range", "0");
			map.put("areaId", "0");
			// The service filter sends the chosen row's title, not an id.
			map.put("service", choice);
			map.put("lng", MyApplication.x);
			map.put("lat", MyApplication.y);
			if(information.LOGIN_STATE==0){
				map.put("roles", 0+"");
				map.put("businessId", 0+"");
			}
			else{
				map.put("roles", information.roles+"");
				map.put("businessId", information.businessId+"");
			}
			map.put("standards", car_type);
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				Message msg = new Message();
				msg.what = 9;
				msg.obj = content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(9);
			}
		}
	};

	/**
	 * 模糊查数据
	 * */

	Runnable runnable10 = new Runnable() {

		@Override
		public void run() {

			// Search uses action searchDealer with the box text as title. Unlike the list
			// requests, it sends no range, areaId, service or standards.
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "searchDealer");
			map.put("pageindex", page + "");
			map.put("pagecount", 5 + "");
			// The box text is read on the worker thread when the request is built. Each footer tap
			// therefore searches for whatever the box holds at that moment.
			map.put("title", edt_jingxiaoshang.getText().toString());
			map.put("lng", MyApplication.x);
			map.put("lat", MyApplication.y);
			if(information.LOGIN_STATE==0){
				map.put("roles", 0+"");
				map.put("businessId", 0+"");
			}
			else{
				map.put("roles", information.roles+"");
				map.put("businessId", information.businessId+"");
			}
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				Message msg = new Message();
				msg.what = 10;
				msg.obj = content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(10);
			}

		}
	};

	/**
	 * Runs on the UI thread that created the activity. Codes 1 and 7 to 10 are dealer pages
	 * appended to xx_one, codes 2 to 4 fill the first popup column, and codes 5 and 6 fill the
	 * second and third.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A failed request (null reply) or a reply that is no JSON object ends the wait and is
			// told. A page that did not load is asked for again by the next load-more tap, and list
			// one keeps no rows of another filter.
			if (msg.obj == null || JieXi.json_jiexi(msg.obj.toString()) == null) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// Codes 1 and 7 to 10 are paged dealer requests, so page is stepped back. For
				// example, a footer tap that raised page to 3 and then failed leaves page at 2,
				// and the next tap asks for 3 again.
				if (msg.what == 1 || msg.what >= 7) {
					page--;
				}
				// For the first-column requests, the already cleared ListOne is shown, so the
				// column holds no rows from the earlier filter.
				if (msg.what >= 2 && msg.what <= 4) {
					quyulist_one.setAdapter(new FenleiAdapter(JingXiaoShangActivity.this, ListOne));
				}
				Toast.makeText(JingXiaoShangActivity.this, "获取失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the unfiltered first load showed a dialog, so only this success branch closes
			// it.
			if (msg.what == 1) {
				dialog.dismiss();
				jingxiaoshangmoudle = JieXi.jingxiaoshang_jiexi(msg.obj
						.toString());

				if (jingxiaoshangmoudle.getData().size() != 0) {
					// Each parsed row is copied field by field into a new JingXiaoShangMoudle_two.
					// The copies are appended, so earlier pages stay above them.
					List<JingXiaoShangMoudle_two> list_data = new ArrayList<JingXiaoShangMoudle_two>();
					for (int i = 0; i < jingxiaoshangmoudle.getData().size(); i++) {
						JingXiaoShangMoudle_two item = new JingXiaoShangMoudle_two();
						item.setDid(jingxiaoshangmoudle.getData().get(i)
								.getDid());
						item.setTitle(jingxiaoshangmoudle.getData().get(i)
								.getTitle());
						item.setTelephone(jingxiaoshangmoudle.getData().get(i)
								.getTelephone());
						item.setAddress(jingxiaoshangmoudle.getData().get(i)
								.getAddress());
						item.setPhoto(jingxiaoshangmoudle.getData().get(i)
								.getPhoto());
						item.setDescription(jingxiaoshangmoudle.getData().get(i)
								.getDescription());
						item.setConnectPhone(jingxiaoshangmoudle.getData()
								.get(i).getConnectPhone());
						item.setGrade(jingxiaoshangmoudle.getData().get(i)
								.getGrade());
						item.setLng(jingxiaoshangmoudle.getData().get(i)
								.getLng());
						item.setLat(jingxiaoshangmoudle.getData().get(i)
								.getLat());
						item.setAreaId(jingxiaoshangmoudle.getData().get(i)
								.getAreaId());
						item.setServices(jingxiaoshangmoudle.getData().get(i)
								.getServices());
						item.setIsShow(jingxiaoshangmoudle.getData().get(i)
								.getIsShow());
						item.setPrice(jingxiaoshangmoudle.getData().get(i)
								.getPrice());
						item.setThreeAdress(jingxiaoshangmoudle.getData().get(i)
								.getThreeAdress());
						item.setStatus(jingxiaoshangmoudle.getData().get(i)
								.getStatus());
						item.setUserStatusMsg(jingxiaoshangmoudle.getData()
								.get(i).getUserStatusMsg());
						item.setPrice(jingxiaoshangmoudle.getData().get(i)
								.getPrice());
						item.setSmallphoto(jingxiaoshangmoudle.getData().get(i)
								.getSmallphoto());
						list_data.add(item);
					}
					xx_one.addAll(list_data);
					jingxiaoshangadapter.notifyDataSetChanged();
				} else {
					Toast.makeText(JingXiaoShangActivity.this, "没有更多数据",
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				ListTwo.clear();
				ListThree.clear();
				julimoudleone = JieXi.julione_jx(msg.obj.toString());
				// Row i of ListOne is the distance of row i of julimoudleone. The distance tap relies
				// on this when it indexes the model with its row.
				if (julimoudleone.getData().size() != 0) {
					for (int i = 0; i < julimoudleone.getData().size(); i++) {
						ListOne.add(julimoudleone.getData().get(i).getDistance()
								+ "");
					}
					popu = new FenleiAdapter(JingXiaoShangActivity.this,
							ListOne);
					quyulist_one.setAdapter(popu);

				} else {
					Toast.makeText(JingXiaoShangActivity.this, "抱歉，暂无数据",
							Toast.LENGTH_SHORT).show();
				}

			} else if (msg.what == 3) {
				ListTwo.clear();
				ListThree.clear();
				quyumouMoudle = JieXi.quyuone_jx(msg.obj.toString());
				// The area reply is checked for null instead of for an empty list. An empty first
				// level gives an empty column and no message.
				if (quyumouMoudle != null) {
					for (int i = 0; i < quyumouMoudle.getData().size(); i++) {
						ListOne.add(quyumouMoudle.getData().get(i).getTitle());
					}
					popu = new FenleiAdapter(JingXiaoShangActivity.this, ListOne);
					quyulist_one.setAdapter(popu);
				} else {
					Toast.makeText(JingXiaoShangActivity.this, "获取失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 4) {
				ListTwo.clear();
				ListThree.clear();
				fuwumoudleone = JieXi.fuwuone_jx(msg.obj.toString());
				if (fuwumoudleone.getData().size() != 0) {
					for (int i = 0; i < fuwumoudleone.getData().size(); i++) {
						ListOne.add(fuwumoudleone.getData().get(i).getTitle());
					}
					popu = new FenleiAdapter(JingXiaoShangActivity.this, ListOne);
					quyulist_one.setAdapter(popu);

				} else {
					Toast.makeText(JingXiaoShangActivity.this, "抱歉，暂无数据",
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 5) {
				ListTwo.clear();
				ListThree.clear();
				// The second level fills ListTwo for the area the user tapped in the first column.
				quyumouMoudletwo = JieXi.quyutwo_jx(msg.obj.toString());
				if (quyumouMoudletwo.getData().size() != 0) {
					for (int i = 0; i < quyumouMoudletwo.getData().size(); i++) {
						ListTwo.add(quyumouMoudletwo.getData().get(i).getTitle());
					}
					popu = new FenleiAdapter(JingXiaoShangActivity.this, ListTwo);
					quyulist_two.setAdapter(popu);
				} else {
					// With no child areas, the second column is reset to the emptied ListTwo, so
					// it shows no children of an earlier pick.
					Toast.makeText(JingXiaoShangActivity.this, "该城市暂无数据",
							Toast.LENGTH_SHORT).show();
					quyulist_two.setAdapter(new FenleiAdapter(JingXiaoShangActivity.this, ListTwo));
				}
			} else if (msg.what == 6) {
				// Only ListThree is cleared here, so the first and second columns keep their rows
				// while the third is refilled.
				ListThree.clear();
				quyumouMoudlethree = JieXi.quyuthree_jx(msg.obj.toString());
				if (quyumouMoudlethree.getData().size() != 0) {

					for (int i = 0; i < quyumouMoudlethree.getData().size(); i++) {
						ListThree.add(quyumouMoudlethree.getData().get(i)
								.getTitle());
					}

					popu = new FenleiAdapter(JingXiaoShangActivity.this,
							ListThree);
					quyulist_three.setAdapter(popu);

				} else {
					Toast.makeText(JingXiaoShangActivity.this, "抱歉，暂无数据",
							Toast.LENGTH_SHORT).show();
					ListThree.clear();
					quyulist_three.setAdapter(new FenleiAdapter(JingXiaoShangActivity.this, ListThree));
				}
			} else if (msg.what == 7) {
				// Area, distance, service and search pages (codes 7 to 10) are handled exactly
				// like code 1, without the dialog step.
				jingxiaoshangmoudle = JieXi
						.jingxiaoshang_jiexi(msg.obj.toString());
				if (jingxiaoshangmoudle.getData().size() != 0) {

					List<JingXiaoShangMoudle_two> list_data = new ArrayList<JingXiaoShangMoudle_two>();
					for (int i = 0; i < jingxiaoshangmoudle.getData().size(); i++) {
						JingXiaoShangMoudle_two item = new JingXiaoShangMoudle_two();
						item.setDid(jingxiaoshangmoudle.getData().get(i)
								.getDid());
						item.setTitle(jingxiaoshangmoudle.getData().get(i)
								.getTitle());
						item.setTelephone(jingxiaoshangmoudle.getData().get(i)
								.getTelephone());
						item.setAddress(jingxiaoshangmoudle.getData().get(i)
								.getAddress());
						item.setPhoto(jingxiaoshangmoudle.getData().get(i)
								.getPhoto());
						item.setDescription(jingxiaoshangmoudle.getData().get(i)
								.getDescription());
						item.setConnectPhone(jingxiaoshangmoudle.getData()
								.get(i).getConnectPhone());
						item.setGrade(jingxiaoshangmoudle.getData().get(i)
								.getGrade());
						item.setLng(jingxiaoshangmoudle.getData().get(i)
								.getLng());
						item.setLat(jingxiaoshangmoudle.getData().get(i)
								.getLat());
						item.setAreaId(jingxiaoshangmoudle.getData().get(i)
								.getAreaId());
						item.setServices(jingxiaoshangmoudle.getData().get(i)
								.getServices());
						item.setIsShow(jingxiaoshangmoudle.getData().get(i)
								.getIsShow());
						item.setPrice(jingxiaoshangmoudle.getData().get(i)
								.getPrice());
						item.setThreeAdress(jingxiaoshangmoudle.getData().get(i)
								.getThreeAdress());
						item.setStatus(jingxiaoshangmoudle.getData().get(i)
								.getStatus());
						item.setUserStatusMsg(jingxiaoshangmoudle.getData()
								.get(i).getUserStatusMsg());
						item.setPrice(jingxiaoshangmoudle.getData().get(i)
								.getPrice());
						item.setSmallphoto(jingxiaoshangmoudle.getData().get(i)
								.getSmallphoto());
						list_data.add(item);
					}
					xx_one.addAll(list_data);
					jingxiaoshangadapter.notifyDataSetChanged();
				} else {
					Toast.makeText(JingXiaoShangActivity.this, "没有更多数据",
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 8) {
				jingxiaoshangmoudle = JieXi
						.jingxiaoshang_jiexi(msg.obj.toString());

				if (jingxiaoshangmoudle.getData().size() != 0) {
					List<JingXiaoShangMoudle_two> list_data = new ArrayList<JingXiaoShangMoudle_two>();
					for (int i = 0; i < jingxiaoshangmoudle.getData().size(); i++) {
						JingXiaoShangMoudle_two item = new JingXiaoShangMoudle_two();
						item.setDid(jingxiaoshangmoudle.getData().get(i)
								.getDid());
						item.setTitle(jingxiaoshangmoudle.getData().get(i)
								.getTitle());
						item.setTelephone(jingxiaoshangmoudle.getData().get(i)
								.getTelephone());
						item.setAddress(jingxiaoshangmoudle.getData().get(i)
								.getAddress());
						item.setPhoto(jingxiaoshangmoudle.getData().get(i)
								.getPhoto());
						item.setDescription(jingxiaoshangmoudle.getData().get(i)
								.getDescription());
						item.setConnectPhone(jingxiaoshangmoudle.getData()
								.get(i).getConnectPhone());
						item.setGrade(jingxiaoshangmoudle.getData().get(i)
								.getGrade());
						item.setLng(jingxiaoshangmoudle.getData().get(i)
								.getLng());
						item.setLat(jingxiaoshangmoudle.getData().get(i)
								.getLat());
						item.setAreaId(jingxiaoshangmoudle.getData().get(i)
								.getAreaId());
						item.setServices(jingxiaoshangmoudle.getData().get(i)
								.getServices());
						item.setIsShow(jingxiaoshangmoudle.getData().get(i)
								.getIsShow());
						item.setPrice(jingxiaoshangmoudle.getData().get(i)
								.getPrice());
						item.setThreeAdress(jingxiaoshangmoudle.getData().get(i)
								.getThreeAdress());
						item.setStatus(jingxiaoshangmoudle.getData().get(i)
								.getStatus());
						item.setUserStatusMsg(jingxiaoshangmoudle.getData()
								.get(i).getUserStatusMsg());
						item.setPrice(jingxiaoshangmoudle.getData().get(i)
								.getPrice());
						item.setSmallphoto(jingxiaoshangmoudle.getData().get(i)
								.getSmallphoto());
						list_data.add(item);
					}
					xx_one.addAll(list_data);
					jingxiaoshangadapter.notifyDataSetChanged();
				} else {
					Toast.makeText(JingXiaoShangActivity.this, "没有更多数据",
							Toast.LENGTH_SHORT).show();
				}
			}

			else if (msg.what == 9) {
				jingxiaoshangmoudle = JieXi
						.jingxiaoshang_jiexi(msg.obj.toString());

				if (jingxiaoshangmoudle.getData().size() != 0) {
					List<JingXiaoShangMoudle_two> list_data = new ArrayList<JingXiaoShangMoudle_two>();
					for (int i = 0; i < jingxiaoshangmoudle.getData().size(); i++) {
						JingXiaoShangMoudle_two item = new JingXiaoShangMoudle_two();
						item.setDid(jingxiaoshangmoudle.getData().get(i)
								.getDid());
						item.setTitle(jingxiaoshangmoudle.getData().get(i)
								.getTitle());
						item.setTelephone(jingxiaoshangmoudle.getData().get(i)
								.getTelephone());
						item.setAddress(jingxiaoshangmoudle.getData().get(i)
								.getAddress());
						item.setPhoto(jingxiaoshangmoudle.getData().get(i)
								.getPhoto());
						item.setDescription(jingxiaoshangmoudle.getData().get(i)
								.getDescription());
						item.setConnectPhone(jingxiaoshangmoudle.getData()
								.get(i).getConnectPhone());
						item.setGrade(jingxiaoshangmoudle.getData().get(i)
								.getGrade());
						item.setLng(jingxiaoshangmoudle.getData().get(i)
								.getLng());
						item.setLat(jingxiaoshangmoudle.getData().get(i)
								.getLat());
						item.setAreaId(jingxiaoshangmoudle.getData().get(i)
								.getAreaId());
						item.setServices(jingxiaoshangmoudle.getData().get(i)
								.getServices());
						item.setIsShow(jingxiaoshangmoudle.getData().get(i)
								.getIsShow());
						item.setPrice(jingxiaoshangmoudle.getData().get(i)
								.getPrice());
						item.setThreeAdress(jingxiaoshangmoudle.getData().get(i)
								.getThreeAdress());
						item.setStatus(jingxiaoshangmoudle.getData().get(i)
								.getStatus());
						item.setUserStatusMsg(jingxiaoshangmoudle.getData()
								.get(i).getUserStatusMsg());
						item.setPrice(jingxiaoshangmoudle.getData().get(i)
								.getPrice());
						item.setSmallphoto(jingxiaoshangmoudle.getData().get(i)
								.getSmallphoto());
						list_data.add(item);
					}
					xx_one.addAll(list_data);
					jingxiaoshangadapter.notifyDataSetChanged();
				} else {
					Toast.makeText(JingXiaoShangActivity.this, "没有更多数据",
							Toast.LENGTH_SHORT).show();
				}
			}

			else if (msg.what == 10) {
				// Search results append like the other pages. The tap that started the search
				// already emptied xx_one, so page 1 replaces the old rows.
				jingxiaoshangmoudle = JieXi
						.jingxiaoshang_jiexi(msg.obj.toString());

				if (jingxiaoshangmoudle.getData().size() != 0) {
					List<JingXiaoShangMoudle_two> list_data = new ArrayList<JingXiaoShangMoudle_two>();
					for (int i = 0; i < jingxiaoshangmoudle.getData().size(); i++) {
						JingXiaoShangMoudle_two item = new JingXiaoShangMoudle_two();
						item.setDid(jingxiaoshangmoudle.getData().get(i)
								.getDid());
						item.setTitle(jingxiaoshangmoudle.getData().get(i)
								.getTitle());
						item.setTelephone(jingxiaoshangmoudle.getData().get(i)
								.getTelephone());
						item.setAddress(jingxiaoshangmoudle.getData().get(i)
								.getAddress());
						item.setPhoto(jingxiaoshangmoudle.getData().get(i)
								.getPhoto());
						item.setDescription(jingxiaoshangmoudle.getData().get(i)
								.getDescription());
						item.setConnectPhone(jingxiaoshangmoudle.getData()
								.get(i).getConnectPhone());
						item.setGrade(jingxiaoshangmoudle.getData().get(i)
								.getGrade());
						item.setLng(jingxiaoshangmoudle.getData().get(i)
								.getLng());
						item.setLat(jingxiaoshangmoudle.getData().get(i)
								.getLat());
						item.setAreaId(jingxiaoshangmoudle.getData().get(i)
								.getAreaId());
						item.setServices(jingxiaoshangmoudle.getData().get(i)
								.getServices());
						item.setIsShow(jingxiaoshangmoudle.getData().get(i)
								.getIsShow());
						item.setPrice(jingxiaoshangmoudle.getData().get(i)
								.getPrice());
						item.setThreeAdress(jingxiaoshangmoudle.getData().get(i)
								.getThreeAdress());
						item.setStatus(jingxiaoshangmoudle.getData().get(i)
								.getStatus());
						item.setUserStatusMsg(jingxiaoshangmoudle.getData()
								.get(i).getUserStatusMsg());
						item.setPrice(jingxiaoshangmoudle.getData().get(i)
								.getPrice());
						item.setSmallphoto(jingxiaoshangmoudle.getData().get(i)
								.getSmallphoto());
						list_data.add(item);
					}
					xx_one.addAll(list_data);
					jingxiaoshangadapter.notifyDataSetChanged();
				} else {
					// When a search finds nothing, the list is redrawn as well, so it shows the
					// emptied xx_one.
					Toast.makeText(JingXiaoShangActivity.this, "没有更多数据",
							Toast.LENGTH_SHORT).show();
					jingxiaoshangadapter.notifyDataSetChanged();
				}
			}
		}

	};
}
