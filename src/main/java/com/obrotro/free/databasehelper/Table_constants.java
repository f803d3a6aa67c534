/*
 * Holds the table and column names that DatabaseHelper uses in its CREATE TABLE statements,
 * queries and ContentValues keys, so one change here updates all three; existing databases keep
 * their old schema, since tables are built only when the file is first created.
 */
package com.obrotro.free.databasehelper;

public class Table_constants {

    //Countries Table Columns names
    public static final String TABLE_COUNTRY = "country";
    /**
     * countryId and cityId recur as columns in several tables and link rows across them.
     */
    public static final String COUNTRY_ID = "countryId";
    public static final String COUNTRY_NAME = "country_name";

    //City Table Columns names
    public static final String TABLE_CITY = "city";
    public static final String CITY_NAME = "city_name";
    public static final String CITY_ID = "cityId";

    public static final String TABLE_CONSULTANTS = "consultants";
    public static final String CONSULTANT_CODE = "consultant_code";
    public static final String CONSULTANT_NAME = "name";
    public static final String CONSULTANT_PLACE = "place";
    public static final String CONSULTANT_ADDRESS = "address";
    public static final String CONSULTANT_DETAILS = "details";
    public static final String CONSULTANT_IMAGE = "image";
    public static final String CONSULTANT_MOBILE_NO = "mobile_no";
    public static final String CONSULTANT_EXPERIENCE = "experience";
    /**
     * CONSULTANT_PRICE and PACKAGE_PRICE are both "price", which works because they name columns
     * of different tables.
     */
    public static final String CONSULTANT_PRICE = "price";
    public static final String CONSULTANT_RATINGS = "ratings";
    public static final String CONSULTANT_WAITING_TIME = "waiting_time";
    public static final String CONSULTANT_CERTIFIED = "certified";
    public static final String CONSULTANT_VERIFIED = "verified";

    public static final String TABLE_PACKAGE = "package";
    public static final String PACKAGE_ID = "package_id";
    /**
     * package_type is a column of both the package and order_summary tables.
     */
    public static final String PLAN_PACKAGE = "package_type";
    public static final String PACKAGE_PRICE = "price";
    public static final String PACKAGE_OFFICE_PRICE = "office_price";
    public static final String PACKAGE_DESCRIPTION = "description";
    /**
     * "language" names this package column and, through TABLE_LANGUAGE, a table whose text column
     * has the same name.
     */
    public static final String LANGUAGE = "language";

    //Language Tables

    public static final String TABLE_LANGUAGE = "language";
    public static final String LANGUAGE_ID = "language_id";

    //Order Summary Table

    public static final String TABLE_ORDER_SUMAMRY = "order_summary";
    /**
     * The order_summary table puts no uniqueness constraint on order_number.
     */
    public static final String ORDER_NUMBER = "order_number";
    public static final String PLAN_TYPE ="plan_type";
    public static final String PLANS = "plans";
    public static final String ORDER_VALUE = "order_value";
    public static final String ORDER_STATUS = "order_status";
    public static final String PAYMENT_TYPE = "payment_type";
    public static final String PAYMENT_STATUS = "payment_status";
}
