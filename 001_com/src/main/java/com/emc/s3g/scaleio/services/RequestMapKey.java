/*
 * Key made of a type name, a RequestActions verb and an optional action name, with no setters, for
 * hash-based request lookup.
 */
package com.emc.s3g.scaleio.services;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class RequestMapKey {

    private String type;
    private RequestActions action;
    private String actionName;

    public RequestMapKey(String type, RequestActions action) {
        this.type = type;
        this.action = action;
    }

    public RequestMapKey(String type, RequestActions action, String actionName) {
        this.type = type;
        this.action = action;
        this.actionName = actionName;
    }

    @Override
    public boolean equals(Object obj){

        //check for reference equality
        if(obj == this) return true;

        // Keys are equal only when type, actionName and action all match, with null matching null;
        // a key from the two-argument constructor has a null actionName and so equals only other
        // keys without one.
        if(obj == null || !(obj instanceof RequestMapKey) || !(StringUtils.equals(type, ((RequestMapKey)obj).getType()) &&
                StringUtils.equals(actionName, ((RequestMapKey)obj).getActionName()) && (action == ((RequestMapKey)obj).getAction() ||
                (action != null && action.equals(((RequestMapKey)obj).getAction())))))
            return false;

        return true;
    }

    /**
     * Hashes the same three fields that equals compares, so equal keys always produce the same
     * hash.
     */
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(type).append(action).append(actionName).toHashCode();
    }

    public String getType() {
        return type;
    }

    public RequestActions getAction() {
        return action;
    }

    public String getActionName() {
        return actionName;
    }

    @Override
    public String toString() {
        return "RequestMapKey{" +
                "type='" + type + '\'' +
                ", action=" + action +
                ", actionName='" + actionName + '\'' +
                '}';
    }
}
