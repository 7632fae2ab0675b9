/*
 * Event object with no data; only its type carries meaning.
 */
package me.suan.mie.data.event.postMie;

public class PostMieActionEvent {

    public PostMieActionEvent(){
        super();
    }
}
