/*
 * Groups up to three share images into one row for display.
 */
package me.suan.mie.ui.mvvm.model;

import java.util.List;

public class ShareEmojiRowModel extends BaseRichModel {

    public ShareImageModel model1;
    public ShareImageModel model2;
    public ShareImageModel model3;

    /**
     * Indices 0 to 2 fill model1 to model3 in order. A shorter list leaves the later fields null,
     * entries past the third are ignored, and a null list throws.
     */
    public ShareEmojiRowModel(List<ShareImageModel> models) {
        for (int i = 0; i < models.size(); i++) {
            switch (i) {
                case 0:
                    model1 = models.get(i);
                    break;
                case 1:
                    model2 = models.get(i);
                    break;
                case 2:
                    model3 = models.get(i);
                    break;
            }
        }
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
