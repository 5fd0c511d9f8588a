/*
 * Runs the forgot-password flow. For a phone, a code is requested, read back from the server and
 * verified, and the reset intent that verification starts is kept. The first test verifies a
 * second phone before using the first phone's intent, then logs in to show the new password landed
 * on the first phone. The second test cuts the countdown short and requests a code again after it
 * ends.
 */
package com.pelvitra.SmartSite;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.pelvitra.SmartSite.LoginPack.Model.LogInManager;
import com.pelvitra.SmartSite.LoginPack.View.Activity.ForgetPasswrodActivity;
import com.pelvitra.SmartSite.LoginPack.View.Activity.ResetPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The two forgot-password faults that were mended: the reset screen's phone, and the code countdown's restart. */
public class LoginPackTest extends ServerTestBase {

    /** Requests and verifies a code for the phone, and returns the reset screen it opens. */
    private static Intent verifiedReset(String phone) {
        ForgetPasswrodActivity forget = Robolectric.buildActivity(ForgetPasswrodActivity.class).setup().get();
        type(forget, R.id.input_phone_et, phone);
        click(forget, R.id.send_code);
        waitForToast("获取成功");
        // The code typed is the one the server last issued for this phone.
        type(forget, R.id.input_code_et, server.lastCode(phone));
        click(forget, R.id.next_btn);
        Intent reset = waitForStarted(forget);
        endCountdown(forget);
        return reset;
    }

    @Test
    public void resetSetsThePasswordOfThePhoneThatWasVerifiedOnThatScreen() {
        Intent first = verifiedReset("13800000002");
        // This intent is discarded; the verification only has to happen between the first one and
        // the first phone's reset.
        verifiedReset("13800000003");

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, first).setup().get();
        type(reset, R.id.password_old_et, "654321");
        click(reset, R.id.next_btn);
        waitUntil(reset::isFinishing);

        login("13800000002", "654321");
        // Id "2" is the account of 13800000002, so the password set through the first intent
        // applied to that phone.
        assertEquals("2", LogInManager.getUserPojo().getId());
    }

    @Test
    public void codeCanBeRequestedAgainOnceTheCountdownEnds() {
        ForgetPasswrodActivity forget = Robolectric.buildActivity(ForgetPasswrodActivity.class).setup().get();
        type(forget, R.id.input_phone_et, "13800000002");
        click(forget, R.id.send_code);
        waitForToast("获取成功");
        TextView sendCode = forget.findViewById(R.id.send_code);
        // Setting the remaining time to 1 lets the countdown run out after one tick instead of the
        // full 60 seconds.
        forget.setTime(1);
        // Both must hold before the second tap: the button label is restored, and getThreadrun
        // reports false.
        waitUntil(() -> "发送验证码".equals(sendCode.getText().toString()) && !forget.getThreadrun());

        // The toast is cleared so the next wait cannot pass on the first request's 获取成功.
        ShadowToast.reset();
        click(forget, R.id.send_code);
        waitForToast("获取成功");
        // 60秒 right after the second request shows that the countdown started again from its full
        // length.
        assertEquals("60秒", sendCode.getText().toString());
        endCountdown(forget);
    }
}
