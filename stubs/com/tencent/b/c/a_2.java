// Replacement for the cloud-storage (COS) SDK's task base type, handed to the listener; o (upload) is the only task.
package com.tencent.b.c;

public abstract class a_2 {
}
