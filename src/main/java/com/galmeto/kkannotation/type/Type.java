package com.galmeto.kkannotation.type;

/**
 * Java useful types
 */
public enum Type {
    //Baseic
    BOOLEAN, BYTE, SHORT, INT, LONG, CHAR, FLOAT, DOUBLE,

    //String
    STRING,

    //other
    PARCELABLE, OBJECT
}
