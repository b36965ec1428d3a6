/*
 * Binds the views of a DrawwerSlidingActivity. The constructor finds each required view by
 * resource id inside the source view, casts it to the given class and stores it in the matching
 * field of the target. unbind() later sets those same fields back to null. Both must cover the
 * same field set, so adding or removing a view means editing both places. The target is held until
 * unbind, which may run only once.
 */
package com.rendara.keji.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendara.R;
import com.rendara.keji.customView.CircleImageView;
import com.rendara.keji.customView.ViewPagerSlide;
import com.rendara.keji.customView.move.MyDragView;

public class DrawwerSlidingActivity_ViewBinding<T extends DrawwerSlidingActivity> implements Unbinder {
  /**
   * Kept so that unbind can clear the activity's fields. Null after unbind, which marks the
   * bindings as already cleared.
   */
  protected T target;

  /**
   * Must be called on the UI thread. findRequiredViewAsType fails when an id is absent from source
   * or the view is not of the requested class. The quoted field name identifies which binding
   * broke in the error.
   */
  @UiThread
  public DrawwerSlidingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvLeftTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvLeftTitleLeft'", TextView.class);
    target.tvLeftTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvLeftTitleCenter'", TextView.class);
    target.tvLeftTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvLeftTitleRight'", TextView.class);
    // The layout view with this id must be a CircleImageView or a subclass, because the class
    // argument decides the cast.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", CircleImageView.class);
    target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    target.tvVotenum = Utils.findRequiredViewAsType(source, R.id.tv_votenum, "field 'tvVotenum'", TextView.class);
    target.rgInfo = Utils.findRequiredViewAsType(source, R.id.rg_info, "field 'rgInfo'", RadioGroup.class);
    target.rbRendara = Utils.findRequiredViewAsType(source, R.id.rb_rendara, "field 'rbRendara'", RadioButton.class);
    target.rbMusicLeague = Utils.findRequiredViewAsType(source, R.id.rb_music_league, "field 'rbMusicLeague'", RadioButton.class);
    target.rbMusicTeam = Utils.findRequiredViewAsType(source, R.id.rb_music_team, "field 'rbMusicTeam'", RadioButton.class);
    target.rbMusicMakemoneyPlan = Utils.findRequiredViewAsType(source, R.id.rb_music_makemoney_plan, "field 'rbMusicMakemoneyPlan'", RadioButton.class);
    target.rbRecently = Utils.findRequiredViewAsType(source, R.id.rb_recently, "field 'rbRecently'", RadioButton.class);
    target.rbVeteranUser = Utils.findRequiredViewAsType(source, R.id.rb_veteran_user, "field 'rbVeteranUser'", RadioButton.class);
    target.rbSearch = Utils.findRequiredViewAsType(source, R.id.rb_search, "field 'rbSearch'", RadioButton.class);
    target.tvMainRightMenu = Utils.findRequiredViewAsType(source, R.id.tv_main_right_menu, "field 'tvMainRightMenu'", TextView.class);
    target.tabMainRight = Utils.findRequiredViewAsType(source, R.id.tab_main_right, "field 'tabMainRight'", TabLayout.class);
    // Although the field name suggests a text view, it is cast to ImageView, so the layout must
    // supply an ImageView here.
    target.tvMainRightPlay = Utils.findRequiredViewAsType(source, R.id.tv_main_right_play, "field 'tvMainRightPlay'", ImageView.class);
    target.tvMainRightIssue = Utils.findRequiredViewAsType(source, R.id.tv_main_right_issue, "field 'tvMainRightIssue'", TextView.class);
    // The pager and the drag view below use the app's own view classes, so the layout must declare
    // those exact types.
    target.vpMainRightContent = Utils.findRequiredViewAsType(source, R.id.vp_main_right_content, "field 'vpMainRightContent'", ViewPagerSlide.class);
    target.dvMusicCenter = Utils.findRequiredViewAsType(source, R.id.dv_music_center, "field 'dvMusicCenter'", MyDragView.class);
    target.tvMusicCenter = Utils.findRequiredViewAsType(source, R.id.tv_music_center, "field 'tvMusicCenter'", TextView.class);
    target.tvNews = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tvNews'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reading the field into a local first lets a repeated unbind be rejected before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLeftTitleLeft = null;
    target.tvLeftTitleCenter = null;
    target.tvLeftTitleRight = null;
    target.imgHead = null;
    target.tvCollection = null;
    target.tvVotenum = null;
    target.rgInfo = null;
    target.rbRendara = null;
    target.rbMusicLeague = null;
    target.rbMusicTeam = null;
    target.rbMusicMakemoneyPlan = null;
    target.rbRecently = null;
    target.rbVeteranUser = null;
    target.rbSearch = null;
    target.tvMainRightMenu = null;
    target.tabMainRight = null;
    target.tvMainRightPlay = null;
    target.tvMainRightIssue = null;
    target.vpMainRightContent = null;
    target.dvMusicCenter = null;
    target.tvMusicCenter = null;
    target.tvNews = null;

    // Dropping the reference releases the activity, and any later unbind call throws.
    this.target = null;
  }
}
