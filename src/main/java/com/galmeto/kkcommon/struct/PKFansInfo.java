/*
 * Fan entry in a PK team whose identity is userId alone. equals compares only userId, and hashCode
 * XORs the id's high and low 32-bit halves, the same way Long.hashCode does.
 */
package com.galmeto.kkcommon.struct;

public class PKFansInfo {
    public String portrait;
    public String nickname;
    public int gender;
    public int level;
    public long userId;
    public long score;
    public int rank;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PKFansInfo pkFansInfo = (PKFansInfo) o;
        return userId == pkFansInfo.userId;
    }

    @Override
    public int hashCode() {
        return (int)(userId ^ (userId >>> 32));
    }
}
