package com.elrino.integration.ehd.utils;

/**
 * Простая реализация пары ключ-значение.
 */
public class PairSimpleImpl<K, V> implements Pair<K, V> {
    private K first;
    private V second;

    public PairSimpleImpl(K first, V second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public K getFirst() {
        return first;
    }

    @Override
    public void setFirst(K first) {
        this.first = first;
    }

    @Override
    public V getSecond() {
        return second;
    }

    @Override
    public void setSecond(V second) {
        this.second = second;
    }
}
