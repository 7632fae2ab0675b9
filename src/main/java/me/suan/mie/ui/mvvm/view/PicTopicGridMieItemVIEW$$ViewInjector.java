/*
 * Fills the four three-element view lists of a PicTopicGridMieItemVIEW by looking up each id with
 * findRequiredView, and reset nulls every list. No base injector is called, which matches the view
 * extending ThemedVIEW directly.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class PicTopicGridMieItemVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.PicTopicGridMieItemVIEW target, Object source) {
    // List order follows the ids, so index 0, 1 and 2 of each list refer to the same slot of the
    // grid. handleImageSize reads index 0 of imgViews and containerViews, so those lists must keep
    // the first photo's views first.
    target.imgViews = ButterKnife.Finder.listOf(
        (ImageView) finder.findRequiredView(source, R.id.img_photo_1, "imgViews"),
        (ImageView) finder.findRequiredView(source, R.id.img_photo_2, "imgViews"),
        (ImageView) finder.findRequiredView(source, R.id.img_photo_3, "imgViews")
    );
    // The middle entry comes from text_colored_item_vote_count rather than a numbered id, yet it
    // still sits at index 1 like the other middle slots.
    target.voteCountViews = ButterKnife.Finder.listOf(
        (TextView) finder.findRequiredView(source, R.id.text_vote_count_1, "voteCountViews"),
        (TextView) finder.findRequiredView(source, R.id.text_colored_item_vote_count, "voteCountViews"),
        (TextView) finder.findRequiredView(source, R.id.text_vote_count_3, "voteCountViews")
    );
    target.voteImgViews = ButterKnife.Finder.listOf(
        (ImageView) finder.findRequiredView(source, R.id.img_vote_btn_1, "voteImgViews"),
        (ImageView) finder.findRequiredView(source, R.id.img_vote_btn_2, "voteImgViews"),
        (ImageView) finder.findRequiredView(source, R.id.img_vote_btn_3, "voteImgViews")
    );
    target.containerViews = ButterKnife.Finder.listOf(
        (ViewGroup) finder.findRequiredView(source, R.id.container_1, "containerViews"),
        (ViewGroup) finder.findRequiredView(source, R.id.container_2, "containerViews"),
        (ViewGroup) finder.findRequiredView(source, R.id.container_3, "containerViews")
    );
  }

  /**
   * Nulling the lists drops the item's references to its views.
   */
  public static void reset(me.suan.mie.ui.mvvm.view.PicTopicGridMieItemVIEW target) {
    target.imgViews = null;
    target.voteCountViews = null;
    target.voteImgViews = null;
    target.containerViews = null;
  }
}
