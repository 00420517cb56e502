/*
 * Checks the first screen the app opens: a login pager with exactly two pages, the password page
 * first and the code page second. The password page's field is there, and the login button is
 * disabled before anything is typed.
 */
package com.braberio.onlinehospitaldoctor;

import android.support.v4.view.ViewPager;

import com.braberio.onlinehospitaldoctor.ui.activity.login.LoginActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.login.LoginCodeFragment;
import com.braberio.onlinehospitaldoctor.ui.activity.login.LoginPassFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTestBase {

    @Test
    public void launcherShowsTheLoginScreenWithItsTwoPages() {
        LoginActivity login = start();
        ViewPager pager = login.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((LoginActivity.MyFragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof LoginPassFragment);
        assertTrue(((LoginActivity.MyFragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof LoginCodeFragment);
        assertNotNull(pager.findViewById(R.id.textlayout_pass));
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());

        // The tab is clicked on the activity. click() idles the main looper, so the pager has
        // switched pages before its current item is read.
        click(login, R.id.tv_tab);
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(pager.findViewById(R.id.textlayout_code));
    }
}
