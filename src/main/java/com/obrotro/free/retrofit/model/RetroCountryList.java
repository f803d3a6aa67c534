/*
 * Gson target for the country list response, nesting each country's cities and each city's plan
 * prices. Lists start empty so absent keys leave them empty.
 */
package com.obrotro.free.retrofit.model;

import java.util.ArrayList;
import java.util.List;

public class RetroCountryList {
    /**
     * Primitive, so a missing "status" reads as 0 rather than null.
     */
    public int status;
    public String message;
    public List<CountryDetail> countryDetails = new ArrayList<>();

    public class CountryDetail {

        public int countryId;
        public String country_name;
        public List<CityList> cityList = new ArrayList<>();

    }

    public class CityList {

        public int cityId;
        public String cityName;
        public List<PlanPrice> planPrice = new ArrayList<>();

        public class PlanPrice {

            public int package_id;
            public String plan_package;
            public String description;
            public double price;

        }
    }
}
