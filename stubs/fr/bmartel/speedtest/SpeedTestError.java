// Stand-in for the speed-test client library (not the real one): why a transfer failed.
package fr.bmartel.speedtest;

public enum SpeedTestError {
    CONNECTION_ERROR,
    INVALID_HTTP_RESPONSE
}
