/*
 * Holds one provider row: a day string and a "|"-joined book id string.
 */
package org.galmera.risale_inur.widget.resimlisonokunanlar;

class TemperatureRow {
    String day="";
    String temperature="";

    TemperatureRow(String day, String temperature) {
        this.day=day;
        this.temperature=temperature;
    }
}
