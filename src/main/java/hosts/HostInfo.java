package hosts;

/**
 * A host found on the local network by the Wi-Fi scan.
 */
public final class HostInfo {
    public String ip;
    public String mac;
    public String vendor;
    public String model;

    public HostInfo(String ip, String mac, String vendor, String model) {
        this.ip = ip;
        this.mac = mac;
        this.vendor = vendor;
        this.model = model;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
