/*
 * Shows work images full screen in a PopupWindow over the given activity, with a Gallery fed by
 * CertificationImageZoomAdapter. Both overloads inflate the same layout, configure and show the
 * popup, then attach the dismiss handlers and the adapter. The list overload also moves the
 * gallery to a starting index. The popup closes from the close button or from a touch outside its
 * window. Nothing is returned, so a caller cannot dismiss it directly.
 */
package com.rendara.keji.musicCertification.data;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.rendara.R;
import com.rendara.keji.musicCertification.adapter.CertificationImageZoomAdapter;

import java.util.ArrayList;

public class PicwindpowImageUtil {
    /**
     * 显示作品认证大图
     */
    public static void picwindpow(Activity activity, String data) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.pic_window, null, false);
        Gallery gallery = (Gallery) view.findViewById(R.id.gallery);
        ImageView close = (ImageView) view.findViewById(R.id.close);

        // MATCH_PARENT in both directions makes the popup cover the whole window.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.take_photo_anim);
        // On older Android versions a PopupWindow without a background ignores outside touches and
        // the back key, so an empty ColorDrawable is supplied.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Focusable lets the popup receive key events such as back while it is showing.
        popupWindow.setFocusable(true);
        // The activity's decor view serves as the anchor, which only supplies a window token.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);

        // ACTION_OUTSIDE arrives because outside touches are enabled above. Returning false for
        // every other event lets the gallery and the close button handle them normally.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The adapter is attached after the popup is already showing, and it receives the single
        // string exactly as passed.
        CertificationImageZoomAdapter adapter = new CertificationImageZoomAdapter(activity, data);
        gallery.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }
    /**
     * 显示作品认证大图
     */
    public static void picwindpow(Activity activity,ArrayList<String> data,int position) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.pic_window, null, false);
        Gallery gallery = (Gallery) view.findViewById(R.id.gallery);
        ImageView close = (ImageView) view.findViewById(R.id.close);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.take_photo_anim);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        CertificationImageZoomAdapter adapter = new CertificationImageZoomAdapter(activity, data);
        gallery.setAdapter(adapter);
        // The gallery opens on this index of data; for example, 2 shows the third image first.
        gallery.setSelection(position);
        adapter.notifyDataSetChanged();

    }
}
