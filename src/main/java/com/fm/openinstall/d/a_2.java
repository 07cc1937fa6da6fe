/*
 * Pairs an h block with an optional f, sending writes to the f when one is present and to the
 * block otherwise.
 */
package com.fm.openinstall.d;

public class a_2 implements Cloneable {

    private final h a;

    private final f b;

    /**
     * The arguments come in the order (f, h), but the fields are named the other way round: a
     * holds the h and b holds the f.
     */
    public a_2(f cipher, h block) {
        this.a = block;
        this.b = cipher;
    }

    public a_2(h block) {
        this(null, block);
    }

    public h a() {
        return a;
    }

    /**
     * 数据写入{@link f}，为null时写入{@link h}
     *
     * @param data 写入的数据
     */
    public void a(byte[] data) {
        if (null != b)
            b.a(data);
        else
            a.a(data);
    }

    public f b() {
        return b;
    }

    public byte[] c() {
        // With an f, the bytes come from b.d(); without one, the block's g field is returned
        // directly.
        return null != b ? b.d() : a.g;
    }

    @Override
    public Object clone() {
        return d();
    }

    public a_2 d() {
        // clone delegates here; a null f stays null in the copy, and the h comes from a.b().
        return new a_2(null == b ? null : b.f(), a.b());
    }
}
