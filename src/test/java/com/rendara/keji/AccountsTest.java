package com.rendara.keji;

import android.app.Dialog;
import android.widget.EditText;

import com.rendara.R;
import com.rendara.keji.login.activity.MobileRegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Accounts: registration, sign-in by password and by SMS code, password reset, sign-out. */
public class AccountsTest extends AppTest {

    @Test
    public void registerWithPhone() throws Exception {
        final MobileRegisterActivity reg = open(MobileRegisterActivity.class, null);
        type(reg, R.id.edt_phone, "13900000002");
        click(reg, R.id.tv_verification_code);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor("the picture code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.pictureCode() != null;
            }
        });
        ((EditText) dialog.findViewById(R.id.edt_content)).setText(server.pictureCode());
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.smsCode("13900000002") != null;
            }
        });
        type(reg, R.id.edt_verification_code, server.smsCode("13900000002"));
        type(reg, R.id.edt_password, "pw123");
        type(reg, R.id.edt_age, "22");
        click(reg, R.id.tv_sure_login);
        waitFor("registration", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reg.isFinishing();
            }
        });
    }
}
