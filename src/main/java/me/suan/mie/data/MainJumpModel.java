/*
 * Describes where to land on the main screen: a tab index plus two optional follow-ups, a jump to
 * a given id and a post jump. Which follow-up is on depends on the constructor or setter used.
 */
package me.suan.mie.data;

/**
 * 用户需要从全片安排跳到Main或者指定的MainTab, 后续还要进行一些别的选项, 于是封装好一个model
 */
public class MainJumpModel {

    public static final String KEY_DATA = "me.suan.mie.targetHost";

    public static int TAB_ROAR = 0;
    public static int TAB_EXPLORE = 1;
    public static int TAB_ME = 2;

    /**
     * Every constructor sets this from its argument, so the -1 default is overwritten on
     * construction.
     */
    private int openTab = -1;
    private boolean jumpMie;
    private String mieId;
    private boolean jumpPost;

    public MainJumpModel(int tab) {
        openTab = tab;
        jumpMie = false;
        jumpPost = false;
    }

    /**
     * Passing an id turns jumpMie on, even if the id is null.
     */
    public MainJumpModel(int tab, String id) {
        openTab = tab;
        jumpMie = true;
        jumpPost = false;
        mieId = id;
    }

    public MainJumpModel(int tab, boolean jumpPost) {
        openTab = tab;
        jumpMie = false;
        this.jumpPost = jumpPost;
    }

    /**
     * This also turns jumpMie on, and no method turns it back off. jumpPost is left as it is, so
     * both flags can end up true.
     */
    public void setJumpMieId(String id) {
        mieId = id;
        jumpMie = true;
    }

    public String getMieId() {
        return mieId;
    }

    public void setJumpPost(boolean flag) {
        jumpPost = flag;
    }

    public void setOpenTab(int tab) {
        openTab = tab;
    }

    public int getOpenTab() {
        return openTab;
    }

    public boolean isJumpMie() {
        return jumpMie;
    }

    public boolean isJumpPost() {
        return jumpPost;
    }
}
