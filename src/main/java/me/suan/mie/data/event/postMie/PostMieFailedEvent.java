/*
 * Failure event that carries one hint string, fixed at construction.
 */
package me.suan.mie.data.event.postMie;

public class PostMieFailedEvent {

    private String hint;

    public PostMieFailedEvent(String hint){
        super();
        this.hint = hint;
    }

    public String getHint(){
        return hint;
    }
}
