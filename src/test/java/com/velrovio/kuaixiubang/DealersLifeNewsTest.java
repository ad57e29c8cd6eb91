/*
 * Exercises the dealer, life-service and news screens against the stub server. Lists are ordered
 * from the location set with locate and grow through a footer row, and popup filters and searches
 * narrow them. Detail screens show phone and rating controls depending on whether someone is
 * logged in, and articles take comments and sign-ups. tapFooter, article and loadMoreAroundSearch
 * bundle the taps these tests repeat. The later tests inject server failures, an offline device
 * and a tap that races a reply, then check that paging asks again for the failed page and that
 * dialogs and lists end in a consistent state.
 */
package com.velrovio.kuaixiubang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.velrovio.moudle.P_pinglun_data;
import com.velrovio.url.Url;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Accounts;

public class DealersLifeNewsTest extends StubServerTest {

    /**
     * The footer is the adapter's last item. Clicking it asks for the next page, and settle lets
     * the reply fill the rows before the caller reads them.
     */
    private static void tapFooter(ListView list) {
        row(list, list.getAdapter().getCount() - 1).performClick();
        settle();
    }

    // ---- dealers ----

    @Test
    public void dealerListPagesNearestFirstWithLoadMore() {
        // Distances, and so the nearest-first order asserted below, are measured from this
        // location.
        locate(116.40, 39.91);
        // the admin adds a dealer
        HuiYuan_TianJiaActivity add = memberEntry("13800000000", "admin123", R.id.lin_huiyuan_tianjiashangjia,
                HuiYuan_TianJiaActivity.class);
        add.findViewById(R.id.rad_tianjia_jingxiaoshang).performClick();
        type(add, R.id.edt_tianjia_name, "新开车行");
        type(add, R.id.edt_tianjia_dianhua, "13911112222");
        type(add, R.id.edt_tianjia_mima, "dealer456");
        type(add, R.id.edt_tianjia_dizhi, "北京市东城区崇文门1号");
        type(add, R.id.edt_tianjia_jingdu, "116.417");
        type(add, R.id.edt_tianjia_weidu, "39.900");
        type(add, R.id.edt_tianjia_jine, "3000");
        click(add, R.id.txt_tianjia_yanzhengma);
        // Tapping txt_tianjia_yanzhengma makes the server issue a code for the new phone, and
        // Accounts.lastCode reads that code back so the form can be completed.
        type(add, R.id.edt_tianjia_yanzhengma, Accounts.lastCode(server, "13911112222"));
        click(add, R.id.btn_tianjia_tijiao);
        assertEquals("经销商添加成功", toast());

        JingXiaoShangActivity screen = fromHome(R.id.lin2, JingXiaoShangActivity.class);
        ListView list = screen.findViewById(R.id.list_jingxiaoshang);
        // The new dealer at 116.417, 39.900 ranks second among the seeded dealers, and the first
        // page holds 5 rows.
        assertEquals(Arrays.asList("东方车行", "新开车行", "东城二手车市场", "朝阳汽车城", "朝阳大车行"),
                column(list, R.id.txt_jingxiaoshang_biaoti));
        View first = row(list, 0);
        assertEquals("010-66001111", text(first, R.id.txt_jingxiaoshang_phone1));
        assertEquals("北京市东城区东长安街1号", text(first, R.id.txt_jingxiaoshang_dizhi1));
        assertEquals(4.5f, ((RatingBar) first.findViewById(R.id.rat_jingxiaoshang_xingxing)).getRating(), 0.01);
        // The certified icon is set per row: row 0 shows it and row 3 does not.
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_jingxiaoshang_renzheng).getVisibility());
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.img_jingxiaoshang_renzheng).getVisibility());

        // The second page brings the last 3 dealers, including 黄浦车行, which the area test finds
        // under 上海市, so paging is not bounded by distance. A third tap only toasts and adds
        // nothing.
        tapFooter(list);
        assertEquals(Arrays.asList("东方车行", "新开车行", "东城二手车市场", "朝阳汽车城", "朝阳大车行", "海淀名车汇",
                "海淀4S店", "黄浦车行"), column(list, R.id.txt_jingxiaoshang_biaoti));
        tapFooter(list);
        assertEquals("没有更多数据", toast());
        assertEquals(8, column(list, R.id.txt_jingxiaoshang_biaoti).size());
    }

    @Test
    public void dealerFiltersByDistanceAreaAndService() {
        locate(116.40, 39.91);
        JingXiaoShangActivity screen = fromHome(R.id.lin2, JingXiaoShangActivity.class);
        ListView list = screen.findViewById(R.id.list_jingxiaoshang);

        // Each filter button toasts its name and opens one shared popup whose first column lists
        // the options. Picking row 1, the value 3, keeps only two dealers and closes the popup.
        click(screen, R.id.lin_jingxiaoshang_juli);
        assertEquals("距离", toast());
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        ListView one = popup.getContentView().findViewById(R.id.popu_jingxiaoshang_listOne);
        assertEquals(Arrays.asList("1", "3"), column(one, R.id.popu_list_text).subList(0, 2));
        tapRow(one, 1);
        assertEquals(Arrays.asList("东方车行", "东城二手车市场"), column(list, R.id.txt_jingxiaoshang_biaoti));
        assertTrue(!popup.isShowing());

        // The area filter fills the popup's three columns in turn, province, then city, then
        // district. Choosing 朝阳区 leaves two dealers, and load-more keeps that filter because it
        // ends without adding rows.
        click(screen, R.id.lin_jingxiaoshang_quyu);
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
        assertEquals("没有更多数据", toast());
        assertEquals(2, column(list, R.id.txt_jingxiaoshang_biaoti).size());

        // The service result includes 东城二手车市场, which the 朝阳区 filter excluded, so choosing a
        // service does not keep the area picked before.
        click(screen, R.id.lin_jingxiaoshang_fuwu);
        assertEquals(Arrays.asList("新车销售", "二手车", "汽车金融"), column(one, R.id.popu_list_text));
        tapRow(one, 2);
        assertEquals(Arrays.asList("东城二手车市场", "朝阳汽车城", "海淀4S店"), column(list, R.id.txt_jingxiaoshang_biaoti));
    }

    @Test
    public void dealerSearchByName() {
        locate(116.40, 39.91);
        JingXiaoShangActivity screen = fromHome(R.id.lin2, JingXiaoShangActivity.class);
        ListView list = screen.findViewById(R.id.list_jingxiaoshang);
        type(screen, R.id.edt_jingxiaoshang_sousuo, "车行");
        // The search matches titles that contain the key and reaches 黄浦车行 far from the location. A
        // search with no match toasts and leaves the list empty.
        click(screen, R.id.lin_jingxiaoshang_sousuo);
        assertEquals(Arrays.asList("东方车行", "朝阳大车行", "黄浦车行"), column(list, R.id.txt_jingxiaoshang_biaoti));

        type(screen, R.id.edt_jingxiaoshang_sousuo, "摩托");
        click(screen, R.id.lin_jingxiaoshang_sousuo);
        assertEquals("没有更多数据", toast());
        assertEquals(0, column(list, R.id.txt_jingxiaoshang_biaoti).size());
    }

    @Test
    public void dealerDetailSendsGuestToLoginThenCallsAndRates() {
        locate(116.40, 39.91);
        JingXiaoShangActivity screen = fromHome(R.id.lin2, JingXiaoShangActivity.class);
        ListView list = screen.findViewById(R.id.list_jingxiaoshang);
        // Without the dealer added in the first test, row 1 is dealer 4. The detail takes its id
        // as a string extra and loads a web page named after that id.
        tapRow(list, 1);
        Intent toDetail = next(screen, JingXiaoShangXiangQActivity.class);
        assertEquals("4", toDetail.getStringExtra("id"));
        JingXiaoShangXiangQActivity guest = open(JingXiaoShangXiangQActivity.class, toDetail);
        assertEquals("东城二手车市场", text(guest, R.id.txt_jingxiaoshang_xiangqing_title));
        assertEquals("北京市东城区和平里东街4号", text(guest, R.id.txt_jingxiaoshang_xiangqing_dizhi));
        // A guest sees no phone number. Both the phone icon and the rate button lead to the login
        // screen, and the rating panel never opens.
        assertEquals(View.INVISIBLE, guest.findViewById(R.id.txt_jingxiaoshang_xiangqing_phone).getVisibility());
        assertEquals(Url.path1 + "/files/dealer4.html",
                shadowOf((WebView) guest.findViewById(R.id.web_jingxiaoshang_xiangq)).getLastLoadedUrl());
        click(guest, R.id.img_jingxiaoshang_xiangqing_phone);
        next(guest, DengLuActivity.class);
        click(guest, R.id.btn_jingxiaoshang_xiangqing);
        next(guest, DengLuActivity.class);
        assertEquals(View.GONE, guest.findViewById(R.id.rel_jingxiaoshang_xiangqing_pingjia).getVisibility());

        login("13800000001", "user123");
        JingXiaoShangActivity again = fromHome(R.id.lin2, JingXiaoShangActivity.class);
        tapRow((ListView) again.findViewById(R.id.list_jingxiaoshang), 0);
        Intent toFirst = next(again, JingXiaoShangXiangQActivity.class);
        JingXiaoShangXiangQActivity user = open(JingXiaoShangXiangQActivity.class, toFirst);
        // After login, the phone number shows and the icon starts a direct call intent to it.
        assertEquals(View.VISIBLE, user.findViewById(R.id.txt_jingxiaoshang_xiangqing_phone).getVisibility());
        assertEquals("13900000001", text(user, R.id.txt_jingxiaoshang_xiangqing_phone));
        assertEquals(4.5f, ((RatingBar) user.findViewById(R.id.rat_jingxiaoshang_xiangqing)).getRating(), 0.01);
        click(user, R.id.img_jingxiaoshang_xiangqing_phone);
        Intent call = shadowOf(user).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());

        // The rate button opens the rating panel, and submitting a 3 closes it. Reopening the
        // detail with the same intent fetches the new mean: the 4.5 shown came from ratings 4 and
        // 5, so three ratings average 4.0.
        click(user, R.id.btn_jingxiaoshang_xiangqing);
        assertEquals(View.VISIBLE, user.findViewById(R.id.rel_jingxiaoshang_xiangqing_pingjia).getVisibility());
        ((RatingBar) user.findViewById(R.id.rat_jingxiaoshang_xiangqing_11)).setRating(3);
        click(user, R.id.btn_jingxiaoshang_xiangqing_11);
        assertEquals(View.GONE, user.findViewById(R.id.rel_jingxiaoshang_xiangqing_pingjia).getVisibility());
        assertEquals("评论成功！", toast());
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
        // Distances show one decimal followed by km, nearest first, and a guest sees no phone in
        // any row.
        assertEquals(Arrays.asList("王府井便利店", "东单大药房", "西单家常菜馆", "景山理发店", "三里屯洗衣店"),
                column(list, R.id.txt_shenghuo_biaoti));
        assertEquals(Arrays.asList("1.0km", "1.6km", "2.2km", "2.2km", "5.2km"), column(list, R.id.txt_shenghuo_juli));
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.txt_shenghuo_phone1).getVisibility());
        // The second page adds 中关村超市 at 9.5km; after that, a tap only toasts.
        tapFooter(list);
        assertEquals("中关村超市", column(list, R.id.txt_shenghuo_biaoti).get(5));
        assertEquals("9.5km", column(list, R.id.txt_shenghuo_juli).get(5));
        tapFooter(list);
        assertEquals("没有更多数据", toast());

        // A fresh list opened after login shows each row's phone.
        login("13800000001", "user123");
        View first = row((ListView) fromHome(R.id.lin5, ShengHuoActivity.class).findViewById(R.id.list_shenghuo), 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.txt_shenghuo_phone1).getVisibility());
        assertEquals("010-65120001", text(first, R.id.txt_shenghuo_phone1));
    }

    @Test
    public void lifeServiceDetailCallsOrSendsGuestToLogin() {
        locate(116.40, 39.91);
        ShengHuoActivity screen = fromHome(R.id.lin5, ShengHuoActivity.class);
        tapRow((ListView) screen.findViewById(R.id.list_shenghuo), 1);
        Intent toDetail = next(screen, ShengHuoXiangQingActivity.class);
        // The life-service detail takes its id in the lid extra, not in id as the dealer and news
        // screens do.
        assertEquals("2", toDetail.getStringExtra("lid"));
        ShengHuoXiangQingActivity guest = open(ShengHuoXiangQingActivity.class, toDetail);
        assertEquals("北京市东城区东单北大街2号", text(guest, R.id.txt_shenghuo_xianngqing_dizhi));
        assertEquals("药品、医疗器械，可医保刷卡。", text(guest, R.id.txt_shenghuo_xiangqing_neirong));
        assertEquals(View.INVISIBLE, guest.findViewById(R.id.txt_shenghuo_xiangqing_phonenumber).getVisibility());
        click(guest, R.id.img_shenghuo_xiangqing_phone);
        next(guest, DengLuActivity.class);

        login("13800000001", "user123");
        // Opening the same intent after login shows the phone, and the icon dials it directly
        // instead of going to login.
        ShengHuoXiangQingActivity user = open(ShengHuoXiangQingActivity.class, toDetail);
        assertEquals(View.VISIBLE, user.findViewById(R.id.txt_shenghuo_xiangqing_phonenumber).getVisibility());
        click(user, R.id.img_shenghuo_xiangqing_phone);
        Intent call = shadowOf(user).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-65120002", call.getDataString());
    }

    @Test
    public void adminEntersALifeServiceThatJoinsTheList() {
        // The device is placed at the exact coordinates the new entry will receive, so the entry
        // lands first in the list at 0.0km.
        locate(116.401, 39.911);
        HuiYuanZhongXinActivity member = member("13800000000", "admin123");
        assertEquals(View.VISIBLE, member.findViewById(R.id.lin_huiyuan_shenghuoluru).getVisibility());
        click(member, R.id.lin_huiyuan_shenghuoluru);
        ShengHuoLuRuActivity entry = open(member, ShengHuoLuRuActivity.class);

        type(entry, R.id.edt_shenghuoluru_name, "天安门邮局");
        type(entry, R.id.edt_shenghuoluru_dianhua, "010-65129999");
        type(entry, R.id.edt_shenghuoluru_dizhi, "北京市东城区东长安街9号");
        // The locate tap copies the device location into the two coordinate fields. Comparing them
        // as a set accepts either field holding either value.
        click(entry, R.id.txt_shenghuoluru_dingwei);
        assertEquals(new HashSet<>(Arrays.asList("116.401", "39.911")), new HashSet<>(Arrays.asList(
                text(entry, R.id.edt_shenghuoluru_jingdu), text(entry, R.id.edt_shenghuoluru_weidu))));
        click(entry, R.id.btn_shenghuoluru_tijiao);
        assertEquals("录入成功", toast());
        // A successful entry clears the form fields, the coordinates included.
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
        // No location is set for news. The first page holds 5 articles, each dated with a full
        // timestamp.
        XinXiTuiJianActivity screen = fromHome(R.id.lin6, XinXiTuiJianActivity.class);
        ListView list = screen.findViewById(R.id.list_xinxituijian);
        assertEquals(Arrays.asList("暴雨天行车安全提示", "周末自驾游活动报名", "新能源车保养指南", "北京机动车尾号限行新规",
                "夏季汽车保养小常识"), column(list, R.id.txt_xxtuijian_title));
        assertEquals("2015-06-11 09:00:00", column(list, R.id.txt_xxtuijian_date).get(0));
        tapFooter(list);
        assertEquals(6, column(list, R.id.txt_xxtuijian_title).size());
        assertEquals("快修帮正式上线", column(list, R.id.txt_xxtuijian_title).get(5));
        tapFooter(list);
        assertEquals("没有更多数据", toast());

        // A fresh screen is used so the search starts from a one-page list. Tapping match row 1
        // starts the detail with id 2.
        XinXiTuiJianActivity fresh = fromHome(R.id.lin6, XinXiTuiJianActivity.class);
        ListView found = fresh.findViewById(R.id.list_xinxituijian);
        type(fresh, R.id.edt_xinxituijian_sousuo, "保养");
        click(fresh, R.id.lin_xinxituijian_sousuo);
        assertEquals(Arrays.asList("新能源车保养指南", "夏季汽车保养小常识"), column(found, R.id.txt_xxtuijian_title));
        tapRow(found, 1);
        assertEquals("2", next(fresh, XXTuiJianXiangQingActivity.class).getStringExtra("id"));
    }

    /** Load more then search, and search then load more: the list holds just the matches. */
    @Test
    public void searchAndLoadMoreKeepToTheMatchingRows() {
        // The shop and dealer lists are ordered by distance, so the location is set before they
        // are opened.
        locate(116.40, 39.91);
        loadMoreAroundSearch(fromHome(R.id.lin1, XiuLiDianActivity.class), R.id.list_xiulidian,
                R.id.edt_xiulidian_sousuo, R.id.lin_xiulidian_sousuo, R.id.txt_xiulidian_biaoti, "海淀",
                Arrays.asList("海淀保养中心", "海淀快修"));
        loadMoreAroundSearch(fromHome(R.id.lin2, JingXiaoShangActivity.class), R.id.list_jingxiaoshang,
                R.id.edt_jingxiaoshang_sousuo, R.id.lin_jingxiaoshang_sousuo, R.id.txt_jingxiaoshang_biaoti, "车行",
                Arrays.asList("东方车行", "朝阳大车行", "黄浦车行"));
        loadMoreAroundSearch(fromHome(R.id.lin6, XinXiTuiJianActivity.class), R.id.list_xinxituijian,
                R.id.edt_xinxituijian_sousuo, R.id.lin_xinxituijian_sousuo, R.id.txt_xxtuijian_title, "保养",
                Arrays.asList("新能源车保养指南", "夏季汽车保养小常识"));
    }

    /**
     * Loads a second page, then searches. The search replaces every loaded row with the matches
     * alone, and a load-more after it toasts and adds nothing, so paging stays inside the search.
     */
    private static void loadMoreAroundSearch(Activity screen, int listId, int edt, int sousuo, int title, String key,
            List<String> matches) {
        ListView list = screen.findViewById(listId);
        tapFooter(list);
        type(screen, edt, key);
        click(screen, sousuo);
        assertEquals(matches, column(list, title));
        tapFooter(list);
        assertEquals("没有更多数据", toast());
        assertEquals(matches, column(list, title));
    }

    /** Opens the news article in the given row of the news list. */
    private static XXTuiJianXiangQingActivity article(int row) {
        // Each call opens a new news screen, so the row index always counts from a freshly loaded
        // first page.
        XinXiTuiJianActivity screen = fromHome(R.id.lin6, XinXiTuiJianActivity.class);
        tapRow((ListView) screen.findViewById(R.id.list_xinxituijian), row);
        return open(screen, XXTuiJianXiangQingActivity.class);
    }

    @Test
    public void articleShowsContentsAndPagedCommentsWithPhotos() {
        XXTuiJianXiangQingActivity detail = article(1);
        assertEquals(Url.path1 + "/files/news5.html",
                shadowOf((WebView) detail.findViewById(R.id.web_xxtuijian_xiangqing)).getLastLoadedUrl());
        // Article 1 has a phone panel, and its comments come 5 to a page.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lin_xxtuijian_xiangq_phone_gone).getVisibility());
        assertEquals("010-88886666", text(detail, R.id.txt_xxtuijian_xiangq_phone));

        ListView list = detail.findViewById(R.id.list_xxtuijian_xiangiqng);
        // Two of the comments contain a space or an ampersand, and the assert shows those
        // characters come back unchanged.
        assertEquals(Arrays.asList("可以，每车限4人 & 需提前报名", "可以带家人一起去吗？", "路线在哪里看？", "需要自己带车吗？",
                "周六早上8点 集合。"), column(list, R.id.txt_xiangqingpinglun_contents));
        assertEquals(Arrays.asList("管理员", "老张修车", "小李", "东方车行", "管理员"),
                column(list, R.id.txt_xiangqingpinglun_name));
        assertEquals("2015-06-09 15:00:00", column(list, R.id.txt_xiangqingpinglun_date).get(0));
        // Every comment item keeps its photo as the server's relative path.
        for (int i = 0; i < 5; i++) {
            assertEquals("/files/head.png", ((P_pinglun_data) list.getAdapter().getItem(i)).getPhoto());
        }
        tapFooter(list);
        assertEquals("活动很棒，已经报名了！", column(list, R.id.txt_xiangqingpinglun_contents).get(5));
        tapFooter(list);
        assertEquals("没有更多评论", toast());
        assertEquals(6, column(list, R.id.txt_xiangqingpinglun_contents).size());

        // A guest's phone tap toasts and opens login. After login, the same tap on a fresh detail
        // dials the article's number.
        click(detail, R.id.lin_xxtuijian_xiangq_phone);
        assertEquals("请先登录!", toast());
        next(detail, DengLuActivity.class);
        login("13800000001", "user123");
        XXTuiJianXiangQingActivity user = article(1);
        click(user, R.id.lin_xxtuijian_xiangq_phone);
        Intent call = shadowOf(user).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-88886666", call.getDataString());
    }

    @Test
    public void userCommentsOnAnArticleWithoutComments() {
        login("13800000001", "user123");
        XXTuiJianXiangQingActivity detail = article(0);
        // Article 0 has no comments, so opening it toasts 没有更多评论, and neither the sign-up panel
        // nor the phone panel shows.
        assertEquals("没有更多评论", toast());
        ListView list = detail.findViewById(R.id.list_xxtuijian_xiangiqng);
        assertEquals(0, column(list, R.id.txt_xiangqingpinglun_contents).size());
        assertEquals(View.GONE, detail.findViewById(R.id.rel_xxtuijian_xiangq_baoming_gone).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.lin_xxtuijian_xiangq_phone_gone).getVisibility());

        // txt_pinglun2 switches to the comment form and hides the list, and txt_pinglun1 switches
        // back. A successful post clears the edit box.
        click(detail, R.id.txt_pinglun2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lin_pinglun).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        type(detail, R.id.edt_xxtuijian_pinglun, "雨天 慢行，注意积水&安全");
        click(detail, R.id.btn_pinglun_tijiao);
        assertEquals("评论成功", toast());
        assertEquals("", text(detail, R.id.edt_xxtuijian_pinglun));
        click(detail, R.id.txt_pinglun1);
        assertEquals(View.VISIBLE, list.getVisibility());

        // Reopening the article shows the new comment under the user's name, with the same
        // relative photo path.
        ListView again = article(0).findViewById(R.id.list_xxtuijian_xiangiqng);
        assertEquals(Arrays.asList("雨天 慢行，注意积水&安全"), column(again, R.id.txt_xiangqingpinglun_contents));
        assertEquals(Arrays.asList("小李"), column(again, R.id.txt_xiangqingpinglun_name));
        assertEquals("/files/head.png", ((P_pinglun_data) again.getAdapter().getItem(0)).getPhoto());
    }

    @Test
    public void guestIsSentToLoginToCommentOrSignUp() {
        // The comments table size is taken first so the end can show that a guest's post never
        // reached the server.
        int comments = server.table("comments").size();
        XXTuiJianXiangQingActivity detail = article(1);
        click(detail, R.id.txt_pinglun2);
        type(detail, R.id.edt_xxtuijian_pinglun, "我也想去");
        click(detail, R.id.btn_pinglun_tijiao);
        next(detail, DengLuActivity.class);
        // The sign-up panel likewise toasts and sends a guest to login.
        click(detail, R.id.rel_xxtuijian_xiangq_baoming_gone);
        assertEquals("请先登录!", toast());
        next(detail, DengLuActivity.class);
        assertEquals(comments, server.table("comments").size());
    }

    @Test
    public void signUpForAnActivityOpensIdentityCheckOnce() {
        login("13800000001", "user123");
        XXTuiJianXiangQingActivity detail = article(1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rel_xxtuijian_xiangq_baoming_gone).getVisibility());
        assertEquals("我要报名", text(detail, R.id.txt_xxtuijian_xiangq_baoming));
        // The first sign-up toasts and starts the identity check. A second tap is refused with a
        // toast and starts nothing, which is why no next activity is found.
        click(detail, R.id.rel_xxtuijian_xiangq_baoming_gone);
        assertEquals("报名成功，请完成身份验证", toast());
        next(detail, ShenFenYanZhengActivity.class);

        click(detail, R.id.rel_xxtuijian_xiangq_baoming_gone);
        assertEquals("您已报名该活动，请勿重复报名", toast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** Taps the footer while the device has no network, then brings the network back. */
    private static void tapFooterOffline(ListView list) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is read before going offline so that the same info can be restored
        // afterwards; without the restore, every later request in the test would still see no
        // network.
        NetworkInfo network = cm.getActiveNetworkInfo();
        offline();
        tapFooter(list);
        shadowOf(cm).setActiveNetworkInfo(network);
    }

    /** A load-more that is dropped, answered 500 or not sent is asked again by the next tap. */
    @Test
    public void lifeServiceLoadMoreAsksAgainForAFailedPage() {
        locate(116.40, 39.91);
        ShengHuoActivity screen = fromHome(R.id.lin5, ShengHuoActivity.class);
        ListView list = screen.findViewById(R.id.list_shenghuo);
        // Each pass fails the page request, once with the flag true and once false, then checks
        // the failure toast and that the latest dialog was closed. server.reset clears the failure
        // before the next pass.
        for (boolean drop : new boolean[] { true, false }) {
            server.fail("lifeServiceList", drop);
            tapFooter(list);
            assertEquals("连接失败，请检查网络", toast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            server.reset();
        }
        // After one tap while offline, a single normal tap ends with exactly six rows, so none of
        // the three failed tries advanced the page or added rows.
        tapFooterOffline(list);
        tapFooter(list);
        assertEquals(Arrays.asList("王府井便利店", "东单大药房", "西单家常菜馆", "景山理发店", "三里屯洗衣店", "中关村超市"),
                column(list, R.id.txt_shenghuo_biaoti));
    }

    @Test
    public void articleCommentsLoadMoreAsksAgainForAFailedPage() {
        ListView list = article(1).findViewById(R.id.list_xxtuijian_xiangiqng);
        for (boolean drop : new boolean[] { true, false }) {
            // The same three failures hit the comments footer, and the next good tap must still
            // fetch comment six.
            server.fail("commentsList", drop);
            tapFooter(list);
            assertEquals("连接失败，请检查网络", toast());
            server.reset();
        }
        tapFooterOffline(list);
        tapFooter(list);
        assertEquals(6, column(list, R.id.txt_xiangqingpinglun_contents).size());
        assertEquals("活动很棒，已经报名了！", column(list, R.id.txt_xiangqingpinglun_contents).get(5));
    }

    @Test
    public void lifeServiceEntryClosesItsDialogWhenRefused() {
        HuiYuanZhongXinActivity member = member("13800000000", "admin123");
        click(member, R.id.lin_huiyuan_shenghuoluru);
        ShengHuoLuRuActivity entry = open(member, ShengHuoLuRuActivity.class);
        // The empty form is refused on the name first, and the latest dialog is not left showing.
        click(entry, R.id.btn_shenghuoluru_tijiao);
        assertEquals("请填写名称", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A finger taps the news row on screen after 搜索 is tapped, before the reply arrives. */
    @Test
    public void newsSearchIgnoresATapBeforeItsReply() {
        XinXiTuiJianActivity screen = fromHome(R.id.lin6, XinXiTuiJianActivity.class);
        ListView list = screen.findViewById(R.id.list_xinxituijian);
        type(screen, R.id.edt_xinxituijian_sousuo, "保养");
        View first = list.getChildAt(0);
        // The point is the centre of the list's first child, the row shown before the search: half
        // its width across, and its top plus half its height down.
        float x = first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The search click and a down and an up at the same time and point, which make a tap, all
        // run while the server object's monitor is held. That is how the tap lands before the
        // search reply; settle then lets the reply in.
        synchronized (server) {
            screen.findViewById(R.id.lin_xinxituijian_sousuo).performClick();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
        settle();
        // The stale tap starts no detail, and the list ends up holding just the matches.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(Arrays.asList("新能源车保养指南", "夏季汽车保养小常识"), column(list, R.id.txt_xxtuijian_title));
    }

    /** Dealer popup: an empty level empties the column below, and load-more keeps the chosen area. */
    @Test
    public void dealerPopupTapsKeepTheChosenAreaAndClearEmptyLevels() {
        JingXiaoShangActivity screen = fromHome(R.id.lin2, JingXiaoShangActivity.class);
        ListView list = screen.findViewById(R.id.list_jingxiaoshang);
        click(screen, R.id.lin_jingxiaoshang_quyu);
        View content = popup().getContentView();
        ListView one = content.findViewById(R.id.popu_jingxiaoshang_listOne);
        ListView two = content.findViewById(R.id.popu_jingxiaoshang_listTwo);
        ListView three = content.findViewById(R.id.popu_jingxiaoshang_listthree);
        // No location is set here. Picking 上海市, its first city and its first district leaves only
        // 黄浦车行.
        tapRow(one, 1); // 上海市
        tapRow(two, 0);
        tapRow(three, 0);
        assertEquals(Arrays.asList("黄浦车行"), column(list, R.id.txt_jingxiaoshang_biaoti));
        // Reopening the popup and tapping upper levels without picking a district leaves the
        // dealer list untouched. A level with no children must empty the column below it.
        click(screen, R.id.lin_jingxiaoshang_quyu);
        tapRow(one, 0);
        tapRow(two, 0);
        tapRow(two, 1); // 北京市县: no districts
        assertEquals(0, rows(three));
        tapRow(one, 2); // 台湾省: no cities
        assertEquals(0, rows(two));
        // Dismissing without a pick keeps the Shanghai area, which the next load-more still
        // applies, so it adds nothing.
        popup().dismiss();
        tapFooter(list);
        assertEquals("没有更多数据", toast());
        assertEquals(Arrays.asList("黄浦车行"), column(list, R.id.txt_jingxiaoshang_biaoti));
    }

    /** Dealers: a failed area request is told, and the popup keeps no rows of another filter. */
    @Test
    public void dealerFailedAreaRequestsToast() {
        JingXiaoShangActivity screen = fromHome(R.id.lin2, JingXiaoShangActivity.class);
        click(screen, R.id.lin_jingxiaoshang_juli);
        popup().dismiss();
        // The distance popup was opened first to fill the shared first column. popup() still
        // returns that popup after the dismiss, so its column can be checked once the area request
        // fails.
        ListView one = popup().getContentView().findViewById(R.id.popu_jingxiaoshang_listOne);
        server.fail("getFirstArea", false);
        click(screen, R.id.lin_jingxiaoshang_quyu);
        assertEquals("获取失败，请稍后重试", toast());
        // A failed first-level area request toasts and leaves the column empty, instead of showing
        // the distance options left from before.
        assertEquals(0, rows(one));
        server.reset();
        popup().dismiss();
        click(screen, R.id.lin_jingxiaoshang_quyu);
        server.fail("getChildArea", false);
        // A child-area failure and a blank child-area reply give the same toast, so the toasts are
        // cleared before each tap to keep the assert from reading the one left from the step
        // before.
        org.robolectric.shadows.ShadowToast.reset();
        tapRow(one, 0);
        assertEquals("获取失败，请稍后重试", toast());
        server.reset();
        server.blank("getChildArea");
        org.robolectric.shadows.ShadowToast.reset();
        tapRow(one, 0);
        assertEquals("获取失败，请稍后重试", toast());
    }

    /** Dealers: a search empties the shown list at once, not when its reply comes. */
    @Test
    public void dealerSearchTellsTheListBeforeItsReply() {
        JingXiaoShangActivity screen = fromHome(R.id.lin2, JingXiaoShangActivity.class);
        ListView list = screen.findViewById(R.id.list_jingxiaoshang);
        synchronized (server) {
            screen.findViewById(R.id.lin_jingxiaoshang_sousuo).performClick();
            // This check runs while the server monitor is held, before any reply. An adapter count
            // equal to the ListView's own count means the list was told of the change at once.
            // settle then lets the pending reply arrive.
            assertEquals(list.getAdapter().getCount(), list.getCount());
        }
        settle();
    }
}
