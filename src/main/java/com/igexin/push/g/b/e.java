/*
 * Keeps an interval read from k.H when the object is built. Each a() run first passes that
 * interval to the inherited a(long, TimeUnit). It then checks that f_2.l is false, that f_2.h,
 * f_2.i and f_2.j are true, that util a_2.a(now) is false and that util a_2.b() is true. Only then
 * does it log, call g() on e.b_2.a(), set f_2.D to 100 and call g.i().j().
 */
package com.igexin.push.g.b;

import com.igexin.push.config.k;
import com.igexin.push.core.f_2;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 轮询任务
 */

public class e extends h {


    private long a = k.H;

    private AtomicBoolean b = new AtomicBoolean(false);

    public e() {
        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which is seven days; k() passes the same
        // value.
        super(7 * 24 * 60 * 60 * 1000L);
        o_2 = true;
    }

    private void a(long nextTime) {
        a(nextTime, TimeUnit.MILLISECONDS);
    }

    public static e i() {
        return f.a;
    }

    @Override
    protected void a() {

        a(a, TimeUnit.MILLISECONDS);

        boolean isForbidden = com.igexin.push.util.a_2.a(System.currentTimeMillis());

        if (!f_2.l && f_2.h && f_2.i && f_2.j && !isForbidden && com.igexin.push.util.a_2.b()) {

            com.igexin.b.a.c.b_2.a("PollingTimerTask|" + "run = " + true);

            com.igexin.push.e.b_2.a().g();

            f_2.D = 100L;

            g.i().j();

        }
    }

    @Override
    public int b() {
        return 20160629;
    }

    public void j() {
        // The flag records that this object was passed to c_2.b().a once, so later j() calls only
        // pass the interval on.
        if (!b.get()) {
            com.igexin.b.a.b.c_2.b().a(this, false, true);
            b.set(true);
        }
        a(a);
    }

    public void k() {
        a(7 * 24 * 60 * 60 * 1000L, TimeUnit.MILLISECONDS);
    }
}
