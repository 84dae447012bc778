// Stand-in for Getui push's internal task base class: a unit of work run against the SDK's store.
package com.igexin.push.a;

public abstract class d implements Runnable {

    /** The store the task writes to. */
    protected Object d_3;

    public abstract void a_() throws Exception;

    @Override
    public void run() {
        try {
            a_();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
