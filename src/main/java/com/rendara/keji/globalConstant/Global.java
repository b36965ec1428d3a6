/*
 * Process-wide static state: the shared MediaPlayer, the track now playing with its list and
 * position, the stack of play activities, login and sharing SDK handles, and assorted flags that
 * other classes read and write. Nothing here is synchronized, so each field holds whatever value
 * was assigned last. Two helpers stand apart: encodeUrl percent-encodes Chinese characters in a
 * URL, and picwindpow shows a full-screen popup gallery of image URLs.
 */
package com.rendara.keji.globalConstant;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.rendara.R;
import com.rendara.keji.Service.MediaService;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.publishWorks.adapter.PicAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Global {
    public static Context gContext;
    /**
     * 申明一个静态的 LinkedList 存放 PlaySongActivity的类型
     */
    public static LinkedList<Activity> mPlaySongListAct = new LinkedList<>();
    /**
     * 清除掉打开并存放的 PlaySongActivity
     */
    public static void clearPlaySongActivity(){
        // Each stored activity is finished before the list is emptied, so a second call finds an
        // empty list and does nothing.
        if (mPlaySongListAct!=null && mPlaySongListAct.size()>0){
            for (Activity activity:mPlaySongListAct){
                activity.finish();
            }
            mPlaySongListAct.clear();
        }
    }

    /**
     * 存放对象
     */
    public static HomeNearbyBean.DataBean PlayBean;

    /**
     * 设置当前播放的对象
     *
     * @param playBean
     */
    public static void setPlayBean(HomeNearbyBean.DataBean playBean) {
        PlayBean = playBean;
    }

    /**
     * 把所有的对象都放到集合中
     *
     * @param mlist
     */
    public static void setPlayBeanList(List<HomeNearbyBean.DataBean> mlist) {
        // Stores the caller's list reference rather than a copy, so later edits to that list show
        // through mPlayBeanList.
        mPlayBeanList = mlist;
    }

    /**
     * 微信ID
     */
    public static String WeiXin_APP_ID = "YOUR_WEIXIN_APP_ID";

    /**
     * 是否全播放
     */
    public static boolean isFullPlay = true;

    /**
     * 申明一个全局变量
     */
    public static MediaPlayer player = new MediaPlayer();

    /**
     * 获取唯一的player实例，避免多个实例同时存在
     * @return
     */
    public static MediaPlayer getMediaPlayer(){
        // player starts out as a new instance, so a fresh one is built only after some code has
        // set the field to null.
        if (player == null){
            player = new MediaPlayer();
        }
        return player;
    }
    /**
     * 当前播放的歌曲ID
     */
    public static int musicId;

    /**
     * 申明一个服务
     */
    public static MediaService mediaService;

    /**
     * 存放列表
     */
    public static List<HomeNearbyBean.DataBean> mPlayBeanList = new ArrayList<>();

    /**
     * 正在播放的歌曲在列表中的位置
     */
    public static int PlaySongPosition;

    /**
     * 单曲循环
     */
    public static boolean isSingleCycle;



    public static boolean check = true;

    /**
     * 领奖方式   -1   0 微信领取   1 口袋币领取   2 一修改微信领取就要选择
     */
    public static int lingjiang_type = -1;

    /**
     * 音乐ID
     */
    public static Integer MusicId = 0;
    /**
     * 抽奖次数
     */
    public static int ticketNumber ;
    /**
     * 关闭LOG日志
     */
    public static boolean DEBUG = false;

    public static UserInfo mInfo;
    public static Tencent mTencent;

    public static IWXAPI api;

    /**
     * 定义用户退出登录的时间
     */
    public static long zaixian = 0;

    /**
     * 申请状态
     */
    public static int SignContractStatus = 4; // 0：审核中；1：审核通过；2：审核失败；3：审核协议;4:已经提交

    //账号
    public static String UserNumber;
    //密码
    public static String UserPass;

    /**
     * 是否微信登录
     */
    public static boolean isWXLogin = false;


    /**
     * 分享平台微信登录返回的CODE
     */
    public static String WX_CODE = "";
    /**
     * 是否服务端登录
     */
    public static boolean isServerSideLogin = false;


    /**
     * 都启动应用前  在oncreate中给这个变量赋值   如果有值  就是启动的弹窗  如果没值就直接启动
     */
    public static String launchActivityPrompt = "";

    /**
     * 中文Encode编码转换，防止中文的路径下，getStremForURL不能获取
     * @param url
     * @return
     */
    public static String encodeUrl(String url){
        try {
            // The character class covers CJK ideographs from U+4E00 to U+9FA5 plus the listed
            // full-width punctuation and quote marks.
            Pattern p = Pattern
                    .compile("[\\u4e00-\\u9fa5\u300e\u300f\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]");
            Matcher m = p.matcher(url);
            String str = "";
            while (m.find()) {
                // Every occurrence of each matched character is replaced by its UTF-8
                // percent-encoding. For example, "a/中.png" becomes "a/%E4%B8%AD.png". A character
                // found again later has nothing left to replace.
                str = m.group();
                url=url.replaceAll(str, URLEncoder.encode(str,"utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // On an encoding failure the method returns an empty string rather than a partly
            // encoded URL.
            url="";
        }
        return url;
    }

    /**
     * 描述：显示全屏图片页面
     *
     **/
    public static void picwindpow(Activity context, ArrayList<String> url, int postion){
        View pictureView=context.getLayoutInflater().inflate(R.layout.pic_window, null, false);
        Gallery gallery = (Gallery) pictureView.findViewById(R.id.gallery);
        ImageView clo=(ImageView) pictureView.findViewById(R.id.close);
        final PopupWindow popupWindow=new PopupWindow(pictureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.take_photo_anim);
        // A background drawable is set so that the popup can respond to outside touches and the
        // back key on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(pictureView, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0 , 0);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Touches outside the popup dismiss it and are consumed; all other touches pass
                // through to the gallery.
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        clo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        PicAdapter picAdapter=new PicAdapter(context,url);
        gallery.setAdapter(picAdapter);
        // The gallery opens at postion, the index within url of the image to show first.
        gallery.setSelection(postion);
        picAdapter.notifyDataSetChanged();
    }
}
