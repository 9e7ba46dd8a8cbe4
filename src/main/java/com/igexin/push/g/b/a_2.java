/*
 * Keeps one shared instance holding a list of d objects. Each a() run calls k() on f.a(), then
 * calls a() and a(now) on every listed d whose b() returns true, then passes 360000 ms to the
 * inherited a(long, TimeUnit) and hands itself to c_2.b().a.
 */
package com.igexin.push.g.b;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class a_2 extends h {
    private static a_2 b;
    private List<d> a;

    private a_2() {
        super(60000L);
        o_2 = true;
        a = new ArrayList<d>();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static a_2 i() {
        if (b == null) {
            b = new a_2();
        }
        return b;
    }

    private void j() {
        a(360000, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void a() {

        com.igexin.push.core.a.f.a().k();

        for (d task : a) {
            if (task.b()) {
                task.a();
                task.a(System.currentTimeMillis());
            }
        }

        j();

        com.igexin.b.a.b.c_2.b().a(this);

    }

    /**
     * Adds the task only if the list does not already contain it (by equals); a duplicate returns
     * false.
     */
    public boolean a(d task) {
        if (a != null && !a.contains(task)) {
            return a.add(task);
        }
        return false;
    }

    @Override
    public int b() {
        return 0;
    }
}
