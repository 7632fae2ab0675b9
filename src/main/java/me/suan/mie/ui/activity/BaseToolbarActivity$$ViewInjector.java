/*
 * View binding for BaseToolbarActivity; it binds no views, so both methods do nothing.
 */
package me.suan.mie.ui.activity;

import butterknife.ButterKnife;

public class BaseToolbarActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final BaseToolbarActivity target, Object source) {
    }

    public static void reset(BaseToolbarActivity target) {
    }
}
