/*
 * Holds one shop car's id, kind, name, description, thumbnail and three timestamps as public
 * fields, with value-based equality and a short string form for logs.
 */
package com.galmeto.kkcommon.shop;

public class Car {

    public int carId;
    public int kind;// 种类
    public String name;// 名称
    public String description;// 描述
    public String thumbUrl;// 缩略图

    public long createdAt;
    public long updatedAt;
    public long expireAt;


    /**
     * Ignores description and all three timestamps; a null name or thumbUrl on this object makes
     * the result false, even when compared with itself.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Car) {
             Car car = (Car) o;
             //根据id，种类，名称，缩略图进行判断
            return
                   car.carId == carId &&
                   car.kind == kind && name != null &&
                   name.equals(car.name) &&
                   thumbUrl != null &&
                   thumbUrl.equals(car.thumbUrl);
        } else {
            return false;
        }
    }
    @Override
    public String toString() {
        return "Car:[id=" + carId + ",name=" + name + ",thumb=" + thumbUrl
               + "]";
    }
}
