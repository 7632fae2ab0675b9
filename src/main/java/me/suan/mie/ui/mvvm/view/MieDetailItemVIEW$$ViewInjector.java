/*
 * Connects the twenty-one widgets of a post detail header to the target's public fields. inject
 * finds each view by resource id in the source, casts it to the field's declared type and assigns
 * it. reset sets the same fields back to null. Because both methods cover one field list, any
 * change to the bound fields must be made in both.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;
import me.suan.mie.ui.widget.FancyLayout;
import me.suan.mie.ui.widget.WaterWaveProgress;

// Generated code from Butter Knife. Do not modify!
public class MieDetailItemVIEW$$ViewInjector {
  /**
   * source is whatever the finder searches in. Each lookup is required, so a layout lacking any of
   * these ids fails during injection with a message naming the field. An id that refers to a
   * widget of a different type fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.MieDetailItemVIEW target, Object source) {
    View view;
    // fancyLayout and loadingLayout are cast to the project's own FancyLayout and
    // WaterWaveProgress classes, so the layout must declare exactly those widgets for these ids.
    view = finder.findRequiredView(source, R.id.layout_mie_header_fancy, "field 'fancyLayout'");
    target.fancyLayout = (FancyLayout) view;
    view = finder.findRequiredView(source, R.id.text_item_mie_header_handle, "field 'handle'");
    target.handle = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_item_mie_header_tag, "field 'tag'");
    target.tag = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_item_mie_header_content, "field 'content'");
    target.content = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_item_mie_header_content, "field 'imgContent'");
    target.imgContent = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_item_mie_photo, "field 'relativeLayoutImg'");
    target.relativeLayoutImg = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.mie_detail_divider_top, "field 'dividerTop'");
    target.dividerTop = view;
    view = finder.findRequiredView(source, R.id.mie_detail_divider_bottom, "field 'dividerBottom'");
    target.dividerBottom = view;
    view = finder.findRequiredView(source, R.id.text_item_mie_distance, "field 'distance'");
    target.distance = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout'");
    target.loadingLayout = (WaterWaveProgress) view;
    view = finder.findRequiredView(source, R.id.img_mie_unlock, "field 'imageViewLock'");
    target.imageViewLock = (ImageView) view;
    // The vote ids match those of the comment row. Each lookup searches only this target's source,
    // so the shared ids do not collide.
    view = finder.findRequiredView(source, R.id.text_vote_count, "field 'voteCount'");
    target.voteCount = (TextSwitcher) view;
    view = finder.findRequiredView(source, R.id.text_item_mie_header_tail, "field 'tail'");
    target.tail = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_vote_up, "field 'upVote'");
    target.upVote = view;
    view = finder.findRequiredView(source, R.id.btn_vote_down, "field 'downVote'");
    target.downVote = view;
    view = finder.findRequiredView(source, R.id.icon_item_mie_header_share, "field 'shareBtn'");
    target.shareBtn = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_item_mie_header_share, "field 'shareText'");
    target.shareText = (TextView) view;
    // The panel and rank containers are typed as ViewGroup, so any container class in the layout
    // satisfies the cast.
    view = finder.findRequiredView(source, R.id.layout_mie_header_panel, "field 'panelLayout'");
    target.panelLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.layout_mie_header_rank, "field 'rankLayout'");
    target.rankLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.text_item_mie_header_rank, "field 'rankText'");
    target.rankText = (TextView) view;
    view = finder.findRequiredView(source, R.id.icon_item_mie_header_rank, "field 'rankIcon'");
    target.rankIcon = (ImageView) view;
  }

  /**
   * After reset none of the twenty-one fields refers to a view. Touching them before another
   * inject throws a NullPointerException.
   */
  public static void reset(me.suan.mie.ui.mvvm.view.MieDetailItemVIEW target) {
    target.fancyLayout = null;
    target.handle = null;
    target.tag = null;
    target.content = null;
    target.imgContent = null;
    target.relativeLayoutImg = null;
    target.dividerTop = null;
    target.dividerBottom = null;
    target.distance = null;
    target.loadingLayout = null;
    target.imageViewLock = null;
    target.voteCount = null;
    target.tail = null;
    target.upVote = null;
    target.downVote = null;
    target.shareBtn = null;
    target.shareText = null;
    target.panelLayout = null;
    target.rankLayout = null;
    target.rankText = null;
    target.rankIcon = null;
  }
}
