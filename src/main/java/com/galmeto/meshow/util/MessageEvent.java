/*
 * Carries six slots: the type, the result code, the int value, the two strings and the object.
 * Only the object slot can change, through setData. The many getters are aliases grouped below by
 * the slot they read, so two aliases of one slot always agree. A sender fills the slots through
 * the full constructor, and each receiver reads them under whichever names its screen uses.
 */
package com.galmeto.meshow.util;

/**
 * A message of CallbackManager: its type, a result code (0 is success), an int value, two strings
 * and an object. The getters of the older screens read these slots under their own names.
 */
public class MessageEvent {

    private final int type;
    private final int rc;
    /**
     * One int slot serves every numeric alias alike: counts, ids, flags and times.
     */
    private final int intParam;
    private final String stringParam;
    private final String secondStringParam;
    /**
     * The only field that isn't final, so the object an event carries can be swapped after the
     * event is built.
     */
    private Object data;

    public MessageEvent(int type) {
        // The short form leaves rc at 0, the success code, the int value at 0, and both strings
        // and the object null.
        this(type, 0, 0, null, null, null);
    }

    public MessageEvent(int type, int rc, int intParam, String stringParam, String secondStringParam, Object data) {
        this.type = type;
        this.rc = rc;
        this.intParam = intParam;
        this.stringParam = stringParam;
        this.secondStringParam = secondStringParam;
        this.data = data;
    }

    // ---- type ----

    public int getType() {
        return type;
    }

    public int getMsgType() {
        return type;
    }

    public int getWhat() {
        return type;
    }

    public int getMsgId() {
        return type;
    }

    // ---- result code ----

    public int getRc() {
        return rc;
    }

    public int getResult() {
        return rc;
    }

    public int getCode() {
        return rc;
    }

    public int getResultCode() {
        return rc;
    }

    public int getReturnCode() {
        return rc;
    }

    public int getRetCode() {
        return rc;
    }

    public int getErrorCode() {
        return rc;
    }

    public int getArg() {
        return rc;
    }

    public int getArg1() {
        return rc;
    }

    public int getWParam() {
        return rc;
    }

    public boolean getFlag() {
        // True whenever rc is not 0, so with 0 meaning success it reports a code other than
        // success.
        return rc != 0;
    }

    // ---- int value ----

    public int getIntParam() {
        return intParam;
    }

    public int getIntData() {
        return intParam;
    }

    public int getIntValue() {
        return intParam;
    }

    public int getIntArg() {
        return intParam;
    }

    public int getLParam() {
        return intParam;
    }

    public int getArg2() {
        return intParam;
    }

    public int getTotal() {
        return intParam;
    }

    public int getCount() {
        return intParam;
    }

    public int getId() {
        return intParam;
    }

    public int getCanInvite() {
        // getCanInvite gives the raw int, while isCanInvite and hasMore turn any non-zero value
        // into true.
        return intParam;
    }

    public boolean isCanInvite() {
        return intParam != 0;
    }

    public boolean hasMore() {
        return intParam != 0;
    }

    public long getUserId() {
        // getUserId and getTime widen the int slot to long, so the values they return are limited
        // to the int range.
        return intParam;
    }

    public long getTime() {
        return intParam;
    }

    // ---- first string ----

    public String getStringParam() {
        return stringParam;
    }

    public String getStrParam() {
        return stringParam;
    }

    public String getStrHParam() {
        return stringParam;
    }

    public String getStringData() {
        return stringParam;
    }

    public String getStringValue() {
        return stringParam;
    }

    public String getStringArg() {
        return stringParam;
    }

    public String getStrArg() {
        return stringParam;
    }

    public String getParam() {
        return stringParam;
    }

    public String getContent() {
        return stringParam;
    }

    public String getText() {
        return stringParam;
    }

    public String getMessage() {
        return stringParam;
    }

    public String getTag() {
        return stringParam;
    }

    public String getDataType() {
        return stringParam;
    }

    public String getRankType() {
        return stringParam;
    }

    public String getUdpd() {
        return stringParam;
    }

    public String getAccount() {
        // getAccount and getToken read the first string while getPhoneNumber and getPassword read
        // the second, so an event meant for both kinds fills both strings.
        return stringParam;
    }

    public String getToken() {
        return stringParam;
    }

    // ---- second string ----

    public String getSecondStringParam() {
        return secondStringParam;
    }

    public String getSecondStringData() {
        return secondStringParam;
    }

    public String getExtra() {
        return secondStringParam;
    }

    public String getExtraParam() {
        return secondStringParam;
    }

    public String getExtraStr() {
        return secondStringParam;
    }

    public String getExtraString() {
        return secondStringParam;
    }

    public String getPhoneNumber() {
        return secondStringParam;
    }

    public String getPassword() {
        return secondStringParam;
    }

    // ---- object ----

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getObject() {
        return data;
    }

    public Object getObjectData() {
        return data;
    }

    public Object getObjParam() {
        return data;
    }

    public Object getObj() {
        return data;
    }

    public Object getRooms() {
        // getRooms, getRoomList and getList return the untyped object, and callers cast it to
        // whatever the sender stored.
        return data;
    }

    public Object getRoomList() {
        return data;
    }

    public Object getList() {
        return data;
    }

    @Override
    public String toString() {
        // Prints every slot, using the object's own toString; null slots print as null.
        return "MessageEvent{type=" + type + ", rc=" + rc + ", int=" + intParam + ", str=" + stringParam
                + ", str2=" + secondStringParam + ", data=" + data + "}";
    }
}
