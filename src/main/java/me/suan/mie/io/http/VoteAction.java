/*
 * Vote choices, each holding its lowercase string form in content.
 */
package me.suan.mie.io.http;

public enum VoteAction {
    UP("up"), DOWN("down"), CLEAR("clear");

    public String content;

    VoteAction(String content) {
        this.content = content;
    }
}
