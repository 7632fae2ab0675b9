// Stand-in for ShareSDK's AuthorizeAdapter: the hook an app gets into the authorization page and its title bar.
package cn.sharesdk.framework.authorize;

import cn.sharesdk.framework.TitleLayout;

public class AuthorizeAdapter {

    // 这里的平台分享不需要授权，没有授权页，也就没有它的标题栏
    public TitleLayout getTitleLayout() {
        return null;
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }
}
