/*
 * One shareable image entry holding three resource ids, for content, header and thumbnail, plus a
 * selected flag that starts false.
 */
package me.suan.mie.ui.mvvm.model;

public class ShareImageModel extends BaseRichModel {

    public int thumbnailId;
    public int contentId;
    public int headerId;
    public boolean selected = false;

    /**
     * Arguments come in content, header, thumbnail order, which is not the order the fields are
     * declared in.
     */
    public ShareImageModel(int contentId, int headerId, int thumbnailId) {
        this.contentId = contentId;
        this.thumbnailId = thumbnailId;
        this.headerId = headerId;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
