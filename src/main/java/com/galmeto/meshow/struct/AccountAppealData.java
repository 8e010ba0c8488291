/*
 * Plain holder for an appeal's fields; the pictures are a raw JSONArray sent as they are.
 */
package com.galmeto.meshow.struct;

import org.json.JSONArray;

/**
 * What a user enters to appeal for an account: contact, phones, passwords, reason, pictures.
 */
public class AccountAppealData {

    public long appealId;
    public String accountNo;
    public String contact;
    public String description;
    public String title;
    public CharSequence reason;
    /** The charge records shown as proof, sent as "chargeList". */
    public JSONArray imageList;
}
