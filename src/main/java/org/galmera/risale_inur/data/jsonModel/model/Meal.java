package org.galmera.risale_inur.data.jsonModel.model;

/** One verse translation of a meal file (meal/<language>/<n>.json): its id and its text. */
public class Meal {
    private int id;
    private String meal;

    public int getId() {
        return id;
    }

    public String getMeal() {
        return meal;
    }
}
