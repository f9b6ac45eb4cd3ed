package us.zoom.androidlib.data;

/** How capable the device is, from its processor count. */
public enum DeviceModelRank {
    Low, Medium, High
}
