/*
 * Nested result record holding location and type strings, three risk objects and a list of
 * ShuMeiHit entries. Each risk object pairs a description with a long timestamp. The nested types
 * are inner, non-static classes, so creating one directly needs an enclosing ShuMeiDetail
 * instance.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ShuMeiDetail {

    public String description;

    public String model;

    public String ip_country;

    public String ip_province;

    public String ip_city;

    public String verifyType;

    public FakePhoneRisk fakePhoneRisk;

    public MachineAccountRisk machineAccountRisk;

    public ArrayList<ShuMeiHit> hits ;

    public FakeDeviceRisk fakeDeviceRisk;


    @Override
    public String toString() {
        // Prints only the six string fields; the risk objects and hits list are left out.
        // Concatenation renders a null field as null, so an empty object reads description : null
        // model : null and so on.
        return "description" + " : " + description + " "
                + "model" + " : " + model + " "
                + "ip_country" + " : " + ip_country + " "
                + "ip_province" + " : " + ip_province + " "
                + "ip_city" + " : " + ip_city + " "
                + "verifyType" + " : " + verifyType;
    }

    @Keep
    public class TokenLabels {

    }

    @Keep
    public class FakePhoneRisk {

        public String phoneSampleDesc;

        /**
         * Kept as a raw long; nothing here converts or checks it, and the same holds for the other
         * two SampleLastTs fields.
         */
        public long phoneSampleLastTs;
    }

    @Keep
    public class MachineAccountRisk {

        public String tokenSampleDesc;

        public long tokenSampleLastTs;
    }

    @Keep
    public class ShuMeiHit {

        public String description;

        public String model;

        public String verifyType;

        public String riskLevel;

    }

    @Keep
    public class FakeDeviceRisk {

        public String smidSampleDesc;

        public long smidSampleLastTs;
    }
}
