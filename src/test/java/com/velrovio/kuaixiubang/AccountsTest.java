/*
 * Drives the account screens end to end under Robolectric against the stub server held in server,
 * checking each screen's toasts, the records the server stores and the shared login state in
 * information. Each test starts from the home screen or from a login, then feeds text, clicks and
 * activity results into each activity in the order a user would. Codes the server sends are read
 * back with Accounts.lastCode, and wrong() builds a code that is certain to be rejected. The tests
 * expect seeded accounts: 13800000001/user123 with uid 2, a locked 13800000004, and one account
 * for each role from 1 to 4.
 */
package com.velrovio.kuaixiubang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Accounts;

public class AccountsTest extends StubServerTest {

    @Before
    public void simCard() {
        // ZhuCe and WangJiMiMa read the SIM's number, which needs this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Returns a six-digit string that always differs from code: "000000" gives "111111", and any
     * other code, say "482913", gives "000000", so submitting it is a mismatch.
     */
    private static String wrong(String code) {
        return "000000".equals(code) ? "111111" : "000000";
    }

    /**
     * Walks registration through every refusal in turn, then registers, accepts the follow-up
     * dialog and logs in with the new account.
     */
    @Test
    public void registerWithCodeThenLogIn() {
        DengLuActivity denglu = fromHome(R.id.lin7, DengLuActivity.class);
        click(denglu, R.id.btn_zhuce);
        ZhuCeActivity zhuce = open(denglu, ZhuCeActivity.class);

        // Ten digits, one short of a mobile number, so the code request is refused with the
        // bad-number toast.
        type(zhuce, R.id.edt_shoujihao, "1390000000");
        click(zhuce, R.id.txt_yanzhengma);
        assertEquals("手机号码不正确", toast());
        // 13800000001 already exists, so no code is sent for it.
        type(zhuce, R.id.edt_shoujihao, "13800000001");
        click(zhuce, R.id.txt_yanzhengma);
        assertEquals("该手机号已注册", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", text(zhuce, R.id.txt_yanzhengma));

        type(zhuce, R.id.edt_shoujihao, "13900000009");
        click(zhuce, R.id.txt_yanzhengma);
        assertEquals("验证码已发送", toast());
        // Reads the code the stub server recorded for this number; it has six characters, the same
        // length that wrong() produces.
        String code = Accounts.lastCode(server, "13900000009");
        assertEquals(6, code.length());

        // Each submit below carries exactly one fault, in the order length, match, code present,
        // code correct, so each expected toast matches one check.
        type(zhuce, R.id.edt_mima, "abc");
        click(zhuce, R.id.btn_zhuce);
        assertEquals("密码长度6-15", toast());
        type(zhuce, R.id.edt_mima, "secret99");
        type(zhuce, R.id.edt_querenmima, "secret98");
        click(zhuce, R.id.btn_zhuce);
        assertEquals("两次输入密码不一致", toast());
        type(zhuce, R.id.edt_querenmima, "secret99");
        click(zhuce, R.id.btn_zhuce);
        assertEquals("验证码不能为空", toast());
        type(zhuce, R.id.edt_yanzhengma, wrong(code));
        click(zhuce, R.id.btn_zhuce);
        assertEquals("验证码错误", toast());
        // None of the refused submits may create the user.
        assertNull(server.find("users", "telephone", "13900000009"));

        // Optional car data: type, plate and the car picker's answer (tested on its own below).
        zhuce.findViewById(R.id.rad_zhuce_xiaoche).performClick();
        type(zhuce, R.id.edt_chepaihao, "京A12345");
        zhuce.findViewById(R.id.txt_zhuce_che1).performClick();
        Intent picker = next(zhuce, Car_Activity.class);
        // The result comes back as the extra "car", and ZhuCeActivity must copy it into the
        // carBrand the server stores, as checked below.
        shadowOf(zhuce).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("car", "朗逸 1.6L 手动"));
        type(zhuce, R.id.edt_yanzhengma, code);
        click(zhuce, R.id.btn_zhuce);
        assertEquals("注册成功", toast());
        // The stored user carries the car type, brand and plate, and the car type is also kept
        // locally in the "car" preferences.
        JsonObject user = server.find("users", "telephone", "13900000009");
        assertEquals("小车", user.get("standards").getAsString());
        assertEquals("朗逸 1.6L 手动", user.get("carBrand").getAsString());
        assertEquals("京A12345", user.get("number").getAsString());
        assertEquals("小车", zhuce.getSharedPreferences("car", 0).getString("car_type", null));

        // A dialog stays up after a successful registration; its positive button must open
        // DengLuActivity and finish ZhuCeActivity.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        DengLuActivity again = open(zhuce, DengLuActivity.class);
        assertTrue(zhuce.isFinishing());
        type(again, R.id.edt_user_name, "13900000009");
        type(again, R.id.edt_pwd, "secret99");
        click(again, R.id.btn_denglu);
        HuiYuanZhongXinActivity member = open(again, HuiYuanZhongXinActivity.class);
        assertEquals("13900000009", text(member, R.id.txt_huiyuan_name));
        // Login sets the static state in information: LOGIN_STATE becomes 1 and uid equals the
        // server record's uid.
        assertEquals(1, information.LOGIN_STATE);
        assertEquals(user.get("uid").getAsInt(), information.uid);
    }

    /**
     * Runs the car picker itself: two brands are listed, a brand opens a popup of series, and a
     * series reloads that same popup list with model names.
     */
    @Test
    public void carPickerReturnsAModelName() {
        DengLuActivity denglu = fromHome(R.id.lin7, DengLuActivity.class);
        click(denglu, R.id.btn_zhuce);
        ZhuCeActivity zhuce = open(denglu, ZhuCeActivity.class);
        zhuce.findViewById(R.id.txt_zhuce_che1).performClick();
        Intent request = next(zhuce, Car_Activity.class);
        Car_Activity car = open(Car_Activity.class, request);

        ListView brands = (ListView) car.findViewById(R.id.country_lvcountry);
        assertEquals(2, brands.getAdapter().getCount());
        assertEquals("丰田", brands.getAdapter().getItem(1));
        // Row 0 is the first brand; its popup holds two series, the second being 帕萨特.
        tapRow(brands, 0);
        ListView popup = (ListView) popup().getContentView().findViewById(R.id.list);
        assertEquals(2, popup.getAdapter().getCount());
        assertEquals("帕萨特", popup.getAdapter().getItem(1));
        // Tapping a series reuses the same ListView, so its adapter now holds models, and the
        // count and item 1 change without a new popup.
        tapRow(popup, 0);
        assertEquals(2, popup.getAdapter().getCount());
        assertEquals("朗逸 1.4T 自动", popup.getAdapter().getItem(1));
        // Picking row 1 finishes the picker with RESULT_OK; passing its result intent to zhuce
        // puts that model name in the car field.
        tapRow(popup, 1);

        assertTrue(car.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(car).getResultCode());
        shadowOf(zhuce).receiveResult(request, Activity.RESULT_OK, shadowOf(car).getResultIntent());
        assertEquals("朗逸 1.4T 自动", text(zhuce, R.id.txt_zhuce_che1));
    }

    /**
     * Empty fields are refused first. Each bad account is then tried on the same screen, and none
     * may start an activity or move LOGIN_STATE off 0.
     */
    @Test
    public void eachLoginFailureToasts() {
        DengLuActivity denglu = fromHome(R.id.lin7, DengLuActivity.class);
        click(denglu, R.id.btn_denglu);
        assertEquals("请输入用户名或密码", toast());
        // A wrong password for an existing user, an unknown number, and the locked account
        // 13800000004.
        String[][] cases = {
                { "13800000001", "wrong11", "账号或密码错误" },
                { "13911111111", "user123", "该账户不存在" },
                { "13800000004", "user123", "该账号已被锁定" } };
        for (String[] c : cases) {
            type(denglu, R.id.edt_user_name, c[0]);
            type(denglu, R.id.edt_pwd, c[1]);
            click(denglu, R.id.btn_denglu);
            assertEquals(c[2], toast());
            assertNull(shadowOf(denglu).getNextStartedActivity());
            assertEquals(0, information.LOGIN_STATE);
        }
    }

    /**
     * Resets the password by code, changes it again on the change-password screen, and proves that
     * only the newest password still logs in.
     */
    @Test
    public void resetThenChangePasswordThenLogInWithIt() {
        DengLuActivity denglu = fromHome(R.id.lin7, DengLuActivity.class);
        click(denglu, R.id.txt_wangjimima);
        WangJiMiMaActivity wang = open(denglu, WangJiMiMaActivity.class);
        type(wang, R.id.edt_shoujihao, "13800000001");
        click(wang, R.id.txt_wangjimima_yanzhengma);
        assertEquals("验证码已发送", toast());
        String code = Accounts.lastCode(server, "13800000001");
        type(wang, R.id.edt_xinmima, "newpass1");
        type(wang, R.id.edt_zaicishuru, "newpass1");
        type(wang, R.id.edt_yanzhengma, wrong(code));
        click(wang, R.id.btn_queren);
        assertEquals("验证码错误", toast());
        type(wang, R.id.edt_yanzhengma, code);
        click(wang, R.id.btn_queren);
        assertEquals("密码已重置，请重新登录", toast());
        // A successful reset clears the phone field.
        assertEquals("", text(wang, R.id.edt_shoujihao));

        // Continues with the reset password "newpass1", opening XiuGaiMiMaActivity through the
        // member centre entry lin_huiyuan_xiugaimima.
        XiuGaiMiMaActivity xiugai = memberEntry("13800000001", "newpass1", R.id.lin_huiyuan_xiugaimima,
                XiuGaiMiMaActivity.class);
        click(xiugai, R.id.btn_queren);
        assertEquals("输入不能为空", toast());
        // Order matters: the success case comes last because it changes the password, after which
        // "newpass1" would no longer be the old password the earlier cases type.
        String[][] cases = {
                { "newpass1", "changed2", "changed3", "密码输入不一致" },
                { "wrongold", "changed2", "changed2", "原密码错误" },
                { "newpass1", "changed2", "changed2", "密码修改成功" } };
        for (String[] c : cases) {
            type(xiugai, R.id.edt_yuanmima, c[0]);
            type(xiugai, R.id.edt_xinmima, c[1]);
            type(xiugai, R.id.edt_zaicishuru, c[2]);
            click(xiugai, R.id.btn_queren);
            assertEquals(c[3], toast());
        }

        // login returns null on failure, so the password from before the change must fail and the
        // changed one must succeed.
        assertNull(login("13800000001", "newpass1"));
        assertEquals("账号或密码错误", toast());
        assertNotNull(login("13800000001", "changed2"));
    }

    /**
     * Logs in as each role and records which of the six entries are visible, as a string of 1s and
     * 0s in the order of entries.
     */
    @Test
    public void memberCentreShowsTheEntriesOfEachRole() {
        int[] entries = { R.id.lin_huiyuan_myyouhuijuan, R.id.lin_huiyuan_fabuyouhuijuan,
                R.id.lin_huiyuan_shiyongyouhuijuan, R.id.lin_huiyuan_youhuijuan_guanli,
                R.id.lin_huiyuan_tianjiashangjia, R.id.lin_huiyuan_shenghuoluru };
        // Columns are phone, password, expected information.roles, expected title and expected
        // visibility mask. For role 3, "111100" means the first four entries show and
        // lin_huiyuan_tianjiashangjia and lin_huiyuan_shenghuoluru are hidden.
        String[][] cases = {
                { "13800000001", "user123", "1", "会员中心", "100000" },
                { "13800000003", "dealer123", "2", "经销商中心", "000000" },
                { "13800000002", "shop123", "3", "修理点中心", "111100" },
                { "13800000000", "admin123", "4", "管理员中心", "100011" } };
        for (String[] c : cases) {
            HuiYuanZhongXinActivity member = member(c[0], c[1]);
            assertEquals(Integer.parseInt(c[2]), information.roles);
            assertEquals(c[3], text(member, R.id.txt_huiyuan_title));
            StringBuilder shown = new StringBuilder();
            for (int id : entries) {
                shown.append(member.findViewById(id).getVisibility() == View.VISIBLE ? '1' : '0');
            }
            // The phone number is the failure message, so a mismatch names the account.
            assertEquals(c[0], c[4], shown.toString());
        }
    }

    /**
     * Covers three ways out of the member centre: logging out, going back, and closing, which must
     * also finish an open MainActivity.
     */
    @Test
    public void memberCentreLogsOutClosesAndGoesHome() {
        HuiYuanZhongXinActivity member = member("13800000001", "user123");
        // The logout panel starts hidden and each click on lin_huiyuan_tuichu toggles it; the
        // third click reopens it so the logout option can be tapped.
        View panel = member.findViewById(R.id.lin_huiyuan_tuichukuang);
        assertEquals(View.GONE, panel.getVisibility());
        click(member, R.id.lin_huiyuan_tuichu);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(member, R.id.lin_huiyuan_tuichu);
        assertEquals(View.GONE, panel.getVisibility());
        click(member, R.id.lin_huiyuan_tuichu);
        click(member, R.id.lin_huiyuan_tuichudangqian);
        open(member, DengLuActivity.class);
        assertTrue(member.isFinishing());
        assertEquals(0, information.LOGIN_STATE);
        // Logout must remove the stored login keys from the "test" preferences, not just reset
        // LOGIN_STATE.
        SharedPreferences prefs = member.getSharedPreferences("test", 0);
        assertTrue(!prefs.contains("user_state") && !prefs.contains("roles"));

        member = member("13800000001", "user123");
        click(member, R.id.lin_huiyuanzhongxin_back);
        open(member, MainActivity.class);
        assertTrue(member.isFinishing());

        // A MainActivity is created first, so the close entry has a home screen to finish along
        // with the member centre.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        member = member("13800000001", "user123");
        click(member, R.id.lin_huiyuan_guanbikuaixiubang);
        assertTrue(member.isFinishing() && home.isFinishing());
    }

    /**
     * Checks the profile fields of the seeded user with uid 2, then edits the nickname, address
     * and sex and verifies both the local preferences and the server record.
     */
    @Test
    public void profileShowsAndSavesTheUser() throws Exception {
        JiBenZiLiaoActivity ziliao = memberEntry("13800000001", "user123", R.id.lin_huiyuan_jibenziliao,
                JiBenZiLiaoActivity.class);
        assertEquals("小李", text(ziliao, R.id.edt_nicheng));
        assertEquals("李明", text(ziliao, R.id.edt_name));
        assertEquals("北京市朝阳区", text(ziliao, R.id.edt_dizhi));
        assertEquals("会员", text(ziliao, R.id.txt_jibenziliao_leibie));
        assertEquals(R.id.nan, ((RadioGroup) ziliao.findViewById(R.id.sex)).getCheckedRadioButtonId());
        ImageView photo = (ImageView) ziliao.findViewById(R.id.img_jiben_touxiang);
        // The photo arrives asynchronously, so this polls up to 250 times with 20 ms sleeps, about
        // five seconds, and runs pending main-thread work before each check.
        for (int i = 0; i < 250 && photo.getDrawable() == null; i++) {
            settle();
            Thread.sleep(20);
        }
        assertNotNull(photo.getDrawable());

        type(ziliao, R.id.edt_nicheng, "小李子");
        type(ziliao, R.id.edt_dizhi, "北京市丰台区");
        // Selecting the nv button must store sex 2 both locally and on the server.
        ziliao.findViewById(R.id.nv).performClick();
        click(ziliao, R.id.txt_xiugaiziliao);
        assertEquals("修改成功", toast());
        SharedPreferences prefs = ziliao.getSharedPreferences("test", 0);
        assertEquals("小李子", prefs.getString("nickname", null));
        assertEquals("北京市丰台区", prefs.getString("address", null));
        assertEquals(2, prefs.getInt("sex", 0));
        JsonObject user = server.find("users", "uid", 2);
        assertEquals("小李子", user.get("nickname").getAsString());
        assertEquals(2, user.get("sex").getAsInt());
        // realName was not edited and must survive the save unchanged.
        assertEquals("李明", user.get("realName").getAsString());
    }

    /**
     * Submitting without photos is refused. Each side is then picked through a faked gallery
     * result, and the upload must carry the exact file bytes.
     */
    @Test
    public void idCardPhotosAreSent() throws Exception {
        ShenFenYanZhengActivity shenfen = memberEntry("13800000001", "user123", R.id.lin_huiyuan_shenfenzheng,
                ShenFenYanZhengActivity.class);
        click(shenfen, R.id.txt_shenfenzheng_queren);
        assertEquals("请选择身份证正反面照片", toast());

        // The image files come from the directory in the system property stubs.dir, which defaults
        // to stubs relative to the working directory.
        File files = new File(System.getProperty("stubs.dir", "stubs"), "files");
        byte[] front = Files.readAllBytes(new File(files, "head.png").toPath());
        byte[] back = Files.readAllBytes(new File(files, "guide1.png").toPath());
        int[][] sides = { { R.id.txt_shenfenzheng_zhengmian, R.id.img_shenfenzheng_zhengmian },
                { R.id.txt_shenfenzheng_fanmian, R.id.img_shenfenzheng_fanmian } };
        byte[][] photos = { front, back };
        // For each side, clicking its text must start an ACTION_GET_CONTENT pick. The shadow
        // content resolver then serves the file bytes for a made-up content Uri, and the returned
        // result must show in that side's ImageView.
        for (int i = 0; i < 2; i++) {
            click(shenfen, sides[i][0]);
            Intent pick = shadowOf(shenfen).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            Uri photo = Uri.parse("content://media/external/images/media/" + (i + 1));
            shadowOf(shenfen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(photos[i]));
            shadowOf(shenfen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
            assertNotNull(((ImageView) shenfen.findViewById(sides[i][1])).getDrawable());
        }

        click(shenfen, R.id.txt_shenfenzheng_queren);
        assertEquals("上传成功，等待审核", toast());
        assertTrue(shenfen.isFinishing());
        // The server stores each side as Base64, and decoding it must give back the original file
        // bytes.
        JsonObject card = server.find("idCards", "uid", 2);
        assertArrayEquals(front, Base64.getDecoder().decode(card.get("front").getAsString()));
        assertArrayEquals(back, Base64.getDecoder().decode(card.get("back").getAsString()));
    }

    /**
     * An admin adds a repair shop: the empty form and a taken phone number are refused, a fresh
     * number with its code succeeds, and the new account then logs in as a shop.
     */
    @Test
    public void adminAddsARepairShopThatTheShopListShows() {
        // Fixes the device location so the locate button fills longitude 116.404 and latitude
        // 39.915.
        locate(116.404, 39.915);
        HuiYuan_TianJiaActivity add = memberEntry("13800000000", "admin123", R.id.lin_huiyuan_tianjiashangjia,
                HuiYuan_TianJiaActivity.class);
        // An empty form is refused with the amount message.
        click(add, R.id.btn_tianjia_tijiao);
        assertEquals("签约金额错误，请仔细检查", toast());
        type(add, R.id.edt_tianjia_name, "王府井快修");
        type(add, R.id.edt_tianjia_dianhua, "13800000002");
        type(add, R.id.edt_tianjia_mima, "shop456");
        type(add, R.id.edt_tianjia_dizhi, "北京市东城区王府井大街8号");
        type(add, R.id.edt_tianjia_jine, "1200");
        click(add, R.id.txt_tianjia_dingwei);
        assertEquals("116.404", text(add, R.id.edt_tianjia_jingdu));
        assertEquals("39.915", text(add, R.id.edt_tianjia_weidu));
        click(add, R.id.txt_tianjia_yanzhengma);
        assertEquals("该手机号已注册", toast());
        // Lets the code button's countdown run out before a code is requested for a new number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        type(add, R.id.edt_tianjia_dianhua, "13900000042");
        click(add, R.id.txt_tianjia_yanzhengma);
        assertEquals("验证码已发送", toast());
        String code = Accounts.lastCode(server, "13900000042");
        type(add, R.id.edt_tianjia_yanzhengma, wrong(code));
        click(add, R.id.btn_tianjia_tijiao);
        assertEquals("验证码错误", toast());
        type(add, R.id.edt_tianjia_yanzhengma, code);
        click(add, R.id.btn_tianjia_tijiao);
        // Success clears the form, and the server keeps the amount as a float price of 1200.
        assertEquals("修理点添加成功", toast());
        assertEquals("", text(add, R.id.edt_tianjia_name));
        JsonObject shop = server.find("repairs", "title", "王府井快修");
        assertEquals(1200f, shop.get("price").getAsFloat(), 0.001f);

        ListView shops = fromHome(R.id.lin1, XiuLiDianActivity.class).findViewById(R.id.list_xiulidian);
        assertEquals("王府井快修", text(row(shops, 0), R.id.txt_xiulidian_biaoti));

        // The new shop account logs in with the password set here, gets the shop centre title, and
        // its businessId is the rid of the stored shop.
        HuiYuanZhongXinActivity shopCentre = member("13900000042", "shop456");
        assertEquals("修理点中心", text(shopCentre, R.id.txt_huiyuan_title));
        assertEquals(shop.get("rid").getAsInt(), information.businessId);
    }

    /**
     * Fails if any dialog the shadow recorded as shown is still showing, so every dialog must be
     * dismissed on every outcome.
     */
    private static void noDialogShows() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    /**
     * A wrong code, then a forced failure of the userReg call in both fail modes, must each end
     * with a toast and no dialog left open.
     */
    @Test
    public void registerRefusedOrFailedLeavesNoDialogUp() {
        DengLuActivity denglu = fromHome(R.id.lin7, DengLuActivity.class);
        click(denglu, R.id.btn_zhuce);
        ZhuCeActivity zhuce = open(denglu, ZhuCeActivity.class);
        type(zhuce, R.id.edt_shoujihao, "13900000009");
        type(zhuce, R.id.edt_mima, "secret99");
        type(zhuce, R.id.edt_querenmima, "secret99");
        // No code has been requested in this test, so any typed code is wrong.
        type(zhuce, R.id.edt_yanzhengma, "123456");
        click(zhuce, R.id.btn_zhuce);
        assertEquals("验证码错误", toast());
        noDialogShows();
        for (boolean drop : new boolean[] { true, false }) {
            // Makes the stub server fail the userReg call, once for each flag value; both must
            // produce the connection failure toast.
            server.fail("userReg", drop);
            click(zhuce, R.id.btn_zhuce);
            assertEquals("连接失败，请检查网络！", toast());
            noDialogShows();
        }
    }

    /**
     * A lone "." is not a number, so the amount check must refuse it with a toast rather than fail
     * while parsing it.
     */
    @Test
    public void adminAmountThatIsNoNumberIsRefused() {
        HuiYuan_TianJiaActivity add = memberEntry("13800000000", "admin123", R.id.lin_huiyuan_tianjiashangjia,
                HuiYuan_TianJiaActivity.class);
        type(add, R.id.edt_tianjia_jine, ".");
        click(add, R.id.btn_tianjia_tijiao);
        assertEquals("签约金额错误，请仔细检查", toast());
    }
}
