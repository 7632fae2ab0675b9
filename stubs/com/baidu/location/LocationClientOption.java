// Stand-in for Baidu's LocationClientOption: how often a LocationClient locates.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan = 0;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    // 位置直接取自设置，定位模式、坐标系、地址和方向都不影响结果
    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }
}
