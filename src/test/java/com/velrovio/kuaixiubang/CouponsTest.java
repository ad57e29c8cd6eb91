/*
 * Drives the coupon screens end to end against the stub server. A shop account publishes, manages,
 * redeems and deletes coupons from the member centre, and a customer account takes coupons from a
 * repair shop's detail and reads its own coupon list and details. Helpers reach each screen the
 * way a user would, logging in through memberEntry or login and tapping from the home tiles.
 * Expected shop titles are read from the server's seeded repairs table. Failures are armed with
 * server.fail just before the screen that calls that endpoint, so each toast read belongs to that
 * screen.
 */
package com.velrovio.kuaixiubang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The coupon screens, reached from the shop detail's coupon link and the member centre. */
public class CouponsTest extends StubServerTest {
    /**
     * USER is the customer account and SHOP the shop account; both serve as login phones, and USER
     * is also typed as the customer phone when a shop searches for a coupon.
     */
    private static final String USER = "13800000001";
    private static final String SHOP = "13800000002";

    /** Home tile 修理店 → the row of repair shop 1 → its detail → the coupon link. */
    private static Activity shopCoupons() {
        Activity xiangqing = shopDetail();
        click(xiangqing, R.id.txt_xiulidian_xiangqing_youhuiquan);
        return open(xiangqing, YouHuiQuanActivity.class);
    }

    private static Activity shopDetail() {
        Activity shops = fromHome(R.id.lin1, XiuLiDianActivity.class);
        ListView list = shops.findViewById(R.id.list_xiulidian);
        Intent detail = null;
        // Taps the rows one at a time and reads the id extra of each intent started, stopping at
        // the row for shop 1, so the helper does not depend on where that shop sits in the list;
        // if no row carries id 1, detail stays null and the assert below fails.
        for (int i = 0; detail == null && i < rows(list); i++) {
            tapRow(list, i);
            Intent started = next(shops, XiuLiDianXiangQingActivity.class);
            if ("1".equals(started.getStringExtra("id"))) {
                detail = started;
            }
        }
        assertNotNull(detail);
        return open(XiuLiDianXiangQingActivity.class, detail);
    }

    /** The shop's publish screen with one single-use coupon, 开业洗车五折 for 7 days, filled in. */
    private static Activity filledPublishForm() {
        // The form is left unsubmitted so that a caller can arm a createCoupon failure before
        // tapping submit, as aServerErrorOnEachCouponScreenShowsAFailure does.
        Activity fabu = memberEntry(SHOP, "shop123", R.id.lin_huiyuan_fabuyouhuijuan,
                FaBuYouHuiJuanActivity.class);
        type(fabu, R.id.edt_fabu_youhuijuanshuliang, "1");
        type(fabu, R.id.edt_fabu_youxiaoqi, "7");
        type(fabu, R.id.edt_fabu_neirong, "开业洗车五折");
        fabu.findViewById(R.id.rad_fabu_youhuiquan_weiyi).performClick();
        return fabu;
    }

    private static String shop(int rid) {
        // Looks up the seeded repairs row whose rid matches and returns its title, so title
        // asserts follow the seed data instead of a copied literal.
        return server.find("repairs", "rid", rid).get("title").getAsString();
    }

    @Test
    public void publishThenTakeFromShopDetail() {
        Activity fabu = filledPublishForm();
        click(fabu, R.id.btn_fabu_tijiao);
        assertEquals("发布成功", toast());
        // A successful publish clears the content field; the failure test checks that a refused
        // publish keeps it.
        assertEquals("", text(fabu, R.id.edt_fabu_neirong));

        login(USER, "user123");
        Activity coupons = shopCoupons();
        ListView list = coupons.findViewById(R.id.list_youhuiquan);
        // The new coupon comes first, ahead of the shop's two seeded ones. Its date is the publish
        // day plus the 7 days typed in the form; for example, a coupon published on June 1 shows
        // June 8.
        assertEquals(3, rows(list));
        View fresh = row(list, 0);
        assertEquals(shop(1), text(fresh, R.id.txt_youhuiquan_title));
        assertEquals("开业洗车五折", text(fresh, R.id.txt_youhuiquan_neirong));
        assertEquals(LocalDate.now().plusDays(7).toString(), text(fresh, R.id.txt_youhuiquan_date));
        assertEquals("保养工时费八折", text(row(list, 1), R.id.txt_youhuiquan_neirong));
        assertEquals("2015-07-01", text(row(list, 2), R.id.txt_youhuiquan_date));

        fresh.findViewById(R.id.lin_youhuiquan_lingqu).performClick();
        // settle lets the reply to the take request arrive before the toast is read.
        settle();
        assertEquals("领取成功，请前往个人中心查看", toast());
        // The one coupon published is gone now.
        row(list, 0).findViewById(R.id.lin_youhuiquan_lingqu).performClick();
        settle();
        // The count typed in the form was 1, so the second take is refused even though the row is
        // still listed.
        assertEquals("优惠券已领完", toast());
    }

    @Test
    public void myCouponsPageAndOpenTheDetail() {
        Activity my = memberEntry(USER, "user123", R.id.lin_huiyuan_myyouhuijuan, MyYouHuiJuanActivity.class);
        ListView list = my.findViewById(R.id.list_myyouhuijuan);
        // The first page holds 6 of the user's 7 coupons. The load-more tile appends the seventh,
        // and a further tap only toasts and leaves 7 rows.
        assertEquals(6, rows(list));
        assertEquals("2015-06-11", text(row(list, 0), R.id.txt_myyouhuijuan_riqi));
        assertEquals("未使用", text(row(list, 0), R.id.txt_myyouhuijuan_shiyong));

        click(my, R.id.lin_myyouhuijuan_jiajzai);
        assertEquals(7, rows(list));
        assertEquals("2015-06-02", text(row(list, 6), R.id.txt_myyouhuijuan_riqi));
        assertEquals("已使用", text(row(list, 6), R.id.txt_myyouhuijuan_shiyong));
        click(my, R.id.lin_myyouhuijuan_jiajzai);
        assertEquals("没有更多优惠劵", toast());
        assertEquals(7, rows(list));

        // Row 2 is a coupon of shop 2. Its detail screen shows start and stop dates a month apart,
        // plus the coupon code.
        tapRow(list, 2);
        Activity detail = open(my, MyYouHuiJuanXiangQActivity.class);
        assertEquals(shop(2), text(detail, R.id.txt_myyouhuijuan_xiangq_title));
        assertEquals("补胎一次免费", text(detail, R.id.txt_myyouhuijuan_xiangq_neirong));
        assertEquals("2015-06-06", text(detail, R.id.txt_myyouhuijuan_xiangq_startdate));
        assertEquals("2015-07-06", text(detail, R.id.txt_myyouhuijuan_xiangq_stopdate));
        assertEquals("10030010", text(detail, R.id.txt_myyouhuijuan_xiangq_youhuima));
    }

    @Test
    public void findAndRedeemThenTheCouponShowsUsed() {
        Activity shiyong = memberEntry(SHOP, "shop123", R.id.lin_huiyuan_shiyongyouhuijuan,
                ShiYongYouHuiJuanActivity.class);
        type(shiyong, R.id.edt_shiyong_dianhua, USER);
        type(shiyong, R.id.edt_shiyong_youhuima, "10010002");
        // The search needs the phone and the code to belong together before it shows the result
        // panel lin_shiyong_11, as aCouponNotFoundShowsTheImage shows from the other side.
        click(shiyong, R.id.btn_shiyong_sousuo);
        assertEquals(View.VISIBLE, shiyong.findViewById(R.id.lin_shiyong_11).getVisibility());
        assertEquals("凭券洗车立减10元", text(shiyong, R.id.txt_shiyongyouhuijuan_name));

        click(shiyong, R.id.txt_shiyongyouhuijuan_shiyong);
        assertEquals("使用成功！", toast());
        // After a successful use, the use button is gone. The customer's own list then shows the
        // same coupon, row 5 dated 2015-06-03, as 已使用.
        assertEquals(View.GONE, shiyong.findViewById(R.id.txt_shiyongyouhuijuan_shiyong).getVisibility());

        Activity my = memberEntry(USER, "user123", R.id.lin_huiyuan_myyouhuijuan, MyYouHuiJuanActivity.class);
        ListView list = my.findViewById(R.id.list_myyouhuijuan);
        assertEquals("2015-06-03", text(row(list, 5), R.id.txt_myyouhuijuan_riqi));
        assertEquals("已使用", text(row(list, 5), R.id.txt_myyouhuijuan_shiyong));
    }

    @Test
    public void manageAndDeleteACoupon() {
        Activity manage = memberEntry(SHOP, "shop123", R.id.lin_huiyuan_youhuijuan_guanli,
                QuXiaoYouHuiQuanActivity.class);
        ListView list = manage.findViewById(R.id.list_quxiaoyouhuiquan);
        // The shop owns two coupons. A delete goes through a confirm dialog, and the row leaves
        // the list only after the positive button is pressed and settle applies the reply, leaving
        // the other coupon.
        assertEquals(2, rows(list));
        assertEquals(shop(1), text(row(list, 0), R.id.txt_quxiaoyouhuiquan_title));
        assertEquals("保养工时费八折", text(row(list, 0), R.id.txt_quxiaoyouhuiquan_neirong));
        assertEquals("2015-06-20", text(row(list, 0), R.id.txt_quxiaoyouhuiquan_date));

        row(list, 0).findViewById(R.id.txt_quxiaoyouhuiquan_quxiao).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定取消优惠券？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("取消成功", toast());
        assertEquals(1, rows(list));
        assertEquals("凭券洗车立减10元", text(row(list, 0), R.id.txt_quxiaoyouhuiquan_neirong));
    }

    @Test
    public void takersByTab() {
        Activity manage = memberEntry(SHOP, "shop123", R.id.lin_huiyuan_youhuijuan_guanli,
                QuXiaoYouHuiQuanActivity.class);
        ListView coupons = manage.findViewById(R.id.list_quxiaoyouhuiquan);
        // Row 1 is the shop's second coupon. Its takers screen lists 5 takers on the first page
        // while the count label already shows the total of 7, and load-more brings the list to 7.
        row(coupons, 1).findViewById(R.id.txt_quxiaoyouhuiquan_chakan).performClick();
        Activity takers = open(manage, ChaKanYouHuiQuanActivity.class);
        ListView list = takers.findViewById(R.id.list_chakanyouhuiquan);
        assertEquals(5, rows(list));
        assertEquals("7", text(takers, R.id.txt_chakanyouhuiquan_shuliang));
        assertEquals(USER, text(row(list, 0), R.id.txt_chakanyouhuiquan_dianhua));
        assertEquals("2015-06-11", text(row(list, 0), R.id.txt_chakanyouhuiquan_riqi));
        assertEquals("13800000003", text(row(list, 2), R.id.txt_chakanyouhuiquan_dianhua));

        click(takers, R.id.lin_chakanyouhuiquan_xiangxi_jiazai);
        assertEquals(7, rows(list));
        assertEquals(USER, text(row(list, 6), R.id.txt_chakanyouhuiquan_dianhua));

        // The used tab refilters the same list down to its one used row and sets the count label
        // to 1; the tab's own text takes the baise colour.
        click(takers, R.id.txt_chakanyouhuiquan_yishiyong);
        assertEquals(1, rows(list));
        assertEquals("1", text(takers, R.id.txt_chakanyouhuiquan_shuliang));
        assertEquals("2015-06-02", text(row(list, 0), R.id.txt_chakanyouhuiquan_riqi));
        assertEquals(takers.getResources().getColor(R.color.baise),
                ((TextView) takers.findViewById(R.id.txt_chakanyouhuiquan_yishiyong)).getCurrentTextColor());
    }

    @Test
    public void publishWithAnEmptyFieldOrNoChoiceToasts() {
        Activity fabu = memberEntry(SHOP, "shop123", R.id.lin_huiyuan_fabuyouhuijuan,
                FaBuYouHuiJuanActivity.class);
        type(fabu, R.id.edt_fabu_youhuijuanshuliang, "5");
        type(fabu, R.id.edt_fabu_youxiaoqi, "10");
        type(fabu, R.id.edt_fabu_neirong, "打蜡八折");
        // All three fields are filled, but neither type radio is chosen, so the submit is refused.
        fabu.findViewById(R.id.btn_fabu_tijiao).performClick();
        assertEquals("请填写完整信息", toast());

        fabu.findViewById(R.id.rad_fabu_youhuiquan_chongfu).performClick();
        type(fabu, R.id.edt_fabu_youxiaoqi, "");
        // The second refusal has the same text as the first, so the old toast is cleared first;
        // without that, the assert could pass on the toast left from the first refusal.
        ShadowToast.reset();
        click(fabu, R.id.btn_fabu_tijiao);
        assertEquals("请填写完整信息", toast());
        // Neither refusal reached the server: the coupons table keeps its 3 seeded rows.
        assertEquals(3, server.table("coupons").size());
    }

    @Test
    public void aCouponNotFoundShowsTheImage() {
        Activity shiyong = memberEntry(SHOP, "shop123", R.id.lin_huiyuan_shiyongyouhuijuan,
                ShiYongYouHuiJuanActivity.class);
        // 10010002 is 13800000001's coupon, not this customer's.
        type(shiyong, R.id.edt_shiyong_dianhua, "13800000003");
        type(shiyong, R.id.edt_shiyong_youhuima, "10010002");
        // The phone and the code do not match, so the not-found image shows and the result panel
        // stays hidden.
        click(shiyong, R.id.btn_shiyong_sousuo);
        assertEquals(View.VISIBLE, shiyong.findViewById(R.id.img_shiyongyouhuijuan_meisoudao).getVisibility());
        assertEquals(View.GONE, shiyong.findViewById(R.id.lin_shiyong_11).getVisibility());
    }

    @Test
    public void aRefusedOrFailedUseKeepsTheCoupon() {
        Activity shiyong = memberEntry(SHOP, "shop123", R.id.lin_huiyuan_shiyongyouhuijuan,
                ShiYongYouHuiJuanActivity.class);
        // 10020007 is a coupon for one use that 13800000004 has used already.
        type(shiyong, R.id.edt_shiyong_dianhua, "13800000004");
        type(shiyong, R.id.edt_shiyong_youhuima, "10020007");
        click(shiyong, R.id.btn_shiyong_sousuo);
        // The search does find the coupon, but using it is refused, and the result panel stays on
        // screen.
        click(shiyong, R.id.txt_shiyongyouhuijuan_shiyong);
        assertEquals("该优惠券已使用", toast());
        assertEquals(View.VISIBLE, shiyong.findViewById(R.id.lin_shiyong_11).getVisibility());

        // With useCoupon failing, the panel also stays, and the latest dialog is not left showing.
        server.fail("useCoupon", true);
        click(shiyong, R.id.txt_shiyongyouhuijuan_shiyong);
        assertEquals("连接失败，请检查网络", toast());
        assertEquals(View.VISIBLE, shiyong.findViewById(R.id.lin_shiyong_11).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aServerErrorOnEachCouponScreenShowsAFailure() {
        login(USER, "user123");
        Activity xiangqing = shopDetail();
        // Each failure is armed just before the screen that calls its endpoint. With getCoupon
        // failing, the coupon list opens with no rows.
        server.fail("getCoupon", false);
        click(xiangqing, R.id.txt_xiulidian_xiangqing_youhuiquan);
        ListView coupons = open(xiangqing, YouHuiQuanActivity.class).findViewById(R.id.list_youhuiquan);
        assertEquals("连接失败，请检查网络", toast());
        assertEquals(0, rows(coupons));

        server.fail("findCoupon", false);
        Activity shiyong = memberEntry(SHOP, "shop123", R.id.lin_huiyuan_shiyongyouhuijuan,
                ShiYongYouHuiJuanActivity.class);
        // Both search fields are empty here, yet the findCoupon failure still produces the network
        // toast, so the request is sent without input.
        click(shiyong, R.id.btn_shiyong_sousuo);
        assertEquals("连接失败，请检查网络", toast());

        server.fail("createCoupon", false);
        Activity fabu = filledPublishForm();
        click(fabu, R.id.btn_fabu_tijiao);
        assertEquals("连接失败，请检查网络", toast());
        // On a failed publish the form keeps its content, unlike the cleared field after a
        // success.
        assertEquals("开业洗车五折", text(fabu, R.id.edt_fabu_neirong));

        // couponInfo fails while myCoupons still works, so the list loads and only the detail
        // opened from row 0 toasts. myCoupons is failed afterwards for the list screen itself.
        server.fail("couponInfo", false);
        Activity my = memberEntry(USER, "user123", R.id.lin_huiyuan_myyouhuijuan, MyYouHuiJuanActivity.class);
        tapRow(my.findViewById(R.id.list_myyouhuijuan), 0);
        open(my, MyYouHuiJuanXiangQActivity.class);
        assertEquals("连接失败，请检查网络", toast());
        server.fail("myCoupons", false);
        memberEntry(USER, "user123", R.id.lin_huiyuan_myyouhuijuan, MyYouHuiJuanActivity.class);
        assertEquals("连接失败，请检查网络", toast());
    }

    @Test
    public void aServerErrorOnDeleteKeepsTheCoupon() {
        Activity manage = memberEntry(SHOP, "shop123", R.id.lin_huiyuan_youhuijuan_guanli,
                QuXiaoYouHuiQuanActivity.class);
        ListView coupons = manage.findViewById(R.id.list_quxiaoyouhuiquan);
        // A delCoupon failure gives 数据有误，请联系管理员 rather than the network toast, and both rows stay
        // in the list.
        server.fail("delCoupon", false);
        row(coupons, 0).findViewById(R.id.txt_quxiaoyouhuiquan_quxiao).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("数据有误，请联系管理员", toast());
        assertEquals(2, rows(coupons));
    }
}
