/*
 * Wraps a full-screen PopupWindow around an inflated panel. The constructor wires every button and
 * the touch-to-close behaviour, so callers only construct the object, then call showAtLocation,
 * and later isShowing or dismiss, which pass straight to the window. The three action buttons
 * report to the caller's listener, which tells them apart by view id. Cancel only closes the
 * popup, and the look button closes it before reporting.
 */
package com.rendara.keji.musicCertification.popwinow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendara.R;

/**
 * 认证照片的底部弹窗：查看图片、拍照、从相册选择、取消
 * 前三项的点击交给调用者的监听（按view id区分）；查看图片后弹窗自己关闭，取消和点击弹窗外面也关闭
 * （包着一个PopupWindow而不是继承它：调用者把findViewById(...)直接传给showAtLocation）
 */
public class PhotoPopupLookWindows {

    private PopupWindow popupWindow;

    private View mMenuView;
    private TextView btn_look;
    private TextView btn_alter_pic_camera;
    private TextView btn_alter_pic_photo;
    private TextView btn_alter_pic_cancel;

    /**
     * itemsOnClick must not be null; the look button calls it directly and also hands it the
     * tapped view.
     */
    public PhotoPopupLookWindows(Activity context, final View.OnClickListener itemsOnClick) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_alter_pic_look, null);
        btn_look = (TextView) mMenuView.findViewById(R.id.btn_look);
        btn_alter_pic_camera = (TextView) mMenuView.findViewById(R.id.btn_alter_pic_camera);
        btn_alter_pic_photo = (TextView) mMenuView.findViewById(R.id.btn_alter_pic_photo);
        btn_alter_pic_cancel = (TextView) mMenuView.findViewById(R.id.btn_alter_pic_cancel);

        btn_alter_pic_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 调用者查看图片时不关闭弹窗，这里关掉，大图才不会被挡住
        btn_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                itemsOnClick.onClick(v);
            }
        });
        btn_alter_pic_camera.setOnClickListener(itemsOnClick);
        btn_alter_pic_photo.setOnClickListener(itemsOnClick);

        // MATCH_PARENT in both directions makes the window cover the whole screen, so a tap above
        // the panel still lands on mMenuView and reaches the touch listener below.
        popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take key events such as back while it is open.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.Pop_PhotoHeadAnimationFade);
        // The translucent dark background dims the screen behind the panel.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xa0000000));
        // 点击弹窗上方的空白处关闭
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // ll_pop's top is measured in mMenuView's coordinates, which are the same ones
                // event.getY uses. With the panel's top at 1200 px, a release at y 800 closes the
                // popup and a release at y 1300 does not.
                int height = mMenuView.findViewById(R.id.ll_pop).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < height) {
                    dismiss();
                }
                // Consumes every touch that reaches the root, so nothing underneath reacts while
                // the popup is open; the buttons are children and get their taps first.
                return true;
            }
        });
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
