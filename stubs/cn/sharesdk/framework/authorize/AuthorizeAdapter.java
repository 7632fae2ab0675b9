// Stand-in for ShareSDK's AuthorizeAdapter: the hook an app gets into the authorization page and its title bar.
package cn.sharesdk.framework.authorize;

import cn.sharesdk.framework.TitleLayout;

public class AuthorizeAdapter {

    private TitleLayout titleLayout;

    // 授权页建好标题栏后交给适配器；这里的平台分享不需要授权，没有授权页
    void setTitleLayout(TitleLayout titleLayout) {
        this.titleLayout = titleLayout;
    }

    public TitleLayout getTitleLayout() {
        return titleLayout;
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }
}
