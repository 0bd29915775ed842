// Stand-in for the speed-test client library (not the real one): the rate measured so far.
package fr.bmartel.speedtest;

public class SpeedTestReport {
    private final float transferRateBit;

    public SpeedTestReport(float transferRateBit) {
        this.transferRateBit = transferRateBit;
    }

    /** Bits per second. */
    public float getTransferRateBit() {
        return transferRateBit;
    }
}
