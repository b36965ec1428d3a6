/*
 * Drives the sign-in, registration, reset and settings screens against the server replacement that
 * AppTest starts, reading picture and SMS codes straight from that server rather than from the
 * screen. Each flow lets the HTTP threads work through waitFor, using conditions built here: an
 * activity finishing, a code being issued, or a new toast. It then checks the server's store or
 * the login state kept by SpUtils. registered seeds one user under PHONE and clears the store's
 * last picture code, so pictureShown waits for a fresh one.
 */
package com.rendara.keji;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.home.view.DrawwerSlidingActivity;
import com.rendara.keji.login.LoginActivity;
import com.rendara.keji.login.activity.CipherLoginActivity;
import com.rendara.keji.login.activity.MobileRegisterActivity;
import com.rendara.keji.login.activity.NeedHelpActivity;
import com.rendara.keji.login.activity.PasswordLoginActivity;
import com.rendara.keji.login.activity.QQRegisterActivity;
import com.rendara.keji.login.activity.ResetCipherActivity;
import com.rendara.keji.login.view.LoginWebActivity;
import com.rendara.keji.setting.SettingActivity;
import com.rendara.keji.util.SpUtils;
import com.rendara.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Accounts: registration with the picture and SMS codes, sign-in by password and by SMS code, password reset,
 * sign-out, and the checks the login screens make before they ask the server.
 */
public class AccountsTest extends AppTest {
    private static final String PHONE = "13900000002";

    @Test
    public void registerWithPhoneThroughThePictureAndSmsCodes() throws Exception {
        final MobileRegisterActivity reg = open(MobileRegisterActivity.class, null);
        type(reg, R.id.edt_phone, PHONE);
        click(reg, R.id.tv_verification_code);
        // The code button opens a dialog asking for the picture code; once it is confirmed with
        // OK, the test waits for an SMS code to be issued.
        Dialog dialog = ShadowDialog.getLatestDialog();
        pictureShown();
        ((EditText) dialog.findViewById(R.id.edt_content)).setText(server.pictureCode());
        dialog.findViewById(R.id.btn_ok).performClick();
        smsSent(PHONE);
        type(reg, R.id.edt_verification_code, server.smsCode(PHONE));
        type(reg, R.id.edt_password, "pw123");
        type(reg, R.id.edt_age, "22");
        click(reg, R.id.tv_sure_login);
        // The screen finishing is the sign that the server accepted the registration; the store
        // must then hold exactly this one user.
        waitFor("registration", finishing(reg));
        assertEquals(1, server.store().users.size());
        assertEquals(PHONE, server.store().users.values().iterator().next().phone);
    }

    @Test
    public void passwordLoginFromTheDrawerStoresTheUser() throws Exception {
        String number = registered("pw123");
        DrawwerSlidingActivity main = open(DrawwerSlidingActivity.class, null);
        // With no stored login, this tab starts the password login; the same click at the end,
        // after login, starts the plan screen instead.
        click(main, R.id.rb_music_makemoney_plan);
        Intent next = started(main);
        assertEquals(PasswordLoginActivity.class.getName(), next.getComponent().getClassName());

        PasswordLoginActivity login = open(PasswordLoginActivity.class, next);
        passwordLogin(login, number, "pw123");
        waitFor("the login", finishing(login));
        assertEquals(DrawwerSlidingActivity.class.getName(), started(login).getComponent().getClassName());
        // The value typed was the account number that registration returned, not the phone, and it
        // comes back as userNumber in the stored LoginBean.
        assertEquals(number, SpUtils.getLogin(login, "user").userNumber);

        click(main, R.id.rb_music_makemoney_plan);
        assertEquals("com.rendara.keji.moneyPlan.MakeMoneyPlanActivity", started(main).getComponent().getClassName());
    }

    @Test
    public void smsCodeLoginFromTheLoginScreen() throws Exception {
        registered("pw123");
        final LoginActivity login = open(LoginActivity.class, null);
        // started consumes each intent it returns, so these two link checks leave the queue empty,
        // and sign-in continues on this same screen.
        click(login, R.id.tv_register);
        assertEquals(MobileRegisterActivity.class.getName(), started(login).getComponent().getClassName());
        click(login, R.id.tv_password_login);
        assertEquals(PasswordLoginActivity.class.getName(), started(login).getComponent().getClassName());
        // Here the picture code goes into a field on the screen, not into a dialog as in
        // registration.
        pictureShown();
        type(login, R.id.edt_phone, PHONE);
        type(login, R.id.edt_code, server.pictureCode());
        click(login, R.id.tv_verification_code);
        smsSent(PHONE);
        type(login, R.id.edt_verification_code, server.smsCode(PHONE));
        ((CheckBox) login.findViewById(R.id.cb_argement)).setChecked(true);
        click(login, R.id.tv_login);
        waitFor("the login", finishing(login));
        assertEquals(PHONE, SpUtils.getLogin(login, "user").phoneNumber);
        assertTrue(SpUtils.getBoolean(login, "isLogin", false));
    }

    @Test
    public void resetPasswordThroughNeedHelpThenLogInWithTheNewOne() throws Exception {
        String number = registered("old123");
        PasswordLoginActivity login = open(PasswordLoginActivity.class, null);
        click(login, R.id.tv_help);
        // Help opens from the intent that the login screen started, and the login activity stays
        // alive for the second sign-in below.
        final NeedHelpActivity help = open(NeedHelpActivity.class, started(login));
        pictureShown();
        type(help, R.id.edt_phone, PHONE);
        type(help, R.id.edt_code, server.pictureCode());
        click(help, R.id.tv_verification_code);
        smsSent(PHONE);
        type(help, R.id.edt_verification_code, server.smsCode(PHONE));
        type(help, R.id.edt_set_new_password, "new456");
        type(help, R.id.edt_again_sure_password, "new456");
        click(help, R.id.tv_sure);
        waitFor("the reset", finishing(help));

        // Signing in with the new password on the same login activity proves that the reset
        // changed the stored password.
        passwordLogin(login, number, "new456");
        waitFor("the login", finishing(login));
    }

    @Test
    public void resetCipherThenCipherLoginThroughTheInvitationPage() throws Exception {
        Seed seed = new Seed(server);
        String inviter = seed.register("13900000009", "inv1");
        // The regex keeps the first "code" value made of six capitals or digits; if nothing
        // matches, replaceAll returns the whole answer unchanged, and that is what the dialog
        // receives.
        String invitation = seed.post("GetInvitationCode", "UserNumber", inviter, "UserPass", "inv1")
                .replaceAll("(?s).*?\"code\"\\s*:\\s*\"([A-Z0-9]{6})\".*", "$1");
        registered("old123");
        final CipherLoginActivity cipher = open(CipherLoginActivity.class, null);
        click(cipher, R.id.tv_help);
        final ResetCipherActivity reset = open(ResetCipherActivity.class, started(cipher));
        pictureShown();
        type(reset, R.id.edt_phone, PHONE);
        type(reset, R.id.edt_code, server.pictureCode());
        click(reset, R.id.tv_verification_code);
        smsSent(PHONE);
        type(reset, R.id.edt_verification_code, server.smsCode(PHONE));
        type(reset, R.id.edt_set_new_password, "new456");
        type(reset, R.id.edt_again_sure_password, "new456");
        ((CheckBox) reset.findViewById(R.id.cb_argement)).setChecked(true);
        click(reset, R.id.tv_sure);
        waitFor("the reset", finishing(reset));
        // A successful reset leads to LoginActivity rather than back to the cipher screen the flow
        // began on.
        assertEquals(LoginActivity.class.getName(), started(reset).getComponent().getClassName());

        // passwordLogin works on any screen that has these field ids; here the phone is typed, not
        // the account number.
        passwordLogin(cipher, PHONE, "new456");
        // A one-element array lets the anonymous Callable pass the intent out; because started
        // consumes it, the first non-null result has to be kept.
        final Intent[] next = new Intent[1];
        waitFor("the invitation page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = started(cipher);
                return next[0] != null;
            }
        });
        assertEquals(LoginWebActivity.class.getName(), next[0].getComponent().getClassName());
        final LoginWebActivity web = open(LoginWebActivity.class, next[0]);
        // Advances the main looper's clock by 11 seconds, so tasks the page posted with delays up
        // to that have run before the next button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        click(web, R.id.tv_next);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_content)).setText(invitation);
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor("the main screen", finishing(web));
        assertEquals(DrawwerSlidingActivity.class.getName(), started(web).getComponent().getClassName());
        assertEquals(PHONE, SpUtils.getLogin(web, "user").phoneNumber);
        assertTrue(server.store().users.get(2).invitationVerified);
    }

    @Test
    public void qqRegisterAndWeChatEntryWaitForTheirServices() {
        // With no QQ or WeChat service answering, neither the register click nor an empty intent
        // makes these screens finish.
        QQRegisterActivity qq = open(QQRegisterActivity.class, null);
        click(qq, R.id.tv_sure_register);
        assertFalse(qq.isFinishing());
        WXEntryActivity wx = open(WXEntryActivity.class, new Intent());
        assertFalse(wx.isFinishing());
    }

    @Test
    public void logoutFromTheSettingsForgetsTheUser() throws Exception {
        loginAs(PHONE, "pw123");
        SpUtils.setBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        SettingActivity settings = open(SettingActivity.class, null);
        click(settings, R.id.tv_out_login);
        // Sign-out asks for confirmation in a dialog; tap finds the button by its text and clicks
        // it.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是的");
        // Runs what the confirmation posted; after that the screen is finishing and both login
        // entries are cleared.
        idle();
        assertTrue(settings.isFinishing());
        assertFalse(SpUtils.getBoolean(settings, "isLogin", false));
        assertNull(SpUtils.getLogin(settings, "user"));
    }

    @Test
    public void passwordLoginRefusesWithoutAgreementEmptyFieldsOrAWrongPassword() throws Exception {
        String number = registered("pw123");
        PasswordLoginActivity login = open(PasswordLoginActivity.class, null);
        type(login, R.id.edt_phone, number);
        type(login, R.id.edt_password, "pw123");
        // The agreement box is left unticked here, so the toast comes at once with no request; the
        // later attempts tick it through passwordLogin.
        click(login, R.id.tv_login);
        assertEquals("是否阅读并同意《用户服务协议》", ShadowToast.getTextOfLatestToast());

        // An empty password brings the empty-fields toast, again without waiting for the server.
        passwordLogin(login, number, "");
        assertEquals("请输入相关信息", ShadowToast.getTextOfLatestToast());

        passwordLogin(login, number, "wrong");
        // The wrong password needs a server answer, so the test waits for a toast different from
        // the previous one; this relies on the refusal text differing from it.
        waitFor("the refusal", toastOtherThan("请输入相关信息"));
        assertFalse(login.isFinishing());
        assertFalse(SpUtils.getBoolean(login, "isLogin", false));
    }

    @Test
    public void smsLoginRefusesAWrongCode() throws Exception {
        registered("pw123");
        LoginActivity login = open(LoginActivity.class, null);
        pictureShown();
        type(login, R.id.edt_phone, PHONE);
        type(login, R.id.edt_code, server.pictureCode());
        click(login, R.id.tv_verification_code);
        smsSent(PHONE);
        // Picks a six-digit code that always differs from the issued one.
        String wrong = server.smsCode(PHONE).equals("000000") ? "111111" : "000000";
        type(login, R.id.edt_verification_code, wrong);
        ((CheckBox) login.findViewById(R.id.cb_argement)).setChecked(true);
        click(login, R.id.tv_login);
        // With null, any toast counts; the exact refusal text is checked right after.
        waitFor("the refusal", toastOtherThan(null));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    // ---- helpers

    /** A user registered by phone; the picture code of that registration is no longer on screen. */
    private String registered(String pass) throws Exception {
        String number = new Seed(server).register(PHONE, pass);
        synchronized (server.store()) {
            server.store().lastPictureCode = null;
        }
        return number;
    }

    /**
     * Ticks the agreement every time, so only the field contents decide the outcome.
     */
    private void passwordLogin(Activity login, String number, String pass) {
        type(login, R.id.edt_phone, number);
        type(login, R.id.edt_password, pass);
        ((CheckBox) login.findViewById(R.id.cb_argement)).setChecked(true);
        click(login, R.id.tv_login);
    }

    /** Waits until the screen has loaded the picture code through Glide (the server drew it). */
    private void pictureShown() {
        waitFor("the picture code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.pictureCode() != null;
            }
        });
    }

    private void smsSent(final String phone) {
        waitFor("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.smsCode(phone) != null;
            }
        });
    }

    private static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /**
     * The condition holds once the latest toast exists and differs from text, with null accepting
     * any toast; a leftover toast with different text makes it hold immediately.
     */
    private static Callable<Boolean> toastOtherThan(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String shown = ShadowToast.getTextOfLatestToast();
                return shown != null && !shown.equals(text);
            }
        };
    }

    /** Clicks the view below root that shows the text. */
    private static boolean tap(View root, String text) {
        // contentEquals compares against the CharSequence, so styled text matches as well; the
        // first match in depth-first order is clicked, and the result of its performClick is
        // returned.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
