// Stand-in for LeanCloud's AVQuery: equality conditions that select cloud objects (push targets here).
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

public class AVQuery<T extends AVObject> {

    private final Map<String, Object> equalConditions = new HashMap<>();

    AVQuery() {
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        equalConditions.put(key, value);
        return this;
    }

    /**
     * Matching is done in process by equals, where LeanCloud evaluates queries on its server.
     */
    boolean matches(AVObject object) {
        for (Map.Entry<String, Object> condition : equalConditions.entrySet()) {
            Object value = object.get(condition.getKey());
            if (value == null ? condition.getValue() != null : !value.equals(condition.getValue())) {
                return false;
            }
        }
        return true;
    }
}
