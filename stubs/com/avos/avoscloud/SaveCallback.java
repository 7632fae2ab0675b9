// Stand-in for LeanCloud's SaveCallback: told when a saveInBackground is done.
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
