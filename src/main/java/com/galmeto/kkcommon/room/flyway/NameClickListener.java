/*
 * Declares an empty interface holding an empty nested builder class.
 */
package com.galmeto.kkcommon.room.flyway;

public interface NameClickListener {
    public static class NameClickBuilder{

    }
}
