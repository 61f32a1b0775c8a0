package com.zenrovia.partybanners;

/**
 * Callback of BannerStore and the screens. Callers override the two-value accept, or the
 * one-value accept when there is a single result (such as an uploaded image URL); the other stays
 * a no-op.
 */
public interface PBConsumer<T, U> {

    default void accept(T t, U u) {
    }

    default void accept(T t) {
    }
}
