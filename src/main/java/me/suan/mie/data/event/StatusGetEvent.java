/*
 * Passes along one ContentHolder nested in NotificationStatusModel.FormResult. The constructor
 * stores it, and getContent returns that same reference.
 */
package me.suan.mie.data.event;

import me.suan.mie.ui.mvvm.model.NotificationStatusModel;

public class StatusGetEvent {

    private NotificationStatusModel.FormResult.ContentHolder result;

    public StatusGetEvent(NotificationStatusModel.FormResult.ContentHolder result) {
        this.result = result;
    }

    public NotificationStatusModel.FormResult.ContentHolder getContent() {
        return result;
    }
}
