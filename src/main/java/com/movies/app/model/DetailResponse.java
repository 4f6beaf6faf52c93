/*
 * Models the series catalogue as categories of items, each with a name and a code. Item is
 * Parcelable so lists of it can be passed between screens. It writes and reads its two strings in
 * the same order.
 */
package com.movies.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The series catalogue, as JSON {"categories":[{"items":[{"name":"..","code":".."}]}]}.
 */
public class DetailResponse {
    List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }

    public static class Category {
        List<Item> items;

        public List<Item> getItems() {
            return items;
        }
    }

    public static class Item implements Parcelable {
        String name, code;

        /**
         * name is read before code, matching writeToParcel. Changing the order on one side only
         * would swap the two values.
         */
        protected Item(Parcel in) {
            name = in.readString();
            code = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(name);
            out.writeString(code);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets the platform rebuild items from the list extra that MPlayAdapter sends.
         */
        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
