// Part of the replacement for the app's server (music-api.example/DreamMusic), which can't be had.
package com.rendara.server;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Accounts: picture and SMS codes, registration, sign-in, password reset, phone change, the profile, and the
 * invitation codes a new user must enter once (LoginWebActivity).
 */
final class AccountApi {
    /** Invitation codes each new user gets to hand out. */
    private static final int INVITATIONS_PER_USER = 3;

    private final Store store;
    private final Random random = new SecureRandom();

    AccountApi(MusicServer server) {
        store = server.store();
        server.api("UICode", this::pictureCode);
        server.api("SendVerificationCode", this::sendSmsCode);
        server.api("Register", this::register);
        server.api("LoginByUserNumberAndUserPass", this::loginByPassword);
        server.api("LoginByPhoneNumberAndVerificationCode", this::loginBySmsCode);
        server.api("ModifyPassword", this::resetPassword);
        server.api("UpdatePhoneNumber", this::changePhone);
        server.api("GetUserInfoById", this::userById);
        server.api("SetUserInfo", this::setUserInfo);
        server.api("SetUserAddress", this::setUserAddress);
        server.api("SetImage", this::setHeadImage);
        server.api("IsVerifyInvitationCode", this::isInvitationVerified);
        server.api("VerifyInvitationCode", this::verifyInvitation);
        server.api("GetInvitationCode", this::invitationCodes);
    }

    // ---- codes

    /** UICode?Token=t: a picture of a 4-digit code, remembered under the token (the same token shows the same code). */
    private Reply pictureCode(Request r) throws IOException {
        String token = r.text("Token");
        String code = store.pictureCodes.get(token);
        if (code == null) {
            code = digits(4);
            store.pictureCodes.put(token, code);
        }
        store.lastPictureCode = code;
        return Reply.bytes("image/png", drawCode(code));
    }

    /** Token + code (the picture's code) + PhoneNumber: sends a 6-digit SMS code to the phone. */
    private Reply sendSmsCode(Request r) {
        String shown = store.pictureCodes.get(r.text("Token"));
        if (shown == null || !shown.equalsIgnoreCase(r.text("code"))) {
            throw new Refusal("图形验证码错误");
        }
        String phone = checkedPhone(r.text("PhoneNumber"));
        store.smsCodes.put(phone, digits(6));
        return Reply.ok();
    }

    /** Refuses unless the SMS code last sent to the phone was given; the code is used up. */
    private void useSmsCode(String phone, String code) {
        String sent = store.smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            throw new Refusal("验证码错误");
        }
        store.smsCodes.remove(phone);
    }

    private static String checkedPhone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal("请输入正确的手机号");
        }
        return phone;
    }

    // ---- accounts

    /** PhoneNumber, Code (SMS), UserPass, UserAge, UserSex: a new account with a generated account number. */
    private Reply register(Request r) {
        String phone = checkedPhone(r.text("PhoneNumber"));
        if (store.userByPhone(phone) != null) {
            throw new Refusal("该手机号已注册");
        }
        String pass = r.text("UserPass");
        if (pass.isEmpty()) {
            throw new Refusal("请输入密码");
        }
        int age = r.number("UserAge", -1);
        if (!r.text("UserAge").isEmpty() && (age < 0 || age > 150)) {
            throw new Refusal("请输入正确的年龄");
        }
        useSmsCode(phone, r.text("Code"));
        Store.User u = new Store.User();
        u.id = store.nextId("user");
        u.number = String.valueOf(100000 + u.id);
        u.pass = pass;
        u.phone = phone;
        u.name = "用户" + u.number;
        u.sex = r.text("UserSex").isEmpty() ? null : r.text("UserSex");
        u.age = Math.max(age, 0);
        u.registerTime = Store.now();
        store.users.put(u.id, u);
        for (int i = 0; i < INVITATIONS_PER_USER; i++) {
            Store.Invitation inv = new Store.Invitation();
            inv.id = store.nextId("invitation");
            inv.ownerId = u.id;
            inv.code = newInvitationCode();
            store.invitations.add(inv);
        }
        return Reply.ok(u.number);
    }

    /** UserNumber (account number or phone) + UserPass: the user's own record (LoginBean). */
    private Reply loginByPassword(Request r) {
        return Reply.ok(Json.ownUser(store, signIn(store.signedIn(r))));
    }

    /** PhoneNumber + Code (SMS): the user's own record (LoginBean). */
    private Reply loginBySmsCode(Request r) {
        String phone = r.text("PhoneNumber");
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            throw new Refusal("该手机号未注册");
        }
        useSmsCode(phone, r.text("Code"));
        return Reply.ok(Json.ownUser(store, signIn(u)));
    }

    /** Notes the sign-in: last sign-in time and the count of consecutive days. */
    private Store.User signIn(Store.User u) {
        String today = Store.today();
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        if (!today.equals(u.lastLoginDay)) {
            u.continuityLoginDay = yesterday.equals(u.lastLoginDay) ? u.continuityLoginDay + 1 : 1;
            u.lastLoginDay = today;
        }
        u.lastLoginTime = Store.now();
        return u;
    }

    /** PhoneNumber + Code (SMS) + PassWord: sets a new password. */
    private Reply resetPassword(Request r) {
        String phone = r.text("PhoneNumber");
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            throw new Refusal("该手机号未注册");
        }
        String pass = r.text("PassWord");
        if (pass.isEmpty()) {
            throw new Refusal("请输入新密码");
        }
        useSmsCode(phone, r.text("Code"));
        u.pass = pass;
        return Reply.ok();
    }

    /** Signed in; PhoneNumber (the current one), NewPhoneNumber, NewCode (SMS sent to the new one). */
    private Reply changePhone(Request r) {
        Store.User u = store.signedIn(r);
        if (!u.phone.equals(r.text("PhoneNumber"))) {
            throw new Refusal("旧手机号不正确");
        }
        String phone = checkedPhone(r.text("NewPhoneNumber"));
        if (store.userByPhone(phone) != null) {
            throw new Refusal("该手机号已注册");
        }
        useSmsCode(phone, r.text("NewCode"));
        u.phone = phone;
        return Reply.ok();
    }

    // ---- profile

    /** Id: another user's record as others see it (LoginBean). */
    private Reply userById(Request r) {
        Store.User u = store.user(r.number("Id", 0));
        if (u == null) {
            throw new Refusal("用户不存在");
        }
        return Reply.ok(Json.publicUser(store, u));
    }

    /** Signed in; any of UserName, UserSex, UserAge, UserIntroduction (the app sends only what changed). */
    private Reply setUserInfo(Request r) {
        Store.User u = store.signedIn(r);
        if (r.param("UserAge") != null) {
            int age = r.number("UserAge", -1);
            if (age < 0 || age > 150) {
                throw new Refusal("请输入正确的年龄");
            }
            u.age = age;
        }
        if (r.param("UserName") != null) {
            if (r.text("UserName").isEmpty()) {
                throw new Refusal("请输入昵称");
            }
            u.name = r.text("UserName");
        }
        if (r.param("UserSex") != null) {
            u.sex = r.text("UserSex");
        }
        if (r.param("UserIntroduction") != null) {
            u.introduction = r.param("UserIntroduction");
        }
        return Reply.ok();
    }

    /** Signed in; Province, City, Region, AddrInfo. */
    private Reply setUserAddress(Request r) {
        Store.User u = store.signedIn(r);
        if (r.text("Province").isEmpty()) {
            throw new Refusal("请选择地区");
        }
        u.province = r.text("Province");
        u.city = r.text("City");
        u.region = r.text("Region");
        u.addrInfo = r.text("AddrInfo");
        return Reply.ok();
    }

    /** Signed in; the picture in part HeadFile becomes the user's head picture. */
    private Reply setHeadImage(Request r) {
        Store.User u = store.signedIn(r);
        Request.Upload head = r.file("HeadFile");
        if (head == null || head.data.length == 0) {
            throw new Refusal("请选择图片");
        }
        u.headFile = store.saveFile(head);
        return Reply.ok(store.fileUrl(u.headFile));
    }

    // ---- invitation codes

    /** Signed in: 200 once the user has entered an invitation code. */
    private Reply isInvitationVerified(Request r) {
        if (!store.signedIn(r).invitationVerified) {
            throw new Refusal("未验证邀请码");
        }
        return Reply.ok();
    }

    /** Signed in; Code: another user's unused invitation code, which is then used up by this user. */
    private Reply verifyInvitation(Request r) {
        Store.User u = store.signedIn(r);
        if (u.invitationVerified) {
            return Reply.ok();
        }
        for (Store.Invitation inv : store.invitations) {
            if (inv.code.equalsIgnoreCase(r.text("Code"))) {
                if (inv.usedBy != 0 || inv.ownerId == u.id) {
                    throw new Refusal("邀请码已被使用");
                }
                inv.usedBy = u.id;
                u.invitationVerified = true;
                return Reply.ok();
            }
        }
        throw new Refusal("邀请码不存在");
    }

    /** Signed in: the user's invitation codes and who used them (LimitInvitationCodeBean). */
    private Reply invitationCodes(Request r) {
        Store.User u = store.signedIn(r);
        List<Object> list = new ArrayList<>();
        for (Store.Invitation inv : store.invitations) {
            if (inv.ownerId == u.id) {
                Store.User invited = store.user(inv.usedBy);
                list.add(Json.obj("id", inv.id, "userId", u.id, "invitationUserId", inv.usedBy, "code", inv.code,
                        "invitationUserInfo", invited == null ? null : Json.publicUser(store, invited)));
            }
        }
        return Reply.ok(list);
    }

    private String newInvitationCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                code.append(letters.charAt(random.nextInt(letters.length())));
            }
            boolean taken = false;
            for (Store.Invitation inv : store.invitations) {
                taken |= inv.code.contentEquals(code);
            }
            if (!taken) {
                return code.toString();
            }
        }
    }

    private String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    // ---- the picture

    /** 3x5 dot patterns of the digits 0-9, one row of three dots per number (bit 4 = left). */
    private static final int[][] GLYPHS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};
    private static final int[] INKS = {0x1E3A8A, 0x9D174D, 0x166534, 0x92400E};

    /** Draws the code's digits (each dot a 4x4 square) on a light background with some speckles, as a PNG. */
    private byte[] drawCode(String code) throws IOException {
        int scale = 4;
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, random.nextInt(12) == 0 ? 0xB0B0B0 : 0xF2F2F2);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            int[] glyph = GLYPHS[code.charAt(i) - '0'];
            int left = 10 + i * 22;
            int top = 10 + random.nextInt(4) - 2;
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((glyph[row] & (4 >> col)) != 0) {
                        for (int dx = 0; dx < scale; dx++) {
                            for (int dy = 0; dy < scale; dy++) {
                                img.setRGB(left + col * scale + dx, top + row * scale + dy, INKS[i % INKS.length]);
                            }
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
