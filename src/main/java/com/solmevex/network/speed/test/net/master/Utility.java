/*
 * Holds a single integer level with a getter and a setter.
 */
package com.solmevex.network.speed.test.net.master;

public class Utility {

    int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
