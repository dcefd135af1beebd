// Replacement for the cloud-storage (COS) SDK's region names; the region names a folder of the local store.
package com.tencent.b.a;

public enum c {
    COS_TJ
}
