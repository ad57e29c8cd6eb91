/*
 * Lists repair shops from the repairsList action, five per page, and lets the user narrow the list
 * by distance, by a three-level area pick, by a service or by a text search. Each request runs on
 * its own thread as a Runnable that posts form fields to Url.dizhi and passes the raw reply to the
 * main-thread handler with a code from 1 to 10. The handler parses the reply and fills either the
 * popup's three lists or the shared row list xx_one behind the list adapter. The fields btn, lin,
 * pp, choice and page carry the user's last picks between the click listeners, the worker threads
 * and the handler, so each must be set before the thread that reads it starts.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.velrovio.adapter.BaoYangAdapter;
import com.velrovio.adapter.FenleiAdapter;
import com.velrovio.adapter.JuLiAdapter;
import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.FuWuMoudle;
import com.velrovio.moudle.JuLiMoudleOne;
import com.velrovio.moudle.QuYuMoudleOne;
import com.velrovio.moudle.QuYuMoudleThree;
import com.velrovio.moudle.QuYuMoudleTwo;
import com.velrovio.moudle.XiuLiDianMoudle;
import com.velrovio.moudle.XiuLiDian_Moudle_data;
import com.velrovio.url.Url;
import com.velrovio.utils.NetWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener, but every view below gets its own anonymous listener, so the
 * class-level onClick receives nothing from them.
 */
public class BaoYangActivity extends Activity implements OnClickListener {

	/**
	 * lin_baoyang_jiazai lives inside the list footer and pages forward; the others are the
	 * distance, area, search and back buttons, and the popup anchors under lin_popu.
	 */
	private LinearLayout lin_juli, lin_quyu,lin_baoyang_sousuo,lin_baoyang_jiazai;
	/**
	 * A single popup holds all three filter lists; the distance and area buttons both toggle it
	 * and refill it.
	 */
	private PopupWindow mWindow;
	private View popuViewOne, moreView;
	private ListView quyulist_one, quyulist_two, quyulist_three,list_baoyangweihu;
	private LinearLayout lin_popu,lin_baoyangweihu_back;
	private FenleiAdapter popu;
	private JuLiAdapter juliadapter;

	/**
	 * Titles shown in the popup's three lists. List one holds areas, distances or services
	 * depending on btn; lists two and three hold child areas. The handler appends to these lists,
	 * so each must be cleared before a new fill or old rows would remain.
	 */
	private List<String> ListOne = new ArrayList<String>();
	private List<String> ListTwo = new ArrayList<String>();
	private List<String> ListThree = new ArrayList<String>();

	/**
	 * Parsed replies are kept after display because the tap listeners map a tapped position back
	 * to its areaId, distance or title through them.
	 */
	private QuYuMoudleOne quyumouMoudle;
	private QuYuMoudleTwo quyumouMoudletwo;
	private QuYuMoudleThree quyumouMoudlethree;

	
	/**
	 * Holds the last parsed page of shops; its rows are copied into xx_one, which the adapter
	 * shows.
	 */
	private XiuLiDianMoudle xiulidianmoudle;
	private BaoYangAdapter xiulidianadapter;
	
	private JuLiMoudleOne julimoudleone;
	private FuWuMoudle fuwumoudleone;
	

	/**
	 * btn records which popup filled list one (1 distance, 2 area) and decides what a tap there
	 * does. pp is the position last tapped in any of the three popup lists and is read later by
	 * the child-area requests. lin is the listing mode the footer keeps paging.
	 */
	private int btn, lin, pp;
	/** The range, areaId or service of the last final popup tap, which the page requests send. */
	private String choice;
	/**
	 * Starts at 1. The footer raises it before a request, the filter taps and search reset it to
	 * 1, and a failed page request lowers it again.
	 */
	private int page = 1;// 页数
	/**
	 * Created only by init(); only the handler branch for code 7 dismisses it.
	 */
	private ProgressDialog dialog;
	
	
	private SharedPreferences sp;
	/**
	 * Sent as standards with each list request; it is the empty string when the car preferences
	 * hold no car_type.
	 */
	private String car_type;
	
	private EditText edt_sousuo;
	
	/**
	 * All shop rows shown across pages. The adapter is built on this same list, so it is only
	 * cleared and appended to in place, and each change is followed by notifyDataSetChanged.
	 */
	private List<XiuLiDian_Moudle_data> xx_one = new ArrayList<XiuLiDian_Moudle_data>();
	
	
	
	
	//搜索的线程
	Runnable searchRunnable = new Runnable() {
		
		// Searches by the text in the edit field, with the current page and location. page is read
		// when the thread runs, after the caller has set it. The reply is code 10.
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "searchRepair");
			map.put("pageindex", page+"");
			map.put("pagecount", "5");
			map.put("title", edt_sousuo.getText().toString());
			System.out.println("保养维护搜索___"+edt_sousuo.getText().toString());
			map.put("lng", MyApplication.x);
			map.put("lat", MyApplication.y);
			// When LOGIN_STATE is 0, both roles and businessId go out as 0; otherwise the values
			// held in information are sent. Every paged request below repeats this rule.
			if (information.LOGIN_STATE == 0) {
				map.put("roles", "0");
				map.put("businessId", "0");
			} else {
				map.put("roles", information.roles + "");
				map.put("businessId", information.businessId + "");
			}
			// On any exception the stack trace is printed and the handler gets the reply code with
			// no body, as for a null reply.
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				Message msg = new Message();
				msg.obj = content;
				msg.what = 10;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(10);
			}
		}
	};
	

	// 服务搜索的线程
	Runnable fuwuDetailRunnable = new Runnable() {

		// Same request as the default list, but with the service picked at a service tap in place
		// of the fixed service, and range and areaId 0. The reply is code 9.
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "repairsList");
			map.put("pageindex", page + "");
			map.put("pagecount", "5");
			map.put("range", "0");
			map.put("areaId", "0");
			// The service title chosen at the last service tap.
			map.put("service", choice);
			map.put("lng", MyApplication.x);
			map.put("lat", MyApplication.y);
			if (information.LOGIN_STATE == 0) {
				map.put("roles", "0");
				map.put("businessId", "0");
			} else {
				map.put("roles", information.roles + "");
				map.put("businessId", information.businessId + "");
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
	// 距离获取到商家的线程
	Runnable juliListRunnable = new Runnable() {

		// Shops within the picked distance. The reply is code 8.
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "repairsList");
			map.put("pageindex", page + "");
			map.put("pagecount", "5");
			// The distance chosen at the last distance tap becomes range, with areaId 0.
			map.put("range", choice);
			map.put("areaId", "0");
			map.put("service", "保养维护");
			map.put("lng", MyApplication.x);
			map.put("lat", MyApplication.y);
			if (information.LOGIN_STATE == 0) {
				map.put("roles", "0");
				map.put("businessId", "0");
			} else {
				map.put("roles", information.roles + "");
				map.put("businessId", information.businessId + "");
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

	// 保养维护列表的线程
	Runnable baoyangListRunnable = new Runnable() {

		// Unfiltered default list with range and areaId 0 and the fixed service. Its reply code 7
		// is the only one whose branch closes the loading dialog that init opened.
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "repairsList");
			map.put("pageindex", page + "");
			map.put("pagecount", "5");
			map.put("range", "0");
			map.put("areaId", "0");
			map.put("service", "保养维护");
			map.put("lng", MyApplication.x);
			map.put("lat", MyApplication.y);
			if (information.LOGIN_STATE == 0) {
				map.put("roles", "0");
				map.put("businessId", "0");
			} else {
				map.put("roles", information.roles + "");
				map.put("businessId", information.businessId + "");
			}
			map.put("standards", car_type);
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				Message msg = new Message();
				msg.what = 7;
				msg.obj = content;
				// A null response is posted too: the handler closes the dialog and tells the user.
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(7);
			}
		}
	};

	// 服务的线程
	Runnable serviceRunnable = new Runnable() {

		// Fetches the service names for list one; no paging, location or login fields are sent.
		// The reply is code 6.
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getRepairService");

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
	
	// 距离的线程
	Runnable distanceRunnable = new Runnable() {

		// Fetches the distance choices for list one. The reply is code 5.
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getDistance");
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				Message msg = new Message();
				msg.what = 5;
				msg.obj = content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(5);
			}
		}
	};
	
	// 根据区域的第三个列表获取到商家的线程
	Runnable quyuThreeListRunnable = new Runnable() {

		// Shops in the third-level area picked in list three, with range 0. The reply is code 4,
		// which like codes 7 to 10 lowers page on failure.
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "repairsList");
			map.put("pageindex", page + "");
			map.put("pagecount", "5");
			map.put("range", "0");
			// The third-level area chosen at the last tap in list three.
			map.put("areaId", choice);
			map.put("service", "保养维护");
			map.put("lng", MyApplication.x);
			map.put("lat", MyApplication.y);
			if (information.LOGIN_STATE == 0) {
				map.put("roles", "0");
				map.put("businessId", "0");
			} else {
				map.put("roles", information.roles + "");
				map.put("businessId", information.businessId + "");
			}
			map.put("standards", car_type);
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				Message msg = new Message();
				msg.what = 4;
				msg.obj = content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(4);
			}
		}
	};
	
	
	// 区域选择第三个列表的线程
	Runnable quyuTwoChildRunnable = new Runnable() {

		// Asks for the children of the second-level area at index pp. pp is read when the thread
		// runs, so it uses whatever list position was tapped last by then. The reply is code 3 and
		// fills list three.
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getChildArea");
			map.put("areaId", quyumouMoudletwo.getData().get(pp).getAreaId());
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
	
	// 区域选择第二个列表的线程
	Runnable quyuOneChildRunnable = new Runnable() {

		// Asks for the children of the first-level area at index pp in quyumouMoudle. The reply is
		// code 2 and fills list two.
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getChildArea");
			map.put("areaId", quyumouMoudle.getData().get(pp)
					.getAreaId());
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				Message msg = new Message();
				msg.obj = content;
				msg.what = 2;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2);
			}
		}
	};

	// 区域选择的线程
	Runnable firstAreaRunnable = new Runnable() {

		// Fetches the first-level areas. The reply is code 1 and fills list one.
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getFirstArea");
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");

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
	 * Created during construction on the main thread, so its branches run there and may touch
	 * views and the lists the adapters read. Each code from 1 to 10 matches one Runnable above.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A failed request (null reply) or a reply that is no JSON object ends the wait and is
			// told. A page that did not load is asked for again by the next footer tap, and list
			// one keeps no rows of another filter.
			if (msg.obj == null || JieXi.json_jiexi(msg.obj.toString()) == null) {
				if (msg.what == 7) {
					dialog.dismiss();
				}
				if (msg.what == 4 || msg.what >= 7) {
					page--;
				}
				if (msg.what == 1 || msg.what == 5 || msg.what == 6) {
					quyulist_one.setAdapter(new FenleiAdapter(BaoYangActivity.this, ListOne));
				}
				Toast.makeText(BaoYangActivity.this, "获取失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Code 1: first-level area titles are appended to ListOne, which the area button
			// emptied, and a new adapter is set, since popu is reused for all three lists.
			if (msg.what == 1) {
				ListTwo.clear();
				ListThree.clear();
				quyumouMoudle = JieXi.quyuone_jx(msg.obj.toString());
				if (quyumouMoudle != null) {
					for (int i = 0; i < quyumouMoudle.getData().size(); i++) {
						ListOne.add(quyumouMoudle.getData().get(i).getTitle());
					}
					popu = new FenleiAdapter(BaoYangActivity.this, ListOne);
					quyulist_one.setAdapter(popu);
				} else {
					Toast.makeText(BaoYangActivity.this,
							"获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				// Code 2: titles of the tapped area's children go to list two. When there are
				// none, list two gets an adapter over the emptied ListTwo, so the rows of an
				// earlier pick disappear.
				ListTwo.clear();
				ListThree.clear();
				quyumouMoudletwo = JieXi.quyutwo_jx(msg.obj.toString());
				if (quyumouMoudletwo.getData().size() != 0) {
					for (int i = 0; i < quyumouMoudletwo.getData().size(); i++) {
						ListTwo.add(quyumouMoudletwo.getData().get(i)
								.getTitle());
					}
					popu = new FenleiAdapter(BaoYangActivity.this, ListTwo);
					quyulist_two.setAdapter(popu);
				} else {
					Toast.makeText(BaoYangActivity.this, "该城市暂无数据",
							Toast.LENGTH_SHORT).show();
					quyulist_two.setAdapter(new FenleiAdapter(BaoYangActivity.this, ListTwo));
				}
			} else if (msg.what == 3) {
				// Code 3: child titles go to list three. When there are none, list three is reset
				// to an empty adapter the same way.
				ListThree.clear();
				quyumouMoudlethree = JieXi.quyuthree_jx(msg.obj.toString());
				if (quyumouMoudlethree.getData().size() != 0) {
					for (int i = 0; i < quyumouMoudlethree.getData().size(); i++) {
						ListThree.add(quyumouMoudlethree.getData().get(i)
								.getTitle());
					}
					popu = new FenleiAdapter(BaoYangActivity.this, ListThree);
					quyulist_three.setAdapter(popu);
				} else {
					Toast.makeText(BaoYangActivity.this, "抱歉，暂无数据",
							Toast.LENGTH_SHORT).show();
					ListThree.clear();
					quyulist_three.setAdapter(new FenleiAdapter(BaoYangActivity.this, ListThree));
				}
			} else if (msg.what == 5) {
				// Code 5: each distance is turned into a string for display, while the numbers
				// stay in julimoudleone so that a tap can read the chosen one back.
				ListTwo.clear();
				ListThree.clear();
				julimoudleone = JieXi.julione_jx(msg.obj.toString());
				if (julimoudleone.getData().size() != 0) {
					for (int i = 0; i < julimoudleone.getData().size(); i++) {
						ListOne.add(julimoudleone.getData().get(i)
								.getDistance()
								+ "");
					}
					popu = new FenleiAdapter(BaoYangActivity.this, ListOne);
					quyulist_one.setAdapter(popu);
				} else {
					Toast.makeText(BaoYangActivity.this, "抱歉，暂无数据",
							Toast.LENGTH_SHORT).show();
				}

			} else if (msg.what == 6) {
				// Code 6: service titles fill list one; fuwumoudleone keeps them for the service
				// tap.
				ListTwo.clear();
				ListThree.clear();
				fuwumoudleone = JieXi.fuwuone_jx(msg.obj.toString());
				if (fuwumoudleone.getData().size() != 0) {
					for (int i = 0; i < fuwumoudleone.getData().size(); i++) {
						ListOne.add(fuwumoudleone.getData().get(i).getTitle());
					}
					popu = new FenleiAdapter(BaoYangActivity.this, ListOne);
					quyulist_one.setAdapter(popu);
				} else {
					Toast.makeText(BaoYangActivity.this, "抱歉，暂无数据",
							Toast.LENGTH_SHORT).show();
				}

			} else if (msg.what == 4) {
				// Code 4, the area-filtered page: each shop is copied field by field into a new
				// row object, and the rows are appended after earlier pages. On an empty page only
				// a toast appears and page keeps its raised value, so the next footer tap asks for
				// the page after it.
				xiulidianmoudle = JieXi.xiulidian_jiexi(msg.obj.toString());
				if (xiulidianmoudle.getData().size() != 0) {
					List<XiuLiDian_Moudle_data> list_data = new ArrayList<XiuLiDian_Moudle_data>();

					for (int i = 0; i < xiulidianmoudle.getData().size(); i++) {
						XiuLiDian_Moudle_data item = new XiuLiDian_Moudle_data();
						item.setAddress(xiulidianmoudle.getData().get(i).getAddress());
						item.setDescription(xiulidianmoudle.getData().get(i).getDescription());
						item.setDistance(xiulidianmoudle.getData().get(i).getDistance());
						item.setGrade(xiulidianmoudle.getData().get(i).getGrade());
						item.setPhone(xiulidianmoudle.getData().get(i).getPhone());
						item.setPhoto(xiulidianmoudle.getData().get(i).getPhoto());
						item.setRid(xiulidianmoudle.getData().get(i).getRid());
						item.setTitle(xiulidianmoudle.getData().get(i).getTitle());
						item.setPrice(xiulidianmoudle.getData().get(i).getPrice());
						item.setSmallphoto(xiulidianmoudle.getData().get(i).getSmallphoto());
						list_data.add(item);
					}

					xx_one.addAll(list_data);
					xiulidianadapter.notifyDataSetChanged();
				} else {
					Toast.makeText(BaoYangActivity.this, "没有更多数据",
							Toast.LENGTH_SHORT).show();
				}

			} else if (msg.what == 7) {
				// Dismissed first, so the dialog also closes when the page comes back empty.
				dialog.dismiss();
				xiulidianmoudle = JieXi.xiulidian_jiexi(msg.obj.toString());
				if (xiulidianmoudle.getData().size() != 0) {
					List<XiuLiDian_Moudle_data> list_data = new ArrayList<XiuLiDian_Moudle_data>();

					for (int i = 0; i < xiulidianmoudle.getData().size(); i++) {
						XiuLiDian_Moudle_data item = new XiuLiDian_Moudle_data();
						item.setAddress(xiulidianmoudle.getData().get(i).getAddress());
						item.setDescription(xiulidianmoudle.getData().get(i).getDescription());
						item.setDistance(xiulidianmoudle.getData().get(i).getDistance());
						item.setGrade(xiulidianmoudle.getData().get(i).getGrade());
						item.setPhone(xiulidianmoudle.getData().get(i).getPhone());
						item.setPhoto(xiulidianmoudle.getData().get(i).getPhoto());
						item.setRid(xiulidianmoudle.getData().get(i).getRid());
						item.setTitle(xiulidianmoudle.getData().get(i).getTitle());
						item.setPrice(xiulidianmoudle.getData().get(i).getPrice());
						item.setSmallphoto(xiulidianmoudle.getData().get(i).getSmallphoto());
						list_data.add(item);
					}

					xx_one.addAll(list_data);
					xiulidianadapter.notifyDataSetChanged();
				} else {
					Toast.makeText(BaoYangActivity.this, "没有更多数据",
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 8) {
				// Code 8, the distance-filtered page, appended the same way as code 4.
				xiulidianmoudle = JieXi.xiulidian_jiexi(msg.obj.toString());
				if (xiulidianmoudle.getData().size() != 0) {
					List<XiuLiDian_Moudle_data> list_data = new ArrayList<XiuLiDian_Moudle_data>();

					for (int i = 0; i < xiulidianmoudle.getData().size(); i++) {
						XiuLiDian_Moudle_data item = new XiuLiDian_Moudle_data();
						item.setAddress(xiulidianmoudle.getData().get(i).getAddress());
						item.setDescription(xiulidianmoudle.getData().get(i).getDescription());
						item.setDistance(xiulidianmoudle.getData().get(i).getDistance());
						item.setGrade(xiulidianmoudle.getData().get(i).getGrade());
						item.setPhone(xiulidianmoudle.getData().get(i).getPhone());
						item.setPhoto(xiulidianmoudle.getData().get(i).getPhoto());
						item.setRid(xiulidianmoudle.getData().get(i).getRid());
						item.setTitle(xiulidianmoudle.getData().get(i).getTitle());
						item.setPrice(xiulidianmoudle.getData().get(i).getPrice());
						item.setSmallphoto(xiulidianmoudle.getData().get(i).getSmallphoto());
						list_data.add(item);
					}

					xx_one.addAll(list_data);
					xiulidianadapter.notifyDataSetChanged();
				} else {
					Toast.makeText(BaoYangActivity.this, "没有更多数据",
							Toast.LENGTH_SHORT).show();
				}
			}else if (msg.what == 9) {
				// Code 9, the service-filtered page, appended the same way.
				xiulidianmoudle = JieXi.xiulidian_jiexi(msg.obj.toString());
				if (xiulidianmoudle.getData().size() != 0) {
					List<XiuLiDian_Moudle_data> list_data = new ArrayList<XiuLiDian_Moudle_data>();

					for (int i = 0; i < xiulidianmoudle.getData().size(); i++) {
						XiuLiDian_Moudle_data item = new XiuLiDian_Moudle_data();
						item.setAddress(xiulidianmoudle.getData().get(i).getAddress());
						item.setDescription(xiulidianmoudle.getData().get(i).getDescription());
						item.setDistance(xiulidianmoudle.getData().get(i).getDistance());
						item.setGrade(xiulidianmoudle.getData().get(i).getGrade());
						item.setPhone(xiulidianmoudle.getData().get(i).getPhone());
						item.setPhoto(xiulidianmoudle.getData().get(i).getPhoto());
						item.setRid(xiulidianmoudle.getData().get(i).getRid());
						item.setTitle(xiulidianmoudle.getData().get(i).getTitle());
						item.setPrice(xiulidianmoudle.getData().get(i).getPrice());
						item.setSmallphoto(xiulidianmoudle.getData().get(i).getSmallphoto());
						list_data.add(item);
					}

					xx_one.addAll(list_data);
					xiulidianadapter.notifyDataSetChanged();
				} else {
					Toast.makeText(BaoYangActivity.this, "没有更多数据",
							Toast.LENGTH_SHORT).show();
				}
			}else if (msg.what == 10) {
				// Code 10, the search page, appended the same way.
				xiulidianmoudle = JieXi.xiulidian_jiexi(msg.obj.toString());
				if (xiulidianmoudle.getData().size() != 0) {
					List<XiuLiDian_Moudle_data> list_data = new ArrayList<XiuLiDian_Moudle_data>();

					for (int i = 0; i < xiulidianmoudle.getData().size(); i++) {
						XiuLiDian_Moudle_data item = new XiuLiDian_Moudle_data();
						item.setAddress(xiulidianmoudle.getData().get(i).getAddress());
						item.setDescription(xiulidianmoudle.getData().get(i).getDescription());
						item.setDistance(xiulidianmoudle.getData().get(i).getDistance());
						item.setGrade(xiulidianmoudle.getData().get(i).getGrade());
						item.setPhone(xiulidianmoudle.getData().get(i).getPhone());
						item.setPhoto(xiulidianmoudle.getData().get(i).getPhoto());
						item.setRid(xiulidianmoudle.getData().get(i).getRid());
						item.setTitle(xiulidianmoudle.getData().get(i).getTitle());
						item.setPrice(xiulidianmoudle.getData().get(i).getPrice());
						item.setSmallphoto(xiulidianmoudle.getData().get(i).getSmallphoto());
						list_data.add(item);
					}

					xx_one.addAll(list_data);
					xiulidianadapter.notifyDataSetChanged();
				} else {
					Toast.makeText(BaoYangActivity.this, "没有更多数据",
							Toast.LENGTH_SHORT).show();
					// The search button has already cleared and redrawn the list, so it stays empty
					// when nothing matched.
					xiulidianadapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Wires every listener, starts the first unfiltered load, then builds the popup and its lists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baoyangweihu);

		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		mam.pushOneActivity(BaoYangActivity.this);

		// Read once here, so a car type stored later takes effect only when this screen is created
		// again.
		sp = getSharedPreferences("car", MODE_PRIVATE);
		car_type = sp.getString("car_type", "");
		
		lin_juli = (LinearLayout) findViewById(R.id.lin_juli);
		lin_quyu = (LinearLayout) findViewById(R.id.lin_quyu);
		//搜索
		lin_baoyang_sousuo = (LinearLayout) findViewById(R.id.lin_baoyangweihu_sousuo);
		edt_sousuo = (EditText) findViewById(R.id.edt_baoyangweihu_sousuo);
		lin_popu = (LinearLayout) findViewById(R.id.lin_popu);
		list_baoyangweihu = (ListView) findViewById(R.id.list_baoyangweihu);
		lin_baoyangweihu_back = (LinearLayout) findViewById(R.id.lin_baoyangweihui_back);
		// 底部加载更多
		moreView = View.inflate(BaoYangActivity.this, R.layout.baoyangweihu_load,
				null);
		list_baoyangweihu.addFooterView(moreView);
		lin_baoyang_jiazai = (LinearLayout) moreView.findViewById(R.id.lin_baoyangweihu_jiazai);
		
		lin_baoyang_sousuo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new search clears the rows and sets page 1 and lin 4, so the footer keeps
				// paging this search until another filter is picked.
				if (NetWork.isNetworkAvailable(BaoYangActivity.this)) {
					xx_one.clear();
					xiulidianadapter.notifyDataSetChanged();
					page = 1;
					lin = 4;
					Toast.makeText(getApplicationContext(), "搜上一搜", Toast.LENGTH_SHORT).show();
					Thread thread = new Thread(searchRunnable);
					thread.start();
				} else {
					Toast.makeText(BaoYangActivity.this, "连接失败，请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		lin_baoyang_jiazai.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Raised before the request. For example, after page 1 a tap sends pageindex 2; if
				// that reply fails, the handler sets page back to 1 and the next tap asks for 2
				// again.
				page++;
				// lin picks the request to repeat: 0 the default list, 1 by distance, 2 by area, 3
				// by service, 4 the search.
				switch (lin) {
				// lin starts at 0, so before any filter or search the footer repeats the default
				// list; init() opens a new loading dialog each time.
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
					new Thread(searchRunnable).start();
					break;
				default:
					break;
				}
			}
		});
		lin_baoyangweihu_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Row positions match xx_one indexes because the only extra view is the footer after the
		// rows; the tapped row's rid is passed as the string extra id.
		list_baoyangweihu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(BaoYangActivity.this,
						BaoYangXiangQActivity.class);
				intent.putExtra("id", xx_one.get(position).getRid() + "");
				startActivity(intent);
			}
		});
		// The adapter must exist before init() runs, because every page reply calls
		// notifyDataSetChanged on it.
		xiulidianadapter = new BaoYangAdapter(xx_one,BaoYangActivity.this);
		list_baoyangweihu.setAdapter(xiulidianadapter);
		init();

		popuViewOne = LayoutInflater.from(this).inflate(
				R.layout.fenlei_popuview, null);
		// Setting a background together with outside-touchable lets a tap outside the popup close
		// it; setFocusable lets it take key events such as back.
		mWindow = new PopupWindow(popuViewOne, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mWindow.setBackgroundDrawable(new BitmapDrawable());
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);

		lin_juli.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// btn is set to 1 and the lists are emptied before the thread starts, so the code
				// 5 reply appends to an empty ListOne and a later tap reads distances. A tap while
				// the popup is showing closes it, but the request still runs.
				if (NetWork.isNetworkAvailable(BaoYangActivity.this)) {
					btn = 1;
					Toast.makeText(BaoYangActivity.this, "距离",
							Toast.LENGTH_SHORT).show();
					ListOne.clear();
					ListTwo.clear();
					ListThree.clear();
					Thread thread = new Thread(distanceRunnable);
					thread.start();
					if (mWindow.isShowing()) {
						mWindow.dismiss();
					} else {
						mWindow.showAsDropDown(lin_popu);
					}
				} else {
					Toast.makeText(BaoYangActivity.this, "连接失败，请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		lin_quyu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Same as the distance button, with btn 2 and the first-level area request; here
				// the popup is toggled before the thread starts.
				if (NetWork.isNetworkAvailable(BaoYangActivity.this)) {
					btn = 2;
					ListOne.clear();
					ListTwo.clear();
					ListThree.clear();
					Toast.makeText(BaoYangActivity.this, "区域", Toast.LENGTH_SHORT)
							.show();
					if (mWindow.isShowing()) {
						mWindow.dismiss();
					} else {
						mWindow.showAsDropDown(lin_popu);
					}
					Thread thread = new Thread(firstAreaRunnable);
					thread.start();
				} else {
					Toast.makeText(BaoYangActivity.this, "连接失败，请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		quyulist_one = (ListView) popuViewOne.findViewById(R.id.popu_listOne);
		quyulist_two = (ListView) popuViewOne.findViewById(R.id.popu_listTwo);
		quyulist_three = (ListView) popuViewOne.findViewById(R.id.popu_listthree);

		// Each tap puts true for the tapped position into the adapter's map and redraws it, then
		// acts on btn.
		quyulist_one.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((FenleiAdapter) parent.getAdapter()).getMap().put(position, true);
				((FenleiAdapter) parent.getAdapter()).notifyDataSetChanged();
				// Stored for quyuOneChildRunnable, which reads it on its own thread.
				pp = position;
				ListTwo.clear();
				ListThree.clear();

				// 距离
				if (btn == 1) {
					// A distance tap sends its value as range: the rows are cleared, page set to 1
					// and lin to 1 so the footer repeats init1(), and the popup closes.
					choice = julimoudleone.getData().get(position).getDistance() + "";
					xx_one.clear();
					xiulidianadapter.notifyDataSetChanged();
					page = 1;
					lin = 1;
					init1();
					mWindow.dismiss();
				}
				// 区域
				else if (btn == 2) {
					// An area tap keeps the popup open and loads the children into list two.
					Thread thread = new Thread(quyuOneChildRunnable);
					thread.start();

				}
				// 服务
				else if (btn == 3) {
					// A service tap sends the title as service, with lin 3 so the footer repeats
					// init3().
					choice = fuwumoudleone.getData().get(position).getTitle();
					xx_one.clear();
					xiulidianadapter.notifyDataSetChanged();
					page = 1;
					lin = 3;
					init3();
					mWindow.dismiss();
				}

			}
		});
		quyulist_two.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((FenleiAdapter) parent.getAdapter()).getMap().put(position, true);
				((FenleiAdapter) parent.getAdapter()).notifyDataSetChanged();
				// pp now points into list two, which is the list quyuTwoChildRunnable indexes with
				// it.
				pp = position;
				ListThree.clear();

				// 区域
				if (btn != 1 && btn == 2) {
					Thread thread = new Thread(quyuTwoChildRunnable);
					thread.start();

				}
			}

		});
		quyulist_three.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((FenleiAdapter) parent.getAdapter()).getMap().put(position, true);
				((FenleiAdapter) parent.getAdapter()).notifyDataSetChanged();
				pp = position;

				// 区域
				if (btn != 1 && btn == 2) {
					// The third-level areaId becomes choice; lin 2 makes the footer repeat
					// init2().
					choice = quyumouMoudlethree.getData().get(position).getAreaId();
					xx_one.clear();
					xiulidianadapter.notifyDataSetChanged();
					page = 1;
					lin = 2;
					init2();
					mWindow.dismiss();
				}
			}
		});
	}

	/**
	 * The thread starts before the dialog exists. This is fine because code 7 is handled on this
	 * same main thread only after init returns, and by then dialog is set.
	 */
	public void init() {
		if (NetWork.isNetworkAvailable(BaoYangActivity.this)) {
			Thread thread = new Thread(baoyangListRunnable);
			thread.start();
			dialog = new ProgressDialog(BaoYangActivity.this);
			dialog.setMessage("请稍等，加载中...");
			dialog.setCancelable(true);
			dialog.show();
		} else {
			Toast.makeText(BaoYangActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Unlike init(), init1, init2 and init3 check no network and show no dialog; a failure only
	 * shows a toast and lowers page.
	 */
	public void init1() {
		Thread thread = new Thread(juliListRunnable);
		thread.start();
	}

	public void init2() {
		Thread thread = new Thread(quyuThreeListRunnable);
		thread.start();
	}
	public void init3() {
		Thread thread = new Thread(fuwuDetailRunnable);
		thread.start();
	}

	@Override
	public void onClick(View v) {
	}
}
