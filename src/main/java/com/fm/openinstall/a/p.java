/*
 * Follows the same sequence as the wakeup task, but for "stats/register". It returns
 * checkShutdown's non-null result, an ERROR result with code -20 when a.g.f() is false, or a FAIL
 * result with code -10 when com.fm.openinstall.c.d.a(a.k) is false. Otherwise it passes
 * a.c("stats/register"), a.d(a.k) and an empty map to a.b().a and gives the response's e() to
 * setRetry before returning it.
 */
package com.fm.openinstall.a;

import java.util.Collections;
import java.util.concurrent.ExecutorService;

class p extends s {
    final f a;

    p(f manager, ExecutorService executor, q handler, long timedout) {
        super(executor, handler, timedout);
        a = manager;
    }

    @Override
    public com.fm.openinstall.c.b a(long timedout) {
        com.fm.openinstall.c.b response = a.checkShutdown(timedout);
        if (response != null)
            return response;

        if (!a.g.f()) {
            com.fm.openinstall.c.b error = new com.fm.openinstall.c.b(com.fm.openinstall.c.c.ERROR, -20);
            error.b("RegisterStatsEnabled is disable");
            return error;
        }
        if (!com.fm.openinstall.c.d.a(a.k)) {
            com.fm.openinstall.c.b error = new com.fm.openinstall.c.b(com.fm.openinstall.c.c.FAIL, -10);
            error.b("network unavailable");
            return error;
        }

        // An empty map is passed because this request carries no extra parameters.
        response = a.b().a(
                a.c("stats/register"), a.d(a.k), Collections.<String, String>emptyMap());
        a.setRetry(response.e());
        return response;
    }
}
