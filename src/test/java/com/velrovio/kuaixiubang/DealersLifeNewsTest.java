package com.velrovio.kuaixiubang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velrovio.moudle.P_pinglun_data;
import com.velrovio.url.Url;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DealersLifeNewsTest extends StubServerTest {

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Taps a home-screen tile and opens the screen it starts. */
    private static <T extends Activity> T fromHome(int tile, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tile).performClick();
        return open(screen, next(main, screen));
    }

    /** The text of one view in each data row of the list. */
    private static List<String> column(ListView list, int textId) {
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            out.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return out;
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static void tapRow(ListView list, int i) {
        list.performItemClick(row(list, i), i, i);
        settle();
    }

    private static void tapFooter(ListView list) {
        row(list, list.getAdapter().getCount() - 1).performClick();
        settle();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // ---- dealers ----

    @Test
    public void dealerListPagesNearestFirstWithLoadMore() {
        locate(116.40, 39.91);
        // a dealer the admin entered: no area, services, photos or grade
        JsonObject added = new JsonObject();
        added.addProperty("did", 8);
        added.addProperty("title", "新开车行");
        added.addProperty("telephone", "13911112222");
        added.addProperty("address", "北京市东城区崇文门1号");
        added.addProperty("lng", "116.417");
        added.addProperty("lat", "39.900");
        added.addProperty("price", 3000);
        server.table("dealers").add(added);

        JingXiaoShangActivity screen = fromHome(R.id.lin2, JingXiaoShangActivity.class);
        ListView list = screen.findViewById(R.id.list_jingxiaoshang);
        assertEquals(Arrays.asList("东方车行", "新开车行", "东城二手车市场", "朝阳汽车城", "朝阳大车行"),
                column(list, R.id.txt_jingxiaoshang_biaoti));
        View first = row(list, 0);
        assertEquals("010-66001111", ((TextView) first.findViewById(R.id.txt_jingxiaoshang_phone1)).getText().toString());
        assertEquals("北京市东城区东长安街1号", ((TextView) first.findViewById(R.id.txt_jingxiaoshang_dizhi1)).getText().toString());
        assertEquals(4.5f, ((RatingBar) first.findViewById(R.id.rat_jingxiaoshang_xingxing)).getRating(), 0.01);
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_jingxiaoshang_renzheng).getVisibility());
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.img_jingxiaoshang_renzheng).getVisibility());

        tapFooter(list);
        assertEquals(Arrays.asList("东方车行", "新开车行", "东城二手车市场", "朝阳汽车城", "朝阳大车行", "海淀名车汇",
                "海淀4S店", "黄浦车行"), column(list, R.id.txt_jingxiaoshang_biaoti));
        tapFooter(list);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(8, column(list, R.id.txt_jingxiaoshang_biaoti).size());
    }

    @Test
    public void dealerFiltersByDistanceAreaAndService() {
        locate(116.40, 39.91);
        JingXiaoShangActivity screen = fromHome(R.id.lin2, JingXiaoShangActivity.class);
        ListView list = screen.findViewById(R.id.list_jingxiaoshang);

        tap(screen, R.id.lin_jingxiaoshang_juli);
        assertEquals("距离", ShadowToast.getTextOfLatestToast());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView one = popup.getContentView().findViewById(R.id.popu_jingxiaoshang_listOne);
        assertEquals(Arrays.asList("1", "3"), column(one, R.id.popu_list_text).subList(0, 2));
        tapRow(one, 1);
        assertEquals(Arrays.asList("东方车行", "东城二手车市场"), column(list, R.id.txt_jingxiaoshang_biaoti));
        assertTrue(!popup.isShowing());

        tap(screen, R.id.lin_jingxiaoshang_quyu);
        assertEquals(Arrays.asList("北京市", "上海市", "台湾省"), column(one, R.id.popu_list_text));
        tapRow(one, 0);
        ListView two = popup.getContentView().findViewById(R.id.popu_jingxiaoshang_listTwo);
        assertEquals(Arrays.asList("北京市市辖区", "北京市县"), column(two, R.id.popu_list_text));
        tapRow(two, 0);
        ListView three = popup.getContentView().findViewById(R.id.popu_jingxiaoshang_listthree);
        assertEquals(Arrays.asList("东城区", "朝阳区", "海淀区"), column(three, R.id.popu_list_text));
        tapRow(three, 1);
        assertEquals(Arrays.asList("朝阳汽车城", "朝阳大车行"), column(list, R.id.txt_jingxiaoshang_biaoti));
        tapFooter(list);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(2, column(list, R.id.txt_jingxiaoshang_biaoti).size());

        tap(screen, R.id.lin_jingxiaoshang_fuwu);
        assertEquals(Arrays.asList("新车销售", "二手车", "汽车金融"), column(one, R.id.popu_list_text));
        tapRow(one, 2);
        assertEquals(Arrays.asList("东城二手车市场", "朝阳汽车城", "海淀4S店"), column(list, R.id.txt_jingxiaoshang_biaoti));
    }

    @Test
    public void dealerSearchByName() {
        locate(116.40, 39.91);
        JingXiaoShangActivity screen = fromHome(R.id.lin2, JingXiaoShangActivity.class);
        ListView list = screen.findViewById(R.id.list_jingxiaoshang);
        ((EditText) screen.findViewById(R.id.edt_jingxiaoshang_sousuo)).setText("车行");
        tap(screen, R.id.lin_jingxiaoshang_sousuo);
        assertEquals(Arrays.asList("东方车行", "朝阳大车行", "黄浦车行"), column(list, R.id.txt_jingxiaoshang_biaoti));

        ((EditText) screen.findViewById(R.id.edt_jingxiaoshang_sousuo)).setText("摩托");
        tap(screen, R.id.lin_jingxiaoshang_sousuo);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, column(list, R.id.txt_jingxiaoshang_biaoti).size());
    }

    @Test
    public void dealerDetailSendsGuestToLoginThenCallsAndRates() {
        locate(116.40, 39.91);
        JingXiaoShangActivity screen = fromHome(R.id.lin2, JingXiaoShangActivity.class);
        ListView list = screen.findViewById(R.id.list_jingxiaoshang);
        tapRow(list, 1);
        Intent toDetail = next(screen, JingXiaoShangXiangQActivity.class);
        assertEquals("4", toDetail.getStringExtra("id"));
        JingXiaoShangXiangQActivity guest = open(JingXiaoShangXiangQActivity.class, toDetail);
        assertEquals("东城二手车市场", text(guest, R.id.txt_jingxiaoshang_xiangqing_title));
        assertEquals("北京市东城区和平里东街4号", text(guest, R.id.txt_jingxiaoshang_xiangqing_dizhi));
        assertEquals(View.INVISIBLE, guest.findViewById(R.id.txt_jingxiaoshang_xiangqing_phone).getVisibility());
        assertEquals(Url.path1 + "/files/dealer4.html",
                shadowOf((WebView) guest.findViewById(R.id.web_jingxiaoshang_xiangq)).getLastLoadedUrl());
        tap(guest, R.id.img_jingxiaoshang_xiangqing_phone);
        next(guest, DengLuActivity.class);
        tap(guest, R.id.btn_jingxiaoshang_xiangqing);
        next(guest, DengLuActivity.class);
        assertEquals(View.GONE, guest.findViewById(R.id.rel_jingxiaoshang_xiangqing_pingjia).getVisibility());

        login("13800000001", "user123");
        JingXiaoShangActivity again = fromHome(R.id.lin2, JingXiaoShangActivity.class);
        tapRow((ListView) again.findViewById(R.id.list_jingxiaoshang), 0);
        Intent toFirst = next(again, JingXiaoShangXiangQActivity.class);
        JingXiaoShangXiangQActivity user = open(JingXiaoShangXiangQActivity.class, toFirst);
        assertEquals(View.VISIBLE, user.findViewById(R.id.txt_jingxiaoshang_xiangqing_phone).getVisibility());
        assertEquals("13900000001", text(user, R.id.txt_jingxiaoshang_xiangqing_phone));
        assertEquals(4.5f, ((RatingBar) user.findViewById(R.id.rat_jingxiaoshang_xiangqing)).getRating(), 0.01);
        tap(user, R.id.img_jingxiaoshang_xiangqing_phone);
        Intent call = shadowOf(user).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());

        tap(user, R.id.btn_jingxiaoshang_xiangqing);
        assertEquals(View.VISIBLE, user.findViewById(R.id.rel_jingxiaoshang_xiangqing_pingjia).getVisibility());
        ((RatingBar) user.findViewById(R.id.rat_jingxiaoshang_xiangqing_11)).setRating(3);
        tap(user, R.id.btn_jingxiaoshang_xiangqing_11);
        assertEquals(View.GONE, user.findViewById(R.id.rel_jingxiaoshang_xiangqing_pingjia).getVisibility());
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        // (4 + 5 + 3) / 3
        JingXiaoShangXiangQActivity rated = open(JingXiaoShangXiangQActivity.class, toFirst);
        assertEquals(4.0f, ((RatingBar) rated.findViewById(R.id.rat_jingxiaoshang_xiangqing)).getRating(), 0.01);
    }

    // ---- life services ----

    @Test
    public void lifeServiceListShowsDistanceAndLoadsMore() {
        locate(116.40, 39.91);
        ShengHuoActivity screen = fromHome(R.id.lin5, ShengHuoActivity.class);
        ListView list = screen.findViewById(R.id.list_shenghuo);
        assertEquals(Arrays.asList("王府井便利店", "东单大药房", "西单家常菜馆", "景山理发店", "三里屯洗衣店"),
                column(list, R.id.txt_shenghuo_biaoti));
        assertEquals(Arrays.asList("1.0km", "1.6km", "2.2km", "2.2km", "5.2km"), column(list, R.id.txt_shenghuo_juli));
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.txt_shenghuo_phone1).getVisibility());
        tapFooter(list);
        assertEquals("中关村超市", column(list, R.id.txt_shenghuo_biaoti).get(5));
        assertEquals("9.5km", column(list, R.id.txt_shenghuo_juli).get(5));
        tapFooter(list);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        login("13800000001", "user123");
        View first = row((ListView) fromHome(R.id.lin5, ShengHuoActivity.class).findViewById(R.id.list_shenghuo), 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.txt_shenghuo_phone1).getVisibility());
        assertEquals("010-65120001", ((TextView) first.findViewById(R.id.txt_shenghuo_phone1)).getText().toString());
    }

    @Test
    public void lifeServiceDetailCallsOrSendsGuestToLogin() {
        locate(116.40, 39.91);
        ShengHuoActivity screen = fromHome(R.id.lin5, ShengHuoActivity.class);
        tapRow((ListView) screen.findViewById(R.id.list_shenghuo), 1);
        Intent toDetail = next(screen, ShengHuoXiangQingActivity.class);
        assertEquals("2", toDetail.getStringExtra("lid"));
        ShengHuoXiangQingActivity guest = open(ShengHuoXiangQingActivity.class, toDetail);
        assertEquals("北京市东城区东单北大街2号", text(guest, R.id.txt_shenghuo_xianngqing_dizhi));
        assertEquals("药品、医疗器械，可医保刷卡。", text(guest, R.id.txt_shenghuo_xiangqing_neirong));
        assertEquals(View.INVISIBLE, guest.findViewById(R.id.txt_shenghuo_xiangqing_phonenumber).getVisibility());
        tap(guest, R.id.img_shenghuo_xiangqing_phone);
        next(guest, DengLuActivity.class);

        login("13800000001", "user123");
        ShengHuoXiangQingActivity user = open(ShengHuoXiangQingActivity.class, toDetail);
        assertEquals(View.VISIBLE, user.findViewById(R.id.txt_shenghuo_xiangqing_phonenumber).getVisibility());
        tap(user, R.id.img_shenghuo_xiangqing_phone);
        Intent call = shadowOf(user).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-65120002", call.getDataString());
    }

    @Test
    public void adminEntersALifeServiceThatJoinsTheList() {
        locate(116.401, 39.911);
        Intent toMember = login("13800000000", "admin123");
        assertEquals(HuiYuanZhongXinActivity.class.getName(), toMember.getComponent().getClassName());
        HuiYuanZhongXinActivity member = open(HuiYuanZhongXinActivity.class, toMember);
        assertEquals(View.VISIBLE, member.findViewById(R.id.lin_huiyuan_shenghuoluru).getVisibility());
        tap(member, R.id.lin_huiyuan_shenghuoluru);
        ShengHuoLuRuActivity entry = open(ShengHuoLuRuActivity.class, next(member, ShengHuoLuRuActivity.class));

        ((EditText) entry.findViewById(R.id.edt_shenghuoluru_name)).setText("天安门邮局");
        ((EditText) entry.findViewById(R.id.edt_shenghuoluru_dianhua)).setText("010-65129999");
        ((EditText) entry.findViewById(R.id.edt_shenghuoluru_dizhi)).setText("北京市东城区东长安街9号");
        tap(entry, R.id.txt_shenghuoluru_dingwei);
        assertEquals(new HashSet<>(Arrays.asList("116.401", "39.911")), new HashSet<>(Arrays.asList(
                text(entry, R.id.edt_shenghuoluru_jingdu), text(entry, R.id.edt_shenghuoluru_weidu))));
        tap(entry, R.id.btn_shenghuoluru_tijiao);
        assertEquals("录入成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(entry, R.id.edt_shenghuoluru_name));
        assertEquals("", text(entry, R.id.edt_shenghuoluru_jingdu));

        ListView list = fromHome(R.id.lin5, ShengHuoActivity.class).findViewById(R.id.list_shenghuo);
        assertEquals("天安门邮局", column(list, R.id.txt_shenghuo_biaoti).get(0));
        assertEquals("0.0km", column(list, R.id.txt_shenghuo_juli).get(0));
        assertEquals("北京市东城区东长安街9号", column(list, R.id.txt_shenghuo_dizhi1).get(0));
        assertEquals("王府井便利店", column(list, R.id.txt_shenghuo_biaoti).get(1));
    }

    // ---- news ----

    @Test
    public void newsListLoadsMoreAndSearchesByKey() {
        XinXiTuiJianActivity screen = fromHome(R.id.lin6, XinXiTuiJianActivity.class);
        ListView list = screen.findViewById(R.id.list_xinxituijian);
        assertEquals(Arrays.asList("暴雨天行车安全提示", "周末自驾游活动报名", "新能源车保养指南", "北京机动车尾号限行新规",
                "夏季汽车保养小常识"), column(list, R.id.txt_xxtuijian_title));
        assertEquals("2015-06-11 09:00:00", column(list, R.id.txt_xxtuijian_date).get(0));
        tapFooter(list);
        assertEquals(6, column(list, R.id.txt_xxtuijian_title).size());
        assertEquals("快修帮正式上线", column(list, R.id.txt_xxtuijian_title).get(5));
        tapFooter(list);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        XinXiTuiJianActivity fresh = fromHome(R.id.lin6, XinXiTuiJianActivity.class);
        ListView found = fresh.findViewById(R.id.list_xinxituijian);
        ((EditText) fresh.findViewById(R.id.edt_xinxituijian_sousuo)).setText("保养");
        tap(fresh, R.id.lin_xinxituijian_sousuo);
        assertEquals(Arrays.asList("新能源车保养指南", "夏季汽车保养小常识"), column(found, R.id.txt_xxtuijian_title));
        tapRow(found, 1);
        assertEquals("2", next(fresh, XXTuiJianXiangQingActivity.class).getStringExtra("id"));
    }

    /** Opens the news article in the given row of the news list. */
    private static XXTuiJianXiangQingActivity article(int row) {
        XinXiTuiJianActivity screen = fromHome(R.id.lin6, XinXiTuiJianActivity.class);
        tapRow((ListView) screen.findViewById(R.id.list_xinxituijian), row);
        return open(XXTuiJianXiangQingActivity.class, next(screen, XXTuiJianXiangQingActivity.class));
    }

    @Test
    public void articleShowsContentsAndPagedCommentsWithPhotos() {
        XXTuiJianXiangQingActivity detail = article(1);
        assertEquals(Url.path1 + "/files/news5.html",
                shadowOf((WebView) detail.findViewById(R.id.web_xxtuijian_xiangqing)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lin_xxtuijian_xiangq_phone_gone).getVisibility());
        assertEquals("010-88886666", text(detail, R.id.txt_xxtuijian_xiangq_phone));

        ListView list = detail.findViewById(R.id.list_xxtuijian_xiangiqng);
        assertEquals(Arrays.asList("可以，每车限4人 & 需提前报名", "可以带家人一起去吗？", "路线在哪里看？", "需要自己带车吗？",
                "周六早上8点 集合。"), column(list, R.id.txt_xiangqingpinglun_contents));
        assertEquals(Arrays.asList("管理员", "老张修车", "小李", "东方车行", "管理员"),
                column(list, R.id.txt_xiangqingpinglun_name));
        assertEquals("2015-06-09 15:00:00", column(list, R.id.txt_xiangqingpinglun_date).get(0));
        for (int i = 0; i < 5; i++) {
            assertEquals("/files/head.png", ((P_pinglun_data) list.getAdapter().getItem(i)).getPhoto());
        }
        tapFooter(list);
        assertEquals("活动很棒，已经报名了！", column(list, R.id.txt_xiangqingpinglun_contents).get(5));
        tapFooter(list);
        assertEquals("没有更多评论", ShadowToast.getTextOfLatestToast());
        assertEquals(6, column(list, R.id.txt_xiangqingpinglun_contents).size());

        tap(detail, R.id.lin_xxtuijian_xiangq_phone);
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        next(detail, DengLuActivity.class);
        login("13800000001", "user123");
        XXTuiJianXiangQingActivity user = article(1);
        tap(user, R.id.lin_xxtuijian_xiangq_phone);
        Intent call = shadowOf(user).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-88886666", call.getDataString());
    }

    @Test
    public void userCommentsOnAnArticleWithoutComments() {
        login("13800000001", "user123");
        XXTuiJianXiangQingActivity detail = article(0);
        assertEquals("没有更多评论", ShadowToast.getTextOfLatestToast());
        ListView list = detail.findViewById(R.id.list_xxtuijian_xiangiqng);
        assertEquals(0, column(list, R.id.txt_xiangqingpinglun_contents).size());
        assertEquals(View.GONE, detail.findViewById(R.id.rel_xxtuijian_xiangq_baoming_gone).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.lin_xxtuijian_xiangq_phone_gone).getVisibility());

        tap(detail, R.id.txt_pinglun2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lin_pinglun).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        ((EditText) detail.findViewById(R.id.edt_xxtuijian_pinglun)).setText("雨天 慢行，注意积水&安全");
        tap(detail, R.id.btn_pinglun_tijiao);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(detail, R.id.edt_xxtuijian_pinglun));
        tap(detail, R.id.txt_pinglun1);
        assertEquals(View.VISIBLE, list.getVisibility());

        ListView again = article(0).findViewById(R.id.list_xxtuijian_xiangiqng);
        assertEquals(Arrays.asList("雨天 慢行，注意积水&安全"), column(again, R.id.txt_xiangqingpinglun_contents));
        assertEquals(Arrays.asList("小李"), column(again, R.id.txt_xiangqingpinglun_name));
        assertEquals("/files/head.png", ((P_pinglun_data) again.getAdapter().getItem(0)).getPhoto());
    }

    @Test
    public void guestIsSentToLoginToCommentOrSignUp() {
        int comments = server.table("comments").size();
        XXTuiJianXiangQingActivity detail = article(1);
        tap(detail, R.id.txt_pinglun2);
        ((EditText) detail.findViewById(R.id.edt_xxtuijian_pinglun)).setText("我也想去");
        tap(detail, R.id.btn_pinglun_tijiao);
        next(detail, DengLuActivity.class);
        tap(detail, R.id.rel_xxtuijian_xiangq_baoming_gone);
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        next(detail, DengLuActivity.class);
        assertEquals(comments, server.table("comments").size());
    }

    @Test
    public void signUpForAnActivityOpensIdentityCheckOnce() {
        login("13800000001", "user123");
        XXTuiJianXiangQingActivity detail = article(1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rel_xxtuijian_xiangq_baoming_gone).getVisibility());
        assertEquals("我要报名", text(detail, R.id.txt_xxtuijian_xiangq_baoming));
        tap(detail, R.id.rel_xxtuijian_xiangq_baoming_gone);
        assertEquals("报名成功，请完成身份验证", ShadowToast.getTextOfLatestToast());
        next(detail, ShenFenYanZhengActivity.class);

        tap(detail, R.id.rel_xxtuijian_xiangq_baoming_gone);
        assertEquals("您已报名该活动，请勿重复报名", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
