/*
 * Stand-in for the Baidu location SDK's client options: the setters the app calls. LocationClient
 * reads openGps (also ask the GPS provider), scanSpan (ms between reports, 0 = one) and addrType
 * ("all" = look the city up); the coordinate type and mode are kept but change nothing.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    boolean openGps;
    String coorType;
    int scanSpan;
    String addrType;
    LocationMode locationMode;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }
}
