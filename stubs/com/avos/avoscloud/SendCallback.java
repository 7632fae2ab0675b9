// Stand-in for LeanCloud's SendCallback: told when a push has been sent.
package com.avos.avoscloud;

public abstract class SendCallback {
    public abstract void done(AVException e);
}
