// Replacement for the cloud-storage (COS) SDK's client config: the region.
package com.tencent.b;

import com.tencent.b.a.c;

public class b_2 {
    c region;

    public void a(c region) {
        this.region = region;
    }
}
