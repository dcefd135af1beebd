// Replacement for the cloud-storage (COS) SDK's upload request: bucket, remote path, local file, sign, insert-only flag, listener.
package com.tencent.b.c;

import com.tencent.b.e.a.d;

public class o extends a_2 {
    public String bucket;
    public String cosPath;
    public String sign;
    public String srcPath;
    public String insertOnly;
    public d listener;

    public void b(String bucket) {
        this.bucket = bucket;
    }

    public void c(String cosPath) {
        this.cosPath = cosPath;
    }

    public void d(String sign) {
        this.sign = sign;
    }

    public void e(String srcPath) {
        this.srcPath = srcPath;
    }

    /** "0" lets the upload replace an existing file; anything else refuses to. */
    public void f(String insertOnly) {
        this.insertOnly = insertOnly;
    }

    public void a(d listener) {
        this.listener = listener;
    }
}
