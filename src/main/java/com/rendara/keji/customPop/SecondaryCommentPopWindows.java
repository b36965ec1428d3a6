/*
 * Shows a full-width, focusable popup holding a reply input and a send button, used to answer a
 * comment. The caller's click listener goes on the send button, and the caller reads the typed
 * text back through isEmpty and getContent, which both delegate to EditTextUtil. When the given
 * comment bean carries user info, the input's hint names the user being replied to. A touch
 * released above the top of the inner ll_pop container closes the popup.
 */
package com.rendara.keji.customPop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.playSong.bean.CommentDetailBean;
import com.rendara.keji.util.EditTextUtil;

public class SecondaryCommentPopWindows extends PopupWindow {

    private EditText edt_comment;
    private TextView tv_send;
    private View mMenuView;

    private Context context;
    private View.OnClickListener myOnClick;
    private CommentDetailBean.DataBean itemBean;


    public SecondaryCommentPopWindows(Context context, CommentDetailBean.DataBean bean, View.OnClickListener myOnClick) {
        super(context);
        this.context = context;
        this.myOnClick = myOnClick;
        this.itemBean = bean;
        Init();
    }

    /**
     * Reads the input's current state on each call, so the result reflects what is typed when send
     * is clicked.
     */
    public boolean isEmpty() {

        return EditTextUtil.isEditTextEmpty(edt_comment);
    }

    public String getContent() {
        return EditTextUtil.getEditTxtContent(edt_comment);
    }

    private void Init() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_secondary_comment, null);

        edt_comment =   mMenuView.findViewById(R.id.edt_comment);

        tv_send =   mMenuView.findViewById(R.id.tv_send);
        // Either the bean or its userInfo may be null; in that case the layout's own hint stays.
        if (itemBean != null && itemBean.userInfo != null){
            edt_comment.setHint("回复给："+itemBean.userInfo.userName);
        }

        tv_send.setOnClickListener(myOnClick);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.Pop_PhotoHeadAnimationFade);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0xa0000000);
        // The drawable is ARGB black at alpha 0xa0, so content behind the popup's own area shows
        // through dimmed.
        this.setBackgroundDrawable(dw);

        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // getTop is the container's offset inside mMenuView, the same coordinate space as
                // event.getY, so a smaller y means the release landed above the panel. For
                // example, with a top of 300, a release at y 120 dismisses and one at y 400 does
                // not.
                int height = mMenuView.findViewById(R.id.ll_pop).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including touches inside
                // the panel that do not dismiss.
                return true;
            }
        });

    }
}
