/*
 * Caches server data in a local SQLite database: onCreate builds six tables, the save methods copy
 * the Retro* response objects into them, the get methods turn rows back into model objects, and
 * the delete_ methods empty tables. Each public method opens the database with getWritableDatabase
 * and closes it before returning, so no connection is kept between calls. Reads share the public
 * cursor field, which each one reassigns and closes. Saves only insert. Reloading data therefore
 * needs the matching delete_ method first, or rows whose primary key already exists are dropped by
 * insert and keyless tables gain duplicates.
 */
package com.obrotro.free.databasehelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.obrotro.free.model.CityDetails;
import com.obrotro.free.model.ConsultantList;
import com.obrotro.free.model.CountryDetails;
import com.obrotro.free.model.Language;
import com.obrotro.free.model.OrderSummaryModel;
import com.obrotro.free.model.PlanDetails;
import com.obrotro.free.retrofit.model.RetroConsultantLists;
import com.obrotro.free.retrofit.model.RetroCountryList;
import com.obrotro.free.retrofit.model.RetroOrderSummary;
import com.obrotro.free.retrofit.model.RetroPackagesList;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper
{
    private static final String DATABASE_NAME = "obrotro_db";
    /** Numbers kept as text use a decimal point in every locale, so they can be parsed back. */
    private static final DecimalFormatSymbols DECIMAL_POINT = DecimalFormatSymbols.getInstance(Locale.US);
    /**
     * onCreate runs only when the database file does not exist yet, and onUpgrade is empty, so
     * while the version stays 1 a changed CREATE statement reaches fresh installs only.
     */
    private static final int DATABASE_VERSION = 1;
    private Context mContext;
    /**
     * Shared by every read method: each one assigns its query result here and closes it before
     * returning, so the field only ever holds the latest query's cursor.
     */
    public Cursor cursor;

    /**
     * Only hands the name and version to SQLiteOpenHelper; the file is opened lazily by the first
     * getWritableDatabase call in a method below.
     */
    public DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // countryId is the primary key, so a second insert of the same country fails and insert
        // skips that row.
        String CREATE_COUNTRY_TABLE = "CREATE TABLE " + Table_constants.TABLE_COUNTRY + "(" +
                Table_constants.COUNTRY_ID + " INTEGER PRIMARY KEY," +
                Table_constants.COUNTRY_NAME + " TEXT)";
        // cityId alone is the primary key, so a city id is unique across all countries; countryId
        // links a city to its country and is what getCityDetails filters on.
        String CREATE_CITY_TABLE = "CREATE TABLE " + Table_constants.TABLE_CITY + "(" +
                Table_constants.COUNTRY_ID + " INTEGER," +
                Table_constants.CITY_ID + " INTEGER PRIMARY KEY," +
                Table_constants.CITY_NAME + " TEXT)";
        // Keyed by consultant_code; price and ratings are TEXT columns, which is why
        // getConsultantList casts price to REAL before sorting by it.
        String CREATE_CONSULTANTS_TABLE = "CREATE TABLE " + Table_constants.TABLE_CONSULTANTS + "(" +
                Table_constants.CONSULTANT_CODE + " INTEGER PRIMARY KEY," +
                Table_constants.CITY_ID + " INTEGER," +
                Table_constants.CONSULTANT_NAME + " TEXT," +
                        Table_constants.CONSULTANT_PLACE + " TEXT," +
                        Table_constants.CONSULTANT_ADDRESS + " TEXT," +
                        Table_constants.CONSULTANT_DETAILS + " TEXT," +
                        Table_constants.CONSULTANT_IMAGE + " TEXT," +
                        Table_constants.CONSULTANT_MOBILE_NO + " TEXT," +
                        Table_constants.CONSULTANT_EXPERIENCE + " INTEGER," +
                        Table_constants.CONSULTANT_PRICE + " TEXT," +
                        Table_constants.CONSULTANT_RATINGS + " TEXT," +
                        Table_constants.CONSULTANT_WAITING_TIME + " INTEGER," +
                        Table_constants.CONSULTANT_CERTIFIED + " INTEGER," +
                        Table_constants.CONSULTANT_VERIFIED + " INTEGER)";
        // Filled by two paths: saveCountryCity writes ids, type, price and description and leaves
        // office_price and language NULL, while savePackagesList writes those two as well;
        // package_id is the key for both.
        String CREATE_PACKAGE_TABLE = "CREATE TABLE " + Table_constants.TABLE_PACKAGE + "(" +
                Table_constants.COUNTRY_ID + " INTEGER," +
                Table_constants.CITY_ID + " INTEGER," +
                Table_constants.PACKAGE_ID + " INTEGER PRIMARY KEY," +
                Table_constants.PLAN_PACKAGE + " TEXT," +
                Table_constants.PACKAGE_PRICE + " REAL," +
                        Table_constants.PACKAGE_OFFICE_PRICE + " REAL," +
                Table_constants.PACKAGE_DESCRIPTION + " TEXT," +
                Table_constants.LANGUAGE + " INTEGER)";
        // Has no primary key, so every save appends rows and duplicates build up unless
        // delete_packages runs first. Its column name is also the table's own name and a column of
        // the package table.
        String CREATE_LANGUAGE_TABLE = "CREATE TABLE " + Table_constants.TABLE_LANGUAGE + "(" +
                Table_constants.LANGUAGE_ID + " INTEGER," +
                Table_constants.LANGUAGE + " TEXT)";
        // No primary key either: order_number can repeat, updateOrderSummary changes every
        // matching row, and getOrderSummary(int) keeps the last match it reads.
        String CREATE_ORDER_SUMMARY_TABLE = "CREATE TABLE " + Table_constants.TABLE_ORDER_SUMAMRY + "(" +
                Table_constants.ORDER_NUMBER + " INTEGER," +
                Table_constants.PLAN_TYPE + " TEXT," +
                Table_constants.PLANS + " TEXT," +
                Table_constants.PLAN_PACKAGE + " TEXT," +
                Table_constants.ORDER_VALUE + " REAL," +
                Table_constants.ORDER_STATUS + " TEXT," +
                Table_constants.PAYMENT_TYPE + " TEXT," +
                Table_constants.PAYMENT_STATUS + " TEXT)";

        // None of the six tables declares a foreign key, so the order of these statements does not
        // matter.
        db.execSQL(CREATE_COUNTRY_TABLE);
        db.execSQL(CREATE_CITY_TABLE);
        db.execSQL(CREATE_CONSULTANTS_TABLE);
        db.execSQL(CREATE_PACKAGE_TABLE);
        db.execSQL(CREATE_LANGUAGE_TABLE);
        db.execSQL(CREATE_ORDER_SUMMARY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Returns the cities of one country in the order SQLite yields them, or an empty list when the
     * country has none or is unknown.
     */
    public ArrayList<CityDetails> getCityDetails(int country_id) {
        ArrayList<CityDetails> cityDetails = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        // The id is bound as text through the placeholder; because countryId has INTEGER affinity,
        // SQLite converts the bound "7" to 7 before comparing, so it still matches.
        cursor = db.rawQuery("SELECT * FROM " + Table_constants.TABLE_CITY + " WHERE " + Table_constants.COUNTRY_ID +" =?", new String[]{""+country_id});

        int cityIdIndex = cursor.getColumnIndex(Table_constants.CITY_ID);
        int cityNameIndex = cursor.getColumnIndex(Table_constants.CITY_NAME);

        // On an empty cursor isAfterLast is already true after moveToFirst, so the loop body never
        // runs and the list stays empty.
        for( cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext()){
            CityDetails cityDetailsObj = new CityDetails();
            cityDetailsObj.city_id = cursor.getInt(cityIdIndex);
            cityDetailsObj.city_name = cursor.getString(cityNameIndex);
            cityDetails.add(cityDetailsObj);
        }
        // The list is fully built before the cursor and database are closed, so nothing reads rows
        // afterwards.
        cursor.close();
        db.close();
        return cityDetails;
    }

    /**
     * Looks up one consultant by code; consultant_code is the primary key, so the loop runs at
     * most once, and with no match the returned object keeps its default field values.
     */
    public ConsultantList getConsultantDetails(int consultantCode) {
        ConsultantList consultantDetails = new ConsultantList();
        SQLiteDatabase db = this.getWritableDatabase();

        cursor = db.rawQuery("SELECT * FROM " + Table_constants.TABLE_CONSULTANTS + " WHERE " + Table_constants.CONSULTANT_CODE +" =?", new String[]{""+consultantCode});

        int codeIndex = cursor.getColumnIndex(Table_constants.CONSULTANT_CODE);
        int nameIndex = cursor.getColumnIndex(Table_constants.CONSULTANT_NAME);
        int placeIndex = cursor.getColumnIndex(Table_constants.CONSULTANT_PLACE);
        int detailsIndex = cursor.getColumnIndex(Table_constants.CONSULTANT_DETAILS);
        int ratingsIndex = cursor.getColumnIndex(Table_constants.CONSULTANT_RATINGS);
        cursor.getColumnIndex(Table_constants.CONSULTANT_PRICE);
        int experienceIndex = cursor.getColumnIndex(Table_constants.CONSULTANT_EXPERIENCE);
        cursor.getColumnIndex(Table_constants.CONSULTANT_IMAGE);

        for( cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext()){
            consultantDetails.id = cursor.getInt(codeIndex);
            consultantDetails.name = cursor.getString(nameIndex);
            consultantDetails.place = cursor.getString(placeIndex);
            // experience is an INTEGER column; getString returns its text form, so 5 becomes "5".
            consultantDetails.exp = cursor.getString(experienceIndex);
            consultantDetails.details = cursor.getString(detailsIndex);
            // Unlike getConsultantList, the rating is taken as stored, without rounding to one
            // decimal.
            consultantDetails.ratings = cursor.getFloat(ratingsIndex);
        }
        cursor.close();
        db.close();
        return consultantDetails;
    }

    /**
     * Lists the consultants of one city ordered by sortBy: 0 is highest rating first, 1 cheapest
     * first, 2 dearest first; only these three values select a query.
     */
    public ArrayList<ConsultantList> getConsultantList(int cityId, int sortBy) {
        ArrayList<ConsultantList> consultantDetails = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        if (sortBy == 0){
        cursor = db.rawQuery("SELECT * FROM " + Table_constants.TABLE_CONSULTANTS + " WHERE " + Table_constants.CITY_ID + " =? ORDER BY " + Table_constants.CONSULTANT_RATINGS + " DESC",
                new String[]{""+cityId});
        } else if (sortBy == 1){
           // price is TEXT, so the CAST makes the order numeric: "95" sorts before "150", whereas
           // a text comparison would put "150" first.
           cursor = db.rawQuery("SELECT * FROM " + Table_constants.TABLE_CONSULTANTS + " WHERE " + Table_constants.CITY_ID + " =? ORDER BY CAST(" + Table_constants.CONSULTANT_PRICE + " AS REAL) ASC",
                    new String[]{""+cityId});
        } else if (sortBy == 2){
            cursor = db.rawQuery("SELECT * FROM " + Table_constants.TABLE_CONSULTANTS + " WHERE " + Table_constants.CITY_ID + " =? ORDER BY CAST(" + Table_constants.CONSULTANT_PRICE + " AS REAL) DESC",
                    new String[]{""+cityId});
        }

        int codeIndex = cursor.getColumnIndex(Table_constants.CONSULTANT_CODE);
        int nameIndex = cursor.getColumnIndex(Table_constants.CONSULTANT_NAME);
        int placeIndex = cursor.getColumnIndex(Table_constants.CONSULTANT_PLACE);
        int ratingsIndex = cursor.getColumnIndex(Table_constants.CONSULTANT_RATINGS);
        int priceIndex = cursor.getColumnIndex(Table_constants.CONSULTANT_PRICE);
        int imageIndex = cursor.getColumnIndex(Table_constants.CONSULTANT_IMAGE);

        for( cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext()){
            // A new object per row, since every one is kept in the returned list.
            ConsultantList consultantList = new ConsultantList();
            consultantList.id = cursor.getInt(codeIndex);
            consultantList.name = cursor.getString(nameIndex);
            consultantList.place = cursor.getString(placeIndex);
            consultantList.image = cursor.getString(imageIndex);
            // Rounds the rating to one decimal by formatting and parsing it back, so 4.25 is
            // stored as a float close to 4.2 (half-even). The format uses a decimal point in every
            // locale, so Float.valueOf can read it back; a null rating reads as 0.
            Float rate = Float.valueOf(new DecimalFormat("0.0", DECIMAL_POINT).format(cursor.getDouble(ratingsIndex)));
            consultantList.ratings = rate;
            // The price is kept as text with exactly two decimals, so "150" becomes "150.00"; a
            // null price reads as 0.
            String priceValue = new DecimalFormat ("0.00", DECIMAL_POINT).format ( cursor.getDouble (priceIndex) );
            consultantList.price = priceValue;
            consultantDetails.add(consultantList);
        }
        cursor.close();
        db.close();
        return consultantDetails;
    }

    /**
     * Returns every consultant with no filter and no ORDER BY, so rows come in whatever order
     * SQLite returns; price and image are not read here.
     */
    public ArrayList<ConsultantList> getConsultants() {
        ArrayList<ConsultantList> consultantDetails = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        cursor = db.rawQuery("SELECT * FROM " + Table_constants.TABLE_CONSULTANTS , new String[]{});

        int codeIndex = cursor.getColumnIndex(Table_constants.CONSULTANT_CODE);
        int nameIndex = cursor.getColumnIndex(Table_constants.CONSULTANT_NAME);
        int placeIndex = cursor.getColumnIndex(Table_constants.CONSULTANT_PLACE);
        int experienceIndex = cursor.getColumnIndex(Table_constants.CONSULTANT_EXPERIENCE);
        int detailsIndex = cursor.getColumnIndex(Table_constants.CONSULTANT_DETAILS);
        int ratingsIndex = cursor.getColumnIndex(Table_constants.CONSULTANT_RATINGS);

        for( cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext()){
            ConsultantList consultantList = new ConsultantList();
            consultantList.id = cursor.getInt(codeIndex);
            consultantList.name = cursor.getString(nameIndex);
            consultantList.place = cursor.getString(placeIndex);
            consultantList.exp = cursor.getString(experienceIndex);
            consultantList.details = cursor.getString(detailsIndex);
            // Raw stored rating, not rounded to one decimal as in getConsultantList.
            consultantList.ratings = cursor.getFloat(ratingsIndex);

            consultantDetails.add(consultantList);
        }
        cursor.close();
        db.close();
        return consultantDetails;
    }

    /**
     * Reads every country row; query with only a table name and nulls is the same as a plain
     * SELECT * with no WHERE or ORDER BY.
     */
    public ArrayList<CountryDetails> getCountryDetails() {
        ArrayList<CountryDetails> countryDetailsArray = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        cursor = db.query(Table_constants.TABLE_COUNTRY, null, null, null, null, null, null);

        int countryIdIndex = cursor.getColumnIndex(Table_constants.COUNTRY_ID);
        int countryNameIndex = cursor.getColumnIndex(Table_constants.COUNTRY_NAME);


            for( cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext()){
                CountryDetails countryDetailsObj = new CountryDetails();
                countryDetailsObj.country_id = cursor.getInt(countryIdIndex);
                countryDetailsObj.country_name = cursor.getString(countryNameIndex);
                countryDetailsArray.add(countryDetailsObj);
            }



        cursor.close();
        db.close();
        return countryDetailsArray;
    }

    /**
     * Returns all stored languages, duplicates included, since the language table has no key.
     */
    public ArrayList<Language> getLanguages() {
        ArrayList<Language> languages = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        cursor = db.rawQuery("SELECT * FROM " + Table_constants.TABLE_LANGUAGE,new String[]{});

        int languageIdIndex = cursor.getColumnIndex(Table_constants.LANGUAGE_ID);
        int languageIndex = cursor.getColumnIndex(Table_constants.LANGUAGE);


        for( cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext()){
            Language languageObj = new Language();
            languageObj.languages_id = cursor.getInt(languageIdIndex);
            languageObj.language = cursor.getString(languageIndex);
            languages.add(languageObj);
        }



        cursor.close();
        db.close();
        return languages;
    }

    /**
     * Returns every stored order with plans as the raw comma-separated text, unlike
     * getOrderSummary(int), which turns it into JSON.
     */
    public ArrayList<OrderSummaryModel> getOrderSummary() {
        ArrayList<OrderSummaryModel> orderSummaryModels = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        cursor = db.rawQuery("SELECT * FROM " + Table_constants.TABLE_ORDER_SUMAMRY,new String[]{});

        int orderNumberIndex = cursor.getColumnIndex(Table_constants.ORDER_NUMBER);
        int plansIndex = cursor.getColumnIndex(Table_constants.PLANS);
        int planTypeIndex = cursor.getColumnIndex(Table_constants.PLAN_TYPE);
        int orderValueIndex = cursor.getColumnIndex(Table_constants.ORDER_VALUE);
        int paymentTypeIndex = cursor.getColumnIndex(Table_constants.PAYMENT_TYPE);
        int paymentStatusIndex = cursor.getColumnIndex(Table_constants.PAYMENT_STATUS);
        int orderStatusIndex = cursor.getColumnIndex(Table_constants.ORDER_STATUS);

        for( cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext()){
            OrderSummaryModel orderSummaryModel = new OrderSummaryModel();

            orderSummaryModel.orderNumber = cursor.getInt(orderNumberIndex);
            orderSummaryModel.plans = cursor.getString(plansIndex);
            orderSummaryModel.plan_type = cursor.getString(planTypeIndex);
            // order_value is a REAL column, so an amount such as 49.99 comes back as a double with
            // no formatting.
            orderSummaryModel.orderValue = cursor.getDouble(orderValueIndex);
            orderSummaryModel.paymentType = cursor.getString(paymentTypeIndex);
            orderSummaryModel.paymentSatus = cursor.getString(paymentStatusIndex);
            orderSummaryModel.orderStatus = cursor.getString(orderStatusIndex);

            orderSummaryModels.add(orderSummaryModel);
        }

        cursor.close();

        db.close();
        return orderSummaryModels;
    }

    /**
     * Returns the packages stored for one country and city pair; office_price is read but language
     * is not, unlike the no-argument overload.
     */
    public ArrayList<PlanDetails> getPlanDetails(int countryId, int cityId) {
        ArrayList<PlanDetails> planDetails = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        cursor = db.rawQuery("SELECT * FROM " + Table_constants.TABLE_PACKAGE + " WHERE " + Table_constants.COUNTRY_ID +" =? AND " + Table_constants.CITY_ID +" =?", new String[]{""+countryId, ""+cityId});

        int packageIdIndex = cursor.getColumnIndex(Table_constants.PACKAGE_ID);
        int packageTypeIndex = cursor.getColumnIndex(Table_constants.PLAN_PACKAGE);
        int priceIndex = cursor.getColumnIndex(Table_constants.PACKAGE_PRICE);
        int officePriceIndex = cursor.getColumnIndex(Table_constants.PACKAGE_OFFICE_PRICE);
        int descriptionIndex = cursor.getColumnIndex(Table_constants.PACKAGE_DESCRIPTION);

        for( cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext()){
            PlanDetails planDetailsObj = new PlanDetails();
            planDetailsObj.plan_id = cursor.getInt(packageIdIndex);
            planDetailsObj.plan_type = cursor.getString(packageTypeIndex);
            // "#0.00" keeps at least one integer digit and exactly two decimals: 0.5 becomes
            // "0.50", 12 becomes "12.00", and a NULL price, read as 0, becomes "0.00".
            String priceValue = new DecimalFormat ("#0.00", DECIMAL_POINT).format ( cursor.getDouble (priceIndex) );
            planDetailsObj.plan_price = priceValue;
            // Rows written by saveCountryCity have no office price, so for them this is "0.00".
            String officePriceValue = new DecimalFormat ("#0.00", DECIMAL_POINT).format ( cursor.getDouble (officePriceIndex) );
            planDetailsObj.plan_office_price = officePriceValue;
            planDetailsObj.plan_description = cursor.getString(descriptionIndex);
            // Every plan starts unselected; checked is not a database column.
            planDetailsObj.checked = false;
            planDetails.add(planDetailsObj);
        }
        cursor.close();
        db.close();

        return planDetails;
    }

    /**
     * Writes the nested country response in one transaction: each country row, then its cities,
     * then each city's plans into the package table, so a failure part way leaves none of this
     * batch. countryList itself must not be null; only its lists are guarded by isEmpty.
     */
    public void saveCountryCity(RetroCountryList countryList) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();


        try {
            ContentValues values = new ContentValues();

            for (RetroCountryList.CountryDetail countryDetails: isEmpty(countryList.countryDetails)) {
                // One ContentValues serves three tables, so clearing it keeps a country or city
                // column such as city_name from being carried into the next insert, where the
                // package table has no such column.
                values.clear();
                values.put(Table_constants.COUNTRY_ID, countryDetails.countryId);
                values.put(Table_constants.COUNTRY_NAME, countryDetails.country_name);
                // insert returns -1 instead of throwing when countryId already exists, so without
                // delete_country_city first an existing country keeps its old name and the loop
                // goes on.
                db.insert (Table_constants.TABLE_COUNTRY, null, values);
                for (RetroCountryList.CityList cityList: isEmpty(countryDetails.cityList)) {
                    values.clear();
                    values.put(Table_constants.CITY_ID, cityList.cityId);
                    values.put(Table_constants.COUNTRY_ID, countryDetails.countryId);
                    values.put(Table_constants.CITY_NAME, cityList.cityName);
                    db.insert (Table_constants.TABLE_CITY, null, values);
                    for (RetroCountryList.CityList.PlanPrice plan: isEmpty(cityList.planPrice)) {
                        values.clear();
                        values.put(Table_constants.COUNTRY_ID, countryDetails.countryId);
                        values.put(Table_constants.CITY_ID, cityList.cityId);
                        values.put(Table_constants.PACKAGE_ID, plan.package_id);
                        values.put(Table_constants.PLAN_PACKAGE, plan.plan_package);
                        // Plan prices go into the REAL price column; office_price and language
                        // stay NULL for these rows.
                        values.put(Table_constants.PACKAGE_PRICE, plan.price);
                        values.put(Table_constants.PACKAGE_DESCRIPTION, plan.description);
                        db.insert (Table_constants.TABLE_PACKAGE, null, values);
                    }
                }
            }
            // Reached only if nothing above threw; without this call endTransaction rolls back
            // every insert in the batch.
            db.setTransactionSuccessful();

        }
        finally {
            // Runs on success and on exception, ending the transaction before the database is
            // closed.
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Inserts every consultant in one transaction; each entry's consultantExtraDetails must be
     * non-null, since address, details, image, waiting time and both flags are read from it.
     */
    public void saveConsultantLists(RetroConsultantLists consultantLists) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();


        try {
            ContentValues values = new ContentValues();

            for (RetroConsultantLists.ConsultantList consultantDetails: isEmpty(consultantLists.consultant)) {
                values.clear();
                values.clear();
                values.put(Table_constants.CONSULTANT_CODE, consultantDetails.consultantCode);
                values.put(Table_constants.CITY_ID, consultantDetails.cityId);
                values.put(Table_constants.CONSULTANT_NAME, consultantDetails.consultantName);
                values.put(Table_constants.CONSULTANT_PLACE, consultantDetails.place);
                values.put(Table_constants.CONSULTANT_ADDRESS, consultantDetails.consultantExtraDetails.address);
                values.put(Table_constants.CONSULTANT_DETAILS, consultantDetails.consultantExtraDetails.details);
                values.put(Table_constants.CONSULTANT_IMAGE, consultantDetails.consultantExtraDetails.image);
                values.put(Table_constants.CONSULTANT_MOBILE_NO, consultantDetails.mobile_no);
                values.put(Table_constants.CONSULTANT_EXPERIENCE, consultantDetails.experience);
                values.put(Table_constants.CONSULTANT_PRICE, consultantDetails.price);
                // Ratings and price land in TEXT columns; getConsultantList reads them back with
                // getDouble and sorts price through CAST.
                values.put(Table_constants.CONSULTANT_RATINGS, consultantDetails.ratings);
                values.put(Table_constants.CONSULTANT_WAITING_TIME, consultantDetails.consultantExtraDetails.waitingtime);
                values.put(Table_constants.CONSULTANT_CERTIFIED, consultantDetails.consultantExtraDetails.certified);
                values.put(Table_constants.CONSULTANT_VERIFIED, consultantDetails.consultantExtraDetails.verified);
                // A consultant_code already stored makes insert return -1 and that consultant is
                // skipped, so refreshing the list needs delete_consultant first.
                db.insert (Table_constants.TABLE_CONSULTANTS, null, values);
            }
            db.setTransactionSuccessful();

        }
        finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Inserts each order of the response in one transaction; with no key on the table, saving the
     * same orders twice stores them twice unless delete_order_summary runs in between.
     */
    public void saveOrderSummary(RetroOrderSummary consultantLists) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();


        try {
            ContentValues values = new ContentValues();

            for (RetroOrderSummary.Order consultantDetails: isEmpty(consultantLists.orders)) {
                values.clear();
                values.clear();
                values.put(Table_constants.ORDER_NUMBER, consultantDetails.OrderNumber);
                values.put(Table_constants.PLAN_TYPE, consultantDetails.plan_type);
                // plans is stored exactly as given; getOrderSummary(int) later splits it on
                // commas.
                values.put(Table_constants.PLANS, consultantDetails.plans);
                values.put(Table_constants.ORDER_VALUE, consultantDetails.orderValue);
                values.put(Table_constants.ORDER_STATUS, consultantDetails.orderStatus);
                values.put(Table_constants.PAYMENT_TYPE, consultantDetails.paymentType);
                values.put(Table_constants.PAYMENT_STATUS, consultantDetails.paymentSatus);
                db.insert (Table_constants.TABLE_ORDER_SUMAMRY, null, values);
            }
            db.setTransactionSuccessful();

        }
        finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Stores the package list and the language list in one transaction, so both tables change
     * together or not at all.
     */
    public void savePackagesList(RetroPackagesList retroPackagesList) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();


        try {
            ContentValues values = new ContentValues();

            // getPlanDetails(countryId, cityId) filters on these two columns.
            for (RetroPackagesList.Packages packages: isEmpty(retroPackagesList.packages)) {
                values.clear();
                values.put(Table_constants.COUNTRY_ID, packages.country_id);
                values.put(Table_constants.CITY_ID, packages.city_id);
                values.put(Table_constants.PACKAGE_ID, packages.package_id);
                values.put(Table_constants.PLAN_PACKAGE, packages.plan_package);
                values.put(Table_constants.PACKAGE_PRICE, packages.price);
                values.put(Table_constants.PACKAGE_OFFICE_PRICE, packages.office_price);
                values.put(Table_constants.PACKAGE_DESCRIPTION, packages.description);
                // The package's language is kept as an INTEGER, which getPlanDetails() returns as
                // languages.
                values.put(Table_constants.LANGUAGE, packages.languages);
                db.insert (Table_constants.TABLE_PACKAGE, null, values);
            }

            // Languages have no key, so each call appends the whole list again.
            for (RetroPackagesList.Language languages: isEmpty(retroPackagesList.languages)) {
                values.clear();
                values.put(Table_constants.LANGUAGE_ID, languages.languages_id);
                values.put(Table_constants.LANGUAGE, languages.language);
                db.insert (Table_constants.TABLE_LANGUAGE, null, values);
            }

            db.setTransactionSuccessful();

        }
        finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Sets payment type and status on every order_summary row with this order number; a number
     * with no row changes nothing and raises no error.
     */
    public void updateOrderSummary(int order_number, String payment_method, String payment_status){
        OrderSummaryModel orderSummaryModel = new OrderSummaryModel();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        try {
            ContentValues values = new ContentValues();
            values.put(Table_constants.PAYMENT_TYPE, payment_method);
            values.put(Table_constants.PAYMENT_STATUS, payment_status);
            // update returns the number of rows changed, which is not used here.
            db.update(Table_constants.TABLE_ORDER_SUMAMRY, values, Table_constants.ORDER_NUMBER+" =?", new String[]{""+order_number});
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
            db.close();
        }
        db.close();
    }

    /**
     * Reads one order by number; if several rows share it, the last one read wins, and with none
     * the model keeps its defaults. orderNumber itself is not copied into the result.
     */
    public OrderSummaryModel getOrderSummary(int orderNumber) {
        OrderSummaryModel orderSummaryModel = new OrderSummaryModel();
        SQLiteDatabase db = this.getWritableDatabase();

        cursor = db.rawQuery("SELECT * FROM " + Table_constants.TABLE_ORDER_SUMAMRY + " WHERE " + Table_constants.ORDER_NUMBER+" =?", new String[]{""+orderNumber});

        int plansIndex = cursor.getColumnIndex(Table_constants.PLANS);
        int planTypeIndex = cursor.getColumnIndex(Table_constants.PLAN_TYPE);
        int orderValueIndex = cursor.getColumnIndex(Table_constants.ORDER_VALUE);
        int paymentTypeIndex = cursor.getColumnIndex(Table_constants.PAYMENT_TYPE);
        int paymentStatusIndex = cursor.getColumnIndex(Table_constants.PAYMENT_STATUS);
        int orderStatusIndex = cursor.getColumnIndex(Table_constants.ORDER_STATUS);

        for( cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext()){
            // stored as a comma separated list, returned as a JSON array
            String[] planArray = cursor.getString(plansIndex).split(",");
            // plans must be non-null for the split; "Gold,Silver" gives two entries and Gson
            // writes ["Gold","Silver"], while spaces after commas stay inside the entries.
            List<String> stringList = Arrays.asList(planArray);
            Gson gson = new Gson();
            String json = gson.toJson(stringList);
            orderSummaryModel.plans = json;
            orderSummaryModel.plan_type = cursor.getString(planTypeIndex);
            orderSummaryModel.orderValue = cursor.getDouble(orderValueIndex);
            orderSummaryModel.paymentType = cursor.getString(paymentTypeIndex);
            orderSummaryModel.paymentSatus = cursor.getString(paymentStatusIndex);
            orderSummaryModel.orderStatus = cursor.getString(orderStatusIndex);
        }
        cursor.close();
        db.close();

        return orderSummaryModel;

    }

    /**
     * Returns every stored package from both save paths and also reads the language column that
     * the filtered overload skips.
     */
    public ArrayList<PlanDetails> getPlanDetails() {
        ArrayList<PlanDetails> planDetails = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        // null selection args suit a query with no placeholders.
        cursor = db.rawQuery("SELECT * FROM " + Table_constants.TABLE_PACKAGE, null);

        int packageIdIndex = cursor.getColumnIndex(Table_constants.PACKAGE_ID);
        int packageTypeIndex = cursor.getColumnIndex(Table_constants.PLAN_PACKAGE);
        int priceIndex = cursor.getColumnIndex(Table_constants.PACKAGE_PRICE);
        int officePriceIndex = cursor.getColumnIndex(Table_constants.PACKAGE_OFFICE_PRICE);
        int descriptionIndex = cursor.getColumnIndex(Table_constants.PACKAGE_DESCRIPTION);
        int languageIndex = cursor.getColumnIndex(Table_constants.LANGUAGE);

        for( cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext()){
            PlanDetails planDetailsObj = new PlanDetails();
            planDetailsObj.plan_id = cursor.getInt(packageIdIndex);
            planDetailsObj.plan_type = cursor.getString(packageTypeIndex);
            String priceValue = new DecimalFormat ("#0.00", DECIMAL_POINT).format ( cursor.getDouble (priceIndex) );
            planDetailsObj.plan_price = priceValue;
            String officePriceValue = new DecimalFormat ("#0.00", DECIMAL_POINT).format ( cursor.getDouble (officePriceIndex) );
            planDetailsObj.plan_office_price = officePriceValue;
            planDetailsObj.plan_description = cursor.getString(descriptionIndex);
            planDetailsObj.checked = false;
            // language is NULL for packages saved by saveCountryCity, and getInt turns that into
            // 0.
            planDetailsObj.languages = cursor.getInt(languageIndex);
            planDetails.add(planDetailsObj);
        }
        cursor.close();
        db.close();

        return planDetails;
    }

    /**
     * Empties country, city and package; package is included because saveCountryCity writes plans
     * there, so this also removes packages stored by savePackagesList. The three deletes run
     * outside any transaction.
     */
    public void delete_country_city(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(Table_constants.TABLE_COUNTRY, null,null);
        db.delete(Table_constants.TABLE_CITY, null,null);
        db.delete(Table_constants.TABLE_PACKAGE, null,null);
        db.close();

    }

    /**
     * Removes every consultant so saveConsultantLists can insert codes that were stored before.
     */
    public void delete_consultant(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(Table_constants.TABLE_CONSULTANTS, null,null);
        db.close();

    }

    /**
     * Empties the two tables savePackagesList fills; this also drops the plans saved by
     * saveCountryCity.
     */
    public void delete_packages(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(Table_constants.TABLE_PACKAGE, null,null);
        db.delete(Table_constants.TABLE_LANGUAGE, null,null);
        db.close();

    }

    /**
     * Removes every order so a fresh saveOrderSummary does not store duplicates.
     */
    public void delete_order_summary(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(Table_constants.TABLE_ORDER_SUMAMRY, null,null);
        db.close();

    }

    /**
     * Returns the given iterable, or an empty list when it is null, so the save loops run zero
     * times for a missing list instead of throwing.
     */
    private static <T> Iterable<T> isEmpty(Iterable<T> iterable) {
        return iterable != null ? iterable : Collections.<T>emptyList();
    }
}
