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
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velrovio.moudle.XiuLiDian_Moudle_data;
import com.velrovio.url.Url;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;

public class RepairsWashMaintenanceTest extends StubServerTest {

    /** One of the three list screens: its home tile, the ids it uses and its detail screen. */
    private static final class Screen {
        final int tile, list, footer, juli, quyu, sousuo, edt, title;
        final int[] cols;
        final String detailPrefix;
        final Class<?> detail;

        Screen(int tile, int list, int footer, int juli, int quyu, int sousuo, int edt, int title, int[] cols,
                String detailPrefix, Class<?> detail) {
            this.tile = tile;
            this.list = list;
            this.footer = footer;
            this.juli = juli;
            this.quyu = quyu;
            this.sousuo = sousuo;
            this.edt = edt;
            this.title = title;
            this.cols = cols;
            this.detailPrefix = detailPrefix;
            this.detail = detail;
        }
    }

    private static final Screen XIULIDIAN = new Screen(R.id.lin1, R.id.list_xiulidian, R.id.lin_xiulidian_jiazai,
            R.id.lin_xiulidian_juli, R.id.lin_xiulidian_quyu, R.id.lin_xiulidian_sousuo, R.id.edt_xiulidian_sousuo,
            R.id.txt_xiulidian_biaoti,
            new int[] { R.id.popu_xiulidian_listOne, R.id.popu_xiulidian_listTwo, R.id.popu_xiulidian_listthree },
            "xiulidian", XiuLiDianXiangQingActivity.class);
    private static final Screen XICHE = new Screen(R.id.lin4, R.id.list_xiche, R.id.lin_xiche_jiazai,
            R.id.lin_xiche_juli, R.id.lin_xiche_quyu, R.id.lin_xiche_sousuo, R.id.edt_xiche_sousuo,
            R.id.txt_xiche_biaoti,
            new int[] { R.id.popu_xiche_listOne, R.id.popu_xiche_listTwo, R.id.popu_xiche_listthree },
            "xiche", XiCheXiangQActivity.class);
    private static final Screen BAOYANG = new Screen(R.id.lin3, R.id.list_baoyangweihu, R.id.lin_baoyangweihu_jiazai,
            R.id.lin_juli, R.id.lin_quyu, R.id.lin_baoyangweihu_sousuo, R.id.edt_baoyangweihu_sousuo,
            R.id.txt_baoyangweihu_title, new int[] { R.id.popu_listOne, R.id.popu_listTwo, R.id.popu_listthree },
            "baoyang", BaoYangXiangQActivity.class);
    private static final Screen[] ALL = { XIULIDIAN, XICHE, BAOYANG };

    /** The user stands at Tian'anmen; the seed's shops lie 1.3 km to 1068 km away. */
    @Before
    public void standInBeijing() {
        locate(116.397, 39.909);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity next = Robolectric.buildActivity(c, intent).setup().get();
            settle();
            return next;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the list screen from its home tile and lets the first page load. */
    private static Activity open(Screen s) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(s.tile).performClick();
        return start(main);
    }

    private static List<String> titles(Activity a, Screen s) {
        ListView lv = a.findViewById(s.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(s.title)).getText().toString());
        }
        return out;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    private static void tapRow(ListView lv, int i) {
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        settle();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static ListView column(Screen s, int level) {
        return popup().getContentView().findViewById(s.cols[level]);
    }

    private static List<String> options(ListView col) {
        List<String> out = new ArrayList<>();
        for (int i = 0; col.getAdapter() != null && i < col.getAdapter().getCount(); i++) {
            out.add(text(col.getAdapter().getView(i, null, col), R.id.popu_list_text));
        }
        return out;
    }

    /** Taps the popup row with this text. */
    private static void pick(ListView col, String option) {
        int i = options(col).indexOf(option);
        assertTrue(option, i >= 0);
        tapRow(col, i);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View view(Activity a, String name) {
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    /** Opens the list screen and then the detail of the shop in this row. */
    private static Activity detail(Screen s, int row) {
        Activity list = open(s);
        tapRow((ListView) list.findViewById(s.list), row);
        return start(list);
    }

    /** A file the server replacement serves (photos, description pages). */
    private static byte[] fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new AssertionError(url, e);
        }
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static String nextScreen(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstPageShowsFiveNearestShopsOfTheScreensService() {
        Activity xiulidian = open(XIULIDIAN);
        assertEquals(Arrays.asList("老张修车", "东城钣金喷漆", "朝阳洗车坊", "朝阳轮胎店", "海淀保养中心"), titles(xiulidian, XIULIDIAN));
        ListView lv = xiulidian.findViewById(R.id.list_xiulidian);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("010-64001111", text(row, R.id.txt_xiulidian_phone1));
        assertEquals("北京市东城区东四北大街101号", text(row, R.id.txt_xiulidian_dizhi1));
        assertEquals("1.3km", text(row, R.id.txt_xiulidian_juli));
        assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.rat_xiulidian_xingxing)).getRating(), 0.01f);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_xiulidian_renzheng).getVisibility());
        assertEquals(View.GONE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.img_xiulidian_renzheng).getVisibility());
        byte[] photo = fetch(Url.path1 + ((XiuLiDian_Moudle_data) lv.getAdapter().getItem(0)).getSmallphoto());
        assertEquals("PNG", new String(photo, 1, 3, StandardCharsets.US_ASCII));

        Activity xiche = open(XICHE);
        assertEquals(Arrays.asList("老张修车", "朝阳洗车坊", "朝阳轮胎店", "海淀快修", "黄浦汽修"), titles(xiche, XICHE));
        lv = xiche.findViewById(R.id.list_xiche);
        assertEquals("5.5km", text(lv.getAdapter().getView(1, null, lv), R.id.txt_xiche_juli));

        Activity baoyang = open(BAOYANG);
        assertEquals(Arrays.asList("老张修车", "海淀保养中心", "海淀快修", "黄浦汽修"), titles(baoyang, BAOYANG));
        lv = baoyang.findViewById(R.id.list_baoyangweihu);
        row = lv.getAdapter().getView(1, null, lv);
        assertEquals("北京市海淀区中关村大街33号", text(row, R.id.txt_baoyangweihu_contents));
        assertEquals("010-62003333", text(row, R.id.txt_baoyang_phone));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_baoyang_renzheng).getVisibility());
    }

    @Test
    public void footerLoadsTheNextPageInTheLastChosenModeUntilNoMore() {
        Activity a = open(XIULIDIAN);
        click(a, R.id.lin_xiulidian_jiazai);
        assertEquals(Arrays.asList("老张修车", "东城钣金喷漆", "朝阳洗车坊", "朝阳轮胎店", "海淀保养中心", "海淀快修", "黄浦汽修"),
                titles(a, XIULIDIAN));
        click(a, R.id.lin_xiulidian_jiazai);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(7, titles(a, XIULIDIAN).size());

        // within 20 km: six Beijing shops, so the second page holds the sixth and not Shanghai's
        click(a, R.id.lin_xiulidian_juli);
        pick(column(XIULIDIAN, 0), "20");
        assertEquals(5, titles(a, XIULIDIAN).size());
        click(a, R.id.lin_xiulidian_jiazai);
        assertEquals("海淀快修", titles(a, XIULIDIAN).get(5));
        assertEquals(6, titles(a, XIULIDIAN).size());
    }

    @Test
    public void distanceFilterListsShopsWithinTheChosenKilometres() {
        List<List<String>> within10 = Arrays.asList(
                Arrays.asList("老张修车", "东城钣金喷漆", "朝阳洗车坊", "朝阳轮胎店", "海淀保养中心"),
                Arrays.asList("老张修车", "朝阳洗车坊", "朝阳轮胎店"),
                Arrays.asList("老张修车", "海淀保养中心"));
        for (int i = 0; i < ALL.length; i++) {
            Screen s = ALL[i];
            Activity a = open(s);
            click(a, s.juli);
            assertTrue(popup().isShowing());
            assertEquals(Arrays.asList("1", "3", "5", "10", "20"), options(column(s, 0)));
            pick(column(s, 0), "10");
            assertFalse(popup().isShowing());
            assertEquals(within10.get(i), titles(a, s));
        }
    }

    @Test
    public void areaFilterWalksThreeLevelsAndListsTheDistrictsShops() {
        List<List<String>> haidian = Arrays.asList(Arrays.asList("海淀保养中心", "海淀快修"),
                Arrays.asList("海淀快修"), Arrays.asList("海淀保养中心", "海淀快修"));
        for (int i = 0; i < ALL.length; i++) {
            Screen s = ALL[i];
            Activity a = open(s);
            click(a, s.quyu);
            assertEquals(Arrays.asList("北京市", "上海市", "台湾省"), options(column(s, 0)));
            pick(column(s, 0), "北京市");
            assertEquals(Arrays.asList("北京市市辖区", "北京市县"), options(column(s, 1)));
            pick(column(s, 1), "北京市市辖区");
            assertEquals(Arrays.asList("东城区", "朝阳区", "海淀区"), options(column(s, 2)));
            pick(column(s, 2), "海淀区");
            assertFalse(popup().isShowing());
            assertEquals(haidian.get(i), titles(a, s));
        }
    }

    @Test
    public void tapsAcrossThePopupColumnsKeepEachColumnWhole() {
        Activity a = open(XIULIDIAN);
        click(a, R.id.lin_xiulidian_quyu);
        pick(column(XIULIDIAN, 0), "北京市");
        ListView first = column(XIULIDIAN, 0);
        assertEquals(getColor(R.color.baise), textColor(first, 0));
        assertEquals(getColor(R.color.heise), textColor(first, 1));
        pick(column(XIULIDIAN, 1), "北京市市辖区");
        // back to the first column after the third has loaded: each column keeps the rows it was given
        pick(column(XIULIDIAN, 0), "上海市");
        View content = popup().getContentView();
        content.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        assertEquals(Arrays.asList("上海市市辖区"), options(column(XIULIDIAN, 1)));
        pick(column(XIULIDIAN, 1), "上海市市辖区");
        assertEquals(Arrays.asList("黄浦区"), options(column(XIULIDIAN, 2)));
        pick(column(XIULIDIAN, 2), "黄浦区");
        assertEquals(Arrays.asList("黄浦汽修"), titles(a, XIULIDIAN));
    }

    private static int getColor(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private static int textColor(ListView col, int i) {
        return ((TextView) col.getAdapter().getView(i, null, col).findViewById(R.id.popu_list_text)).getCurrentTextColor();
    }

    @Test
    public void serviceFilterOnTheRepairScreenListsShopsOfferingIt() {
        Activity a = open(XIULIDIAN);
        click(a, R.id.lin_xiulidian_fuwu);
        assertEquals(Arrays.asList("洗车", "保养维护", "钣金喷漆", "轮胎"), options(column(XIULIDIAN, 0)));
        pick(column(XIULIDIAN, 0), "轮胎");
        assertFalse(popup().isShowing());
        assertEquals(Arrays.asList("朝阳轮胎店", "海淀保养中心"), titles(a, XIULIDIAN));
        assertNull(open(XICHE).findViewById(R.id.lin_xiulidian_fuwu));
        assertNull(open(BAOYANG).findViewById(R.id.lin_xiulidian_fuwu));
    }

    @Test
    public void searchListsTheShopsWhoseNamesMatch() {
        for (Screen s : ALL) {
            Activity a = open(s);
            ((EditText) a.findViewById(s.edt)).setText("朝阳");
            click(a, s.sousuo);
            assertEquals(Arrays.asList("朝阳洗车坊", "朝阳轮胎店"), titles(a, s));
        }
        Activity a = open(XIULIDIAN);
        ((EditText) a.findViewById(R.id.edt_xiulidian_sousuo)).setText("广州");
        click(a, R.id.lin_xiulidian_sousuo);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertTrue(titles(a, XIULIDIAN).isEmpty());
    }

    @Test
    public void storedCarTypeLeavesOutShopsForTheOtherType() {
        RuntimeEnvironment.getApplication().getSharedPreferences("car", 0).edit().putString("car_type", "小车").commit();
        assertEquals(Arrays.asList("老张修车", "朝阳洗车坊", "朝阳轮胎店", "海淀保养中心", "黄浦汽修"), titles(open(XIULIDIAN), XIULIDIAN));
        assertEquals(Arrays.asList("老张修车", "朝阳洗车坊", "朝阳轮胎店", "黄浦汽修"), titles(open(XICHE), XICHE));
        RuntimeEnvironment.getApplication().getSharedPreferences("car", 0).edit().putString("car_type", "大车").commit();
        assertEquals(Arrays.asList("老张修车", "海淀保养中心", "海淀快修", "黄浦汽修"), titles(open(BAOYANG), BAOYANG));
        assertFalse(titles(open(XICHE), XICHE).contains("朝阳洗车坊"));
    }

    @Test
    public void tappingAShopOpensItsDetailScreen() {
        String[] ids = { "4", "2", "3" };
        for (int i = 0; i < ALL.length; i++) {
            Activity list = open(ALL[i]);
            tapRow((ListView) list.findViewById(ALL[i].list), 1);
            Intent intent = shadowOf(list).getNextStartedActivity();
            assertEquals(ALL[i].detail.getName(), intent.getComponent().getClassName());
            assertEquals(ids[i], intent.getStringExtra("id"));
        }
    }

    @Test
    public void detailShowsTheShopAndItsDescriptionPage() {
        String[][] shops = { { "东城钣金喷漆", "北京市东城区雍和宫大街44号", "3.0km", "/files/repair4.html" },
                { "朝阳洗车坊", "北京市朝阳区三里屯路22号", "5.5km", "/files/repair2.html" },
                { "海淀保养中心", "北京市海淀区中关村大街33号", "9.3km", "/files/repair3.html" } };
        float[] grades = { 0f, 0f, 3f };
        for (int i = 0; i < ALL.length; i++) {
            String p = ALL[i].detailPrefix;
            Activity d = detail(ALL[i], 1);
            assertEquals(shops[i][0], ((TextView) view(d, "txt_" + p + "_xiangqing_title")).getText().toString());
            assertEquals(shops[i][1], ((TextView) view(d, "txt_" + p + "_xiangqing_dizhi")).getText().toString());
            assertEquals(shops[i][2], ((TextView) view(d, "txt_" + p + "_xiangqing_juli")).getText().toString());
            assertEquals(View.INVISIBLE, view(d, "txt_" + p + "_xiangqing_phone").getVisibility());
            assertEquals(grades[i], ((RatingBar) view(d, "rat_" + p + "_xiangqing")).getRating(), 0.01f);
            String page = shadowOf((WebView) view(d, "web_" + p + "_xiangq")).getLastLoadedUrl();
            assertEquals(Url.path1 + shops[i][3], page);
            assertTrue(new String(fetch(page), StandardCharsets.UTF_8).contains(shops[i][0]));
        }
        login("13800000001", "user123");
        Activity d = detail(XIULIDIAN, 0);
        assertEquals(View.VISIBLE, d.findViewById(R.id.txt_xiulidian_xiangqing_phone).getVisibility());
        assertEquals("010-64001111", text(d.getWindow().getDecorView(), R.id.txt_xiulidian_xiangqing_phone));
    }

    @Test
    public void couponLinkShowsOnlyForShopsWithCouponsAndOpensThem() {
        // 老张修车 (rid 1) and 朝阳洗车坊 (rid 2) have coupons, 东城钣金喷漆 and 海淀保养中心 none
        Activity none = detail(XIULIDIAN, 1);
        assertEquals(View.GONE, none.findViewById(R.id.txt_xiulidian_xiangqing_youhuiquan).getVisibility());
        assertEquals(View.GONE, detail(BAOYANG, 1).findViewById(R.id.txt_baoyang_xiangqing_youhuiquan).getVisibility());
        Activity xiche = detail(XICHE, 1);
        assertEquals(View.VISIBLE, xiche.findViewById(R.id.txt_xiche_xiangqing_youhuiquan).getVisibility());
        click(xiche, R.id.txt_xiche_xiangqing_youhuiquan);
        assertEquals(DengLuActivity.class.getName(), nextScreen(xiche));

        login("13800000001", "user123");
        for (Screen s : new Screen[] { XIULIDIAN, BAOYANG }) {
            Activity d = detail(s, 0);
            View link = view(d, "txt_" + s.detailPrefix + "_xiangqing_youhuiquan");
            assertEquals(View.VISIBLE, link.getVisibility());
            link.performClick();
            Intent intent = shadowOf(d).getNextStartedActivity();
            assertEquals(YouHuiQuanActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("1", intent.getStringExtra("id"));
            assertEquals("1", intent.getStringExtra("type"));
            YouHuiQuanActivity coupons = Robolectric.buildActivity(YouHuiQuanActivity.class, intent).setup().get();
            settle();
            assertEquals(2, ((ListView) coupons.findViewById(R.id.list_youhuiquan)).getAdapter().getCount());
        }
    }

    @Test
    public void phoneIconCallsTheShopWhenLoggedInElseOpensLogin() {
        Activity d = detail(XICHE, 0);
        click(d, R.id.img_xiche_xiangqing_phone);
        assertEquals(DengLuActivity.class.getName(), nextScreen(d));

        login("13800000001", "user123");
        for (Screen s : ALL) {
            d = detail(s, 0);
            view(d, "img_" + s.detailPrefix + "_xiangqing_phone").performClick();
            Intent call = shadowOf(d).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:010-64001111", call.getDataString());
        }
    }

    @Test
    public void ratingSendsTheStarsAndTheShopShowsTheAverage() {
        Activity d = detail(BAOYANG, 0);
        click(d, R.id.btn_baoyang_xiangqing_linglun);
        assertEquals(DengLuActivity.class.getName(), nextScreen(d));

        login("13800000001", "user123");
        // 老张修车 starts with grades 4 and 5; each screen adds one more
        int[] stars = { 1, 2, 3 };
        float[] average = { 10f / 3, 12f / 4, 15f / 5 };
        for (int i = 0; i < ALL.length; i++) {
            String p = ALL[i].detailPrefix;
            d = detail(ALL[i], 0);
            View panel = view(d, "rel_" + p + "_xiangqing_pingjia");
            assertEquals(View.GONE, panel.getVisibility());
            view(d, "btn_" + p + "_xiangqing_linglun").performClick();
            assertEquals(View.VISIBLE, panel.getVisibility());
            ((RatingBar) view(d, "rat_" + p + "_xiangqing_11")).setRating(stars[i]);
            view(d, "btn_" + p + "_xiangqing_11").performClick();
            assertEquals(View.GONE, panel.getVisibility());
            settle();
            assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
            Activity again = detail(ALL[i], 0);
            assertEquals(average[i], ((RatingBar) view(again, "rat_" + p + "_xiangqing")).getRating(), 0.06f);
        }
        d = detail(XIULIDIAN, 0);
        click(d, R.id.btn_xiulidian_xiangqing_linglun);
        click(d, R.id.btn_xiulidian_xiangqing_22);
        assertEquals(View.GONE, d.findViewById(R.id.rel_xiulidian_xiangqing_pingjia).getVisibility());
    }

    @Test
    public void shopAnAdminCreatesJoinsTheRepairList() {
        Intent centre = login("13800000000", "admin123");
        Activity member = Robolectric.buildActivity(HuiYuanZhongXinActivity.class, centre).setup().get();
        click(member, R.id.lin_huiyuan_tianjiashangjia);
        Activity add = start(member);
        ((EditText) add.findViewById(R.id.edt_tianjia_name)).setText("天安门快修");
        ((EditText) add.findViewById(R.id.edt_tianjia_dianhua)).setText("13900000042");
        ((EditText) add.findViewById(R.id.edt_tianjia_mima)).setText("shop456");
        ((EditText) add.findViewById(R.id.edt_tianjia_dizhi)).setText("北京市东城区长安街1号");
        ((EditText) add.findViewById(R.id.edt_tianjia_jine)).setText("3000");
        click(add, R.id.txt_tianjia_dingwei);
        click(add, R.id.txt_tianjia_yanzhengma);
        ((EditText) add.findViewById(R.id.edt_tianjia_yanzhengma)).setText(Accounts.lastCode(server, "13900000042"));
        click(add, R.id.btn_tianjia_tijiao);

        Activity list = open(XIULIDIAN);
        assertEquals(Arrays.asList("天安门快修", "老张修车", "东城钣金喷漆", "朝阳洗车坊", "朝阳轮胎店"), titles(list, XIULIDIAN));
        ListView lv = list.findViewById(R.id.list_xiulidian);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("0.0km", text(row, R.id.txt_xiulidian_juli));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_xiulidian_renzheng).getVisibility());
        tapRow(lv, 0);
        Activity d = start(list);
        assertEquals("天安门快修", text(d.getWindow().getDecorView(), R.id.txt_xiulidian_xiangqing_title));
        assertEquals("13900000042", text(d.getWindow().getDecorView(), R.id.txt_xiulidian_xiangqing_phone));
        assertFalse(titles(open(XICHE), XICHE).contains("天安门快修"));
    }

    @Test
    public void emptyAreaLevelsToast() {
        for (Screen s : ALL) {
            Activity a = open(s);
            click(a, s.quyu);
            pick(column(s, 0), "北京市");
            pick(column(s, 1), "北京市县");
            assertEquals("抱歉，暂无数据", ShadowToast.getTextOfLatestToast());
            assertTrue(popup().isShowing());
            pick(column(s, 0), "台湾省");
            assertEquals("该城市暂无数据", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void noMorePagesToasts() {
        for (Screen s : new Screen[] { XICHE, BAOYANG }) {
            Activity a = open(s);
            int shown = titles(a, s).size();
            click(a, s.footer);
            assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
            assertEquals(shown, titles(a, s).size());
        }
    }

    @Test
    public void offlineScreensToastAndSendNothing() {
        Activity a = open(XIULIDIAN);
        offline();
        tapRow((ListView) a.findViewById(R.id.list_xiulidian), 0);
        assertEquals("访问失败，请检查网络!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        for (Screen s : ALL) {
            Activity list = open(s);
            assertEquals("连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
            assertTrue(titles(list, s).isEmpty());
            ShadowToast.reset();
            click(list, s.juli);
            assertEquals("连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            click(list, s.sousuo);
            assertEquals("连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
            Intent intent = new Intent(list, s.detail).putExtra("id", "1");
            @SuppressWarnings("unchecked")
            Activity d = Robolectric.buildActivity((Class<? extends Activity>) s.detail, intent).setup().get();
            settle();
            assertEquals("连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
            assertEquals("", ((TextView) view(d, "txt_" + s.detailPrefix + "_xiangqing_title")).getText().toString());
        }
    }
}
