// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves: only the members SmartSite calls.
package com.baidu.location;

/** One location fix: a point, its address parts (when asked for) and the result type (61 = GPS fix, 62 = failed). */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;

    private double latitude;
    private double longitude;
    private int locType;
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String town = "";

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getTown() {
        return town;
    }

    /** Sets province, city, district, street and town in that order; missing parts stay empty. */
    public void setAddress(String... parts) {
        province = parts.length > 0 ? parts[0] : "";
        city = parts.length > 1 ? parts[1] : "";
        district = parts.length > 2 ? parts[2] : "";
        street = parts.length > 3 ? parts[3] : "";
        town = parts.length > 4 ? parts[4] : "";
    }
}
