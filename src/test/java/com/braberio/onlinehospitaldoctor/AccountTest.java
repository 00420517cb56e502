/*
 * Drives the doctor account screens end to end under Robolectric, using the server object and
 * helpers of AppTestBase. Each test starts the login screen or logs in, types into fields, clicks
 * views and follows the activities each screen starts, checking toasts, enabled states and shown
 * text. The helpers here cover what these flows need beyond the base: picking from list dialogs
 * and the region picker, walking into a for-result screen and handing its result back, and
 * querying the server directly with a token.
 */
package com.braberio.onlinehospitaldoctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.AESUtil;
import com.braberio.onlinehospitaldoctor.request.httpUtils.Utils;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.ui.activity.MainActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.WebActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.ServiceSetActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.perfect.AuditActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.perfect.InputContentActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.perfect.NotPassActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.perfect.PerfectInfoActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.perfect.SearchHospitalActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.perfect.SelectorExpertActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.perfect.SelectorHospitalActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.login.FindPassActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.login.LoginActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.login.LoginCodeFragment;
import com.braberio.onlinehospitaldoctor.ui.activity.login.LoginPassFragment;
import com.braberio.onlinehospitaldoctor.ui.activity.login.RegisterActivity;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account: log in (password, SMS code), register, reset the password, review state, log out. */
public class AccountTest extends AppTestBase {

    @Before
    public void chatSignedOut() {
        // Signing the chat client out before each test stops a login left by an earlier test from
        // satisfying the chat-user and isLoggedInBefore checks.
        EMClient.getInstance().logout(true, null);
    }

    @Test
    public void passwordLoginOpensTheScreenOfTheReviewState() {
        LoginActivity login = start();
        View page = page(login, LoginPassFragment.class);
        View btn = login.findViewById(R.id.btn_login);
        type(page.findViewById(R.id.textlayout_phone), DOCTOR);
        // The login button stays disabled until both phone and password are filled, and it is
        // disabled again when the password is cleared.
        assertFalse(btn.isEnabled());
        type(page.findViewById(R.id.textlayout_pass), "654321");
        assertTrue(btn.isEnabled());
        click(btn);
        waitForToast("账号或密码错误");
        // A rejected password leaves the user on the login screen, with no activity started.
        assertNull(shadowOf(login).peekNextStartedActivity());
        type(page.findViewById(R.id.textlayout_pass), "");
        assertFalse(btn.isEnabled());
        type(page.findViewById(R.id.textlayout_pass), PASSWORD);
        click(btn);
        MainActivity main = next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // A successful login finishes the login screen and signs the chat client in under the id
        // asserted here.
        assertEquals("dr13800000001", EMClient.getInstance().getCurrentUser());
        assertEquals("李明", text(main, R.id.tv_name));

        // The other accounts each land on a different screen by review state; the profile form
        // opened after login gets type 1, while the one opened from the rejected screen gets type
        // 2.
        assertEquals(1, login("13800000002", PerfectInfoActivity.class).getIntent().getIntExtra("type", 0));
        login("13800000003", AuditActivity.class);
        NotPassActivity notPass = login("13800000004", NotPassActivity.class);
        assertEquals("执业证书照片不清晰，请重新上传", text(notPass, R.id.tv_content));
    }

    @Test
    public void smsCodeLogin() {
        LoginActivity login = start();
        click(login, R.id.tv_tab);
        View page = page(login, LoginCodeFragment.class);
        TextView tvCode = page.findViewById(R.id.tv_code);
        click(tvCode);
        assertEquals("请输入手机号", toast());
        type(page.findViewById(R.id.textlayout_phone), "13900000000");
        click(tvCode);
        waitForToast("该手机号未注册");
        type(page.findViewById(R.id.textlayout_phone), DOCTOR);
        click(tvCode);
        // Once a code is sent, the code button turns into a countdown and stays disabled while it
        // runs.
        waitUntil("countdown", () -> "60s".equals(tvCode.getText().toString()));
        assertFalse(tvCode.isEnabled());
        type(page.findViewById(R.id.textlayout_code), "x");
        click(login, R.id.btn_login);
        waitForToast("验证码错误");
        // server.verifyCode supplies the code issued for that phone, so the test can type the
        // correct one after a wrong one.
        type(page.findViewById(R.id.textlayout_code), server.verifyCode(DOCTOR));
        click(login, R.id.btn_login);
        next(login, MainActivity.class);
    }

    @Test
    public void registerThenLogIn() {
        LoginActivity login = start();
        click(login, R.id.tv_reg);
        RegisterActivity reg = next(login, RegisterActivity.class);
        click(reg, R.id.tv_agreement);
        WebActivity web = next(reg, WebActivity.class);
        WebView webView = web.findViewById(R.id.web_view);
        // The agreement counts as shown once the WebView's last loaded URL ends with the agreement
        // page.
        waitUntil("agreement", () -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).endsWith("/doctor_agreement.html"));

        click(reg, R.id.tv_code);
        assertEquals("请输入手机号", toast());
        String phone = "13900000009";
        type(reg.findViewById(R.id.textlayout_phone), phone);
        click(reg, R.id.tv_code);
        waitUntil("code", () -> server.verifyCode(phone) != null);
        type(reg.findViewById(R.id.textlayout_code), server.verifyCode(phone));
        type(reg.findViewById(R.id.textlayout_pass), "abc123");
        type(reg.findViewById(R.id.textlayout_pass2), "abc124");
        // The register button stays disabled while the agreement box is unchecked, even with every
        // field filled; mismatched passwords are only caught once it is enabled and clicked.
        assertFalse(reg.findViewById(R.id.btn_reg).isEnabled());
        ((CheckBox) reg.findViewById(R.id.che_agreement)).setChecked(true);
        click(reg, R.id.btn_reg);
        assertEquals("输入两次密码不一致", toast());
        type(reg.findViewById(R.id.textlayout_pass2), "abc123");
        click(reg, R.id.btn_reg);
        waitUntil("registered", reg::isFinishing);

        // A freshly registered account logs in to the profile form as a new doctor (type 1).
        assertEquals(1, loginWith(phone, "abc123", PerfectInfoActivity.class).getIntent().getIntExtra("type", 0));
    }

    @Test
    public void resetForgottenPassword() {
        LoginActivity login = start();
        click(login, R.id.tv_forget);
        next(login, FindPassActivity.class);
        // The password page has its own find-password link in addition to the screen-level one,
        // and both start FindPassActivity.
        click(page(login, LoginPassFragment.class).findViewById(R.id.tv_find_pass));
        FindPassActivity find = next(login, FindPassActivity.class);
        click(find, R.id.tv_code);
        assertEquals("请输入手机号", toast());
        type(find.findViewById(R.id.textlayout_phone), DOCTOR);
        click(find, R.id.tv_code);
        waitUntil("code", () -> server.verifyCode(DOCTOR) != null);
        type(find.findViewById(R.id.textlayout_code), server.verifyCode(DOCTOR));
        type(find.findViewById(R.id.textlayout_pass), "newpass1");
        // The reset button stays disabled until the second password is typed.
        assertFalse(find.findViewById(R.id.btn_find).isEnabled());
        type(find.findViewById(R.id.textlayout_pass2), "newpass2");
        click(find, R.id.btn_find);
        assertEquals("输入两次密码不一致", toast());
        type(find.findViewById(R.id.textlayout_pass2), "newpass1");
        click(find, R.id.btn_find);
        waitUntil("reset", find::isFinishing);

        LoginActivity again = start();
        View page = page(again, LoginPassFragment.class);
        type(page.findViewById(R.id.textlayout_phone), DOCTOR);
        type(page.findViewById(R.id.textlayout_pass), PASSWORD);
        click(again, R.id.btn_login);
        // After the reset, the old password is rejected and only the new one logs in.
        waitForToast("账号或密码错误");
        loginWith(DOCTOR, "newpass1", MainActivity.class);
    }

    @Test
    public void reviewStateScreensAndResubmittedProfile() {
        assertEquals("400-800-1234", text(login("13800000003", AuditActivity.class), R.id.tv_phone));

        NotPassActivity notPass = login("13800000004", NotPassActivity.class);
        click(notPass, R.id.btn_info);
        PerfectInfoActivity perfect = next(notPass, PerfectInfoActivity.class);
        assertEquals(2, perfect.getIntent().getIntExtra("type", 0));
        // The rejected doctor's earlier submission fills the form asynchronously, so the test
        // waits for the name before checking the other fields.
        waitUntil("audit info", () -> "孙丽".equals(text(perfect, R.id.et_name)));
        assertEquals("合肥市妇幼保健院", text(perfect, R.id.tv_hospital));
        assertEquals("住院医师", text(perfect, R.id.tv_career));

        click(perfect, R.id.tv_hospital);
        // The profile form opens the hospital, specialty and introduction screens for results with
        // request codes 1001, 1002 and 1003, and nextForResult checks each code.
        SelectorHospitalActivity selector = nextForResult(perfect, SelectorHospitalActivity.class, 1001);
        click(selector, R.id.tv_search);
        SearchHospitalActivity search = nextForResult(selector, SearchHospitalActivity.class, 1001);
        EditText etSearch = search.findViewById(R.id.et_search);
        // An empty search is rejected with a toast.
        etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入医院名称", toast());
        etSearch.setText("第二");
        etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = search.findViewById(R.id.rv);
        waitUntil("hospitals", () -> rv.getAdapter().getItemCount() == 3);
        click(row(rv, 0).findViewById(R.id.lay));
        // The chosen hospital travels back two levels: from search to the selector, then from the
        // selector to the profile form.
        handBack(selector, search);
        handBack(perfect, selector);
        assertEquals("合肥市第二人民医院", text(perfect, R.id.tv_hospital));

        // the illnesses could not be loaded: nothing to complete yet
        click(perfect, R.id.tv_expert);
        // Requests fail until server.useForApp is called, so the specialty screen opened next
        // shows the timeout toast.
        failRequests();
        SelectorExpertActivity offline = nextForResult(perfect, SelectorExpertActivity.class, 1002);
        waitForToast(HttpMessage.TIME_OUT);
        click(offline, R.id.tv_complete);
        assertFalse(offline.isFinishing());
        server.useForApp();

        click(perfect, R.id.tv_expert);
        SelectorExpertActivity expert = nextForResult(perfect, SelectorExpertActivity.class, 1002);
        ViewGroup tags = expert.findViewById(R.id.tfl);
        waitUntil("illnesses", () -> tags.getChildCount() == 3);
        click(tags.getChildAt(0));
        click(expert, R.id.tv_complete);
        handBack(perfect, expert);
        // The chosen specialties are shown joined by a comma with no space.
        assertEquals("高血压,产前检查", text(perfect, R.id.tv_expert));

        click(perfect, R.id.tv_introduction);
        InputContentActivity input = nextForResult(perfect, InputContentActivity.class, 1003);
        type(input.findViewById(R.id.et_content), "妇产科临床十年");
        click(input, R.id.btn_save);
        handBack(perfect, input);
        assertEquals("妇产科临床十年", text(perfect, R.id.tv_introduction));

        click(perfect, R.id.btn_submit);
        waitForToast("提交成功，请等待审核");
        next(perfect, AuditActivity.class);

        // Logging in again as the rejected doctor now lands on the in-review screen, which shows
        // that the resubmission changed the review state.
        login("13800000004", AuditActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("type", 2);
        // Reopening the form with type 2 reloads the saved profile, showing that each edited field
        // reached the server.
        PerfectInfoActivity reopened = launch(PerfectInfoActivity.class, extras);
        waitUntil("saved profile", () -> "合肥市第二人民医院".equals(text(reopened, R.id.tv_hospital)));
        assertEquals("高血压,产前检查", text(reopened, R.id.tv_expert));
        assertEquals("妇产科临床十年", text(reopened, R.id.tv_introduction));
        assertEquals("住院医师", text(reopened, R.id.tv_career));
    }

    @Test
    public void newDoctorCompletesProfileWithHandFilledHospital() {
        PerfectInfoActivity perfect = login("13800000002", PerfectInfoActivity.class);
        click(perfect, R.id.btn_submit);
        // Submit checks the fields in form order and stops at the first missing one, so each click
        // reveals the next required field.
        assertEquals("请输入姓名", toast());
        type(perfect.findViewById(R.id.et_name), "钱伟");
        click(perfect, R.id.btn_submit);
        assertEquals("请选择性别", toast());
        click(perfect, R.id.tv_sex);
        pick("男");
        click(perfect, R.id.btn_submit);
        assertEquals("请选择医院", toast());

        click(perfect, R.id.tv_hospital);
        SelectorHospitalActivity selector = nextForResult(perfect, SelectorHospitalActivity.class, 1001);
        // With no hospital picked from the list, the selector demands a hand-filled one: type,
        // then region, then full name, each checked in turn.
        click(selector, R.id.tv_ok);
        assertEquals("请选择医院类别", toast());
        click(selector, R.id.tv_hospital_type);
        pick("民营");
        click(selector, R.id.tv_ok);
        assertEquals("请选择医院地区", toast());
        click(selector, R.id.tv_hospital_address);
        pickRegion("广东省", "深圳市", "南山区");
        // The three region names are joined without separators in the address field.
        assertEquals("广东省深圳市南山区", text(selector, R.id.tv_hospital_address));
        click(selector, R.id.tv_ok);
        assertEquals("请输入医院全称", toast());
        type(selector.findViewById(R.id.et_hospital_name), "庐阳康复医院");
        click(selector, R.id.tv_ok);
        handBack(perfect, selector);
        assertEquals("庐阳康复医院", text(perfect, R.id.tv_hospital));

        click(perfect, R.id.btn_submit);
        assertEquals("请选择科室", toast());
        click(perfect, R.id.tv_department);
        pick("外科");
        click(perfect, R.id.btn_submit);
        assertEquals("请选择职称", toast());
        click(perfect, R.id.tv_career);
        pick("主治医师");
        click(perfect, R.id.btn_submit);
        assertEquals("请选择擅长", toast());
        click(perfect, R.id.tv_expert);
        SelectorExpertActivity expert = nextForResult(perfect, SelectorExpertActivity.class, 1002);
        ViewGroup tags = expert.findViewById(R.id.tfl);
        waitUntil("illnesses", () -> tags.getChildCount() == 3);
        // Only the third tag is chosen, so the saved specialty is that single illness.
        click(tags.getChildAt(2));
        click(expert, R.id.tv_complete);
        handBack(perfect, expert);
        click(perfect, R.id.btn_submit);
        waitForToast("提交成功，请等待审核");
        next(perfect, AuditActivity.class);

        Bundle extras = new Bundle();
        extras.putInt("type", 2);
        PerfectInfoActivity reopened = launch(PerfectInfoActivity.class, extras);
        waitUntil("saved profile", () -> "庐阳康复医院".equals(text(reopened, R.id.tv_hospital)));
        assertEquals("外科", text(reopened, R.id.tv_department));
        assertEquals("主治医师", text(reopened, R.id.tv_career));
        assertEquals("冠心病", text(reopened, R.id.tv_expert));
        click(reopened, R.id.tv_hospital);
        SelectorHospitalActivity again = nextForResult(reopened, SelectorHospitalActivity.class, 1001);
        // Reopening the selector restores the hand-filled hospital's type and region, not just its
        // name.
        assertEquals("民营", text(again, R.id.tv_hospital_type));
        assertEquals("广东省深圳市南山区", text(again, R.id.tv_hospital_address));
    }

    @Test
    public void logoutFromReviewScreensAndMainScreen() {
        // Each of the three screens with an exit control must end the session in the same way.
        assertLoggedOut(login("13800000003", AuditActivity.class), R.id.tv_exit);
        assertLoggedOut(login("13800000004", NotPassActivity.class), R.id.tv_exit);
        MainActivity main = login(DOCTOR, MainActivity.class);
        assertLoggedOut(main, R.id.tv_logout);
    }

    @Test
    public void replyWithStatus100003LogsOut() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        // Overwriting the saved token makes the next request carry a token the server no longer
        // accepts; the app must react to that reply by logging out.
        UserCache.saveToken("expired", main);
        click(main, R.id.lay_set);
        ServiceSetActivity set = next(main, ServiceSetActivity.class);
        waitForToast("登录已失效，请重新登录");
        // The screen that received the reply finishes and starts the login screen, with the token,
        // user info and chat login all cleared.
        Intent intent = shadowOf(set).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(set.isFinishing());
        assertEquals("", UserCache.getToken(main));
        assertNull(UserCache.getUserinfo(main));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    /**
     * Checks one exit control. It must start the login screen with CLEAR_TASK so that no logged-in
     * screen stays behind, finish the current screen, clear the token and user info, sign out of
     * chat, and end the session on the server.
     */
    private void assertLoggedOut(Activity screen, int exitId) {
        // The token is read before logging out so that it can be replayed to the server
        // afterwards.
        String token = UserCache.getToken(screen);
        assertTrue(token.length() > 0);
        click(screen, exitId);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(screen.isFinishing());
        assertEquals("", UserCache.getToken(screen));
        assertNull(UserCache.getUserinfo(screen));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // The server's session end is polled rather than checked once, so a reply that lags behind
        // the logout does not fail the test.
        waitUntil("the server to end the session", () -> "-100003".equals(status("GetDoctorInfo", token)));
    }

    /** The status the server answers a call with that token, sent as MyHttpUtils.post sends it. */
    private String status(String api, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // A fixed request time is enough here because only the status of the reply is read.
        params.put("requesttime", "2026-01-01 00:00:00");
        // The argument is evaluated before the put, so the sign is the upper-case MD5 of the token
        // and request-time parameters alone.
        params.put("sign", Tools.setMd5(Utils.formatParaMap(params)).toUpperCase());
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl() + api).openConnection();
            c.setDoOutput(true);
            // The parameters go out as JSON, AES-encrypted and URL-encoded, in the single form
            // field content.
            c.getOutputStream().write(("content=" + URLEncoder.encode(AESUtil.encrypt(JSON.toJSONString(params)), "UTF-8")).getBytes());
            // The reply body is AES-encrypted JSON, and only its status field is returned.
            return JSON.parseObject(AESUtil.decrypt(c.getInputStream().readAllBytes())).getString("status");
        } catch (Exception e) {
            // Any network or decryption failure fails the test instead of being read as a status.
            throw new AssertionError(e);
        }
    }

    /** Picks the item of the open list dialog. */
    private static void pick(String item) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Calls the dialog's item callback directly with the index of the given text, as a tap on
        // that row would; idle() runs before the test reads the effect.
        dialog.onItemSelected(dialog, new View(dialog.getContext()), dialog.getItems().indexOf(item), item, false);
        idle();
    }

    /** Picks province, city and district in the open region picker. */
    private static void pickRegion(String... names) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String name : names) {
            // The list is looked up again for each name, then scanned for the row whose item
            // equals that name. BottomDialog's adapter holds plain names, so equals matches
            // directly, and a name that is not there runs past the end and throws.
            ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
            int position = 0;
            while (!name.equals(list.getAdapter().getItem(position))) {
                position++;
            }
            // A null view is enough because BottomDialog's item listener uses only the position.
            list.performItemClick(null, position, position);
            idle();
        }
    }

    /**
     * Depth-first search that returns the first view of the given type, the root itself included,
     * or null if there is none.
     */
    private static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends Activity> T loginWith(String phone, String password, Class<T> expected) {
        LoginActivity login = start();
        View page = page(login, LoginPassFragment.class);
        type(page.findViewById(R.id.textlayout_phone), phone);
        type(page.findViewById(R.id.textlayout_pass), password);
        click(login, R.id.btn_login);
        return next(login, expected);
    }

    private static View row(RecyclerView rv, int position) {
        // Measuring and laying out at a fixed 1080 by 1920 size makes the RecyclerView create its
        // view holders; before that, findViewHolderForAdapterPosition has nothing to return.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Starts the screen {@code from} started for a result with that request code. */
    private static <T extends Activity> T nextForResult(Activity from, Class<T> expected, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Also takes the next plainly started intent, so a later next() on this screen does not
        // pick up this same start.
        shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // setup() takes the new activity through create, start and resume with the recorded
        // intent.
        return Robolectric.buildActivity(expected, started.intent).setup().get();
    }

    /** Hands the result of the finished {@code callee} back to {@code caller}. */
    private static void handBack(Activity caller, Activity callee) {
        assertTrue(callee.isFinishing());
        // Delivers the callee's result code and data to the caller's onActivityResult, matched by
        // the callee's own intent.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }
}
