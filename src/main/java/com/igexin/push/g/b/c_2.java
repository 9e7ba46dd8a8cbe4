/*
 * Each a() run calls k() on f.a() and stores the current time in f_2.E. When f_2.l is true it logs
 * and calls b() on e_2.a().h(); otherwise it logs and calls j(), which passes j.a().b()
 * milliseconds to the inherited a(long, TimeUnit). c() also calls j() after super.c() whenever k_2
 * is false.
 */
package com.igexin.push.g.b;

import com.igexin.push.core.e_2;
import com.igexin.push.core.f_2;
import com.igexin.push.core.j;

import java.util.concurrent.TimeUnit;

public class c_2 extends h {

    private static c_2 a;

    public c_2() {
        super(j.a().b());
        o_2 = true;
    }

    /**
     * The constructor is public, so instances built directly are separate from the one cached
     * here.
     */
    public static c_2 i() {
        if (a == null) {
            a = new c_2();
        }
        return a;
    }

    @Override
    protected void a() {

        com.igexin.push.core.a.f.a().k();

        f_2.E = System.currentTimeMillis();
        if (f_2.l) {
            com.igexin.b.a.c.b_2.a("heartbeatReq");
            e_2.a().h().b();
        } else {
            com.igexin.b.a.c.b_2.a("HeartBeatTimerTask doTaskMethod isOnline = false, refresh wait time !!!!!!");
            j();
        }
    }

    @Override
    public final int b() {
        return Integer.MIN_VALUE + 6;
    }

    @Override
    public void c() {
        super.c();
        if (!k_2) {
            j();
        }
    }

    @Override
    public void d() {
    }

    public void j() {
        a(j.a().b(), TimeUnit.MILLISECONDS);
    }

    public void k() {
        // do nothing
    }
}
