/*
 * Holds a count that setCount may set to any value and increment raises without a bound.
 */
package com.ralsadex.applock.module.counter;

public class Counter {
    private int count;
    private int value;

    public void setValue(int value) {
        this.value = value;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void increment() {
        this.count++;
    }

    /**
     * A count of 0 stays 0, and a negative count set through setCount is left unchanged.
     */
    public void decrement() {
        if (this.count > 0) {
            this.count--;
        }
    }
}
