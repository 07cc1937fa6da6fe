/*
 * Builds the wakeup statistics request as a task for the s base class, which receives the
 * executor, handler and timeout. a(long) returns checkShutdown's result when it is non-null, an
 * ERROR result with code -20 when b.g.b() is false, or a FAIL result with code -10 when
 * com.fm.openinstall.c.d.a(b.k) is false. Otherwise it passes b.c("stats/wakeup"), b.d(b.k) and
 * the parameters to b.b().a, then hands the response's e() to setRetry.
 */
package com.fm.openinstall.a;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

class o extends s {
    final f b;
    final String a;

    o(f manager, ExecutorService executor, q handler, long timedout, String url) {
        super(executor, handler, timedout);
        b = manager;
        a = url;
    }

    @Override
    public com.fm.openinstall.c.b a(long timedout) {
        com.fm.openinstall.c.b response = b.checkShutdown(timedout);
        if (response != null)
            return response;

        if (!b.g.b()) {
            com.fm.openinstall.c.b error = new com.fm.openinstall.c.b(com.fm.openinstall.c.c.ERROR, -20);
            error.b("WakeupStatsEnabled is disable");
            return error;
        }
        if (!com.fm.openinstall.c.d.a(b.k)) {
            com.fm.openinstall.c.b error = new com.fm.openinstall.c.b(com.fm.openinstall.c.c.FAIL, -10);
            error.b("network unavailable");
            return error;
        }

        Map<String, String> params = new HashMap<>();
        // The url key is left out entirely when a is null or empty, rather than sent blank.
        if (!TextUtils.isEmpty(a))
            params.put("url", a);

        response = b.b().a(
                b.c("stats/wakeup"), b.d(b.k), params);
        b.setRetry(response.e());
        return response;
    }
}
