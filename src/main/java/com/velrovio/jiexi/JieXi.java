/*
 * Turns server reply text into model objects: most methods hand the whole string to Gson for one
 * model class, zhuce_jx first rewrites JSON nulls, xxtwo_jx reads a list out of the data field,
 * and json_jiexi returns a raw JSONObject. Every Gson-based method stores a new Gson in the shared
 * static field mgson before parsing, so nothing carries over between calls. Gson parse errors are
 * caught nowhere and reach the caller as unchecked exceptions, while xxtwo_jx and json_jiexi turn
 * org.json failures into null.
 */
package com.velrovio.jiexi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrovio.moudle.A_YinDao_Moudle;
import com.velrovio.moudle.Car_One_Moudle;
import com.velrovio.moudle.Car_Three_Moudle;
import com.velrovio.moudle.Car_Two_Moudle;
import com.velrovio.moudle.ChaKanYouHuiQuanMoudle;
import com.velrovio.moudle.ChaXunYouHuiJuanMoudle;
import com.velrovio.moudle.DengLuMoudle;
import com.velrovio.moudle.FuWuMoudle;
import com.velrovio.moudle.FuWuMoudleTwo;
import com.velrovio.moudle.GuanYu_BanBenMoudle;
import com.velrovio.moudle.HengFuModle;
import com.velrovio.moudle.JingXiaoShangMoudle;
import com.velrovio.moudle.JingXiaoShangXiangQMoudle;
import com.velrovio.moudle.JuLiMoudleOne;
import com.velrovio.moudle.LianXi_Moudle;
import com.velrovio.moudle.MyYouHuiJuanMoudle;
import com.velrovio.moudle.MyYouHuiJuan_XiangQingMoudle;
import com.velrovio.moudle.QuYuMoudleOne;
import com.velrovio.moudle.QuYuMoudleThree;
import com.velrovio.moudle.QuYuMoudleTwo;
import com.velrovio.moudle.ShangJiaYouHuiMoudle;
import com.velrovio.moudle.ShengHuoFuWuMoudle;
import com.velrovio.moudle.ShengHuoXiangQMoudle;
import com.velrovio.moudle.WelcomeMoudle;
import com.velrovio.moudle.XXMoudleTwo;
import com.velrovio.moudle.XXXiangqingMoudle;
import com.velrovio.moudle.XiangQPingLunMoudle;
import com.velrovio.moudle.XiuGaiMoudle;
import com.velrovio.moudle.XiuLiDianMoudle;
import com.velrovio.moudle.XiuLiDianXiangQMoudle;
import com.velrovio.moudle.YongHuLingQuMoudle;
import com.velrovio.moudle.YongHuMoudle;
import com.velrovio.moudle.ZhuCeMoudle;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JieXi {
	/**
	 * Shared by the Gson-based methods, each of which overwrites it with a fresh default instance;
	 * it holds no settings between calls.
	 */
	static Gson mgson;
	
	/**
	 * Pattern for the single-model parsers: the object made with new is overwritten by fromJson's
	 * result, so null content gives null rather than an empty model.
	 */
	public static HengFuModle hfjx(String content){
		mgson = new Gson();
		HengFuModle hfmodle = new HengFuModle();
		hfmodle = mgson.fromJson(content, HengFuModle.class);
		return hfmodle;
	}
	
	public static ZhuCeMoudle zhuce_jx(String content){
		// Every JSON null becomes the JSON string "0" before parsing, so null fields arrive as
		// "0". Example: {"uid":null} turns into {"uid":"0"}. String values are copied unchanged.
		Matcher m = Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"|\\bnull\\b").matcher(content);
		// appendReplacement writes into this buffer the text between matches followed by each
		// replacement.
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// Quoted strings are matched whole before the bare word, so a null inside a value is
			// never rewritten: in {"a":"null"} the match is the quoted text with its quotes, which
			// is not equal to null and is copied back. The word boundaries skip words such as
			// nullable. quoteReplacement keeps $ and backslashes in copied strings literal;
			// appendReplacement would otherwise read them as group references.
			m.appendReplacement(sb, m.group().equals("null") ? "\"0\"" : Matcher.quoteReplacement(m.group()));
		}
		// Copies the text after the last match, such as closing braces.
		m.appendTail(sb);
		String cleaned = sb.toString();
		// Gson reads the rewritten text, not the original content.
		mgson = new Gson();
		ZhuCeMoudle zhucemoudle = new ZhuCeMoudle();
		zhucemoudle = mgson.fromJson(cleaned, ZhuCeMoudle.class);
		return zhucemoudle;
	}
	
	public static DengLuMoudle denglu_jx(String content){
		mgson = new Gson();
		DengLuMoudle denglumoudle = new DengLuMoudle();
		denglumoudle = mgson.fromJson(content, DengLuMoudle.class);
		return denglumoudle;
	}
	
	public static QuYuMoudleOne quyuone_jx(String content){
		mgson = new Gson();
		QuYuMoudleOne quyumoudleone = new QuYuMoudleOne();
		quyumoudleone = mgson.fromJson(content, QuYuMoudleOne.class);
		return quyumoudleone;
	}
	
	public static QuYuMoudleTwo quyutwo_jx(String content){
		mgson = new Gson();
		QuYuMoudleTwo quyumoudletwo = new QuYuMoudleTwo();
		quyumoudletwo = mgson.fromJson(content, QuYuMoudleTwo.class);
		return quyumoudletwo;
	}
	
	public static QuYuMoudleThree quyuthree_jx(String content){
		mgson = new Gson();
		QuYuMoudleThree quyumoudlethree = new QuYuMoudleThree();
		quyumoudlethree = mgson.fromJson(content, QuYuMoudleThree.class);
		return quyumoudlethree;
	}
	
	public static XiuGaiMoudle xiugai_jx(String content){
		mgson = new Gson();
		XiuGaiMoudle xiugaimoudle = new XiuGaiMoudle();
		xiugaimoudle = mgson.fromJson(content, XiuGaiMoudle.class);
		return xiugaimoudle;
	}
	
	public static YongHuMoudle yonghu_jx(String content){
		mgson = new Gson();
		YongHuMoudle yonghumoudle = new YongHuMoudle();
		yonghumoudle = mgson.fromJson(content, YongHuMoudle.class);
		return yonghumoudle;
	}
	
	/**
	 * Expects a JSON object whose data field holds an array of items.
	 */
	public static List<XXMoudleTwo> xxtwo_jx(String content){
		mgson = new Gson();
		// Stays null when content is not a JSON object or has no data key, since that
		// JSONException is caught.
		List<XXMoudleTwo> list = null;
		try {
			JSONObject json = new JSONObject(content);
			// The data value is taken as text and parsed a second time by Gson.
			String data = json.getString("data");
			// The anonymous TypeToken subclass keeps the List<XXMoudleTwo> element type that
			// erasure would drop, so Gson builds XXMoudleTwo objects rather than maps.
			list = mgson.fromJson(data, new TypeToken<List<XXMoudleTwo>>(){}.getType());
		} catch (JSONException e) {
			// Only the stack trace is printed; the caller gets null.
			e.printStackTrace();
		}
		return list;
	}
	
	public static XXXiangqingMoudle xxxiangqing_jx(String content){
		mgson = new Gson();
		XXXiangqingMoudle xxxiangqingmoudle = new XXXiangqingMoudle();
		xxxiangqingmoudle = mgson.fromJson(content, XXXiangqingMoudle.class);
		return xxxiangqingmoudle;
	}
	
	public static XiangQPingLunMoudle xiangqpinglun_jx(String content){
		mgson = new Gson();
		XiangQPingLunMoudle moudle = new XiangQPingLunMoudle();
		moudle = mgson.fromJson(content, XiangQPingLunMoudle.class);
		return moudle;
	}
	
	public static JuLiMoudleOne julione_jx(String content){
		mgson = new Gson();
		JuLiMoudleOne julimoudle = new JuLiMoudleOne();
		julimoudle = mgson.fromJson(content, JuLiMoudleOne.class);
		return julimoudle;
	}
	
	public static FuWuMoudle fuwuone_jx(String content){
		mgson = new Gson();
		FuWuMoudle fuwumoudleone = new FuWuMoudle();
		fuwumoudleone = mgson.fromJson(content, FuWuMoudle.class);
		return fuwumoudleone;
	}
	
	public static FuWuMoudleTwo fuwutwo_jx(String content){
		mgson = new Gson();
		FuWuMoudleTwo fuwumoudletwo = new FuWuMoudleTwo();
		fuwumoudletwo = mgson.fromJson(content, FuWuMoudleTwo.class);
		return fuwumoudletwo;
	}
	
	public static ShengHuoFuWuMoudle shenghuo_jx(String content){
		mgson = new Gson();
		ShengHuoFuWuMoudle shenghuo = new ShengHuoFuWuMoudle();
		shenghuo = mgson.fromJson(content, ShengHuoFuWuMoudle.class);
		return shenghuo;
	}

	public static ShengHuoXiangQMoudle shenghuoxiangq_jx(String content){
		mgson = new Gson();
		ShengHuoXiangQMoudle shenghuoxiangq = new ShengHuoXiangQMoudle();
		shenghuoxiangq = mgson.fromJson(content, ShengHuoXiangQMoudle.class);
		return shenghuoxiangq;
	}
	
	public static XiuLiDianMoudle xiulidian_jiexi(String content){
		mgson = new Gson();
		XiuLiDianMoudle xiulidianmudle = new XiuLiDianMoudle();
		xiulidianmudle = mgson.fromJson(content, XiuLiDianMoudle.class);
		return xiulidianmudle;
	}
	/*
	 * 经销商
	 * */
	public static JingXiaoShangMoudle jingxiaoshang_jiexi(String content){
		// The whole reply, not a nested data field, is mapped onto the model class, so the model's
		// fields must mirror the top-level JSON keys.
		mgson = new Gson();
		JingXiaoShangMoudle jingxiaoshangmoudle = new JingXiaoShangMoudle();
		jingxiaoshangmoudle = mgson.fromJson(content, JingXiaoShangMoudle.class);
		return jingxiaoshangmoudle;
	}
	/*
	 * 经销商详情
	 * */
	public static JingXiaoShangXiangQMoudle jingxiaoshangxiangqing_jiexi(String content){
		mgson = new Gson();
		JingXiaoShangXiangQMoudle jingxiaoshangxiangqing = new JingXiaoShangXiangQMoudle();
		jingxiaoshangxiangqing = mgson.fromJson(content, JingXiaoShangXiangQMoudle.class);
		return jingxiaoshangxiangqing;
	}
	public static XiuLiDianXiangQMoudle xiulidianxiangqing_jiexi(String content){
		mgson = new Gson();
		XiuLiDianXiangQMoudle xiulidianxiangqingmoudle = new XiuLiDianXiangQMoudle();
		xiulidianxiangqingmoudle = mgson.fromJson(content, XiuLiDianXiangQMoudle.class);
		return xiulidianxiangqingmoudle;
	}
	
	/**
	 * 商家优惠券
	 */
	public static ShangJiaYouHuiMoudle shangjiayouhui_jiexi(String content){
		mgson = new Gson();
		ShangJiaYouHuiMoudle shangjiayouhui = new ShangJiaYouHuiMoudle();
		shangjiayouhui = mgson.fromJson(content, ShangJiaYouHuiMoudle.class);
		return shangjiayouhui;
	}
	
	/**
	 * A reply whose JSON shape does not match the model's field types makes fromJson throw, and
	 * the exception propagates to the caller.
	 */
	public static YongHuLingQuMoudle yonghulingqu_jiexi(String content){
		mgson = new Gson();
		YongHuLingQuMoudle yonghulingqumoudle = new YongHuLingQuMoudle();
		yonghulingqumoudle = mgson.fromJson(content, YongHuLingQuMoudle.class);
		return yonghulingqumoudle;
	}
	/**
	 * 我的优惠券
	 */
	public static MyYouHuiJuanMoudle myyouhuijuan_jiexi(String content){
		mgson = new Gson();
		MyYouHuiJuanMoudle myyouhuijuan = new MyYouHuiJuanMoudle();
		myyouhuijuan = mgson.fromJson(content, MyYouHuiJuanMoudle.class);
		return myyouhuijuan;
	}
	
	/**
	 * 我的优惠券详情
	 */
	public static MyYouHuiJuan_XiangQingMoudle myyouhuijuanxiangqing_jiexi(String content){
		mgson = new Gson();
		MyYouHuiJuan_XiangQingMoudle myyouhuijuanxiangqing = new MyYouHuiJuan_XiangQingMoudle();
		myyouhuijuanxiangqing = mgson.fromJson(content,MyYouHuiJuan_XiangQingMoudle.class);
		return myyouhuijuanxiangqing;
	}
	/**
	 * 查询优惠券
	 * */
	public static ChaXunYouHuiJuanMoudle chaxun_jiexi(String content){
		mgson = new Gson();
		ChaXunYouHuiJuanMoudle chaxunmoudle = new ChaXunYouHuiJuanMoudle();
		chaxunmoudle = mgson.fromJson(content, ChaXunYouHuiJuanMoudle.class);
		return chaxunmoudle;
	}
	/**
	 * 关于版本
	 * */
	public static GuanYu_BanBenMoudle guanyu_banben_jiexi(String content){
		mgson = new Gson();
		GuanYu_BanBenMoudle banbenmoudle = new GuanYu_BanBenMoudle();
		banbenmoudle = mgson.fromJson(content, GuanYu_BanBenMoudle.class);
		return banbenmoudle;
	}
	/**
	 * 引导页
	 * */
	public static A_YinDao_Moudle yindao_jiexi(String content){
		mgson = new Gson();
		A_YinDao_Moudle yindaomoudle = new A_YinDao_Moudle();
		yindaomoudle = mgson.fromJson(content, A_YinDao_Moudle.class);
		return yindaomoudle;
	}
	/**
	 * 联系
	 * */
	public static LianXi_Moudle lianxi_jiexi(String content){
		mgson = new Gson();
		LianXi_Moudle lianxi = new LianXi_Moudle();
		lianxi = mgson.fromJson(content, LianXi_Moudle.class);
		return lianxi;
	}
	/**
	 * 品牌
	 * */
	public static Car_One_Moudle car_one_jiexi(String content){
		// Each of the three car parsers maps the reply onto its own model class, and nothing here
		// links their results.
		mgson = new Gson();
		Car_One_Moudle car_moudle = new Car_One_Moudle();
		car_moudle = mgson.fromJson(content, Car_One_Moudle.class);
		return car_moudle;
	}
	/**
	 * 车系
	 * */
	public static Car_Two_Moudle car_two_jiexi(String content){
		mgson = new Gson();
		Car_Two_Moudle car_moudle = new Car_Two_Moudle();
		car_moudle = mgson.fromJson(content, Car_Two_Moudle.class);
		return car_moudle;
	}
	/**
	 * 车型
	 * */
	public static Car_Three_Moudle car_three_jiexi(String content){
		mgson = new Gson();
		Car_Three_Moudle car_moudle = new Car_Three_Moudle();
		car_moudle = mgson.fromJson(content,Car_Three_Moudle.class);
		return car_moudle;
	}
	/**
	 * 查看优惠券
	 */
	public static ChaKanYouHuiQuanMoudle chakan_jiexi(String content){
		mgson = new Gson();
		ChaKanYouHuiQuanMoudle chakan = new ChaKanYouHuiQuanMoudle();
		chakan = mgson.fromJson(content, ChaKanYouHuiQuanMoudle.class);
		return chakan;
	}
	/**
	 * welcome页面
	 */
	public static WelcomeMoudle welcome(String content){
		// Its name lacks the _jx or _jiexi suffix of the other parsers, but it parses the same
		// way.
		mgson = new Gson();
		WelcomeMoudle welcome = new WelcomeMoudle();
		welcome = mgson.fromJson(content, WelcomeMoudle.class);
		return welcome;
	}
	/**
	 * The reply as a JSON object, or null when it is empty or no JSON object.
	 */
	public static JSONObject json_jiexi(String content){
		// Uses org.json only and never touches mgson, so it leaves field mapping to the caller.
		try {
			return new JSONObject(content);
		} catch (JSONException e) {
			// Callers must check for null before reading fields.
			return null;
		}
	}
}
