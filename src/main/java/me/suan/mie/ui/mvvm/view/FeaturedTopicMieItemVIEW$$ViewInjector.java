/*
 * Binds the featured topic card's views after the shared mie fields: the content wrapper, the
 * distance text, the image, two vote sections, the colored up and down buttons, and the vote count
 * switcher. Reset clears them in the same order.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class FeaturedTopicMieItemVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.FeaturedTopicMieItemVIEW target, Object source) {
    // The mie fields shared with other item types are bound by the parent class's injector before
    // the card-specific views.
    AbsMieVIEW$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.layout_featured_mie_content_wrapper, "field 'contentWrapperView'");
    target.contentWrapperView = view;
    view = finder.findRequiredView(source, R.id.text_featured_mie_distance, "field 'distance'");
    target.distance = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_featured_mie_content, "field 'img'");
    target.img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.layout_featured_mie_normal_vote, "field 'normalItemVoteSection'");
    // Both the normal and the colored vote section are bound, so the code using them can pick
    // which one to show.
    target.normalItemVoteSection = view;
    view = finder.findRequiredView(source, R.id.layout_featured_mie_colored_vote, "field 'coloredItemVoteSection'");
    target.coloredItemVoteSection = view;
    view = finder.findRequiredView(source, R.id.btn_featured_mie_colored_vote_up, "field 'coloredItemUpVoteBtn'");
    target.coloredItemUpVoteBtn = view;
    view = finder.findRequiredView(source, R.id.btn_featured_mie_colored_vote_down, "field 'coloredItemDownVoteBtn'");
    target.coloredItemDownVoteBtn = view;
    view = finder.findRequiredView(source, R.id.text_featured_mie_colored_vote_count, "field 'coloredItemVoteCount'");
    // The count is a TextSwitcher. Its child text views come from the factory set in the item's
    // afterInjected, not from this injector.
    target.coloredItemVoteCount = (TextSwitcher) view;
  }

  public static void reset(me.suan.mie.ui.mvvm.view.FeaturedTopicMieItemVIEW target) {
    // Inherited fields are cleared first, then each card-specific field.
    AbsMieVIEW$$ViewInjector.reset(target);
    target.contentWrapperView = null;
    target.distance = null;
    target.img = null;
    target.normalItemVoteSection = null;
    target.coloredItemVoteSection = null;
    target.coloredItemUpVoteBtn = null;
    target.coloredItemDownVoteBtn = null;
    target.coloredItemVoteCount = null;
  }
}
