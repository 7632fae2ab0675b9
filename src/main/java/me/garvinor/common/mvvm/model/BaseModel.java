/*
 * Serializable base for list models, each reporting an integer view type.
 */
package me.garvinor.common.mvvm.model;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {
    public abstract int getViewType();
}
