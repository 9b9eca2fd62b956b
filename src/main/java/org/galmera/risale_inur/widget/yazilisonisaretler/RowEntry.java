/*
 * Pairs one list row's packed text with a second, separate string value.
 */
package org.galmera.risale_inur.widget.yazilisonisaretler;

class RowEntry {

    String day;
    String temperature;

    RowEntry(String day, String temperature) {
        this.day = day;
        this.temperature = temperature;
    }

}
