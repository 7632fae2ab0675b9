/*
 * Packs up to three ShareImageModel entries into one row. The first three list items go to model1
 * to model3 in order. Any extra items are ignored, and slots with no item stay null.
 */
package me.suan.mie.ui.mvvm.model;

import java.util.List;

public class RowModel extends BaseRichModel{

    public ShareImageModel model1;
    public ShareImageModel model2;
    public ShareImageModel model3;

    public RowModel(List<ShareImageModel> list){
        super();
        for(int i = 0; i < list.size(); i++){
            switch (i){
                case 0 : model1 = list.get(i);break;
                case 1 : model2 = list.get(i);break;
                case 2 : model3 = list.get(i);break;
            }
        }
    }

    @Override
    public int getViewType() {
        // Every row reports view type 0, whatever it holds.
        return 0;
    }
}
