/*
 * Shows one private-chat conversation and its history. The counterpart arrives as a ReceiverBean
 * extra, and the local LitePal rows with the same PrimaryId are loaded into the adapter. New
 * messages are appended to the adapter and saved locally from three paths: a successful send, a
 * "private_chat" broadcast, and a revealed contact number shown as if the other user sent it. The
 * phone button first asks the server whether the number was already bought, and opens a
 * pay-or-recharge dialog driven by rechargeBalance if not.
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

/**
 * 私信聊天详情界面
 */
public class FrgListPrivateChatActivity  extends TitleBarActivity implements View.OnClickListener {
    private ListView lvNews;
    private TextView tvComment;
    private TextView tvGetPhone;
    private EditText edtComment;

    /**
     * Registered in initTitle and unregistered in onDestroy, so each created activity registers
     * exactly once and must unregister before it is destroyed.
     */
    private chatReceiver receiver; //私信接收消息的广播

    /**
     * Replaced by the database query in onCreate and handed to the adapter once; later messages go
     * straight to the adapter, not into this list.
     */
    private List<ReceiverBean> mReceiverBeens = new ArrayList<>();//消息详情的集合
    private PrivateReceiverChatAdapter chatAdapter;

    private ReceiverBean receiverBean;//通过intent传入的聊天对象数据
    private LoginBean.DataBean loginBean;//登录的个人数据
    private ChatGetContactInfoDialog infoDialog;
    /**
     * Stays 0 until the first wallet response arrives, so a payment dialog opened before then
     * shows a balance of 0 and offers recharging.
     */
    private int rechargeBalance = 0; //充值的余额

    private String phoneNumber;
    private CopyChatPhoneDialog copyChatPhoneDialog;

    @Override
    protected int setContentView() {
        return R.layout.activity_private_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The calling screen must put the conversation partner under the key "bean", since the
        // query below and most requests read it.
        receiverBean = (ReceiverBean) getIntent().getSerializableExtra("bean");
        loginBean = SpUtils.getLogin(this, "user");
        initTitle();

        // Resizes the window for the soft keyboard so the input row and the end of the list stay
        // visible instead of being covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Must run before init_View, which hands this result to the adapter; the id is turned into
        // a string for the query argument.
        mReceiverBeens= DataSupport.where("PrimaryId=?", ""+receiverBean.PrimaryId).find(ReceiverBean.class);

        init_View();
        tvGetPhone.setOnClickListener(this);
        // Both dialogs are built once here and reused; setPayDialog only rebuilds infoDialog if it
        // is null.
        infoDialog = new ChatGetContactInfoDialog(this);
        infoDialog.setCancel();

        copyChatPhoneDialog = new CopyChatPhoneDialog(this);
        copyChatPhoneDialog.setCancel();
    }

    private void init_View() {
        tvGetPhone = (TextView) findViewById(R.id.tv_get_phone);

        lvNews = (ListView) findViewById(R.id.lv_news);
        edtComment = (EditText) findViewById(R.id.edt_comment);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        tvComment.setOnClickListener(this);
        chatAdapter = new PrivateReceiverChatAdapter(this,loginBean.userInfoEx.userId);
        lvNews.setAdapter(chatAdapter);
        chatAdapter.addAllData(mReceiverBeens);
    }

    // 设置标题栏
    private void initTitle() {

        //如果是两个id相同是自己聊天（用intent传过来的页面的bean）。不同就会是对方的id，聊天（点击进入的bean）
        if (receiverBean != null && loginBean != null) {
            // For example, if my userId is 5 and the bean's PrimaryId is 5, the title is
            // recvUserName; any other PrimaryId gives userName.
            if(loginBean.userInfoEx.userId ==  receiverBean.PrimaryId){//点击选择了自己 (如果传过来的id和我是一个人)  bean就是我给她发过的
                setTitle(receiverBean.recvUserName);
            }else{//点击选择了对方（发送时，我点击的是私信界面某一条数据  bean就是从那条数据中传过来的）
                setTitle(receiverBean.userName);
            }
        }
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);

        //初始化广播
        receiver = new chatReceiver();
        //匹配action 和传入的action status相匹配的就获得了广播
        IntentFilter filter = new IntentFilter();
        // This action string must match the one the sender broadcasts and the one checked again in
        // chatReceiver.
        filter.addAction("private_chat");
        // NOT_EXPORTED (API 33 and up): only this app's broadcasts reach the chat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 the receiver is registered without an export flag.
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment://发送私信
                // An empty input only shows a toast and sends no request.
                if (EditTextUtil.isEditTextEmpty(edtComment)) {
                    ToastUtil.shortShow(this, "请输入内容");
                } else {
                    sendContent(EditTextUtil.getEditTxtContent(edtComment));
                }
                break;
            case R.id.tv_get_phone:
                isCheckBuyUserPhoneNumber();
                break;
        }
    }
    //看是否是已经获取过的手机号
    private void isCheckBuyUserPhoneNumber() {
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber",loginBean.userNumber);
        map.put("UserPass",loginBean.userPass);
        // UserId1 is the counterpart's id, the same key the purchase request uses.
        map.put("UserId1",receiverBean.UserId);

        HttpUtil.post(this, UrlConstants.checkBuyUserPhoneNumberUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean commonBean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                // Code 200 means the number was already bought; data is turned into text by
                // concatenation and revealed.
                if (commonBean.code==200){
                    copyPhoneNumber(""+commonBean.data);
                }else {
                    // Only this exact server message opens the payment dialog; any other failure
                    // just shows the server's message.
                    if ("您没有获取过此手机号".equals(commonBean.msg)){
                        setPayDialog();
                    }else {
                        ToastUtil.shortShow(FrgListPrivateChatActivity.this,""+commonBean.msg);
                    }
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                // Network failure is only printed, so the user sees no feedback.
                System.out.println("查看是否购买过信息失败"+error.getMessage());

            }
        });

    }

    //复制手机号
    private void copyPhoneNumber(final String phoneNumber) {
        copyChatPhoneDialog.setContent("TA的手机/VX号\n" + phoneNumber);
        // The listener captures the final phoneNumber parameter, so each dialog click copies the
        // number from the latest reveal.
        copyChatPhoneDialog.setCopy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将客户信息复制
                ClipboardManager cm = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                ClipData mClipData = ClipData.newPlainText(
                        "Label", phoneNumber);
                // 把数据集设置（复制）到剪贴板
                cm.setPrimaryClip(mClipData);
                ToastUtil.longShow(FrgListPrivateChatActivity.this, "已复制成功");
                copyChatPhoneDialog.dismiss();
            }
        });
        copyChatPhoneDialog.show();

        // Every reveal inserts and saves a new chat row holding the number, so pressing the phone
        // button again for an already bought number adds a duplicate row. The wallet is then
        // refetched so the balance reflects any payment.
        TaSendMeContent(phoneNumber);
        //调取用户余额
        getUserWalletInfo();


    }

    //查看此用户的联系方式的付款
    private void setPayDialog() {
        if (infoDialog == null) {
            infoDialog = new ChatGetContactInfoDialog(this);
        }
        // The balance shown is the last fetched value, not a fresh query.
        infoDialog.setContent("需要支付1元给对方以表诚意\n您的余额为" + rechargeBalance + "元");
        // The threshold is 1 yuan: a balance of 0 gives the recharge button, a balance of 3 gives
        // the confirm-payment button.
        if (rechargeBalance < 1) {
            infoDialog.setOk("充值");
        } else {
            infoDialog.setOk("确认支付");
        }
        infoDialog.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch depends on the button text set above at the time of the click, not on
                // the balance itself.
                if ("充值".equals(infoDialog.getOkTextViewContent())) {
                    Intent intent = new Intent();
                    // The current balance is passed to the recharge screen as a string extra under
                    // "recharge".
                    intent.putExtra("recharge", "" + rechargeBalance);
                    IntentManager.rechargeActivity(FrgListPrivateChatActivity.this, intent);
                    infoDialog.dismiss();
                } else {
                    // The dialog closes right away; the number is revealed later, when the
                    // purchase response arrives.
                    getContactInfo();//直接支付
                    infoDialog.dismiss();
                }
            }
        });
        infoDialog.show();
    }

    /*-------------------------以下为接口---------------------------*/
    //1.发私信    ||来自-->此页面的发送按钮
    //2.传过来的是receiverBean的数据      ||来自-->私信界面的数据
    private void sendContent(final String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", loginBean.userNumber);
        map.put("UserPass", loginBean.userPass);
        // The message goes to the counterpart's UserId, not to PrimaryId.
        map.put("RecvUserId", receiverBean.UserId);//其他用户的Id (别人的id)
        map.put("Msg", content);//发送信息的内容

        HttpUtil.post(this, UrlConstants.addUserMessageUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean commonBean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                // Only a 200 response adds the message to the list and the database, stamped with
                // the current time and both users' names and avatars.
                if (commonBean.code==200){
                    // 增加会话记录
                    ReceiverBean bean = new ReceiverBean(receiverBean.UserId, loginBean.userInfoEx.userId, receiverBean.UserId,
                            content, TimeUtil.getCurrentTimeMillis(), loginBean.userImageHead, loginBean.userName, receiverBean.userImageHead, receiverBean.userName);
                    chatAdapter.addData(bean);
                    bean.save();
                    // The input is cleared only on success, so text from a failed send stays in
                    // the box to retry.
                    edtComment.setText("");
                }else {
                    ToastUtil.shortShow(FrgListPrivateChatActivity.this, "" + commonBean.msg);
                }
                // The raw response is printed whether the send succeeded or not.
                System.out.println("发送信息返回"+result.toString());

            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.shortShow(FrgListPrivateChatActivity.this, "发送信息失败");

            }
        });
    }

    //把对方的联系方式作为对方发来的消息加入会话
    private void TaSendMeContent(String content) {
       // The user arguments mirror those in sendContent with the two users swapped, so the number
       // appears as a message from the counterpart.
       ReceiverBean bean =new ReceiverBean(loginBean.userInfoEx.userId,receiverBean.UserId,loginBean.userInfoEx.userId,content,TimeUtil.getCurrentTimeMillis(),
               receiverBean.userImageHead,receiverBean.userName,loginBean.userImageHead,loginBean.userName);
        chatAdapter.addData(bean);
        bean.save();
    }


    //获取用户的钱
    private void getUserWalletInfo() {
        // With no stored login nothing is requested and rechargeBalance keeps its old value.
        if (SpUtils.getLogin(this, "user") != null) {
            //拼接的参数的键值对
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            HttpUtil.post(this, UrlConstants.getUserWalletUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    UserWalletInfoBean userWalletInfoBean = JsonUtil.getEntry(result.toString(),UserWalletInfoBean.class);
                    // A non-200 code or an error leaves the previous balance unchanged.
                    if(userWalletInfoBean.code==200){
                        rechargeBalance = userWalletInfoBean.data.recharge;
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                }
            });
        }
    }

    //购买对方的联系方式（确认支付后调用）
    private void getContactInfo() {
        // Checks for a stored login but sends the credentials held in loginBean.
        if (SpUtils.getLogin(this, "user") != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", loginBean.userNumber);
            map.put("UserPass", loginBean.userPass);
            map.put("UserId1", receiverBean.UserId);
            HttpUtil.post(this, UrlConstants.buyUserPhoneNumberUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("付完款----"+result.toString());
                    CommonBean commonBean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    // On success the number goes through the same reveal path as an already bought
                    // number, so it is also inserted into the chat.
                    if (commonBean.code==200){
                        copyPhoneNumber(""+commonBean.data);
                    }else {
                       ToastUtil.shortShow(FrgListPrivateChatActivity.this,""+commonBean.msg);
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                }
            });
        }
    }

    /*---------------------------以下为监听---------------------------*/
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the recharge screen updates the balance before
        // the payment dialog is opened again.
        getUserWalletInfo();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, which matches the registration in initTitle.
        unregisterReceiver(receiver);//反注册广播
        super.onDestroy();
    }

    /**
     * A non-static inner class, so it reaches this activity's adapter and receiverBean directly.
     */
    public class chatReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            //匹配响应的广播，获取action
            String intentAction = intent.getAction();
            ReceiverBean bean= (ReceiverBean) intent.getSerializableExtra("bean");
            // Broadcasts without a bean extra are ignored.
            if (bean!=null) {
                if (intentAction.equals("private_chat")) {
                    if (receiverBean != null) {
                        // Keeps only messages from the open conversation: with a partner whose
                        // UserId is 12, a broadcast bean with UserId 12 is shown and saved, and
                        // one with 15 is dropped.
                        if (receiverBean.UserId == bean.UserId) {//如果在聊天中有人与此人聊天,更新聊天
                            chatAdapter.addData(bean);
                            bean.save();
                        }
                    }
                }
            }
        }
    }
}
