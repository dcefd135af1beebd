// Replacement for the cloud-storage (COS) SDK's upload listener: progress, success, failure, cancel.
package com.tencent.b.e.a;

import com.tencent.b.c.a_2;
import com.tencent.b.c.b_2;

public interface d {
    void a(a_2 task, long current, long total);

    void a(a_2 task, b_2 result);

    void b(a_2 task, b_2 result);

    void c(a_2 task, b_2 result);
}
