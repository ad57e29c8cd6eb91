/*
 * Robolectric tests that drive three shop-list screens and their detail screens against the server
 * inherited from StubServerTest, with the user placed in Beijing before each test. Each list
 * screen is described by a Screen record, so most tests loop over ALL and compare each screen's
 * result with an entry at the same index in a parallel expectation list. Helpers open a screen
 * from its home tile, read row titles, and tap popup rows by their text. Detail-screen views are
 * found by names built from each screen's detailPrefix. The server, the stored login and
 * SharedPreferences keep their state through a test, so ratings sent early change the averages
 * read later.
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
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrovio.url.Url;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RepairsWashMaintenanceTest extends StubServerTest {

    /** One of the three list screens: its class, its home tile, the ids it uses and its detail screen. */
    private static final class Screen {
        /**
         * Ids for one list screen: tile is tapped on home, list holds the rows, footer pages on,
         * juli and quyu open the distance and area popups, sousuo runs the search typed into edt,
         * and title is the id of each row's name TextView.
         */
        final int tile, list, footer, juli, quyu, sousuo, edt, title;
        /**
         * The popup's three column ListView ids, indexed by level 0 to 2; distance and service
         * popups use only level 0.
         */
        final int[] cols;
        /**
         * Joined into names such as "txt_" + detailPrefix + "_xiangqing_title" to find the same
         * view on each detail screen.
         */
        final String detailPrefix;
        final Class<? extends Activity> screen, detail;

        Screen(Class<? extends Activity> screen, int tile, int list, int footer, int juli, int quyu, int sousuo,
                int edt, int title, int[] cols, String detailPrefix, Class<? extends Activity> detail) {
            this.screen = screen;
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

    private static final Screen XIULIDIAN = new Screen(XiuLiDianActivity.class, R.id.lin1, R.id.list_xiulidian,
            R.id.lin_xiulidian_jiazai, R.id.lin_xiulidian_juli, R.id.lin_xiulidian_quyu, R.id.lin_xiulidian_sousuo,
            R.id.edt_xiulidian_sousuo, R.id.txt_xiulidian_biaoti,
            new int[] { R.id.popu_xiulidian_listOne, R.id.popu_xiulidian_listTwo, R.id.popu_xiulidian_listthree },
            "xiulidian", XiuLiDianXiangQingActivity.class);
    private static final Screen XICHE = new Screen(XiCheActivity.class, R.id.lin4, R.id.list_xiche,
            R.id.lin_xiche_jiazai, R.id.lin_xiche_juli, R.id.lin_xiche_quyu, R.id.lin_xiche_sousuo,
            R.id.edt_xiche_sousuo, R.id.txt_xiche_biaoti,
            new int[] { R.id.popu_xiche_listOne, R.id.popu_xiche_listTwo, R.id.popu_xiche_listthree },
            "xiche", XiCheXiangQActivity.class);
    /**
     * BAOYANG's distance, area and popup column ids carry no screen prefix, unlike the other two;
     * they are used as they stand.
     */
    private static final Screen BAOYANG = new Screen(BaoYangActivity.class, R.id.lin3, R.id.list_baoyangweihu,
            R.id.lin_baoyangweihu_jiazai, R.id.lin_juli, R.id.lin_quyu, R.id.lin_baoyangweihu_sousuo,
            R.id.edt_baoyangweihu_sousuo, R.id.txt_baoyangweihu_title,
            new int[] { R.id.popu_listOne, R.id.popu_listTwo, R.id.popu_listthree },
            "baoyang", BaoYangXiangQActivity.class);
    /**
     * The order here is the order of every parallel expectation list indexed by i in the tests
     * below.
     */
    private static final Screen[] ALL = { XIULIDIAN, XICHE, BAOYANG };

    /** The user stands at Tian'anmen; the seed's shops lie 1.3 km to 1068 km away. */
    @Before
    public void standInBeijing() {
        // Longitude comes first; the distances the tests expect, such as 1.3km for the first
        // repair row, are measured from this point.
        locate(116.397, 39.909);
    }

    /** Opens the list screen from its home tile and lets the first page load. */
    private static Activity open(Screen s) {
        // The tile is clicked on the home screen and the started activity is returned as s.screen.
        return fromHome(s.tile, s.screen);
    }

    /**
     * Reads the text of s.title from every row of the screen's ListView, in row order.
     */
    private static List<String> titles(Activity a, Screen s) {
        return column((ListView) a.findViewById(s.list), s.title);
    }

    /**
     * Looks the column up in the current popup each time, so callers never hold a ListView from an
     * earlier popup.
     */
    private static ListView column(Screen s, int level) {
        return popup().getContentView().findViewById(s.cols[level]);
    }

    /**
     * Every popup row shares the id popu_list_text, so this returns the column's options in order.
     */
    private static List<String> options(ListView col) {
        return column(col, R.id.popu_list_text);
    }

    /** Taps the popup row with this text. */
    private static void pick(ListView col, String option) {
        // The assertion message is the option itself, so a missing option is named in the failure.
        int i = options(col).indexOf(option);
        assertTrue(option, i >= 0);
        tapRow(col, i);
    }

    /**
     * Resolves an id from its resource name so one loop can reach each screen's prefixed view; an
     * unknown name yields id 0, which matches no view.
     */
    private static View view(Activity a, String name) {
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    private static String text(Activity a, String name) {
        return ((TextView) view(a, name)).getText().toString();
    }

    /** Opens the list screen and then the detail of the shop in this row. */
    private static Activity detail(Screen s, int row) {
        // Each call opens a fresh list screen, so state left on an earlier list does not affect
        // the detail opened.
        Activity list = open(s);
        tapRow((ListView) list.findViewById(s.list), row);
        return open(list, s.detail);
    }

    @Test
    public void firstPageShowsFiveNearestShopsOfTheScreensService() {
        Activity xiulidian = open(XIULIDIAN);
        // Expected order is nearest first, and only five shops show because a page holds five.
        assertEquals(Arrays.asList("老张修车", "东城钣金喷漆", "朝阳洗车坊", "朝阳轮胎店", "海淀保养中心"), titles(xiulidian, XIULIDIAN));
        ListView lv = xiulidian.findViewById(R.id.list_xiulidian);
        View row = row(lv, 0);
        assertEquals("010-64001111", text(row, R.id.txt_xiulidian_phone1));
        assertEquals("北京市东城区东四北大街101号", text(row, R.id.txt_xiulidian_dizhi1));
        assertEquals("1.3km", text(row, R.id.txt_xiulidian_juli));
        assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.rat_xiulidian_xingxing)).getRating(), 0.01f);
        // The certified icon shows for the first shop and is GONE for the second, so this checks
        // both sides of the flag.
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_xiulidian_renzheng).getVisibility());
        assertEquals(View.GONE, row(lv, 1).findViewById(R.id.img_xiulidian_renzheng).getVisibility());
        // the row asks the image loader (which keys a load "url_WxH") for the shop's small photo
        ImageView img = row.findViewById(R.id.img_list_xiulidian);
        String photo = ImageLoader.getInstance().getLoadingUriForView(img);
        assertTrue(photo, photo.startsWith(Url.path1 + "/files/repair1_s.png_"));

        Activity xiche = open(XICHE);
        // The wash screen lists only shops offering that service, so its five differ from the
        // repair screen's.
        assertEquals(Arrays.asList("老张修车", "朝阳洗车坊", "朝阳轮胎店", "海淀快修", "黄浦汽修"), titles(xiche, XICHE));
        lv = xiche.findViewById(R.id.list_xiche);
        // Row 1 here is the shop that is third on the repair screen, and its distance is the same
        // 5.5km.
        assertEquals("5.5km", text(row(lv, 1), R.id.txt_xiche_juli));

        Activity baoyang = open(BAOYANG);
        // Only four shops offer maintenance, one short of a full page.
        assertEquals(Arrays.asList("老张修车", "海淀保养中心", "海淀快修", "黄浦汽修"), titles(baoyang, BAOYANG));
        lv = baoyang.findViewById(R.id.list_baoyangweihu);
        row = row(lv, 1);
        assertEquals("北京市海淀区中关村大街33号", text(row, R.id.txt_baoyangweihu_contents));
        assertEquals("010-62003333", text(row, R.id.txt_baoyang_phone));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_baoyang_renzheng).getVisibility());
    }

    @Test
    public void footerLoadsTheNextPageInTheLastChosenModeUntilNoMore() {
        Activity a = open(XIULIDIAN);
        // Page two adds the last two of seven shops: 5 + 2 = 7.
        click(a, R.id.lin_xiulidian_jiazai);
        assertEquals(Arrays.asList("老张修车", "东城钣金喷漆", "朝阳洗车坊", "朝阳轮胎店", "海淀保养中心", "海淀快修", "黄浦汽修"),
                titles(a, XIULIDIAN));
        // A third page would be empty, so the list stays at seven and a toast tells there is no
        // more.
        click(a, R.id.lin_xiulidian_jiazai);
        assertEquals("没有更多数据", toast());
        assertEquals(7, titles(a, XIULIDIAN).size());

        // within 20 km: six Beijing shops, so the second page holds the sixth and not Shanghai's
        click(a, R.id.lin_xiulidian_juli);
        // Picking 20 reloads page one inside that radius; the footer must then page within 20 km
        // and not return to unfiltered paging.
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
            // The same five radius options appear on every screen.
            assertEquals(Arrays.asList("1", "3", "5", "10", "20"), options(column(s, 0)));
            pick(column(s, 0), "10");
            // Picking an option closes the popup and applies the filter at once.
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
            // Each level's pick fills the next column: province, then its city group, then its
            // districts.
            assertEquals(Arrays.asList("北京市", "上海市", "台湾省"), options(column(s, 0)));
            pick(column(s, 0), "北京市");
            assertEquals(Arrays.asList("北京市市辖区", "北京市县"), options(column(s, 1)));
            pick(column(s, 1), "北京市市辖区");
            assertEquals(Arrays.asList("东城区", "朝阳区", "海淀区"), options(column(s, 2)));
            pick(column(s, 2), "海淀区");
            assertFalse(popup().isShowing());
            // The wash screen lists only one Haidian shop because the other one offers no washing.
            assertEquals(haidian.get(i), titles(a, s));
        }
    }

    @Test
    public void tapsAcrossThePopupColumnsKeepEachColumnWhole() {
        Activity a = open(XIULIDIAN);
        click(a, R.id.lin_xiulidian_quyu);
        pick(column(XIULIDIAN, 0), "北京市");
        ListView first = column(XIULIDIAN, 0);
        // The picked row is drawn in R.color.baise and its sibling in R.color.heise, so the
        // highlight follows the tap.
        assertEquals(getColor(R.color.baise), textColor(first, 0));
        assertEquals(getColor(R.color.heise), textColor(first, 1));
        pick(column(XIULIDIAN, 1), "北京市市辖区");
        // back to the first column after the third has loaded: each column keeps the rows it was given
        pick(column(XIULIDIAN, 0), "上海市");
        View content = popup().getContentView();
        // Measuring and laying out the popup makes the columns' rows match their current adapters
        // before they are read.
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
        return ((TextView) row(col, i).findViewById(R.id.popu_list_text)).getCurrentTextColor();
    }

    @Test
    public void serviceFilterOnTheRepairScreenListsShopsOfferingIt() {
        Activity a = open(XIULIDIAN);
        // Only the repair screen has this service button; the assertions at the end show it is
        // absent elsewhere.
        click(a, R.id.lin_xiulidian_fuwu);
        assertEquals(Arrays.asList("洗车", "保养维护", "钣金喷漆", "轮胎"), options(column(XIULIDIAN, 0)));
        pick(column(XIULIDIAN, 0), "轮胎");
        assertFalse(popup().isShowing());
        // Only these two shops offer the tyre service.
        assertEquals(Arrays.asList("朝阳轮胎店", "海淀保养中心"), titles(a, XIULIDIAN));
        assertNull(open(XICHE).findViewById(R.id.lin_xiulidian_fuwu));
        assertNull(open(BAOYANG).findViewById(R.id.lin_xiulidian_fuwu));
    }

    @Test
    public void searchListsTheShopsWhoseNamesMatch() {
        for (Screen s : ALL) {
            Activity a = open(s);
            // The query is a name fragment; two shops' names contain it on every screen.
            type(a, s.edt, "朝阳");
            click(a, s.sousuo);
            assertEquals(Arrays.asList("朝阳洗车坊", "朝阳轮胎店"), titles(a, s));
        }
        Activity a = open(XIULIDIAN);
        type(a, R.id.edt_xiulidian_sousuo, "广州");
        click(a, R.id.lin_xiulidian_sousuo);
        // A query that matches nothing empties the list and gets the same toast as running out of
        // pages.
        assertEquals("没有更多数据", toast());
        assertTrue(titles(a, XIULIDIAN).isEmpty());
    }

    @Test
    public void storedCarTypeLeavesOutShopsForTheOtherType() {
        // commit() writes synchronously, so the screen opened next already reads the stored type.
        RuntimeEnvironment.getApplication().getSharedPreferences("car", 0).edit().putString("car_type", "小车").commit();
        assertEquals(Arrays.asList("老张修车", "朝阳洗车坊", "朝阳轮胎店", "海淀保养中心", "黄浦汽修"), titles(open(XIULIDIAN), XIULIDIAN));
        assertEquals(Arrays.asList("老张修车", "朝阳洗车坊", "朝阳轮胎店", "黄浦汽修"), titles(open(XICHE), XICHE));
        // Overwriting the same key switches the filter for every screen opened afterwards.
        RuntimeEnvironment.getApplication().getSharedPreferences("car", 0).edit().putString("car_type", "大车").commit();
        assertEquals(Arrays.asList("老张修车", "海淀保养中心", "海淀快修", "黄浦汽修"), titles(open(BAOYANG), BAOYANG));
        // The wash shop shown under the first type drops out under the second.
        assertFalse(titles(open(XICHE), XICHE).contains("朝阳洗车坊"));
    }

    @Test
    public void tappingAShopOpensItsDetailWithItsDescriptionPage() {
        String[][] shops = { { "4", "东城钣金喷漆", "北京市东城区雍和宫大街44号", "3.0km", "/files/repair4.html" },
                { "2", "朝阳洗车坊", "北京市朝阳区三里屯路22号", "5.5km", "/files/repair2.html" },
                { "3", "海淀保养中心", "北京市海淀区中关村大街33号", "9.3km", "/files/repair3.html" } };
        // Only the third screen's row-1 shop has a stored grade, 3; the other two show 0.
        float[] grades = { 0f, 0f, 3f };
        for (int i = 0; i < ALL.length; i++) {
            String p = ALL[i].detailPrefix;
            Activity list = open(ALL[i]);
            // Row 1 is a different shop on each screen, so the ids checked are 4, 2 and 3.
            tapRow((ListView) list.findViewById(ALL[i].list), 1);
            // next returns the intent that was started; its "id" extra carries the shop id to the
            // detail screen.
            Intent intent = next(list, ALL[i].detail);
            assertEquals(shops[i][0], intent.getStringExtra("id"));
            Activity d = open(ALL[i].detail, intent);
            assertEquals(shops[i][1], text(d, "txt_" + p + "_xiangqing_title"));
            assertEquals(shops[i][2], text(d, "txt_" + p + "_xiangqing_dizhi"));
            assertEquals(shops[i][3], text(d, "txt_" + p + "_xiangqing_juli"));
            // While logged out the phone text is INVISIBLE, so it still takes up its space.
            assertEquals(View.INVISIBLE, view(d, "txt_" + p + "_xiangqing_phone").getVisibility());
            assertEquals(grades[i], ((RatingBar) view(d, "rat_" + p + "_xiangqing")).getRating(), 0.01f);
            WebView page = (WebView) view(d, "web_" + p + "_xiangq");
            // The detail page loads the shop's HTML description from Url.path1 plus the shop's
            // file path.
            assertEquals(Url.path1 + shops[i][4], shadowOf(page).getLastLoadedUrl());
        }
        login("13800000001", "user123");
        Activity d = detail(XIULIDIAN, 0);
        // After logging in, the same text view shows the shop's number.
        assertEquals(View.VISIBLE, d.findViewById(R.id.txt_xiulidian_xiangqing_phone).getVisibility());
        assertEquals("010-64001111", text(d, R.id.txt_xiulidian_xiangqing_phone));
    }

    @Test
    public void couponLinkShowsOnlyForShopsWithCouponsAndOpensThem() {
        // 老张修车 (rid 1) and 朝阳洗车坊 (rid 2) have coupons, 东城钣金喷漆 and 海淀保养中心 none
        Activity none = detail(XIULIDIAN, 1);
        assertEquals(View.GONE, none.findViewById(R.id.txt_xiulidian_xiangqing_youhuiquan).getVisibility());
        assertEquals(View.GONE, detail(BAOYANG, 1).findViewById(R.id.txt_baoyang_xiangqing_youhuiquan).getVisibility());
        // The second wash row has coupons, but a logged-out tap on its link opens the login screen
        // instead.
        Activity xiche = detail(XICHE, 1);
        assertEquals(View.VISIBLE, xiche.findViewById(R.id.txt_xiche_xiangqing_youhuiquan).getVisibility());
        click(xiche, R.id.txt_xiche_xiangqing_youhuiquan);
        next(xiche, DengLuActivity.class);

        login("13800000001", "user123");
        for (Screen s : new Screen[] { XIULIDIAN, BAOYANG }) {
            Activity d = detail(s, 0);
            View link = view(d, "txt_" + s.detailPrefix + "_xiangqing_youhuiquan");
            assertEquals(View.VISIBLE, link.getVisibility());
            link.performClick();
            Intent intent = next(d, YouHuiQuanActivity.class);
            // Both screens send the first shop's id, 1, and the same type value.
            assertEquals("1", intent.getStringExtra("id"));
            assertEquals("1", intent.getStringExtra("type"));
            YouHuiQuanActivity coupons = open(YouHuiQuanActivity.class, intent);
            // Two coupons are listed for that shop.
            assertEquals(2, ((ListView) coupons.findViewById(R.id.list_youhuiquan)).getAdapter().getCount());
        }
    }

    @Test
    public void phoneIconCallsTheShopWhenLoggedInElseOpensLogin() {
        // A logged-out tap on the phone icon opens login and not the dialer.
        Activity d = detail(XICHE, 0);
        click(d, R.id.img_xiche_xiangqing_phone);
        next(d, DengLuActivity.class);

        login("13800000001", "user123");
        for (Screen s : ALL) {
            d = detail(s, 0);
            view(d, "img_" + s.detailPrefix + "_xiangqing_phone").performClick();
            // getNextStartedActivity removes the intent from Robolectric's queue, so each loop
            // pass reads its own call.
            Intent call = shadowOf(d).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:010-64001111", call.getDataString());
        }
    }

    @Test
    public void ratingSendsTheStarsAndTheShopShowsTheAverage() {
        // Commenting also requires login: the button opens the login screen.
        Activity d = detail(BAOYANG, 0);
        click(d, R.id.btn_baoyang_xiangqing_linglun);
        next(d, DengLuActivity.class);

        login("13800000001", "user123");
        // 老张修车 starts with grades 4 and 5; each screen adds one more
        int[] stars = { 1, 2, 3 };
        // Worked averages: 4 + 5 + 1 = 10 over 3 ≈ 3.33, then 10 + 2 = 12 over 4 = 3, then 12 + 3
        // = 15 over 5 = 3, so the loop must run in ALL's order.
        float[] average = { 10f / 3, 12f / 4, 15f / 5 };
        for (int i = 0; i < ALL.length; i++) {
            String p = ALL[i].detailPrefix;
            d = detail(ALL[i], 0);
            View panel = view(d, "rel_" + p + "_xiangqing_pingjia");
            // The rating panel stays hidden until the comment button is pressed and closes again
            // on send.
            assertEquals(View.GONE, panel.getVisibility());
            view(d, "btn_" + p + "_xiangqing_linglun").performClick();
            assertEquals(View.VISIBLE, panel.getVisibility());
            ((RatingBar) view(d, "rat_" + p + "_xiangqing_11")).setRating(stars[i]);
            view(d, "btn_" + p + "_xiangqing_11").performClick();
            assertEquals(View.GONE, panel.getVisibility());
            // The toast comes only after the server's reply, so pending work must finish first.
            settle();
            assertEquals("评论成功！", toast());
            // A freshly opened detail fetches the new average; the 0.06 tolerance still passes
            // 3.33 if it is shown as 3.3.
            Activity again = detail(ALL[i], 0);
            assertEquals(average[i], ((RatingBar) view(again, "rat_" + p + "_xiangqing")).getRating(), 0.06f);
        }
        d = detail(XIULIDIAN, 0);
        click(d, R.id.btn_xiulidian_xiangqing_linglun);
        // The panel's other button also closes it; no toast is checked for this path.
        click(d, R.id.btn_xiulidian_xiangqing_22);
        assertEquals(View.GONE, d.findViewById(R.id.rel_xiulidian_xiangqing_pingjia).getVisibility());
    }

    @Test
    public void emptyAreaLevelsToast() {
        for (Screen s : ALL) {
            Activity a = open(s);
            click(a, s.quyu);
            pick(column(s, 0), "北京市");
            // This city group has no districts: a toast is shown and the popup stays open for
            // another choice.
            pick(column(s, 1), "北京市县");
            assertEquals("抱歉，暂无数据", toast());
            assertTrue(popup().isShowing());
            pick(column(s, 0), "台湾省");
            // A province with no city groups gets a different toast.
            assertEquals("该城市暂无数据", toast());
        }
    }

    @Test
    public void noMorePagesToasts() {
        for (Screen s : new Screen[] { XICHE, BAOYANG }) {
            Activity a = open(s);
            int shown = titles(a, s).size();
            // These screens fit on one page, so the footer shows the toast and adds no rows.
            click(a, s.footer);
            assertEquals("没有更多数据", toast());
            assertEquals(shown, titles(a, s).size());
        }
    }

    @Test
    public void offlineScreensToastAndSendNothing() {
        Activity a = open(XIULIDIAN);
        // Going offline after the list has loaded leaves rows to tap, and the tap must start no
        // activity.
        offline();
        tapRow((ListView) a.findViewById(R.id.list_xiulidian), 0);
        assertEquals("访问失败，请检查网络!", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
        for (Screen s : ALL) {
            Activity list = open(s);
            assertEquals("连接失败，请检查网络", toast());
            assertTrue(titles(list, s).isEmpty());
            // Resetting means the next check sees only a toast raised by the next action and not
            // the one already shown.
            ShadowToast.reset();
            click(list, s.juli);
            assertEquals("连接失败，请检查网络", toast());
            ShadowToast.reset();
            click(list, s.sousuo);
            assertEquals("连接失败，请检查网络", toast());
            // Offline the list is empty, so the detail intent is built by hand with a shop id.
            Intent intent = new Intent(list, s.detail).putExtra("id", "1");
            Activity d = open(s.detail, intent);
            assertEquals("连接失败，请检查网络", toast());
            // With no reply the title stays empty.
            assertEquals("", text(d, "txt_" + s.detailPrefix + "_xiangqing_title"));
        }
    }

    /** Taps in the popup that choose nothing leave the footer paging the last chosen area. */
    @Test
    public void footerPagesTheChosenAreaAfterPopupTapsThatChooseNothing() {
        for (Screen s : new Screen[] { XIULIDIAN, XICHE }) {
            Activity a = open(s);
            click(a, s.quyu);
            pick(column(s, 0), "北京市");
            pick(column(s, 1), "北京市市辖区");
            pick(column(s, 2), "海淀区");
            List<String> haidian = titles(a, s);
            // Shanghai's one district loads, then the row tapped last lies past it
            click(a, s.quyu);
            pick(column(s, 0), "上海市");
            pick(column(s, 1), "上海市市辖区");
            // Tapping the province again re-chooses nothing; the area picked before must still be
            // the one paged.
            pick(column(s, 0), "上海市");
            popup().dismiss();
            // Haidian's shops fit on one page, so the footer finds no more and the list stays as
            // it was.
            click(a, s.footer);
            assertEquals("没有更多数据", toast());
            assertEquals(haidian, titles(a, s));
        }
    }

    /** After an empty area level the column below it shows none of the old rows. */
    @Test
    public void emptyAreaLevelClearsTheColumnBelow() {
        for (Screen s : new Screen[] { XIULIDIAN, XICHE }) {
            Activity a = open(s);
            click(a, s.quyu);
            pick(column(s, 0), "北京市");
            pick(column(s, 1), "北京市市辖区");
            // Switching to an empty city group must also empty the district column.
            pick(column(s, 1), "北京市县");
            assertTrue(options(column(s, 2)).isEmpty());
            pick(column(s, 0), "台湾省");
            // An empty province clears the city column below it in the same way.
            assertTrue(options(column(s, 1)).isEmpty());
        }
    }

    /** A search empties the shown list at once, not when its reply comes. */
    @Test
    public void searchTellsTheListBeforeItsReply() {
        for (Screen s : ALL) {
            Activity a = open(s);
            ListView lv = a.findViewById(s.list);
            // While the server object's lock is held, the list's cached count must already agree
            // with its adapter, so the adapter was notified when the search cleared the rows;
            // settle then lets the reply arrive.
            synchronized (server) {
                a.findViewById(s.sousuo).performClick();
                assertEquals(lv.getAdapter().getCount(), lv.getCount());
            }
            settle();
        }
    }

    /** A failed request is told, and the footer asks again for the page that failed. */
    @Test
    public void failedRequestsToastAndTheFooterAsksAgain() {
        for (Screen s : ALL) {
            // Clears the failures set in the previous screen's pass.
            server.reset();
            Activity a = open(s);
            click(a, s.quyu);
            // The area popup is opened once while the server still answers, so its province column
            // has rows to pick later.
            popup().dismiss();
            server.fail("getDistance", false);
            click(a, s.juli);
            assertEquals("获取失败，请稍后重试", toast());
            // A failed distance request leaves the radius column empty.
            assertTrue(options(column(s, 0)).isEmpty());
            popup().dismiss();
            server.fail("getChildArea", false);
            click(a, s.quyu);
            pick(column(s, 0), "北京市");
            assertEquals("获取失败，请稍后重试", toast());
            popup().dismiss();
            click(a, s.sousuo); // empty text: all seven shops, five a page
            server.fail("searchRepair", false);
            click(a, s.footer);
            assertEquals("获取失败，请稍后重试", toast());
            // The failed second page keeps the five rows already shown.
            assertEquals(5, titles(a, s).size());
            server.reset();
            // With failures cleared, the same footer now loads the page that failed: 5 + 2 = 7.
            click(a, s.footer);
            assertEquals(7, titles(a, s).size());
            // The blank reply to the child-area request must give the same failure toast as an
            // error.
            server.blank("getChildArea");
            click(a, s.quyu);
            ShadowToast.reset();
            pick(column(s, 0), "北京市");
            assertEquals("获取失败，请稍后重试", toast());
        }
    }

    @Test
    public void detailScreensReportFailedRequestsAndCloseTheDialog() {
        login("13800000001", "user123");
        // The coupon request fails on every pass, so only the shop-info failure changes between
        // the two passes.
        server.fail("getCoupon", false);
        for (boolean drop : new boolean[] { true, false }) {
            // The shop-info request fails first with true and then with false as the second
            // argument, and both must be handled the same way.
            server.fail("repairInfo", drop);
            for (Screen s : ALL) {
                Activity d = detail(s, 0);
                // The loading dialog must be closed after either kind of failure.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                assertEquals("连接失败，请检查网络", toast());
                assertEquals("", text(d, "txt_" + s.detailPrefix + "_xiangqing_title"));
            }
        }
    }

    @Test
    public void ratingAWashShopOpenedOfflineShowsTheResult() {
        login("13800000001", "user123");
        Activity list = open(XICHE);
        ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network state is saved so it can be restored after the detail opens offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        offline();
        tapRow((ListView) list.findViewById(R.id.list_xiche), 0);
        Activity d = open(list, XiCheXiangQActivity.class);
        assertEquals("连接失败，请检查网络", toast());
        // Restoring the network lets the rating go out although the detail failed to load.
        shadowOf(cm).setActiveNetworkInfo(online);
        click(d, R.id.btn_xiche_xiangqing_linglun);
        ((RatingBar) d.findViewById(R.id.rat_xiche_xiangqing_11)).setRating(4);
        click(d, R.id.btn_xiche_xiangqing_11);
        assertEquals("评论成功！", toast());
    }

    /** BaoYang popup: an empty level empties the column below, and the footer keeps the chosen area. */
    @Test
    public void baoyangPopupTapsKeepTheChosenAreaAndClearEmptyLevels() {
        Activity a = open(BAOYANG);
        click(a, BAOYANG.quyu);
        pick(column(BAOYANG, 0), "上海市");
        pick(column(BAOYANG, 1), "上海市市辖区");
        pick(column(BAOYANG, 2), "黄浦区");
        // A one-district area is chosen first, so the footer check at the end has a known list.
        assertEquals(Arrays.asList("黄浦汽修"), titles(a, BAOYANG));
        click(a, BAOYANG.quyu);
        pick(column(BAOYANG, 0), "北京市");
        pick(column(BAOYANG, 1), "北京市市辖区");
        // An empty city group must clear the district column here as it does on the other two
        // screens.
        pick(column(BAOYANG, 1), "北京市县");
        assertTrue(options(column(BAOYANG, 2)).isEmpty());
        pick(column(BAOYANG, 0), "台湾省");
        assertTrue(options(column(BAOYANG, 1)).isEmpty());
        popup().dismiss();
        click(a, BAOYANG.footer);
        assertEquals("没有更多数据", toast());
        // Taps that chose nothing leave the footer paging the district chosen before, so the
        // single shop stays.
        assertEquals(Arrays.asList("黄浦汽修"), titles(a, BAOYANG));
    }
}
