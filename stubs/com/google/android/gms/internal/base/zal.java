// Stand-in for the Play services SDK's zal: the executor factory ServiceFactory implements.
package com.google.android.gms.internal.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface zal {
    ExecutorService zaa(int i, int i2);

    ExecutorService zab(int i, ThreadFactory threadFactory, int i3);

    ExecutorService zac(ThreadFactory threadFactory, int i);
}
