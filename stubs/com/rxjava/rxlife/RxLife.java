/*
 * Stand-in for rxlife-rxjava3's RxLife (not served here): ties an Observable to a LifecycleOwner,
 * delivering on the main thread and disposing when the owner is destroyed.
 */
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

public final class RxLife {
    private RxLife() {
    }

    public static <T> RxConverter<T> toMain(LifecycleOwner owner) {
        return new RxConverter<>(owner);
    }
}
