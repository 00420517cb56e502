/*
 * Robolectric tests of the wallet screens. Each test logs in, opens the wallet through wallet(),
 * and checks balances, toasts and list rows, using row helpers from ConsultationTest. Binding
 * reads the verification code the test server recorded for the phone number. The withdrawal test
 * checks the balance drop and the listed record. The list tests set a page size of 1 so every
 * record arrives on its own page. The remaining tests walk through the validation messages and a
 * wallet whose requests fail.
 */
package com.braberio.onlinehospitaldoctor;

import android.view.View;

import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.ui.activity.MainActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.user.wallet.BindingActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.user.wallet.DetailActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.user.wallet.WalletActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.user.wallet.WithdrawActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.user.wallet.WithdrawDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.braberio.onlinehospitaldoctor.ConsultationTest.confirm;
import static com.braberio.onlinehospitaldoctor.ConsultationTest.find;
import static com.braberio.onlinehospitaldoctor.ConsultationTest.row;
import static com.braberio.onlinehospitaldoctor.ConsultationTest.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet from the drawer: balance, binding an account, withdrawing, details. */
public class WalletTest extends AppTestBase {

    /** Seeded reviewed doctor with a balance of 0.00 and no withdrawal account. */
    private static final String UNBOUND = "13800000005";

    @Test
    public void withdrawingWithNoAccountLeadsToBindingABankCard() {
        MainActivity main = login(UNBOUND, MainActivity.class);
        WalletActivity wallet = wallet(main);
        assertEquals("0.00", text(wallet, R.id.tv_money));
        click(wallet, R.id.tv_withdraw);
        // With no withdrawal account, the withdraw button first raises a dialog with this message;
        // the binding screen is checked only after confirm handles it.
        confirm("请您先绑定提现账户");
        BindingActivity binding = next(wallet, BindingActivity.class);
        // The label shows the logged-in phone number, which is where the code is sent.
        assertEquals("发送验证码至手机：" + UNBOUND, text(binding, R.id.tv_phone));
        click(binding, R.id.tv_code);
        // The wait lasts until the server has a code for this number. That same code is then
        // typed, so verification passes.
        waitUntil("code sent", () -> server.verifyCode(UNBOUND) != null);
        type(binding.findViewById(R.id.et_code), server.verifyCode(UNBOUND));
        type(binding.findViewById(R.id.et_name), "周杰");
        type(binding.findViewById(R.id.et_bank_nub), "6222020202021234");
        type(binding.findViewById(R.id.et_bank_name), "工商银行");
        click(binding, R.id.btn_ok);
        waitUntil("bound", binding::isFinishing);

        // The wallet is opened again after binding, so it loads the new account. The binding
        // screen then shows the card, while the alipay field stays empty.
        wallet = wallet(main);
        click(wallet, R.id.tv_binding);
        BindingActivity again = next(wallet, BindingActivity.class);
        waitUntil("bound account", () -> "6222020202021234".equals(text(again, R.id.et_bank_nub)));
        assertEquals("工商银行", text(again, R.id.et_bank_name));
        assertEquals("", text(again, R.id.et_alipay_nub));

        click(wallet, R.id.tv_withdraw);
        WithdrawActivity withdraw = next(wallet, WithdrawActivity.class);
        waitUntil("bank card", () -> "工商银行".equals(text(withdraw, R.id.tv_bank_name)));
        // Only a bank card is bound, so the card is preselected and tapping alipay is refused with
        // a toast.
        assertTrue(withdraw.findViewById(R.id.iv_card).isSelected());
        click(withdraw, R.id.lay_zfb);
        assertEquals("您还未绑定支付宝", toast());
    }

    @Test
    public void aWithdrawalToAlipayLowersTheBalanceAndIsListed() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        WalletActivity wallet = wallet(main);
        assertEquals("500.00", text(wallet, R.id.tv_money));
        click(wallet, R.id.tv_withdraw);
        WithdrawActivity withdraw = next(wallet, WithdrawActivity.class);
        assertEquals("当前可提现500.00元", text(withdraw, R.id.tv_can_money));
        waitUntil("alipay", () -> "李明".equals(text(withdraw, R.id.tv_alipay_name)));
        assertTrue(withdraw.findViewById(R.id.iv_zfb).isSelected());
        type(withdraw.findViewById(R.id.et_money), "120");
        click(withdraw, R.id.btn_ok);
        waitForToast("提现申请已提交");
        assertTrue(withdraw.isFinishing());

        wallet = wallet(main);
        // The balance is 500.00 − 120 = 380.00.
        assertEquals("380.00", text(wallet, R.id.tv_money));
        click(wallet, R.id.tv_withdraw);
        WithdrawActivity second = next(wallet, WithdrawActivity.class);
        // With one record per page, the new 120.00 withdrawal and the older 100.00 one arrive on
        // separate pages, so finding both shows that later pages are loaded.
        server.setPageSize(1);
        click(second, R.id.tv_detail);
        WithdrawDetailActivity records = next(second, WithdrawDetailActivity.class);
        View list = records.findViewById(R.id.rv);
        waitForRow(list, "120.00");
        assertNotNull(find(row(list, "120.00"), "提现到支付宝"));
        assertNotNull(find(row(list, "120.00"), "账户：13800000001"));
        waitForRow(list, "100.00");
    }

    @Test
    public void incomeDetailsShowIncomesAndWithdrawalsWithTheirSigns() {
        WalletActivity wallet = wallet(login(DOCTOR, MainActivity.class));
        // A page size of 1 puts each of the three records on its own page before the list is
        // opened.
        server.setPageSize(1);
        click(wallet, R.id.tv_detail);
        DetailActivity details = next(wallet, DetailActivity.class);
        View list = details.findViewById(R.id.rv);
        waitForRow(list, "家庭医生签约收入");
        waitForRow(list, "提现");
        waitForRow(list, "图文咨询收入");
        // Incomes carry a "+" and withdrawals a "-", each with one decimal place. Each row also
        // shows the balance after that entry.
        assertNotNull(find(row(list, "家庭医生签约收入"), "+80.0"));
        assertNotNull(find(row(list, "家庭医生签约收入"), "余额：500.00"));
        assertNotNull(find(row(list, "提现"), "-100.0"));
        assertNotNull(find(row(list, "图文咨询收入"), "+20.0"));
    }

    @Test
    public void bindingNeedsTheCodeAndCompleteDetails() {
        WalletActivity wallet = wallet(login(DOCTOR, MainActivity.class));
        click(wallet, R.id.tv_binding);
        BindingActivity binding = next(wallet, BindingActivity.class);
        waitUntil("bound alipay", () -> "李明".equals(text(binding, R.id.et_alipay_name)));
        // A missing code is reported before anything else.
        click(binding, R.id.btn_ok);
        assertEquals("请输入验证码", toast());
        type(binding.findViewById(R.id.et_code), "000000");
        // Clearing both alipay fields while the bank fields are also empty gives the "enter
        // binding details" message.
        type(binding.findViewById(R.id.et_alipay_name), "");
        type(binding.findViewById(R.id.et_alipay_nub), "");
        click(binding, R.id.btn_ok);
        assertEquals("请输入绑定信息", toast());
        // A half-filled pair is reported next. With alipay name only, the alipay message appears;
        // once a bank name is added, the bank message comes first; once the card is complete, the
        // alipay message is back.
        type(binding.findViewById(R.id.et_alipay_name), "李明");
        click(binding, R.id.btn_ok);
        assertEquals("请完善绑定支付宝的信息", toast());
        type(binding.findViewById(R.id.et_bank_name), "工商银行");
        click(binding, R.id.btn_ok);
        assertEquals("请完善绑定银行卡的信息", toast());
        type(binding.findViewById(R.id.et_name), "李明");
        type(binding.findViewById(R.id.et_bank_nub), "6222020202025678");
        click(binding, R.id.btn_ok);
        assertEquals("请完善绑定支付宝的信息", toast());

        type(binding.findViewById(R.id.et_alipay_nub), "13800000001");
        click(binding, R.id.tv_code);
        waitUntil("code sent", () -> server.verifyCode(DOCTOR) != null);
        // The test picks a code that cannot equal the one sent: 111111 if the sent code is 000000,
        // otherwise 000000. The server rejects it and the screen stays open.
        type(binding.findViewById(R.id.et_code), server.verifyCode(DOCTOR).equals("000000") ? "111111" : "000000");
        click(binding, R.id.btn_ok);
        waitForToast("验证码错误");
        assertFalse(binding.isFinishing());
    }

    @Test
    public void withdrawingNeedsAnAmountABoundMethodAndEnoughBalance() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        WalletActivity wallet = wallet(main);
        click(wallet, R.id.tv_withdraw);
        WithdrawActivity withdraw = next(wallet, WithdrawActivity.class);
        waitUntil("alipay", () -> "李明".equals(text(withdraw, R.id.tv_alipay_name)));
        // This doctor has no bank card, so tapping it is refused and alipay stays selected.
        click(withdraw, R.id.lay_card);
        assertEquals("您还未绑定银行卡", toast());
        assertTrue(withdraw.findViewById(R.id.iv_zfb).isSelected());
        click(withdraw, R.id.btn_ok);
        assertEquals("请输入提现金额", toast());
        // An amount of 500.01 is one cent over the 500.00 balance.
        type(withdraw.findViewById(R.id.et_money), "500.01");
        click(withdraw, R.id.btn_ok);
        waitForToast("余额不足");
        assertFalse(withdraw.isFinishing());
        // The balance is still 500.00, so the refused withdrawal changed nothing.
        assertEquals("500.00", text(wallet(main), R.id.tv_money));
    }

    @Test
    public void withdrawingBeforeTheAccountInfoHasLoadedDoesNothing() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        // Requests fail from here on, so the wallet's loading ends in a timeout toast. Withdraw
        // then starts no activity.
        failRequests();
        click(main, R.id.tv_wallet);
        WalletActivity wallet = next(main, WalletActivity.class);
        waitForToast(HttpMessage.TIME_OUT);
        click(wallet, R.id.tv_withdraw);
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the wallet from the drawer and waits until its balance and account info are in. */
    private static WalletActivity wallet(MainActivity main) {
        click(main, R.id.tv_wallet);
        WalletActivity wallet = next(main, WalletActivity.class);
        // Besides the balance text, the wait needs the most recently shown dialog to be closed, so
        // later clicks do not happen while it is still up.
        waitUntil("wallet", () -> !text(wallet, R.id.tv_money).isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        return wallet;
    }
}
