/*
 * Request body describing a car: brand, age, price, mileage, city, location, loan situation and
 * owning user, all as strings. Values arrive only through setters and nothing here reads them
 * back, so this class neither validates nor converts them, and a price or mileage goes out exactly
 * as the caller typed it.
 */
package com.telsarix.eloan.careloan.network.request;

/**
 * 添加车辆信息
 */
public class AddCarInfoRequest {
    private String brand;
    private String carAge;
    private String carPrice;
    private String city;
    private String loanSituation;
    private String location;
    private String mileage;
    private String userId;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCarAge(String carAge) {
        this.carAge = carAge;
    }

    public void setCarPrice(String carPrice) {
        this.carPrice = carPrice;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLoanSituation(String loanSituation) {
        this.loanSituation = loanSituation;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
