package com.pelvitra.SmartSite;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huantansheng.easyphotos.EasyPhotos;
import com.lzy.okgo.OkGo;
import com.orhanobut.hawk.Hawk;
import com.pelvitra.SmartSite.LoginPack.View.Activity.ForgetPasswrodActivity;
import com.pelvitra.SmartSite.LoginPack.View.Activity.LoginActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import stubserver.StubServer;

/** Runs the app's tests against the replacement backend, started once on a free loopback port and named by the setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static final StubServer server;

    static {
        try {
            server = StubServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (String setting : new String[] {"smartsite.server", "smartsite.files", "smartsite.update", "smartsite.weather"})
            System.setProperty(setting, "http://127.0.0.1:" + server.port() + "/");
    }

    @Before
    public void resetServer() {
        server.reset();
    }

    /** Lets this test's requests, and what they post to the main looper, finish before the next test sets up. */
    @After
    public void finishRequests() {
        waitUntil(ServerTestBase::requestsDone);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        EasyPhotos.pickCount = 1;
        System.clearProperty("smartsite.location");
    }

    /** No request of the app is under way. */
    protected static boolean requestsDone() {
        return OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
    }

    /** What the backend answers the logged-in user for this endpoint and form: the figures a screen is to show. */
    protected static JSONObject ask(String endpoint, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i + 1 < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request request = new Request.Builder().url(System.getProperty("smartsite.server") + endpoint)
                .header("uid", OkGo.getInstance().getCommonHeaders().get("uid"))
                .header("token", OkGo.getInstance().getCommonHeaders().get("token"))
                .post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /** Pulls a refresh layout down (refresh) or up (load more) once it is idle. */
    protected static void pull(SmartRefreshLayout layout, boolean down) {
        settle(() -> layout.getState() == RefreshState.None);
        if (down) layout.autoRefresh();
        else layout.autoLoadMore();
    }

    /** Ends a forgot-password screen's code countdown thread, so that it posts nothing into later tests. */
    protected static void endCountdown(ForgetPasswrodActivity forget) {
        forget.setTime(0);
        waitUntil(() -> !forget.getThreadrun());
        idle();
    }

    /** Idles the main looper until the condition holds, failing after 30 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        waitUntil(condition, Duration.ZERO);
    }

    /** Like waitUntil, but lets the looper's clock run, so delayed work (animations, recorder frames) happens. */
    protected static void settle(BooleanSupplier condition) {
        waitUntil(condition, Duration.ofMillis(100));
    }

    private static void waitUntil(BooleanSupplier condition, Duration step) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app shows this toast text. */
    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next Activity the given one started, waiting for it. */
    protected static Intent waitForStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out in full and returns the row view at that position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) fail("no row " + position + " of " + count(list));
        return holder.itemView;
    }

    /** Logs in through the app's login screen (agreement already accepted) and waits until the user is stored. */
    protected static LoginActivity login(String phone, String password) {
        Hawk.put("isfirst", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", 1)).setup().get();
        type(activity, R.id.input_phone_et, phone);
        type(activity, R.id.input_password_et, password);
        click(activity, R.id.next_btn);
        waitUntil(activity::isFinishing);
        return activity;
    }
}
