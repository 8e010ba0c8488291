/*
 * Keeps one shared AccountDBManager that wraps a single AccountDB and passes account deletes,
 * updates, reads and inserts straight to it. The instance is created on the first getInstance
 * call, and close releases the database only if that instance exists.
 */
package com.galmeto.meshow.account.openplatform;

import com.galmeto.meshow.account.AccountDB;

import java.util.ArrayList;

public class AccountDBManager {

    static AccountDBManager INSTANCE;

    AccountDB accountDB = new AccountDB();

    /**
     * Does nothing when getInstance was never called, so closing never creates a database just to
     * close it.
     */
    public static void close(){
        if (INSTANCE != null) {
            INSTANCE.accountDB.close();
        }
    }

    /**
     * Builds the instance through Builder on the first call; close does not clear INSTANCE, so
     * later calls return the same object.
     */
    public static AccountDBManager getInstance() {
        if (AccountDBManager.INSTANCE == null) {
            AccountDBManager.INSTANCE = Builder.create();
        }
        return AccountDBManager.INSTANCE;
    }

    public void deleteAccount(long loginId) {
        accountDB.deleteAccountAsync(loginId);
    }

    public void updateAccount(long loginId, String userName, int gender) {
        accountDB.updateUserNameAndSexAsync(loginId, userName, gender);
    }
    
    public ArrayList<AccountDB.Account> getAccounts() {
        return accountDB.getAllAccounts();
    }

    public void insertAccount(AccountDB.Account entity) {
        accountDB.saveAccount(entity);
    }

    static class Builder{
        static AccountDBManager create(){
            return new AccountDBManager();
        }
    }

    /**
     * Private, so instances come only from Builder.create.
     */
    private AccountDBManager() {

    }
}
