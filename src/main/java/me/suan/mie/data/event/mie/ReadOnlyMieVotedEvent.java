/*
 * Bus event carrying a mie that was voted on while still read-only, that is, not unlocked.
 */
package me.suan.mie.data.event.mie;

import me.suan.mie.ui.mvvm.model.BaseMieModel;

/**
 * 给只读(未解锁)的mie投票
 */
public class ReadOnlyMieVotedEvent {

    private BaseMieModel model;

    public ReadOnlyMieVotedEvent(BaseMieModel model) {
        this.model = model;
    }

    public BaseMieModel getModel() {
        return model;
    }
}
