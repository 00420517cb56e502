package com.braberio.onlinehospitaldoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.ui.activity.login.LoginActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.login.LoginPassFragment;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.HospitalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server (fresh state from its seed) for each test and points the app at it;
 * helpers drive the app's own screens the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Seeded reviewed doctor (check_status 2); every seeded doctor's password is 123456. */
    protected static final String DOCTOR = "13800000001";
    protected static final String PASSWORD = "123456";

    protected HospitalServer server;

    @Before
    public void startServer() throws Exception {
        server = HospitalServer.start(0, 0);
        server.useForApp();
    }

    @After
    public void stopServer() {
        idle();
        server.stop();
    }

    /** Makes the app's requests fail (the server answers 404) until server.useForApp() again. */
    protected void failRequests() {
        String gone = server.apiUrl().replace("/api/", "/gone/");
        System.setProperty("hospital.api.url", gone);
        System.setProperty("hospital.upimage.url", gone);
        System.setProperty("hospital.upvideo.url", gone);
    }

    /** Runs what is queued on the main looper (also re-arms ButterKnife's click debounce). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pumps the main looper until the condition holds: replies of loopj arrive through it. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    protected static <T extends Activity> T launch(Class<T> clazz, Bundle extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    /** Waits for the screen that {@code from} starts, and starts it as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        return nextCtl(from, expected).get();
    }

    /** Like next(), but keeps the controller so the screen can be resumed when the user comes back. */
    protected static <T extends Activity> ActivityController<T> nextCtl(Activity from, Class<T> expected) {
        waitUntil(expected.getSimpleName() + " to start", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** The user comes back to the screen from the one it started. */
    protected static void back(ActivityController<?> ctl) {
        ctl.pause().stop().restart().start().resume();
        idle();
    }

    /**
     * Lays the list out at full length, as a user scrolling to its end sees every row: the last one asks
     * for the next page. Waits for the reply.
     */
    protected static void loadNextPage(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        assertTrue("no next page asked for", adapterFlag(rv, "loadingMore"));
        waitUntil("next page", () -> !adapterFlag(rv, "loadingMore"));
    }

    /** The next page fails: the rows stay, and the next scroll to the end asks for that page again. */
    protected void aFailedPageIsAskedForAgain(RecyclerView rv) {
        int shown = rv.getAdapter().getItemCount();
        failRequests();
        loadNextPage(rv);
        assertEquals(HttpMessage.TIME_OUT, toast());
        assertTrue(rv.isShown());
        assertEquals(shown, rv.getAdapter().getItemCount());
        server.useForApp();
        rv.getAdapter().notifyDataSetChanged();
        loadNextPage(rv);
        assertEquals(shown + 1, rv.getAdapter().getItemCount());
    }

    /**
     * Page 1 (one row) is shown, then the rows of page 2 go (pages of 3 end past the last of the few
     * seeded rows): the empty page 2 leaves the row shown.
     */
    protected void anEmptyPageTwoKeepsTheRow(RecyclerView rv) {
        waitUntil("first page", () -> rv.getAdapter().getItemCount() == 1);
        server.setPageSize(3);
        loadNextPage(rv);
        assertTrue(rv.isShown());
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    /** The list's paging state: loadingMore or hasNextPage of its BaseRecyclerAdapter. */
    protected static boolean adapterFlag(RecyclerView rv, String name) {
        try {
            java.lang.reflect.Field f = BaseRecyclerAdapter.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.getBoolean(rv.getAdapter());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(View view) {
        assertTrue("not clickable: " + view, view.isEnabled());
        view.performClick();
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void type(View view, String text) {
        EditText editText = view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : (EditText) view;
        editText.setText(text);
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The launcher screen, as the app starts. */
    protected static LoginActivity start() {
        return launch(LoginActivity.class, null);
    }

    /** The view of the login screen's page of that class. */
    protected static View page(LoginActivity login, Class<?> pageClass) {
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (pageClass.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + pageClass);
    }

    /** Logs in on the password page and returns the screen the login leads to. */
    protected static <T extends Activity> T login(String phone, Class<T> expected) {
        T screen = loginCtl(phone, expected).get();
        assertNotNull(screen);
        return screen;
    }

    /** Like login(), but keeps the controller of the screen the login leads to. */
    protected static <T extends Activity> ActivityController<T> loginCtl(String phone, Class<T> expected) {
        LoginActivity login = start();
        View page = page(login, LoginPassFragment.class);
        type(page.findViewById(R.id.textlayout_phone), phone);
        type(page.findViewById(R.id.textlayout_pass), PASSWORD);
        click(login, R.id.btn_login);
        return nextCtl(login, expected);
    }
}
