/*
 * A one-to-one chat screen with another user. It loads the stored history for that peer from the
 * LitePal database into a list adapter, posts new messages to the server and saves each accepted
 * one locally. A broadcast receiver, registered during title setup and unregistered in onDestroy,
 * appends and saves incoming messages from the same peer. The phone button first asks the server
 * whether the contact was already bought. If it was, the number opens in a copy dialog; otherwise
 * a pay or recharge dialog is built from the wallet balance refreshed in onResume, and a
 * successful purchase returns to the same copy path.
 */
package com.rendara.keji.usersVisual.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.auroraPush.bean.ReceiverBean;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.dialog.ChatGetContactInfoDialog;
import com.rendara.keji.dialog.CopyChatPhoneDialog;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.moneyPlan.bean.UserWalletInfoBean;
import com.rendara.keji.usersVisual.adapter.PrivateReceiverChatAdapter;
import com.rendara.keji.util.EditTextUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.TimeUtil;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class PrivateChatActivity extends TitleBarActivity implements View.OnClickListener{

    private TextView tvGetPhone;
    private ListView lvNews;
    private EditText edtComment;
    private TextView tvComment;
    /**
     * The peer read from the "bean" intent extra; its userInfoEx.userId keys the history query,
     * the broadcast filter and every request.
     */
    private HomeNearbyBean.DataBean.UserInfoBean infoBean;
    /**
     * Set once in onCreate; the copy dialog shows the number returned by the server rather than
     * this field.
     */
    private String phoneNumber;
    private LoginBean.DataBean loginBean;
    /**
     * Registered in initTitle and released in onDestroy, so the two calls must stay paired.
     */
    private chatReceiver receiver;
    private PrivateReceiverChatAdapter chatAdapter;
    /**
     * Replaced in onCreate by the database result and handed to the adapter; later messages go to
     * the adapter directly, not into this list.
     */
    private List<ReceiverBean> mReceiverBeens = new ArrayList<>();
    /**
     * Stays 0 until the first successful wallet reply, so a tap on the phone button before then
     * offers recharge instead of payment.
     */
    private int rechargeBalance = 0;// 充值金额

    private CopyChatPhoneDialog copyChatPhoneDialog;
    private ChatGetContactInfoDialog infoDialog;
    @Override
    protected int setContentView() {
        return R.layout.activity_private_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry the peer under "bean"; the following lines dereference
        // it directly.
        infoBean = (HomeNearbyBean.DataBean.UserInfoBean) getIntent().getSerializableExtra("bean");
        loginBean = SpUtils.getLogin(this,"user");

        // Besides the title bar, initTitle registers the chat broadcast receiver.
        initTitle();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 软键盘不遮挡布局

        // 加载所有数据
        mReceiverBeens = DataSupport.where("PrimaryId=?", "" + infoBean.userInfoEx.userId)
                .find(ReceiverBean.class);
        // 刷新适配器
        init_View();
        // The views are only looked up inside init_View, so the listener can be attached only
        // after that call.
        tvGetPhone.setOnClickListener(this);
        phoneNumber = infoBean.phoneNumber;

        // Both dialogs are created once here; setPayDialog rebuilds infoDialog only if it is null.
        infoDialog = new ChatGetContactInfoDialog(PrivateChatActivity.this);
        infoDialog.setCancel();
        copyChatPhoneDialog = new CopyChatPhoneDialog(PrivateChatActivity.this);
        copyChatPhoneDialog.setCancel();

    }
    private void init_View(){
        tvGetPhone = (TextView)findViewById(R.id.tv_get_phone);
        lvNews = (ListView)findViewById(R.id.lv_news);
        edtComment = (EditText)findViewById(R.id.edt_comment);
        tvComment = (TextView)findViewById(R.id.tv_comment);
        tvComment.setOnClickListener(this);

        // loginBean must already be read in onCreate, because the adapter is given the logged-in
        // user's id.
        chatAdapter = new PrivateReceiverChatAdapter(PrivateChatActivity.this,loginBean.userInfoEx.userId);
        lvNews.setAdapter(chatAdapter);
        chatAdapter.addAllData(mReceiverBeens);

    }
    private void initTitle(){
        setTitle(infoBean.userName);
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);

        // 注册广播接收者
        receiver = new chatReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("private_chat");
        // The overload with an export flag exists from API 33. RECEIVER_NOT_EXPORTED limits
        // "private_chat" to broadcasts from this app, while older versions use the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_comment:
                // Empty input only shows a toast and sends nothing.
                if (EditTextUtil.isEditTextEmpty(edtComment)){
                    ToastUtil.shortShow(this,"请输入内容");
                }else {
                    sendContent(EditTextUtil.getEditTxtContent(edtComment));
                }
                break;
            case R.id.tv_get_phone:
                // 判断是否有购买此用户的手机号码
                isCheckBuyUserPhoneNumber();
                break;
        }
    }
    // 判断用户是否有购买此用户手机号码
    private void isCheckBuyUserPhoneNumber(){
            Map<String, Object> map = new HashMap<String, Object>();
        map.put("UserNumber", loginBean.userNumber);
        map.put("UserPass", loginBean.userPass);
        map.put("UserId1", infoBean.userInfoEx.userId);
            // Code 200 means the contact was already bought, and data then carries it.
            HttpUtil.post(PrivateChatActivity.this, UrlConstants.checkBuyUserPhoneNumberUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    // 已获取过，直接显示内容；未获取过，充值
                    CommonBean bean = JsonUtil.getEntry(result.toString(),CommonBean.class);
                    if (bean.code==200){
                        // String concatenation turns data into text, so a null data would be shown
                        // as "null".
                        copyPhoneNumber(""+bean.data);
                    }else {
                        // Only this exact server message opens the pay dialog; any other failure
                        // text is simply toasted.
                        if ("您没有获取过此手机号".equals(bean.msg)){
                            // 需要充值
                            setPayDialog();
                        }else {
                            ToastUtil.shortShow(PrivateChatActivity.this,""+bean.msg);
                        }

                    }
                }
                @Override
                public void onError(Exception error, String msg) {
                    // Failures are only printed, so the user sees no response to the tap.
                    System.out.println("查看是否购买过信息失败" + error.getMessage());

                }
            });
    }
    // 复制手机号码文字
    private void copyPhoneNumber(final String phoneNumber){
        copyChatPhoneDialog.setContent("TA的手机/VX号"+"\n"+phoneNumber);
        copyChatPhoneDialog.setCopy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the captured method parameter, not the field of the same name.
                ClipData mClipData = ClipData.newPlainText("Label", phoneNumber);
                cm.setPrimaryClip(mClipData);
                ToastUtil.longShow(PrivateChatActivity.this,"已复制成功");
                copyChatPhoneDialog.dismiss();
            }
        });
        copyChatPhoneDialog.show();
        // Each time the contact is shown, it is also added and saved as a message from the peer,
        // so every tap on an already bought contact adds another entry; the wallet balance is then
        // read again.
        TaSendMeContent(phoneNumber);
        getUserWalletInfo();
    }
    // 设置支付dialog
    private void setPayDialog(){
        if (infoDialog == null){
            infoDialog = new ChatGetContactInfoDialog(PrivateChatActivity.this);
        }
        // For example, a balance of 0 gives the button text "充值" and a balance of 3 gives "确认支付".
        infoDialog.setContent("需要支付1元给对方以表诚意\n您的余额为" + rechargeBalance + "元");
        if (rechargeBalance < 1){
            infoDialog.setOk("充值");
        }else {
            infoDialog.setOk("确认支付");
        }
        infoDialog.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler branches on the button's current text, so this string must
                // match the one set above.
                if ("充值".equals(infoDialog.getOkTextViewContent())){
                    Intent intent = new Intent();
                    // The current balance is passed as the string extra "recharge".
                    intent.putExtra("recharge", "" + rechargeBalance);
                    IntentManager.rechargeActivity(PrivateChatActivity.this, intent);
                    infoDialog.dismiss();
                }else {
                    // Confirming payment starts the purchase request; the dialog is dismissed
                    // without waiting for its reply.
                    getContactInfo();
                    infoDialog.dismiss();
                }
            }
        });
        infoDialog.show();
    }
    private void sendContent(final String content){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("UserNumber", loginBean.userNumber);
        map.put("UserPass", loginBean.userPass);
        map.put("RecvUserId", infoBean.userInfoEx.userId);
        map.put("Msg",content);

        HttpUtil.post(PrivateChatActivity.this, UrlConstants.addUserMessageUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean.code==200){
                    // The first argument is the peer's id, the same value onCreate queries
                    // PrimaryId with, and the sender id is the logged-in user. The text is read
                    // again from the edit box and the time is taken when the reply arrives.
                    ReceiverBean receiverBean = new ReceiverBean(infoBean.userInfoEx.userId, loginBean.userInfoEx.userId,
                            infoBean.userInfoEx.userId,
                            EditTextUtil.getEditTxtContent(edtComment),
                            TimeUtil.getCurrentTimeMillis(),
                            loginBean.userImageHead,
                            loginBean.userName,
                            infoBean.userImageHead,
                            infoBean.userName);
                    // The message is shown, then saved, and the input is cleared only on a 200
                    // reply, so a rejected send leaves the text for another try.
                    chatAdapter.addData(receiverBean);
                    receiverBean.save();
                    edtComment.setText("");
                }else {
                    ToastUtil.shortShow(PrivateChatActivity.this,""+bean.msg);
                }
                System.out.println("发送信息返回"+ result.toString());
            }
            @Override
            public void onError(Exception error,String msg) {
                System.out.println("发送信息失败"+error.getMessage());
                ToastUtil.shortShow(PrivateChatActivity.this,"发送信息失败");
            }
        });
    }
    // 显示TA发送的信息content
    private void TaSendMeContent(String content){
        // Sender and receiver roles are swapped relative to sendContent, so the text appears as
        // sent by the peer to the logged-in user.
        ReceiverBean receiverBean = new ReceiverBean(loginBean.userInfoEx.userId, infoBean.userInfoEx.userId,
                loginBean.userInfoEx.userId,
                content,
                TimeUtil.getCurrentTimeMillis(),
                infoBean.userImageHead,
                infoBean.userName,
                loginBean.userImageHead,
                loginBean.userName);
        chatAdapter.addData(receiverBean);
        receiverBean.save();
    }
    /**
     * 获取用户钱包信息
     */
    private void getUserWalletInfo() {
        // The stored login is read separately for the null guard and for each field, rather than
        // using loginBean.
        if (SpUtils.getLogin(PrivateChatActivity.this, "user")!=null){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("UserNumber", SpUtils.getLogin(PrivateChatActivity.this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(PrivateChatActivity.this, "user").userPass);
            HttpUtil.post(PrivateChatActivity.this, UrlConstants.getUserWalletUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    UserWalletInfoBean bean = JsonUtil.getEntry(result.toString(), UserWalletInfoBean.class);
                    if (bean.code == 200) {
                        // Only a 200 reply updates the balance; otherwise the previous value is
                        // kept.
                        rechargeBalance = bean.data.recharge;
                    }
                }
                @Override
                public void onError(Exception error,String msg) {
                }
            });
        }
    }
    /**
     * 确认支付后获取对方的联系方式
     */
    private void getContactInfo() {
        // The guard checks the stored login, but the request itself uses the loginBean fields read
        // in onCreate.
        if (SpUtils.getLogin(PrivateChatActivity.this, "user")!=null){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("UserNumber", loginBean.userNumber);
            map.put("UserPass", loginBean.userPass);
            map.put("UserId1", infoBean.userInfoEx.userId);
            HttpUtil.post(PrivateChatActivity.this, UrlConstants.buyUserPhoneNumberUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("付完款----"+result.toString());
                    CommonBean bean = JsonUtil.getEntry(result.toString(),CommonBean.class);
                    if (bean.code==200){
                        // A successful purchase takes the same copy path, which also adds the
                        // contact to the chat and refreshes the balance.
                        copyPhoneNumber(""+bean.data);
                    }else {
                        ToastUtil.shortShow(PrivateChatActivity.this,""+bean.msg);
                    }
                }
                @Override
                public void onError(Exception error,String msg) {
                }
            });
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the recharge screen, so the next pay
        // dialog shows the new amount.
        getUserWalletInfo();

    }
    /**
     * Unregisters the receiver registered in initTitle.
     */
    @Override
    protected void onDestroy() {
        // 取消注册
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    // 广播接收者
    public class chatReceiver extends BroadcastReceiver{
        /**
         * Handles only "private_chat" broadcasts carrying a ReceiverBean whose UserId equals the
         * peer's id; it appends that message to the list and saves it locally.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 获得收到广播的指示
            String infoAction = intent.getAction();
            // 获取数据
            ReceiverBean bean = (ReceiverBean) intent.getSerializableExtra("bean");
            // Broadcasts without a "bean" extra are ignored.
            if (bean!=null) {
                // 根据广播的action更新列表
                if (infoAction.equals("private_chat")) {
                    // If the peer has no userInfoEx, no incoming message can be matched, so all
                    // are dropped.
                    if (infoBean.userInfoEx!=null) {
                        // 聊天对象id匹配
                        if (bean.UserId == infoBean.userInfoEx.userId) {
                            chatAdapter.addData(bean);
                            bean.save();
                        }
                    }
                }

            }
        }
    }
}
