/*
 * Carries a name and id pair, set by the constructor and publicly writable afterwards.
 */
package com.teltator.zyh_admin.event;

public class RelationEvent {
    public String name;
    public String id;
    public RelationEvent(String name,String id) {
        this.name=name;
        this.id=id;
    }
}
