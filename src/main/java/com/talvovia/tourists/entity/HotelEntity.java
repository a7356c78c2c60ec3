/*
 * Ties an arrival time and a position to a hotel id, with a nested HotelEntity of the same type.
 */
package com.talvovia.tourists.entity;

public class HotelEntity {

    private String arrivedTime;
    private String position;
    private int hotelId;
    /**
     * Same type as this class, so records can nest one inside another; the field is null until
     * setHotel is called.
     */
    private HotelEntity hotel;

    public String getArrivedTime() {
        return arrivedTime;
    }

    public HotelEntity getHotel() {
        return hotel;
    }

    public int getHotelId() {
        return hotelId;
    }

    public String getPosition() {
        return position;
    }

    public void setArrivedTime(String arrivedTime) {
        this.arrivedTime = arrivedTime;
    }

    public void setHotel(HotelEntity hotel) {
        this.hotel = hotel;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
