/*
 * Read-only holder of one address: nothing in the class assigns its fields, so they hold whatever
 * was put in from outside its methods, and zero or null otherwise.
 */
package com.galmeto.kkcommon.struct;

/**
 * A delivery address of the user, as the address requests send and receive it.
 */
public class AddressInfoBean {
    private long addressId;
    private String consigneeName;
    private String consigneeMobile;
    private String province;
    private String city;
    private String district;
    private String detailAddress;
    /** 1 for the user's default address. */
    private int defaultAddress;

    public long getAddressId() {
        return addressId;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneeMobile() {
        return consigneeMobile;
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

    public String getDetailAddress() {
        return detailAddress;
    }

    /**
     * An int flag, not a boolean: compare with 1 to test for the default address.
     */
    public int getDefaultAddress() {
        return defaultAddress;
    }
}
