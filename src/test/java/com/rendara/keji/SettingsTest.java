/*
 * Robolectric tests that drive the settings-side screens the way a user would and check both what
 * they show and what the test server's store holds afterwards. The helpers cover repeated setup:
 * signIn sets up a signed-in, permission-granted app; user reads the store under its lock; find
 * and tap locate and click a TextView by its text; pickFromGallery answers a screen's gallery
 * request with a written picture file. Server results arrive after the click that asks for them,
 * so most tests wait on a condition, such as a toast or a store entry, before asserting. Because
 * Robolectric does not route results between screens, results are handed back by hand with
 * receiveResult.
 */
package com.rendara.keji;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.growthValue.GrowthValueActivity;
import com.rendara.keji.home.view.DrawwerSlidingActivity;
import com.rendara.keji.login.LoginActivity;
import com.rendara.keji.login.activity.ResetCipherActivity;
import com.rendara.keji.moneyPlan.activity.yuMengmember.RendaRaMemberFragActivity;
import com.rendara.keji.musicCertification.MusicCertificationListActivity;
import com.rendara.keji.musicCertification.view.CertificationPutRecordTypeAct;
import com.rendara.keji.musicCertification.view.MusicCertificationFinishActivity;
import com.rendara.keji.musicCertification.view.MusicCertificationGoingActivity;
import com.rendara.keji.musicCertification.view.MusicCertificationPutRecordAct;
import com.rendara.keji.musicTeam.MusicTeamActivity;
import com.rendara.keji.news.NewsActivity;
import com.rendara.keji.search.SearchActivity;
import com.rendara.keji.selectorimage.bean.ImageFolderBean;
import com.rendara.keji.setting.PersonalDataActivity;
import com.rendara.keji.setting.SettingActivity;
import com.rendara.keji.setting.activity.AccountBindSecurityActivity;
import com.rendara.keji.setting.activity.AccountSecurityActivity;
import com.rendara.keji.setting.activity.ChangePhoneActivity;
import com.rendara.keji.setting.activity.CommonWebActivity;
import com.rendara.keji.setting.activity.FanheadlinesRecommendationsAct;
import com.rendara.keji.setting.activity.GeneralSettingActivity;
import com.rendara.keji.setting.activity.LaboratoryActivity;
import com.rendara.keji.setting.activity.NewAboutHelpActivity;
import com.rendara.keji.setting.activity.PersonalLabelActivity;
import com.rendara.keji.setting.activity.SetUserHomeTownActivity;
import com.rendara.keji.setting.activity.about.ClauseActivity;
import com.rendara.keji.util.SpUtils;
import com.rendara.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, personal data, search, music certification and the web pages around them. */
public class SettingsTest extends AppTest {

    /** A registered user, signed in as the login screens leave it. */
    private String signIn(String phone) throws Exception {
        // The number returned by loginAs, not the phone passed in, is what callers later give to
        // user() for store look-ups.
        String number = loginAs(phone, "secret1");
        // Sets the "isLogin" flag in SpUtils on the application context, alongside the login done
        // through the server.
        SpUtils.setBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        // Grants storage and camera permissions on the shadow application, so the gallery and
        // camera flows do not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return number;
    }

    /**
     * Looks a user up by number or phone; the returned record's fields are read after the lock is
     * released.
     */
    private Store.User user(String number) {
        // Locks the store object, as every store read in this class that takes a lock does.
        synchronized (server.store()) {
            return server.store().userByNumberOrPhone(number);
        }
    }

    /**
     * Waits on the most recent toast only: a toast with the text that has already been replaced by
     * a later one never satisfies the wait.
     */
    private static void waitForToast(final String text) {
        waitFor("the toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Called on the expected text, so a null latest toast (none shown yet) gives false
                // rather than an exception.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The view of the dialog or popup showing the given text, clicked. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        // On failure the message carries a dump of the whole tree, which shows what texts were
        // there instead.
        assertNotNull(text + " in\n" + dump(root), v);
        v.performClick();
        // The click's effects are run through idle() before the caller checks anything.
        idle();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given one, or null if none does; contentEquals compares content, so styled text matches too.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are tried in index order and the first hit is returned, so with duplicate
            // texts the earliest one in the tree wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the picture slot, chooses "from the gallery" in the popup and picks a picture there. */
    private static void pickFromGallery(Activity activity, int slot) throws Exception {
        click(activity, slot);
        // The slot's click opens a popup; the shadow application's latest popup window is taken to
        // be that one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_alter_pic_photo).performClick();
        idle();
        // The intent the gallery button launched; receiveResult below answers exactly this
        // request.
        Intent pick = started(activity);
        // The slot id is part of the file name, so the three certification slots each get their
        // own file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + slot + ".png");
        // try-with-resources closes the stream, so the bytes are on disk before the screen is
        // handed the path.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(Seed.picture());
        }
        // The result is built as one ImageFolderBean in an ArrayList, whose path points at the
        // written picture.
        ImageFolderBean chosen = new ImageFolderBean();
        chosen.path = picture.getPath();
        ArrayList<ImageFolderBean> list = new ArrayList<>();
        list.add(chosen);
        // Answers the pick with RESULT_OK and an intent whose "list" extra holds that one-item
        // list.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("list", list));
        idle();
    }

    @Test
    public void personalDataIsStoredAndShownInTheDrawer() throws Exception {
        final String number = signIn("13800000011");
        DrawwerSlidingActivity main = open(DrawwerSlidingActivity.class, null);
        // The title's right button on the drawer screen launches personal data; started(main)
        // supplies that intent, so the screen opens with whatever extras the drawer set.
        click(main, R.id.tv_title_right);
        final PersonalDataActivity data = open(PersonalDataActivity.class, started(main));

        // head picture from the gallery
        pickFromGallery(data, R.id.img_person_head);
        // The head upload is confirmed by the "上传成功" toast and then by a head file id in the
        // store.
        waitForToast("上传成功");
        assertNotNull(user(number).headFile);
        // after the upload the screen logs in again and keeps the new record: let that finish first
        waitFor("the login kept with the new head", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The condition reads the "user" login record kept in SpUtils; its userImageHead
                // turns non-null once the re-login after the upload has stored it.
                return SpUtils.getLogin(data, "user").userImageHead != null;
            }
        });

        // nickname and sex, saved
        type(data, R.id.tv_stage_name, "晚星");
        // The sex field opens a dialog; the choice is tapped by its text inside that dialog's
        // decor view.
        click(data, R.id.edt_sex);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
        // The title bar's right button saves both the nickname and the sex.
        click(data, R.id.title_bar_right);
        waitForToast("保存成功");
        assertEquals("晚星", user(number).name);
        assertEquals("女", user(number).sex);
        // A successful save also closes the screen.
        assertTrue(data.isFinishing());
        // saving keeps the new head picture in the stored user
        assertEquals(server.store().fileUrl(user(number).headFile), SpUtils.getLogin(data, "user").userImageHead);

        // A fresh drawer opened with no intent shows the new name, so it is read from saved state
        // rather than passed along.
        DrawwerSlidingActivity again = open(DrawwerSlidingActivity.class, null);
        assertEquals("晚星", ((TextView) again.findViewById(R.id.tv_title_center)).getText().toString());
    }

    @Test
    public void preferredLabelsAreStoredAndShown() throws Exception {
        final String number = signIn("13800000020");
        final PersonalDataActivity data = open(PersonalDataActivity.class, null);
        // The preferences field launches the label screen; its intent is kept as choose so the
        // result can be returned against it.
        click(data, R.id.edt_work_preferences);
        Intent choose = started(data);
        final PersonalLabelActivity labels = open(PersonalLabelActivity.class, choose);
        // The grid is filled only after the labels load, so the wait looks for the "流行" cell
        // before it is clicked.
        waitFor("the labels", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(labels.findViewById(R.id.grid_content), "流行") != null;
            }
        });
        find(labels.findViewById(R.id.grid_content), "流行").performClick();
        // Saving on the label screen writes the preference to the server before any result reaches
        // the personal data screen.
        click(labels, R.id.title_bar_right);
        waitFor("the preference stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (server.store()) {
                    // containsKey is checked first so that get never returns null for a user with
                    // no entry.
                    return server.store().preferences.containsKey(user(number).id)
                            && !server.store().preferences.get(user(number).id).isEmpty();
                }
            }
        });
        // Hands the label screen's result code and intent back to the personal data screen by
        // hand, against the original request.
        shadowOf(data).receiveResult(choose, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        waitFor("the preference shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The field shows the chosen label only after that result is processed.
                return ((TextView) data.findViewById(R.id.edt_work_preferences)).getText().toString().contains("流行");
            }
        });
    }

    /** Needs province.json among the assets of the test's resource package (aapt -A). */
    @Test
    public void hometownFromThePickerIsStored() throws Exception {
        final String number = signIn("13800000014");
        final PersonalDataActivity data = open(PersonalDataActivity.class, null);
        // The field is clicked again on each check until a dialog is showing, so a click made
        // before the picker has its provinces is retried.
        waitFor("the provinces", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                data.findViewById(R.id.edt_home).performClick();
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Confirms whatever place the picker shows by default.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitForToast("设置成功！");
        assertNotNull(user(number).province);
        // The field's text must begin with the stored province, tying the display to what was
        // saved.
        assertTrue(((TextView) data.findViewById(R.id.edt_home)).getText().toString().startsWith(user(number).province));

    }

    @Test
    public void anEmptyNicknameIsNotSent() throws Exception {
        String number = signIn("13800000012");
        PersonalDataActivity data = open(PersonalDataActivity.class, null);
        // Clears the nickname field before saving.
        type(data, R.id.tv_stage_name, "");
        click(data, R.id.title_bar_right);
        // Saving with an empty nickname still reports success.
        waitForToast("保存成功");
        // The stored name stays the default, "用户" followed by the number, so the empty nickname
        // was not sent.
        assertEquals("用户" + number, user(number).name);
    }

    @Test
    public void searchFindsStoredSongsAndRemembersHotWords() throws Exception {
        // Seed registers and publishes through the server directly, so this test needs no signIn.
        Seed seed = new Seed(server);
        String number = seed.register("13800000013", "secret1");
        // The keyword "风" is in this song's title and in the other song's singer name "风二".
        seed.publish(number, "secret1", "晚风", "林一");
        // Example: searching "风" should list "晨雾" under singers, because of "风二", and only "晚风"
        // under songs.
        seed.publish(number, "secret1", "晨雾", "风二");

        final SearchActivity search = open(SearchActivity.class, null);
        type(search, R.id.edt_search_content, "风");
        click(search, R.id.tv_search);
        // the singer tab is the one checked first
        waitFor("the singer found", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dump(search.findViewById(R.id.search_recyclerView)).contains("晨雾");
            }
        });
        // Switches to the song tab, which replaces the singer results.
        click(search, R.id.rb_song);
        waitFor("the song found", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String shown = dump(search.findViewById(R.id.search_recyclerView));
                // Requiring "晨雾" to be gone shows that the list was replaced, not added to.
                return shown.contains("晚风") && !shown.contains("晨雾");
            }
        });

        // A second search screen opened afresh must offer "风" among its words, so the earlier
        // keyword was kept.
        final SearchActivity next = open(SearchActivity.class, null);
        waitFor("the hot word", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dump(next.findViewById(R.id.grid_content)).contains("风");
            }
        });
    }

    @Test
    public void anEmptySearchIsRefused() {
        SearchActivity search = open(SearchActivity.class, null);
        // Two spaces are expected to be refused just as an empty field would be.
        type(search, R.id.edt_search_content, "  ");
        click(search, R.id.tv_search);
        // Checked right after the click, with no wait, so the refusal must happen within the click
        // itself.
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        // The results layout stays hidden.
        assertEquals(View.GONE, search.findViewById(R.id.search_content_layout).getVisibility());
    }

    /** The certification form filled in as a user does, up to the ID number. */
    private MusicCertificationPutRecordAct certificationForm(String idNumber) throws Exception {
        MusicCertificationPutRecordAct form = open(MusicCertificationPutRecordAct.class, null);
        type(form, R.id.et_xingming, "林晚");
        type(form, R.id.et_shifan_hao, idNumber);
        // Each picture slot goes through the popup-and-gallery flow with its own file.
        pickFromGallery(form, R.id.iv_sfz_zhengmian);
        pickFromGallery(form, R.id.iv_sfz_fanmian);
        pickFromGallery(form, R.id.iv_sbs_zhao);
        click(form, R.id.tv_leixing);
        // The type field launches the type chooser; its intent is kept to return the result.
        Intent choose = started(form);
        CertificationPutRecordTypeAct types = open(CertificationPutRecordTypeAct.class, choose);
        // In each of the three grids the item at position 1 is clicked through performItemClick
        // with a null view and id 1, which fires the grid's item listener.
        for (int grid : new int[]{R.id.gv_sf, R.id.gv_lb, R.id.gv_qf}) {
            ((AdapterView<?>) types.findViewById(grid)).performItemClick(null, 1, 1);
        }
        click(types, R.id.tv_sure);
        // The chooser's result is delivered back by hand to the form.
        shadowOf(form).receiveResult(choose, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        type(form, R.id.et_miaosu, "唱了十年歌");
        type(form, R.id.et_email, "lin@example.com");
        // Returned unsubmitted, so each test decides whether to submit and what to expect.
        return form;
    }

    /** The music centre list, once its look-up of the user's certification has come back. */
    private static MusicCertificationListActivity certificationLookedUp() throws Exception {
        final MusicCertificationListActivity list = open(MusicCertificationListActivity.class, null);
        // Completion of the look-up is observed through the declared field "isCertified"; renaming
        // it makes getDeclaredField throw NoSuchFieldException.
        final java.lang.reflect.Field certified = MusicCertificationListActivity.class.getDeclaredField("isCertified");
        // Allows the field to be read from outside its class even if it is not public.
        certified.setAccessible(true);
        waitFor("the certification look-up", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The wait ends once the flag reads true.
                return certified.getBoolean(list);
            }
        });
        return list;
    }

    @Test
    public void certificationIsAppliedForThenSeenGoingAndFinished() throws Exception {
        String number = signIn("13800000015");
        // An 18-character ID number, the length the form accepts.
        MusicCertificationPutRecordAct form = certificationForm("11010119900101123X");
        click(form, R.id.tv_subimt);
        waitForToast("上传成功");
        // A successful upload moves the user on to the going screen.
        assertEquals(MusicCertificationGoingActivity.class.getName(), started(form).getComponent().getClassName());
        final int userId = user(number).id;
        synchronized (server.store()) {
            // Certifications are keyed by user id; after a submission the flag is 1 and partBody
            // is a key into the stored files.
            Store.Certification c = server.store().certifications.get(userId);
            assertEquals("林晚", c.name);
            assertEquals(1, c.flag);
            assertNotNull(server.store().files.get(c.partBody));
        }

        MusicCertificationListActivity list = certificationLookedUp();
        click(list, R.id.tv_music_center);
        // With the flag at 1, the music centre leads to the going screen.
        assertEquals(MusicCertificationGoingActivity.class.getName(), started(list).getComponent().getClassName());

        synchronized (server.store()) {
            server.store().certifications.get(userId).flag = 2; // the reviewers pass it
        }
        // A new list is opened so that its look-up reads the changed flag.
        list = certificationLookedUp();
        click(list, R.id.tv_music_center);
        // With the flag at 2, the music centre leads to the finished screen.
        assertEquals(MusicCertificationFinishActivity.class.getName(), started(list).getComponent().getClassName());
    }

    @Test
    public void aShortIdNumberIsRefused() throws Exception {
        signIn("13800000016");
        // Only 10 characters long, so it fails the 18-character check.
        MusicCertificationPutRecordAct form = certificationForm("1101011990");
        click(form, R.id.tv_subimt);
        // The refusal toast is checked without waiting, and the store must hold no certification
        // at all.
        assertEquals("请输入18位的身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().certifications.isEmpty());
    }

    /** The change-phone screen with the new number and the picture code its owner reads typed, SMS code asked. */
    private ChangePhoneActivity askSmsCode(String newPhone) {
        ChangePhoneActivity change = open(ChangePhoneActivity.class, null);
        // The server issues the picture code after the screen opens, so the code is typed only
        // once it exists.
        waitFor("the picture code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.pictureCode() != null;
            }
        });
        type(change, R.id.edt_new_phone, newPhone);
        // Types the code the server issued, the one a user would read off the picture.
        type(change, R.id.edt_new_code, server.pictureCode());
        // Asks the server for an SMS code for the new number.
        click(change, R.id.tv_new_verification_code);
        return change;
    }

    @Test
    public void phoneNumberIsChanged() throws Exception {
        String number = signIn("13800000017");
        final ChangePhoneActivity change = askSmsCode("13900000017");
        // An SMS code for the new number exists only once the server has accepted the request.
        waitFor("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.smsCode("13900000017") != null;
            }
        });
        // The current number goes in its own field, next to the SMS code sent to the new one.
        type(change, R.id.edt_phone, "13800000017");
        type(change, R.id.edt_new_verification_code, server.smsCode("13900000017"));
        click(change, R.id.tv_sure);
        waitForToast("更换手机号成功！");
        // The look-up by the number signIn returned still finds the user after the phone has
        // changed.
        assertEquals("13900000017", user(number).phone);
        assertTrue(change.isFinishing());
    }

    @Test
    public void anInvalidNewPhoneNumberGetsNoSmsCode() throws Exception {
        signIn("13800000018");
        // Seven digits, too short to count as a phone number.
        askSmsCode("1390000");
        waitForToast("请输入正确的手机号");
        // No SMS code was issued for the rejected number.
        assertEquals(null, server.smsCode("1390000"));
    }

    @Test
    public void clearingTheCacheEmptiesItOnce() throws Exception {
        // A 4096-byte file in the cache directory, so the first clear has something to remove.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        GeneralSettingActivity settings = open(GeneralSettingActivity.class, null);
        click(settings, R.id.tv_clear_cache);
        // The first clear reports the cache as cleared and removes the file.
        assertEquals("已清理缓存", ShadowToast.getTextOfLatestToast());
        assertTrue(!cached.exists());
        // The second clear finds nothing left and reports that instead.
        click(settings, R.id.tv_clear_cache);
        assertEquals("暂无缓存可清除！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsTabsTurnThePages() throws Exception {
        signIn("13800000019");
        NewsActivity news = open(NewsActivity.class, null);
        ViewPager pages = (ViewPager) news.findViewById(R.id.vp_attention_content);
        // Going to the second page and then back to the first checks both directions of the
        // tab-to-page link.
        click(news, R.id.rb_share);
        assertEquals(1, pages.getCurrentItem());
        click(news, R.id.rb_play);
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void aboutOpensTheTermsPage() {
        NewAboutHelpActivity about = open(NewAboutHelpActivity.class, null);
        click(about, R.id.tv_clause);
        // The about screen's clause link opens the common web screen with the launched intent.
        CommonWebActivity web = open(CommonWebActivity.class, started(about));
        // The WebView's shadow records the last URL loaded, which must be the terms page.
        assertEquals("http://www.company.example/app/tk0.html",
                shadowOf((WebView) web.findViewById(R.id.wv_common)).getLastLoadedUrl());
    }

    @Test
    public void settingSwitchesAreRemembered() {
        SettingActivity settings = open(SettingActivity.class, null);
        // Sound effect starts checked, and the flow-save box starts unchecked.
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_sound_effect)).isChecked());
        click(settings, R.id.cb_flow_save_mode);
        click(settings, R.id.cb_sound_effect);
        // A new screen shows both toggled states, so the switches are stored rather than kept in
        // the closed screen.
        SettingActivity again = open(SettingActivity.class, null);
        assertTrue(((CheckBox) again.findViewById(R.id.cb_flow_save_mode)).isChecked());
        assertTrue(!((CheckBox) again.findViewById(R.id.cb_sound_effect)).isChecked());
    }
    @Test
    public void headPictureFromTheCameraIsUploaded() throws Exception {
        String number = signIn("13800000031");
        PersonalDataActivity data = open(PersonalDataActivity.class, null);
        click(data, R.id.img_person_head);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The camera button in the head picture popup.
        popup.getContentView().findViewById(R.id.btn_alter_pic_camera).performClick();
        idle();
        Intent capture = started(data);
        // The launched intent is the standard image capture action.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera writes its picture where the screen asked it to
        File photo = new File(Environment.getExternalStorageDirectory(), "takePhoto/photo_persion_info.jpg");
        // FileOutputStream needs the takePhoto directory to exist already, so the screen must have
        // created it by the time capture was asked for.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Seed.picture());
        }
        // The result carries no data intent; the screen has to read the picture from the file
        // itself.
        shadowOf(data).receiveResult(capture, Activity.RESULT_OK, null);
        waitForToast("上传成功");
        assertNotNull(user(number).headFile);
    }

    @Test
    public void accountSecurityShowsTheHiddenPhoneAndLeadsToItsChanges() throws Exception {
        signIn("13800000032");
        SettingActivity settings = open(SettingActivity.class, null);
        click(settings, R.id.tv_zhanghaoanquan);
        AccountSecurityActivity security = open(AccountSecurityActivity.class, started(settings));
        // Example: for 13800000032 the first seven digits are kept and the last four are shown as
        // "****".
        assertEquals("手机号：1380000****", ((TextView) security.findViewById(R.id.tv_phone)).getText().toString());
        click(security, R.id.tv_change_phone);
        // The change-phone entry leads to ChangePhoneActivity, and the forgot-code entry to
        // ResetCipherActivity.
        assertEquals(ChangePhoneActivity.class.getName(), started(security).getComponent().getClassName());
        click(security, R.id.tv_forgot_code);
        assertEquals(ResetCipherActivity.class.getName(), started(security).getComponent().getClassName());
    }

    @Test
    public void laboratoryOpensTeamsGrowthAndMembership() throws Exception {
        signIn("13800000033");
        SettingActivity settings = open(SettingActivity.class, null);
        click(settings, R.id.tv_laboratory);
        LaboratoryActivity lab = open(LaboratoryActivity.class, started(settings));
        // The lab's three entries open the team, growth value and member screens in turn once
        // signed in.
        click(lab, R.id.tv_peidui);
        assertEquals(MusicTeamActivity.class.getName(), started(lab).getComponent().getClassName());
        click(lab, R.id.tv_my_force);
        assertEquals(GrowthValueActivity.class.getName(), started(lab).getComponent().getClassName());
        click(lab, R.id.tv_rendara_member_give);
        assertEquals(RendaRaMemberFragActivity.class.getName(), started(lab).getComponent().getClassName());
    }

    @Test
    public void withoutLoginAccountSecurityAndTheLaboratoryAskForIt() {
        // No signIn here, so these entries are reached without a login.
        SettingActivity settings = open(SettingActivity.class, null);
        click(settings, R.id.tv_zhanghaoanquan);
        // Account security sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), started(settings).getComponent().getClassName());
        click(settings, R.id.tv_laboratory);
        // The laboratory itself opens, but its team and growth entries lead to login.
        LaboratoryActivity lab = open(LaboratoryActivity.class, started(settings));
        click(lab, R.id.tv_peidui);
        assertEquals(LoginActivity.class.getName(), started(lab).getComponent().getClassName());
        click(lab, R.id.tv_my_force);
        assertEquals(LoginActivity.class.getName(), started(lab).getComponent().getClassName());
    }

    @Test
    public void bindingAndHeadlineEntriesSayWhatIsNotOpenYet() {
        SettingActivity settings = open(SettingActivity.class, null);
        click(settings, R.id.tv_account_bind_security);
        AccountBindSecurityActivity bind = open(AccountBindSecurityActivity.class, started(settings));
        // Both binding entries offer "点击绑定".
        assertEquals("点击绑定", ((TextView) bind.findViewById(R.id.tv_qq)).getText().toString());
        assertEquals("点击绑定", ((TextView) bind.findViewById(R.id.tv_youxiang)).getText().toString());

        click(settings, R.id.tv_fanheadlines_recommendations);
        FanheadlinesRecommendationsAct headlines = open(FanheadlinesRecommendationsAct.class, started(settings));
        click(headlines, R.id.tv_toutiao);
        // The headline entry shows a dialog, taken as the latest one.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(dump(wait.getWindow().getDecorView()).contains("等待5.0 若需推广找客服"));
        tap(wait.getWindow().getDecorView(), "确定");
        // Tapping "确定" dismisses it.
        assertTrue(!wait.isShowing());
    }

    @Test
    public void clausesOpenTheirPages() throws Exception {
        // No screen leads here: the personal data screen's clause link had no listener and is gone.
        ClauseActivity clause = open(ClauseActivity.class, null);
        // Entries and titles are parallel arrays of the same length: each entry's web page must
        // show the title at the same index.
        int[] entries = {R.id.tv_user_copyright_commitments, R.id.tv_privacy_policy, R.id.tv_music_service_agreements};
        String[] titles = {"用户版权承诺", "隐私保护政策", "音乐人服务协议"};
        for (int i = 0; i < entries.length; i++) {
            click(clause, entries[i]);
            // A new web screen is opened for each entry with the intent that entry launched.
            CommonWebActivity web = open(CommonWebActivity.class, started(clause));
            assertTrue(dump(web.getWindow().getDecorView()).contains(titles[i]));
        }
    }
    /** The hometown screen with a place chosen in its picker over assets/province.json. */
    private static SetUserHomeTownActivity hometownChosen() {
        // Opened with no intent, as a fresh screen.
        final SetUserHomeTownActivity home = open(SetUserHomeTownActivity.class, null);
        waitFor("the provinces", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The city field is clicked again on each check until the picker's dialog is
                // showing.
                home.findViewById(R.id.tv_choice_city).performClick();
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Confirms the picker's default place.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        return home;
    }

    @Test
    public void hometownScreenStoresThePlaceAndAddress() throws Exception {
        String number = signIn("13800000035");
        final SetUserHomeTownActivity home = hometownChosen();
        // Example: for province P, city C and region R the field shows "P  C  R", with two spaces
        // between the parts.
        String place = ((TextView) home.findViewById(R.id.tv_choice_city)).getText().toString();
        type(home, R.id.edt_address, "人民路1号");
        click(home, R.id.tv_save);
        // The screen closes after the server has answered, so the test waits for that.
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.isFinishing();
            }
        });
        Store.User u = user(number);
        // The stored parts, joined with two spaces, must rebuild the text the field showed.
        assertEquals(u.province + "  " + u.city + "  " + u.region, place);
        assertEquals("人民路1号", u.addrInfo);
        // The place is also returned to the caller in the "city_info" extra.
        assertEquals(place, shadowOf(home).getResultIntent().getStringExtra("city_info"));
    }

    @Test
    public void hometownNeedsAPlaceAndAnAddress() throws Exception {
        String number = signIn("13800000036");
        SetUserHomeTownActivity empty = open(SetUserHomeTownActivity.class, null);
        // Saving with no place chosen gives the first refusal.
        click(empty, R.id.tv_save);
        assertEquals("请选择家乡所在地", ShadowToast.getTextOfLatestToast());
        SetUserHomeTownActivity home = hometownChosen();
        // With a place chosen but no address, the second refusal follows.
        click(home, R.id.tv_save);
        assertEquals("请输入家乡详情地址", ShadowToast.getTextOfLatestToast());
        // No province was stored by either attempt.
        assertEquals(null, user(number).province);
    }
}
