/*
 * Pairs a count with an ArrayList of TransactionDetail entries.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class OrderTransactionInfo {
    public int count;
    public ArrayList<TransactionDetail> transactionDetails;
}
