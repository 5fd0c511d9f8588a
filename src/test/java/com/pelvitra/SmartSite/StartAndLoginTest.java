/*
 * Covers start-up and account screens against the stub backend: intro routing, the agreement
 * dialog, login checks and user storage, forgot and reset password, session expiry, and the push
 * alias. Hawk holds the agreement flag isfirst, the user under usr and the token, while OkGo's
 * common headers carry uid and token; several tests read both stores to confirm a login or a
 * logout. Flows that need a user use the base class's login, and openIntroLastPage is the shared
 * route through the intro pager.
 */
package com.pelvitra.SmartSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.orhanobut.hawk.Hawk;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.H5;
import com.pelvitra.SmartSite.BasePack.FragmentViewPagerAdapter;
import com.pelvitra.SmartSite.HomePack.View.Activity.HomeMainActivity;
import com.pelvitra.SmartSite.HomePack.View.Activity.NewOpenActivity;
import com.pelvitra.SmartSite.LoginPack.Model.LogInManager;
import com.pelvitra.SmartSite.LoginPack.Pojo.LoginPojo;
import com.pelvitra.SmartSite.LoginPack.Presenter.LogInMessage;
import com.pelvitra.SmartSite.LoginPack.View.Activity.ForgetPasswrodActivity;
import com.pelvitra.SmartSite.LoginPack.View.Activity.LoginActivity;
import com.pelvitra.SmartSite.LoginPack.View.Activity.ResetPasswordActivity;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartAndLoginTest extends ServerTestBase {

    /**
     * Builds the intro, moves to the fourth page and clicks it. The indicator alphas, 1 for the
     * current dot and 0.4 for the others, confirm the page change; the click finishes the intro,
     * and the Activity it started is returned.
     */
    private static Intent openIntroLastPage() {
        NewOpenActivity intro = Robolectric.buildActivity(NewOpenActivity.class).setup().get();
        idle();
        ViewPager vp = intro.findViewById(R.id.vp);
        vp.setCurrentItem(3);
        idle();
        assertEquals(1f, intro.findViewById(R.id.select_4).getAlpha(), 0.001);
        assertEquals(0.4f, intro.findViewById(R.id.select_1).getAlpha(), 0.001);
        ((FragmentViewPagerAdapter) vp.getAdapter()).getItem(3).getView().performClick();
        assertTrue(intro.isFinishing());
        return shadowOf(intro).getNextStartedActivity();
    }

    @Test
    public void introPagerOpensLoginWithoutUserAndHomeWithOne() {
        Intent next = openIntroLastPage();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // With no stored user, the intro opens login with type 1.
        assertEquals(1, next.getIntExtra("type", 0));

        // An empty user bean stored under usr is enough for the intro to route home; none of its
        // fields are read by the test.
        Hawk.put("usr", new LoginPojo.ResBean());
        assertEquals(HomeMainActivity.class.getName(), openIntroLastPage().getComponent().getClassName());
    }

    @Test
    public void agreementDialogNeedsTheBoxTickedAndLinksOpenThePages() {
        // With isfirst not yet set, setting up the login screen shows the agreement dialog.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // yhxy and ystk start H5 with the titles 服务协议 (service agreement) and 隐私政策 (privacy
        // policy); the H5 page shows its title extra in tvTitle.
        dialog.findViewById(R.id.yhxy).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5.class.getName(), page.getComponent().getClassName());
        assertEquals("服务协议", page.getStringExtra("title"));
        H5 h5 = Robolectric.buildActivity(H5.class, page).setup().get();
        assertEquals("服务协议", ((TextView) h5.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(R.id.ystk).performClick();
        assertEquals("隐私政策", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));

        // Accepting before ticking gives the read-the-agreement-first toast and keeps the dialog
        // open. Tapping isread ticks isunderstan; accepting then closes the dialog and stores
        // isfirst as true.
        dialog.findViewById(R.id.success).performClick();
        waitForToast("请先阅读服务协议");
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.isread).performClick();
        assertTrue(((CheckBox) dialog.findViewById(R.id.isunderstan)).isChecked());
        dialog.findViewById(R.id.success).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Hawk.get("isfirst", false));

        // A login screen built after acceptance shows no new dialog, so the count of shown dialogs
        // stays the same.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // With isfirst false the dialog comes back, and its cancel button finishes the login
        // screen.
        Hawk.put("isfirst", false);
        LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(refused.isFinishing());
    }

    @Test
    public void loginChecksFieldsShowsServerMessageAndStoresTheUser() {
        // isfirst true skips the agreement dialog, and the type 1 extra matches what the intro
        // sends.
        Hawk.put("isfirst", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", 1)).setup().get();
        // Empty fields are checked in order, the account first (请输入账号) and then the password
        // (请输入密码), each reported by toast.
        click(activity, R.id.next_btn);
        waitForToast("请输入账号");
        type(activity, R.id.input_phone_et, "13800000001");
        click(activity, R.id.next_btn);
        waitForToast("请输入密码");

        EditText password = activity.findViewById(R.id.input_password_et);
        ((CheckBox) activity.findViewById(R.id.password_check)).setChecked(true);
        // password_check switches the field between visible and hidden password input types, and
        // unticking it switches back.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        ((CheckBox) activity.findViewById(R.id.password_check)).setChecked(false);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        // A wrong password shows the server's message (账号或密码错误, wrong account or password) as a
        // toast and stores no user.
        type(activity, R.id.input_password_et, "wrong");
        click(activity, R.id.next_btn);
        waitForToast("账号或密码错误");
        assertNull(LogInManager.getUserPojo());

        // The right password starts home and finishes login. It also stores user id 1, with the
        // uid header set to 1 and the token header equal to the non-empty token saved in Hawk.
        type(activity, R.id.input_password_et, "123456");
        click(activity, R.id.next_btn);
        Intent home = waitForStarted(activity);
        assertEquals(HomeMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        LoginPojo.ResBean user = LogInManager.getUserPojo();
        assertEquals("1", user.getId());
        assertEquals("1", OkGo.getInstance().getCommonHeaders().get("uid"));
        assertEquals(Hawk.get("token"), OkGo.getInstance().getCommonHeaders().get("token"));
        assertFalse(((String) Hawk.get("token")).isEmpty());
    }

    @Test
    public void forgotPasswordSendsCodeVerifiesItAndSetsTheNewPassword() {
        ForgetPasswrodActivity forget = Robolectric.buildActivity(ForgetPasswrodActivity.class).setup().get();
        type(forget, R.id.input_phone_et, "13800000002");
        click(forget, R.id.send_code);
        waitForToast("获取成功");
        // Once the code is sent, the button shows a 60-second countdown; that countdown thread is
        // stopped with endCountdown before the next screen is built.
        assertEquals("60秒", ((TextView) forget.findViewById(R.id.send_code)).getText().toString());

        // Picks a code that surely differs from the one the server last issued for this phone:
        // 111111 if that was 000000, otherwise 000000. Verifying it shows code_error.
        type(forget, R.id.input_code_et, "000000".equals(server.lastCode("13800000002")) ? "111111" : "000000");
        click(forget, R.id.next_btn);
        waitUntil(() -> forget.findViewById(R.id.code_error).getVisibility() == android.view.View.VISIBLE);

        // The code the server actually issued passes verification and opens the reset screen with
        // the phone as an extra.
        type(forget, R.id.input_code_et, server.lastCode("13800000002"));
        click(forget, R.id.next_btn);
        Intent reset = waitForStarted(forget);
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("13800000002", reset.getStringExtra("phone"));
        endCountdown(forget);

        ResetPasswordActivity resetActivity = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
        // An empty submit asks for password_old_et, and a value typed there alone finishes the
        // screen. Logging in with that value then yields user id 2, which proves the change.
        click(resetActivity, R.id.next_btn);
        waitForToast("请输入旧密码");
        type(resetActivity, R.id.password_old_et, "654321");
        click(resetActivity, R.id.next_btn);
        waitUntil(resetActivity::isFinishing);

        login("13800000002", "654321");
        assertEquals("2", LogInManager.getUserPojo().getId());
    }

    @Test
    public void expiredSessionLogsOutAndOpensLoginOnce() {
        // Logs in, then server.reset() clears the stub's state, after which the test expects the
        // stored session to be refused.
        LoginActivity activity = login("13800000001", "123456");
        server.reset();
        // With reload set, both failing calls still finish (counts reaches 2), the user is cleared
        // and the uid header becomes empty. The loop then drains every started Activity and counts
        // the login starts, which must come to exactly one despite the two failures.
        MyStringCallback.setReloadLoginActivity(true);
        LogInMessage message = new LogInMessage().build(activity);
        int[] counts = new int[1];
        com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface counter = new com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface() {
            @Override public void onLoadSurcess(Object o) { }
            @Override public void onLoadError(Object o) { }
            @Override public void onLoadFinish() { counts[0]++; }
        };
        message.upUserCount("101", counter);
        message.upUserCount("101", counter);
        waitUntil(() -> counts[0] == 2);
        waitUntil(() -> LogInManager.getUserPojo() == null);
        assertEquals("", OkGo.getInstance().getCommonHeaders().get("uid"));
        int logins = 0;
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (LoginActivity.class.getName().equals(started.getComponent().getClassName())) logins++;
        }
        assertEquals(1, logins);
    }

    @Test
    public void pushAliasIsSetAtLoginAndRemovedAtLogout() {
        // At login the alias is ssr followed by the phone, and logout clears it to null.
        LoginActivity activity = login("13800000001", "123456");
        assertEquals("ssr13800000001", JPushInterface.getAlias(activity));
        new LogInMessage().build(activity).logout();
        assertNull(JPushInterface.getAlias(activity));
    }
}
