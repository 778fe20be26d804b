/*
 * Declares a mutable two-value holder whose elements are typed separately.
 */
package com.elrino.integration.ehd.utils;

/**
 * Пара ключ-значение.
 */
public interface Pair<K, V> {
    K getFirst();

    void setFirst(K first);

    V getSecond();

    void setSecond(V second);
}
