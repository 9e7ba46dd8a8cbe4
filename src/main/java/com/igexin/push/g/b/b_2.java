/*
 * Holds one PushTaskBean and an id string; the delay goes to the h constructor, and a() passes
 * both stored values to c(...) on f.a().
 */
package com.igexin.push.g.b;

import com.igexin.push.core.bean.PushTaskBean;

public class b_2 extends h {

    private PushTaskBean a;
    private String b;

    public b_2(PushTaskBean task, String id, long delay) {
        super(delay);
        o_2 = false;
        a = task;
        b = id;
    }

    @Override
    protected void a() {
        com.igexin.push.core.a.f.a().c(a, b);
    }

    @Override
    public int b() {
        return 0;
    }

    @Override
    public void c() {
        super.c();
    }
}
