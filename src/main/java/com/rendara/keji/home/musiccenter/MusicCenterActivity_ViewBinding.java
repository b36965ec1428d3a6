/*
 * Binds the five @BindView fields of MusicCenterActivity to views found in a source view and
 * clears them again. The constructor looks each id up as a required view of the expected type, so
 * a missing or mistyped view fails at bind time. unbind nulls the same fields and the target, and
 * a second unbind throws IllegalStateException.
 */
package com.rendara.keji.home.musiccenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendara.R;
import com.rendara.keji.customView.ViewPagerSlide;

public class MusicCenterActivity_ViewBinding<T extends MusicCenterActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public MusicCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text only labels the field in the error raised when the view is missing.
    target.tvMainRightMenu = Utils.findRequiredViewAsType(source, R.id.tv_main_right_menu, "field 'tvMainRightMenu'", TextView.class);
    target.tabMainRight = Utils.findRequiredViewAsType(source, R.id.tab_main_right, "field 'tabMainRight'", TabLayout.class);
    target.tvMainRightPlay = Utils.findRequiredViewAsType(source, R.id.tv_main_right_play, "field 'tvMainRightPlay'", ImageView.class);
    target.tvMainRightIssue = Utils.findRequiredViewAsType(source, R.id.tv_main_right_issue, "field 'tvMainRightIssue'", TextView.class);
    target.vpMainRightContent = Utils.findRequiredViewAsType(source, R.id.vp_main_right_content, "field 'vpMainRightContent'", ViewPagerSlide.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMainRightMenu = null;
    target.tabMainRight = null;
    target.tvMainRightPlay = null;
    target.tvMainRightIssue = null;
    target.vpMainRightContent = null;

    this.target = null;
  }
}
