/*
 * Bundles one progress update, the percent done and the scaled transfer rate, into a single
 * message object that the handler reads to move the gauge, text and bar.
 */
package com.solmevex.network.speed.test.net.master;

public class SpeedInfo {
    float progress;
    float transferRate;

    public SpeedInfo(float progress, float transferRate) {
        this.progress = progress;
        this.transferRate = transferRate;
    }

    public float getTransferRate() {
        return transferRate;
    }

    public void setTransferRate(float transferRate) {
        this.transferRate = transferRate;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
