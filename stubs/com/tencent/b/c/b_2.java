// Replacement for the cloud-storage (COS) SDK's result: a = code (0 ok), b = message.
package com.tencent.b.c;

public class b_2 {
    public int a;
    public String b;
}
