/*
 * A city's numeric id paired with its name, as plain public fields.
 */
package com.obrotro.free.model;

public class CityDetails {
    public int city_id;
    public String city_name;
}
