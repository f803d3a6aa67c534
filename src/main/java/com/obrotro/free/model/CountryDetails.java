/*
 * A country's numeric id paired with its name, as plain public fields.
 */
package com.obrotro.free.model;

public class CountryDetails {
    public int country_id;
    public String country_name;
}
