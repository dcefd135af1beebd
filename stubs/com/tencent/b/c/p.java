// Replacement for the cloud-storage (COS) SDK's upload result: h url, i access_url, j source_url, k resource_path.
package com.tencent.b.c;

public class p extends b_2 {
    public String h;
    public String i;
    public String j;
    public String k;
}
